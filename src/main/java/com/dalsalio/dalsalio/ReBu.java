/*
 * Looks up localized strings and single characters from one shared static resource bundle, which
 * is loaded on first use by either getter. A missing key never throws: it yields the key itself,
 * or a character taken from the key.
 */
package com.dalsalio.dalsalio;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ReBu {
    public static ResourceBundle bundle = null;

    public static String grbGet(String name)  {
	    String s;

        if (bundle == null)
	        grbOpn("com.dalsalio.dalsalio.resources.Dalsalio");

	    try { s = bundle.getString(name); }
        catch (MissingResourceException e) { return name; }

	    // A leading tilde is removed, so a stored value of "~abc" is returned as "abc".
	    if (s.startsWith("~")) s = s.substring(1);

	    return s;
    }
    
    public static char grbGetc(String name)  {
	    String s;

        if (bundle == null)
	        grbOpn("com.dalsalio.dalsalio.resources.Dalsalio");
    
        // For example "mm_file" gives 'f'; a name shorter than four characters makes charAt throw.
        char mnemonic = name.charAt(3);  // just use 4th char of "xx_zzz"
	    try { s = bundle.getString(name); }
        catch (MissingResourceException e) { return mnemonic; }

	    return s.charAt(0);
    }

    public static void grbOpn(String bundleName) {
    	Locale userLocale;

    	try {
	    	userLocale = Locale.getDefault();
        	bundle = ResourceBundle.getBundle(bundleName, userLocale);
        }
		catch (MissingResourceException e) { 
	        // If the locale-specific lookup fails, a second lookup without a locale is tried; if
	        // that also fails, only a message is printed.
	        try {
        		bundle = ResourceBundle.getBundle(bundleName); 
            } catch (MissingResourceException e2) {
    	    	System.err.println(bundleName+" properties not found");
            }       	
        }   // end attempts to load resources
    }   // end grbOpn

}   // end class def
