package com.dalsalio.dalsalio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import pridanor.core.DiffEngine;

/**
 * Compares a name relative to both directories. Directories are compared in place; anything else
 * goes to a forked DalsalioCLI.
 */
public class DalsalioDiffEngine implements DiffEngine {

  /** The comparison component. */
  public DalsalioComp dalsalioComp = null;

  /** The (system dependent) file separator character. */
  public String fileSeparator;

  /** The first directory to compare. */
  public String firstDirPath;

  /** The second directory to compare. */
  public String secondDirPath;

  /** The main frame */
  public JFrame dalsalioFrame;

  public DalsalioDiffEngine(DalsalioComp aDalsalioComp) {
    dalsalioComp = aDalsalioComp;
  }

  /**
   * An empty fileName compares the two directories themselves.
   */
  public final void compare(String fileName) {
 
    dalsalioFrame = dalsalioComp.getDalsalioFrame();
    fileSeparator = dalsalioComp.getFileSeparator();

    firstDirPath = dalsalioComp.getFirDir();
    secondDirPath = dalsalioComp.getSecDir();

    // default to the directories themselves
    String firstFilePath = firstDirPath;
    // FilePath and FullPath start equal. Only FilePath is blanked when its path does not exist.
    String firstFullPath = firstDirPath;
    String secondFilePath = secondDirPath;
    String secondFullPath = secondDirPath;

    // if a file name is given
    if (fileName.length() > 0) {
      // For example, "/a" + "/" + "x.txt" gives "/a/x.txt".
      firstFilePath = firstDirPath +
                            fileSeparator +
                            fileName;
      firstFullPath = firstDirPath +
                            fileSeparator +
                            fileName;
      secondFilePath = secondDirPath +
                            fileSeparator +
                            fileName;
      secondFullPath = secondDirPath +
                            fileSeparator +
                            fileName;
    }

    // check if the first file exists
    File firstFile = new File(firstFullPath);
    // A missing path is allowed and marks that side as absent. A path that exists but can't be
    // read aborts with an error.
    if (!firstFile.exists()) {
      firstFilePath = "";
    } else {
      // ... and if it can be accessed
      if (!firstFile.canRead()) {
        String msg = ReBu.grbGet("cd_CantRead1.text");
        Object objs[] = {};
        objs = new Object[]{firstFullPath};
        JOptionPane.showMessageDialog(dalsalioFrame,
                                      MessageFormat.format(msg, objs),
                                      ReBu.grbGet("cd_OpenError.title"),
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // check if the second file exists
    File secondFile = new File(secondFullPath);
    if (!secondFile.exists()) {
      secondFilePath = "";
    } else {
      // ... and if it can be accessed
      if (!secondFile.canRead()) {
        String msg = ReBu.grbGet("cd_CantRead2.text");
        Object objs[] = {};
        objs = new Object[]{secondFullPath};
        JOptionPane.showMessageDialog(dalsalioFrame,
                                      MessageFormat.format(msg, objs),
                                      ReBu.grbGet("cd_OpenError.title"),
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // directory processing
    if (!firstFile.isFile() && !secondFile.isFile()) {
      // Taken when neither side is a regular file. That includes a directory paired with a missing
      // path, or both missing.
      dalsalioComp.fileDirCompare.setEnabled(true);
      // Compare two directories
      dalsalioComp.compareDirs(firstFullPath, secondFullPath);
    } else
    // file processing
    {
      // save current user settings
      dalsalioComp.save_Sets_Now(true);
      // An absent side is passed as ".no1" or ".no2" so the command line always carries two paths.
      // After forking, the running count is bumped only while it is at most 1.
      com.dalsalio.dalsalio.DalsalioSS gfys = new com.dalsalio.dalsalio.DalsalioSS();
      if (firstFilePath.equals("")) firstFilePath = ".no1";
      if (secondFilePath.equals("")) secondFilePath = ".no2";
      // The result reads like: com.dalsalio.dalsalio.DalsalioCLI -fork "/a/x.txt" "/b/x.txt".
      String arts =
        "com.dalsalio.dalsalio.DalsalioCLI -fork " +
          "" +
          "\"" + firstFilePath + "\"" +
          " " +
          "\"" + secondFilePath + "\"";
      Properties props = new Properties(System.getProperties());
      // collect properties
      String osnm = props.getProperty("os.name");
      // classic Mac OS only: pass the arguments through a cli file
      if (osnm.startsWith("Mac") && !osnm.startsWith("Mac OS X")) {
        FileOutputStream pf;
        PrintStream pstr;
        // Classic Mac OS also gets the arguments one per line in "Dalsalio Prefs/dalsalio.cli" under
        // the home directory.
        String fsep = props.getProperty("file.separator");
        String hdir = props.getProperty("user.home");
        pf = null;
        boolean ownStatus = true;
        // open cli file for output
        try
        { pf = new FileOutputStream(
                 hdir + fsep + "Dalsalio Prefs" +
                 fsep + "dalsalio.cli"); }
        catch (IOException ioe)
        {
          // If the file can't be created, the failure is logged and the write is skipped; the fork
          // still runs.
          System.err.println("dalsalio.cli create failed");
          pf = null;
          ownStatus = false;
        }
        if (ownStatus)
        {
        // put arguments to cli file
         pstr = new PrintStream(pf);
         pstr.println("-fork");
         pstr.println(firstFilePath);
         pstr.println(secondFilePath);
         pstr.flush();
         pstr.close();
        }
      }
      // initiate dalsalio fork to handle a single file
      gfys.fork(arts);
      // first fork and/or single fork
      if (gfys.getrunningCount() <= 1)
        gfys.bumprunningCount();
    }
  }
}
