package com.dalsalio.dalsalio;

import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * A javax.swing.filechooser.FileFilter that accepts directories and
 * files whose extension has been added to it. While filtering it also
 * stores its description and the extensions listed in the parentheses
 * of that description in DalsalioComp.
 */
public class ExtensionFileFilter extends FileFilter {

	public Hashtable extensionTable = null;
	public String description = null;
	public DalsalioComp comp;

	public ExtensionFileFilter(DalsalioComp comp) {
		super();
		extensionTable = new Hashtable();
		this.comp = comp;
	}

	/**
	 * Every call rewrites comp.dirFile_description and comp.dirFile_extensions from description.
	 * The description must contain '(' before ')'.
	 */
	public final boolean accept(File f) {
		comp.dirFile_description = new String(description);
		int nap = extensionTable.size();
		comp.dirFile_extensions = new String[nap];
		int here = description.indexOf('(');
		int there = description.indexOf(')');
		String yabba = new String(description.substring(here, there));
		int dides = 0;
		int locus = 0;
		// Each extension keeps its leading dot. "Text (.txt .log)" gives the slice "(.txt .log",
		// then ".txt" from 1 to 5 and ".log" from 6. Slots left after the last dot found stay
		// null.
		for (int want = 0; want < nap; ++want) {
			if (locus < 0)
				break;
			here = yabba.indexOf('.', locus);
			locus = yabba.indexOf('.', here + 1);
			if (locus > 0) {
				comp.dirFile_extensions[want] = yabba.substring(here, locus - 1);
			} else {
				comp.dirFile_extensions[want] = yabba.substring(here);
			}
		}
		if (f != null) {
			if (f.isDirectory())
				return true;
			String extens = getExtension(f);
			if ((extens != null) && (extensionTable.get(getExtension(f)) != null)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a file name extension, without the leading ".",
	 * to filter against. It is matched case-insensitively.
	 */
	public final void addExtension(String extension) {
		if (extensionTable == null) {
			extensionTable = new Hashtable(5);
		}
		// Keys are stored lowercase to match the lowercase result of getExtension.
		extensionTable.put(extension.toLowerCase(), this);
	}
	/**
	 * Returns the human readable description of this filter.
	 */
	public final String getDescription() {
		return description;
	}
	/**
	 * Return the extension portion of the file's name.
	 */
	public final String getExtension(File f) {
		// Returns the text after the last dot, lowercased: "Notes.TXT" gives "txt". Returns null
		// for names with no dot, a leading dot only, or a trailing dot.
		if (f != null) {
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			if (i > 0 && i < filename.length() - 1) {
				return filename.substring(i + 1).toLowerCase();
			}
		}
		return null;
	}
	/**
	 * Sets the human readable description of this filter.
	 */
	public final void setDescription(String description) {
		this.description = description;
	}
}
