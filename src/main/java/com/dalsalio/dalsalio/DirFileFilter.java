package com.dalsalio.dalsalio;

import java.io.File;
import java.io.FilenameFilter;

/** A FilenameFilter file filter, see FileFilter interface in the J2SDK. This
 *  file filter just needs a files name to check because we use the file
 *  extension.
 */

public final class DirFileFilter implements FilenameFilter {

  public final boolean caseSensitive;
  public final DalsalioFolDiff owner;
  
  /** Constructs the filter.
   * 
   * @param caseSens - true if file extensions are case sensitive.
   * @param parent - the parent DalsalioFolDiff.
   */
  
  public DirFileFilter (boolean caseSens, DalsalioFolDiff parent) {
    
    super();
    
    caseSensitive = caseSens;
    
    this.owner = parent;
    
  }

  /** Method used by File.listFiles to filter out files we don't want
   *  to show. This routine first checks the Ignored Sub-directories, then
   *  the Ignored file extensions and then checks for the accepted file
   *  extensions. Things are complicated by the option of working in a
   *  case sensitive environment or not.
   *
   * @param dir - parent directory of the file.
   * @param name - the file name.
   *
   * @return if this file should be accepted or not.
   */
  
  @Override
  public final boolean accept(File dir, String name) {

    File child;

    // With a null dir the directory checks are skipped and name is tested only as a file name.
    if (dir != null) {

      child = new File(dir, name);

      /** Ignore sub-directories! **/
    
      if ((child != null) && child.isDirectory()) {

        // A directory is accepted unless its path ends with an entry of ignosub_list. The
        // extension lists below never apply to directories.
        if (DalsalioFolDiff.getComp(owner).igno_Subs != null) {
          // Ignored subdirectories
          int idx;
          String path = child.getPath();

          // Matching is by path suffix, so an entry "bin" also matches a directory named "xbin".
          for (idx = DalsalioFolDiff.getComp(owner).ignosub_list.length - 1; 
               idx >= 0;
               idx--) {

            if (caseSensitive) {

              if (path.
                endsWith(DalsalioFolDiff.getComp(owner).ignosub_list[idx])) {
                return false;
              } // if           
            } 
            else {
                              
              // Here both sides are lower-cased, while the extension checks below upper-case them.
              if (path.toLowerCase().
                endsWith(
                  DalsalioFolDiff.getComp(owner).ignosub_list[idx].toLowerCase()))
                {
                return false;
              } // if

            } // if
          } // for
          
        }

        return true;
      }
    } // check directories**

    // An igno_Typs of one character or less counts as no ignored types.
    if ((DalsalioFolDiff.getComp(owner).igno_Typs != null) && 
        (DalsalioFolDiff.getComp(owner).igno_Typs.length() > 1)) {

      // The list is parsed once and cached in ignoTyp_extensions. Later changes to igno_Typs take
      // effect only after that array is reset to null.
      if (DalsalioFolDiff.getComp(owner).ignoTyp_extensions == null) {

        // split the ignored types into extensions
        
        String hugestr = DalsalioFolDiff.getComp(owner).igno_Typs;
        int count = 0;
        int dot1;
        int dot2 = 0;

        String[] smexts = new String[hugestr.length()];

        while (dot2 >= 0) {

          // Each entry starts at a '.' and stops one character before the next '.', e.g. ".java
          // .txt" gives ".java" and ".txt". The last entry runs to the end.
          dot1 = hugestr.indexOf('.', dot2);
          if (dot1 < 0) break;
          dot2 = hugestr.indexOf('.', dot1 + 1);

          if (dot2 > 0) {

            smexts[count] = hugestr.substring(dot1, dot2 - 1);
          }
          else {
            
            smexts[count] = hugestr.substring(dot1);
          } // if

          count++;

        } // while

        DalsalioFolDiff.getComp(owner).ignoTyp_extensions = new String[count];

        for (int idx = 0; idx < count; idx++) {

          DalsalioFolDiff.getComp(owner).ignoTyp_extensions[idx] = 
            smexts[idx];
        } // for

      } // if

      // these will be ignored **

      int idx;
      String testStr = name;

      if (! caseSensitive) {

        testStr = name.toUpperCase();
      } // if

      for (idx = DalsalioFolDiff.getComp(owner).ignoTyp_extensions.length - 1;
           idx >= 0;
           idx--) {

        String extens = DalsalioFolDiff.getComp(owner).ignoTyp_extensions[idx];

        if (! caseSensitive) {

          extens = 
            DalsalioFolDiff.getComp(owner).ignoTyp_extensions[idx].toUpperCase();
        } // if

        // An ignored extension rejects the file before the accepted list is checked, so ignoring
        // wins over accepting.
        if (testStr.endsWith(extens)) return false;
      } // for

    } // ignored types**

    // With no accepted-extension list, every file that was not ignored is accepted.
    if (DalsalioFolDiff.getComp(owner).dirFile_extensions == null) {
      return true;
    } // **
    
    /** Check File types **/

    int idx;
    String testStr = name;

    if (! caseSensitive) {
      
      testStr = name.toUpperCase();
    } // if

    for (idx = DalsalioFolDiff.getComp(owner).dirFile_extensions.length - 1; 
         idx >= 0;
         idx--) {

      String extens = DalsalioFolDiff.getComp(owner).dirFile_extensions[idx];

      if (! caseSensitive) {
        
        extens = 
          DalsalioFolDiff.getComp(owner).dirFile_extensions[idx].toUpperCase();
      } // if

      // The first matching suffix accepts the file. A name matching none is rejected.
      if (testStr.endsWith(extens)) return true;
    } // for
  
    return false;
    
  } // accept()
  
}
