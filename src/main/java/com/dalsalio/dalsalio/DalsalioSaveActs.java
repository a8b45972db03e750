package com.dalsalio.dalsalio;

import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PipedReader;
import java.io.PipedWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Performs the Save actions for each side pane, the merge result, the RCS diff and the jIFF
 * buffer. One JFileChooser is shared, so title, filters and size are reset on every call.
 */
public class DalsalioSaveActs {
  /** The object for the Save* actions */
  public DalsalioComp comp;
  /** The Frame constructed by the application */
  public Frame frame;

  // JFileChooser
  public JFileChooser fileChooser;

  /** DalsalioSaveActs constructor */
  public DalsalioSaveActs(Frame the_frame, DalsalioComp the_comp) {
    frame = the_frame;
    comp = the_comp;
    // Created lazily on first use and reused afterwards, so it keeps its last directory between
    // actions.
    fileChooser = null;
  }

  /** We will perform the Save 1st As Action */
  public final int saveFirstAs(boolean auto_merg_first, int call_MappingSource, int call_MappingSink, int call_Transform, int call_Repass) {
    // Returns 1 on cancel, refusal, sentinel stop, bad encoding or I/O error. Otherwise it returns
    // 0 and clears fir_Is_Dirty.
    int i, fPos, lPos, save_Len;
    String cD, cS, seps;
    String[] cP = new String[50];
    BufferedWriter bw;
    String fileLine, fName;
    comp.RePaint_Immed();
    // stop early when the caller passes one of the sentinel values
    if (!auto_merg_first) {
      // Either value makes the action return 1 before any dialog. The second check, after the
      // replace prompt, stops it once the user has chosen a file. Both checks are ignored when
      // auto_merg_first is true.
      if ((call_MappingSource == -10) || (call_Repass == -2)) {
        return 1;
      }
    }
    // initialize
    if (fileChooser == null) {
      fileChooser = new JFileChooser();
    }
    fileChooser.setDialogTitle(ReBu.grbGet("fd_Save1AS.title"));
    fileChooser.setMultiSelectionEnabled(false);
    if (comp.last_JFC_Siz != null) {
      fileChooser.setPreferredSize(comp.last_JFC_Siz);
    }
    if (comp.fir_pathName != null) {
      fName = new File(comp.fir_pathName).getParent();
      File fd = new File(fName);
      fileChooser.setCurrentDirectory(fd);
    }
    (fileChooser).resetChoosableFileFilters();
    // Entry 0 of fType_Desc and fType_Exts never becomes a filter here, and fType_Selt 0 selects
    // the accept-all filter instead. The two lists are read in parallel and must be the same
    // length. The selected entry is skipped here and built below as the active filter.
    for (i = 1; i < comp.fType_Desc.size(); i++) {
      if (i != comp.fType_Selt) {
        cD = (String) comp.fType_Desc.elementAt(i);
        cS = (String) comp.fType_Exts.elementAt(i);
        fPos = 0;
        lPos = 0;
        save_Len = 0;
        // Splits the extension list on dots. Each piece runs from one dot up to, but not
        // including, the character just before the next dot, so a one-character separator is
        // dropped. Example: ".c;.h" gives fPos 0, lPos 3, piece ".c", then fPos 3, lPos -1, piece
        // ".h". The list must contain at least one dot and yield no more than 50 pieces, the size
        // of cP.
        while (lPos >= 0) {
          fPos = cS.indexOf('.', lPos);
          lPos = cS.indexOf('.', fPos + 1);
          if (lPos > 0) {
            cP[save_Len] = cS.substring(fPos, lPos - 1);
          } else {
            cP[save_Len] = cS.substring(fPos);
          }
          save_Len++;
        }
        ExtensionFileFilter filter = new ExtensionFileFilter(comp);
        for (int ii = 0; ii < save_Len; ii++) {
          // substring(1) drops the leading dot, so ".c" is registered as "c".
          if (cP[ii].substring(1) != null)
            (filter).addExtension(cP[ii].substring(1));
        }
        if (cS != null) {
          filter.setDescription(cD + " (" + cS + ")");
          fileChooser.addChoosableFileFilter(filter);
        }
      }
    }
    // select the default filter if did not do right above
    if (comp.fType_Selt != 0) {
      i = comp.fType_Selt;
      cD = (String) comp.fType_Desc.elementAt(i);
      cS = (String) comp.fType_Exts.elementAt(i);
      fPos = 0;
      lPos = 0;
      save_Len = 0;
      while (lPos >= 0) {
        fPos = cS.indexOf('.', lPos);
        lPos = cS.indexOf('.', fPos + 1);
        if (lPos > 0) {
          cP[save_Len] = cS.substring(fPos, lPos - 1);
        } else {
          cP[save_Len] = cS.substring(fPos);
        }
        save_Len++;
      }
      ExtensionFileFilter filter = new ExtensionFileFilter(comp);
      for (int ii = 0; ii < save_Len; ii++) {
        (filter).addExtension(cP[ii].substring(1));
      }
      filter.setDescription(cD + " (" + cS + ")");
      fileChooser.setFileFilter(filter);
    } else {
      fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
    }
    // pull out the name and path
    seps = comp.fir_fileName;
    if (comp.fir_pathName != null) {
      seps = new File(comp.fir_pathName).getName();
    }
    File sF = null;
    sF = new File(seps);
    fileChooser.setSelectedFile(sF);
    // pop up a dialog so the user can reset the name and path
    if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
      comp.jifStatus.setText(ReBu.grbGet("sm_Save1ASCanc"));
      return 1;
    }
    if (fileChooser.getSelectedFile() == null) {
      comp.jifStatus.setText(ReBu.grbGet("sm_Save1ASMiss"));
      return 1;
    }
    // set both file name and the path members
    comp.sav_fileName = fileChooser.getSelectedFile().getName();
    comp.sav_pathName = fileChooser.getSelectedFile().getPath();
    // Stored so the next dialog opens at the same size.
    comp.last_JFC_Siz = fileChooser.getSize();
    // if the file exists, ask if OK to replace
    File InpF = new File(comp.sav_pathName);
    if (InpF.exists()) {
      String message = ReBu.grbGet("cd_SaveRepOK.text");
      Object[] arguments = {comp.sav_pathName};
      int n = JOptionPane.showConfirmDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_Save1AS.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      // No or closing the dialog counts as a refusal. sav_fileName,
      // sav_pathName and last_JFC_Siz stay updated even then.
      if (n != JOptionPane.YES_OPTION) {
        comp.jifStatus.setText(ReBu.grbGet("sm_Save1ASRepOK"));
        return 1;
      }
    }
    // stop early when the caller passes one of the sentinel values
    if (!auto_merg_first) {
      if ((call_MappingSink == -100) || (call_Transform == -1)) {
        return 1;
      }
    }
    // validate the encoding
    if (comp.save_Encoding != null) {
      try {
        "Bits".getBytes(comp.save_Encoding);
      } catch (java.io.UnsupportedEncodingException e) {
        String message = ReBu.grbGet("cd_EncodeNA.text");
        Object[] arguments = {comp.save_Encoding};
        JOptionPane.showMessageDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_EncodeError.title"), JOptionPane.ERROR_MESSAGE);
        return 1;
      }
    }
    // set the new status
    comp.jifStatus.setText(ReBu.grbGet("sm_Save1ASUnderway"));
    // The write runs on the calling thread, so the status is painted now; otherwise it would not
    // show until the save ends.
    comp.jifStatus.paintImmediately(0, 0, comp.jifStatus.getWidth(), comp.jifStatus.getHeight());
    // if needed (assured below), preconfigure a Write Buffer
    bw = null;
    try {
      // Opening the stream truncates an existing file. From here on, a failure can leave it partly
      // written.
      FileOutputStream fos = new FileOutputStream(comp.sav_pathName);
      if (comp.save_Encoding == null) {
        bw = new BufferedWriter(new OutputStreamWriter(fos));
      } else {
        bw = new BufferedWriter(new OutputStreamWriter(fos, comp.save_Encoding));
      }
      // Just go forward through the whole doc
      fileLine = null;
      save_Len = 0;
      if (comp.show_Lino) {
        save_Len = comp.dKey;
      }
      int ii = 1;
      int j = 1;
      // Each line of the document is one marker character, then the optional line-number field,
      // then text, then '\n'. Position 0 holds the first marker, so scanning starts at 1 with j on
      // the first text character.
      while (ii < comp.jifDoc1.getLength()) {
        try {
          seps = comp.jifDoc1.getText(ii, 1);
        } catch (Exception eg) {
          cD = eg.getClass().getName() + ": " + eg.getMessage();
          JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 045", JOptionPane.ERROR_MESSAGE);
          break;
        }
        // Look for EOL to copy a fileLine, possibly stripping off a Line Number
        if (seps.startsWith("\n")) {
          // flush the preceding line
          if (fileLine != null) {
            // Writing lags one newline behind reading. The text captured at the previous newline
            // is written now, with comp.EOL in place of the document's '\n'.
            fileLine += comp.EOL;
            bw.write(fileLine);
          }
          // take off a Line Number if possible
          i = 0;
          // ii - j is the line length. The first save_Len characters are stripped only when the
          // line is at least that long, and shorter lines are kept whole. Example: save_Len 5, j
          // 10, ii 20 reads the 5 characters at 15..19.
          if ((ii - j) >= save_Len) {
            i = save_Len;
          }
          try {
            fileLine = comp.jifDoc1.getText(j + i, ii - (j + i));
            cD = null;
          } catch (Exception eg) {
            cD = eg.getClass().getName() + ": " + eg.getMessage();
            JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 046", JOptionPane.ERROR_MESSAGE);
            break;
          }
          // do not copy this fileLine if we see it should be a gap or ellipses
          try {
            cD = comp.jifDoc1.getText(j - 1, 1);
          } catch (Exception eg) {
          }
          if (cD.startsWith("|")) {
            // ii += 2 steps over this '\n' and the next line's marker, so j lands on the next
            // line's first text character. Clearing fileLine keeps the dropped line from being
            // written at the next newline.
            ii += 2;
            j = ii;
            fileLine = null;
            continue;
          }
          try {
            // With line numbers stripped, (j - 1) + i is the last character of the line-number
            // field. With i at 0 it is the marker again.
            cD = comp.jifDoc1.getText((j - 1) + i, 1);
          } catch (Exception eg) {
          }
          if (cD.startsWith("-")) {
            ii += 2;
            j = ii;
            fileLine = null;
            continue;
          }
          // A kept line stays in fileLine and is written when the next newline is reached.
          ii += 2;
          j = ii;
          continue;
        }
        ii++;
      }
    } catch (IOException e) {
      cD = e.getClass().getName() + ": " + e.getMessage();
      JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 004", JOptionPane.ERROR_MESSAGE);
      return 1;
    } finally {
      // Once we finish, sync and close the file
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException e) {
          cD = e.getClass().getName() + ": " + e.getMessage();
          JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 044", JOptionPane.ERROR_MESSAGE);
          return 1;
        }
      }
    }
    comp.fir_Is_Dirty = false;
    // say all is OK and return
    comp.jifStatus.setText(ReBu.grbGet("sm_Save1ASFin"));
    return 0;
  }

  /** We will perform the Save 2nd As Action */
  public final int saveSecondAs(boolean auto_merg_first, int call_MappingSource, int call_MappingSink, int call_Transform, int call_Repass) {
    // Mirrors saveFirstAs on the sec_ fields and jifDoc2. Returns 1 on cancel, refusal, sentinel
    // stop, bad encoding or I/O error, otherwise 0 after clearing sec_Is_Dirty.
    int i, fPos, lPos, save_Len;
    String cD, cS, seps;
    String[] cP = new String[50];
    BufferedWriter bw;
    String fileLine, fName;
    comp.RePaint_Immed();
    // stop early when the caller passes one of the sentinel values
    if (!auto_merg_first) {
      if ((call_MappingSource == -10) || (call_Repass == -2)) {
        return 1;
      }
    }
    // initialize
    if (fileChooser == null) {
      fileChooser = new JFileChooser();
    }
    fileChooser.setDialogTitle(ReBu.grbGet("fd_Save2AS.title"));
    fileChooser.setMultiSelectionEnabled(false);
    if (comp.last_JFC_Siz != null) {
      fileChooser.setPreferredSize(comp.last_JFC_Siz);
    }
    if (comp.sec_pathName != null) {
      fName = new File(comp.sec_pathName).getParent();
      File fd = new File(fName);
      fileChooser.setCurrentDirectory(fd);
    }
    (fileChooser).resetChoosableFileFilters();
    for (i = 1; i < comp.fType_Desc.size(); i++) {
      if (i != comp.fType_Selt) {
        cD = (String) comp.fType_Desc.elementAt(i);
        cS = (String) comp.fType_Exts.elementAt(i);
        fPos = 0;
        lPos = 0;
        save_Len = 0;
        while (lPos >= 0) {
          fPos = cS.indexOf('.', lPos);
          lPos = cS.indexOf('.', fPos + 1);
          if (lPos > 0) {
            cP[save_Len] = cS.substring(fPos, lPos - 1);
          } else {
            cP[save_Len] = cS.substring(fPos);
          }
          save_Len++;
        }
        ExtensionFileFilter filter = new ExtensionFileFilter(comp);
        for (int ii = 0; ii < save_Len; ii++) {
          if (cP[ii].substring(1) != null)
            (filter).addExtension(cP[ii].substring(1));
        }
        if (cS != null) {
          filter.setDescription(cD + " (" + cS + ")");
          fileChooser.addChoosableFileFilter(filter);
        }
      }
    }
    // select the default filter if did not do right above
    if (comp.fType_Selt != 0) {
      i = comp.fType_Selt;
      cD = (String) comp.fType_Desc.elementAt(i);
      cS = (String) comp.fType_Exts.elementAt(i);
      fPos = 0;
      lPos = 0;
      save_Len = 0;
      while (lPos >= 0) {
        fPos = cS.indexOf('.', lPos);
        lPos = cS.indexOf('.', fPos + 1);
        if (lPos > 0) {
          cP[save_Len] = cS.substring(fPos, lPos - 1);
        } else {
          cP[save_Len] = cS.substring(fPos);
        }
        save_Len++;
      }
      ExtensionFileFilter filter = new ExtensionFileFilter(comp);
      for (int ii = 0; ii < save_Len; ii++) {
        (filter).addExtension(cP[ii].substring(1));
      }
      filter.setDescription(cD + " (" + cS + ")");
      fileChooser.setFileFilter(filter);
    } else {
      fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
    }
    // pull out the name and path
    seps = comp.sec_fileName;
    if (comp.sec_pathName != null) {
      seps = new File(comp.sec_pathName).getName();
    }
    File sF = null;
    sF = new File(seps);
    fileChooser.setSelectedFile(sF);
    // pop up a dialog so the user can reset the name and path
    if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
      comp.jifStatus.setText(ReBu.grbGet("sm_Save2ASCanc"));
      return 1;
    }
    if (fileChooser.getSelectedFile() == null) {
      comp.jifStatus.setText(ReBu.grbGet("sm_Save2ASMiss"));
      return 1;
    }
    // set both file name and the path members
    comp.sav_fileName = fileChooser.getSelectedFile().getName();
    comp.sav_pathName = fileChooser.getSelectedFile().getPath();
    comp.last_JFC_Siz = fileChooser.getSize();
    // if the file exists, ask if OK to replace
    File InpF = new File(comp.sav_pathName);
    if (InpF.exists()) {
      String message = ReBu.grbGet("cd_SaveRepOK.text");
      Object[] arguments = {comp.sav_pathName};
      int n = JOptionPane.showConfirmDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_Save2AS.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (n != JOptionPane.YES_OPTION) {
        comp.jifStatus.setText(ReBu.grbGet("sm_Save2ASRepOK"));
        return 1;
      }
    }
    // stop early when the caller passes one of the sentinel values
    if (!auto_merg_first) {
      if ((call_MappingSink == -100) || (call_Transform == -1)) {
        return 1;
      }
    }
    // validate the encoding
    if (comp.save_Encoding != null) {
      try {
        "Bits".getBytes(comp.save_Encoding);
      } catch (java.io.UnsupportedEncodingException e) {
        String message = ReBu.grbGet("cd_EncodeNA.text");
        Object[] arguments = {comp.save_Encoding};
        JOptionPane.showMessageDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_EncodeError.title"), JOptionPane.ERROR_MESSAGE);
        return 1;
      }
    }
    // set the new status
    comp.jifStatus.setText(ReBu.grbGet("sm_Save2ASUnderway"));
    comp.jifStatus.paintImmediately(0, 0, comp.jifStatus.getWidth(), comp.jifStatus.getHeight());
    // if needed (assured below), preconfigure a Write Buffer
    bw = null;
    try {
      FileOutputStream fos = new FileOutputStream(comp.sav_pathName);
      if (comp.save_Encoding == null) {
        bw = new BufferedWriter(new OutputStreamWriter(fos));
      } else {
        bw = new BufferedWriter(new OutputStreamWriter(fos, comp.save_Encoding));
      }
      // Just go forward through the whole doc
      fileLine = null;
      save_Len = 0;
      if (comp.show_Lino) {
        save_Len = comp.dKey;
      }
      int ii = 1;
      int j = 1;
      // Same line layout, line-number stripping and one-line write lag as in saveFirstAs.
      while (ii < comp.jifDoc2.getLength()) {
        try {
          seps = comp.jifDoc2.getText(ii, 1);
        } catch (Exception eg) {
          cD = eg.getClass().getName() + ": " + eg.getMessage();
          JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 045", JOptionPane.ERROR_MESSAGE);
          break;
        }
        // Look for EOL to copy a fileLine, possibly stripping off a Line Number
        if (seps.startsWith("\n")) {
          // flush the preceding line
          if (fileLine != null) {
            fileLine += comp.EOL;
            bw.write(fileLine);
          }
          // take off a Line Number if possible
          i = 0;
          if ((ii - j) >= save_Len) {
            i = save_Len;
          }
          try {
            fileLine = comp.jifDoc2.getText(j + i, ii - (j + i));
            cD = null;
          } catch (Exception eg) {
            cD = eg.getClass().getName() + ": " + eg.getMessage();
            JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 046", JOptionPane.ERROR_MESSAGE);
            break;
          }
          // do not copy this fileLine if we see it should be a gap or ellipses
          try {
            cD = comp.jifDoc2.getText(j - 1, 1);
          } catch (Exception eg) {
          }
          if (cD.startsWith("|")) {
            ii += 2;
            j = ii;
            fileLine = null;
            continue;
          }
          try {
            cD = comp.jifDoc2.getText((j - 1) + i, 1);
          } catch (Exception eg) {
          }
          if (cD.startsWith("-")) {
            ii += 2;
            j = ii;
            fileLine = null;
            continue;
          }
          ii += 2;
          j = ii;
          continue;
        }
        ii++;
      }
    } catch (IOException e) {
      cD = e.getClass().getName() + ": " + e.getMessage();
      JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 004", JOptionPane.ERROR_MESSAGE);
      return 1;
    } finally {
      // Once we finish, sync and close the file
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException e) {
          cD = e.getClass().getName() + ": " + e.getMessage();
          JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 044", JOptionPane.ERROR_MESSAGE);
          return 1;
        }
      }
    }
    comp.sec_Is_Dirty = false;
    // say all is OK and return
    comp.jifStatus.setText(ReBu.grbGet("sm_Save2ASFin"));
    return 0;
  }

  /** We will perform the Save Merge Action */
  public final int saveMerge(boolean auto_merg_first, int call_MappingSource, int call_MappingSink, int call_Transform, int call_Repass) {
    // Writes jifDocm filtered by line marker and wrapped in block marks. Returns 1 on cancel,
    // refusal, sentinel stop or error, otherwise 0.
    int i, fPos, lPos, save_Len;
    String cD, cS, seps;
    String[] cP = new String[50];
    BufferedWriter bw;
    String fileLine;
    comp.RePaint_Immed();
    // stop early when the caller passes one of the sentinel values
    if (!auto_merg_first) {
      if ((call_MappingSource == -10) || (call_Repass == -2)) {
        return 1;
      }
    }
    // initialize
    if (fileChooser == null) {
      fileChooser = new JFileChooser();
    }
    fileChooser.setDialogTitle(ReBu.grbGet("fd_SaveMrg.title"));
    fileChooser.setMultiSelectionEnabled(false);
    if (comp.last_JFC_Siz != null) {
      fileChooser.setPreferredSize(comp.last_JFC_Siz);
    }
    if (comp.last_Mrg_Dir == null) {
      if (comp.last_1st_Dir != null) {
        fileChooser.setCurrentDirectory(comp.last_1st_Dir);
      }
    } else {
      fileChooser.setCurrentDirectory(comp.last_Mrg_Dir);
    }
    (fileChooser).resetChoosableFileFilters();
    for (i = 1; i < comp.fType_Desc.size(); i++) {
      if (i != comp.fType_Selt) {
        cD = (String) comp.fType_Desc.elementAt(i);
        cS = (String) comp.fType_Exts.elementAt(i);
        fPos = 0;
        lPos = 0;
        save_Len = 0;
        while (lPos >= 0) {
          fPos = cS.indexOf('.', lPos);
          lPos = cS.indexOf('.', fPos + 1);
          if (lPos > 0) {
            cP[save_Len] = cS.substring(fPos, lPos - 1);
          } else {
            cP[save_Len] = cS.substring(fPos);
          }
          save_Len++;
        }
        ExtensionFileFilter filter = new ExtensionFileFilter(comp);
        for (int ii = 0; ii < save_Len; ii++) {
          if (cP[ii].substring(1) != null)
            (filter).addExtension(cP[ii].substring(1));
        }
        if (cS != null) {
          filter.setDescription(cD + " (" + cS + ")");
          fileChooser.addChoosableFileFilter(filter);
        }
      }
    }
    // select the default filter if did not do right above
    if (comp.fType_Selt != 0) {
      i = comp.fType_Selt;
      cD = (String) comp.fType_Desc.elementAt(i);
      cS = (String) comp.fType_Exts.elementAt(i);
      fPos = 0;
      lPos = 0;
      save_Len = 0;
      while (lPos >= 0) {
        fPos = cS.indexOf('.', lPos);
        lPos = cS.indexOf('.', fPos + 1);
        if (lPos > 0) {
          cP[save_Len] = cS.substring(fPos, lPos - 1);
        } else {
          cP[save_Len] = cS.substring(fPos);
        }
        save_Len++;
      }
      ExtensionFileFilter filter = new ExtensionFileFilter(comp);
      for (int ii = 0; ii < save_Len; ii++) {
        (filter).addExtension(cP[ii].substring(1));
      }
      filter.setDescription(cD + " (" + cS + ")");
      fileChooser.setFileFilter(filter);
    } else {
      fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
    }
    // pull out the name and path
    seps = comp.fir_fileName;
    // The suggested name falls back through fir_pathName, ccf_pathName and smf_pathName, then
    // fir_fileName. If all are null, the chooser keeps its previous selection.
    if (comp.fir_pathName != null) {
      seps = new File(comp.fir_pathName).getName();
    } else if (comp.ccf_pathName != null) {
      seps = new File(comp.ccf_pathName).getName();
    } else if (comp.smf_pathName != null) {
      seps = new File(comp.smf_pathName).getName();
    }
    if (seps != null) {
      File sF = null;
      sF = new File(seps);
      fileChooser.setSelectedFile(sF);
    }
    // if no file name supplied, assume that there will be no write
    if ((comp.res_fileName == null) && comp.auto_Merg) {
      // An automatic merge without a result name returns 0, as success, without writing anything.
      return 0;
    }
    // if file name supplied, use it; else pop up a dialog so user can reset the name and path
    if (comp.res_fileName != null) {
      // A supplied result name bypasses the dialog, so last_Mrg_Dir, last_JFC_Siz and the recents
      // list are left unchanged.
      comp.sav_fileName = comp.res_fileName;
      comp.sav_pathName = comp.res_pathName;
    } else {
      if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
        comp.jifStatus.setText(ReBu.grbGet("sm_SaveMrgCanc"));
        return 1;
      }
      if (fileChooser.getSelectedFile() == null) {
        comp.jifStatus.setText(ReBu.grbGet("sm_SaveMrgMiss"));
        return 1;
      }
      comp.sav_fileName = fileChooser.getSelectedFile().getName();
      comp.sav_pathName = fileChooser.getSelectedFile().getPath();
      comp.last_Mrg_Dir = fileChooser.getCurrentDirectory();
      if (comp.res_fileName == null) {
        comp.last_JFC_Siz = fileChooser.getSize();
      }
      comp.saveRecents();
    }
    // if the file exists, ask if OK to replace
    File InpF = new File(comp.sav_pathName);
    // With res_Writer or auto_Merg set, no replace confirmation is asked.
    if ((comp.res_Writer == null) && InpF.exists() && !comp.auto_Merg) {
      String message = ReBu.grbGet("cd_SaveRepOK.text");
      Object[] arguments = {comp.sav_pathName};
      int n = JOptionPane.showConfirmDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_SaveMrg.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (n != JOptionPane.YES_OPTION) {
        comp.jifStatus.setText(ReBu.grbGet("sm_SaveMrgRepOK"));
        return 1;
      }
    }
    // stop early when the caller passes one of the sentinel values
    if (!auto_merg_first) {
      if ((call_MappingSink == -100) || (call_Transform == -1)) {
        return 1;
      }
    }
    // validate the encoding
    if (comp.save_Encoding != null) {
      try {
        "Bits".getBytes(comp.save_Encoding);
      } catch (java.io.UnsupportedEncodingException e) {
        String message = ReBu.grbGet("cd_EncodeNA.text");
        Object[] arguments = {comp.save_Encoding};
        JOptionPane.showMessageDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_EncodeError.title"), JOptionPane.ERROR_MESSAGE);
        return 1;
      }
    }
    // set the new status
    comp.jifStatus.setText(ReBu.grbGet("sm_SaveMergeUnderway"));
    comp.jifStatus.paintImmediately(0, 0, comp.jifStatus.getWidth(), comp.jifStatus.getHeight());
    // if needed (assured below), preconfigure a Write Buffer
    bw = null;
    String EMark = " ";
    String fMark = "<<<<<<< " + comp.fir_mergName;
    String sep = "=======";
    String ril = ">>>>>>> " + comp.sec_mergName;
    save_Len = 0;
    try {
      // if resource supplied, get a BufferedWriter from the caller
      if (comp.res_Writer != null) {
        // The caller's writer is wrapped, so closing bw below also closes res_Writer. sav_pathName
        // is not opened in this case.
        bw = new BufferedWriter(comp.res_Writer);
        // here, we must have a pathname, so just open the writer directly
      } else {
        FileOutputStream fos = new FileOutputStream(comp.sav_pathName);
        if (comp.save_Encoding == null) {
          bw = new BufferedWriter(new OutputStreamWriter(fos));
        } else {
          bw = new BufferedWriter(new OutputStreamWriter(fos, comp.save_Encoding));
        }
      }
      // Just go forward through the whole doc
      fileLine = null;
      int ii = 1;
      int j = 1;
      // Same layout as the side documents but without a line-number field. The last character of
      // jifDocm is never examined.
      while (ii < comp.jifDocm.getLength() - 1) {
        try {
          seps = comp.jifDocm.getText(ii, 1);
        } catch (Exception eg) {
          cD = eg.getClass().getName() + ": " + eg.getMessage();
          JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 045", JOptionPane.ERROR_MESSAGE);
          break;
        }
        // Look for EOL to copy a fileLine
        if (seps.startsWith("\n")) {
          try {
            fileLine = comp.jifDocm.getText(j, ii - j);
            cD = null;
          } catch (Exception eg) {
            cD = eg.getClass().getName() + ": " + eg.getMessage();
            JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 046", JOptionPane.ERROR_MESSAGE);
            break;
          }
          // do not copy this fileLine if its marker says it is not part of the merge result
          try {
            cD = comp.jifDocm.getText(j - 1, 1);
          } catch (Exception eg) {
          }
          // Lines marked '-', '+', '|' or '~' are left out and do not change EMark, so a marked
          // block continues across them.
          if (cD.startsWith("-") || cD.startsWith("+") || cD.startsWith("|") || cD.startsWith("~")) {
            ii += 2;
            j = ii;
            continue;
          }
          seps = cD;
          // emit either blank, start, start-end, or end-start mark; then fileLine; then either start, end, or middle mark
          if (EMark.startsWith(" ") && seps.startsWith("<")) {
            bw.write(fMark + comp.EOL);
          }
          if (EMark.startsWith(" ") && seps.startsWith(">")) {
            bw.write(ril + comp.EOL);
          }
          if (EMark.startsWith("<") && seps.startsWith(">")) {
            bw.write(sep + comp.EOL);
          }
          if (EMark.startsWith("<") && seps.startsWith(" ")) {
            bw.write(fMark + comp.EOL);
          }
          if (EMark.startsWith(">") && seps.startsWith(" ")) {
            bw.write(ril + comp.EOL);
          }
          bw.write(fileLine + comp.EOL);
          EMark = seps;
          ii += 2;
          j = ii;
          continue;
        }
        ii++;
      }
    } catch (IOException e) {
      cD = e.getClass().getName() + ": " + e.getMessage();
      JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 004", JOptionPane.ERROR_MESSAGE);
      return 1;
    } finally {
      // Once we finish, sync and close the file
      if (bw != null) {
        try {
          // This also runs after a write error. A block still open at the end is closed, with sep
          // after '<' lines and ril after '>' lines.
          if (EMark.startsWith("<"))
            bw.write(sep + comp.EOL);
          if (EMark.startsWith(">"))
            bw.write(ril + comp.EOL);
          bw.close();
        } catch (IOException e) {
          cD = e.getClass().getName() + ": " + e.getMessage();
          JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 044", JOptionPane.ERROR_MESSAGE);
          return 1;
        }
      }
    }
    DalsalioComp.merge_Is_Dirty = false;
    // set the File Merge Button to show the saved file
    if (comp.hms != null) { // if we got a normal Display USE it
      comp.guifMrg_But.setToolTipText(comp.hms);
      comp.guifMrg_But.setText(comp.hms);
    } else if (comp.pms == null) { // no, see if Home Dir prefix symbol passed
      comp.guifMrg_But.setToolTipText(ReBu.grbGet("bd_MrgFile") + comp.sav_pathName);
      comp.guifMrg_But.setText(comp.sav_pathName);
    } else { // got a Home Dir prefix symbol
      comp.guifMrg_But.setToolTipText(comp.pms + comp.sav_pathName);
      comp.guifMrg_But.setText(comp.pms + comp.sav_pathName);
    }
    // set some characteristics of the File Merge Button
    comp.guifMrg_But.setForeground(comp.dalsalioMatchColor);
    comp.guifMrg_But.setBackground(comp.dalsalioMatchBackg);
    // say all is OK and return
    comp.jifStatus.setText(ReBu.grbGet("sm_SaveMergeFin"));
    return 0;
  }

  /** Rcs save stuff */
  public final void saveRcs(boolean use_file_encoding) {
    // Runs a Jiffy or Diffy on fir_pathName and sec_pathName in its own thread and copies its
    // output through a pipe into the chosen file. A write error is shown in a dialog and the save
    // is not reported as finished.
    comp.RePaint_Immed();
    // initialize
    if (fileChooser == null) {
      fileChooser = new JFileChooser();
    }
    fileChooser.setDialogTitle(ReBu.grbGet("fd_SaveRCS.title"));
    fileChooser.setMultiSelectionEnabled(false);
    if (comp.last_Rcs_Dir != null) {
      fileChooser.setCurrentDirectory(comp.last_Rcs_Dir);
    }
    if (comp.last_JFC_Siz != null) {
      fileChooser.setPreferredSize(comp.last_JFC_Siz);
    }
    // if the File Menu auto file save is in effect then init the target file name
    if (comp.auto_RCS && (comp.auto_RCS_fileName != null)) {
      File InpF = new File(comp.auto_RCS_fileName);
      comp.sav_fileName = InpF.getName();
      comp.sav_pathName = InpF.getPath();
      comp.sav_pareName = InpF.getParent();
    } else {
      // pop up a dialog so the user can set the save file name and path
      if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
        comp.jifStatus.setText(ReBu.grbGet("sm_SaveRCSCanc"));
        return;
      }
      if (fileChooser.getSelectedFile() == null) {
        comp.jifStatus.setText(ReBu.grbGet("sm_SaveRCSMiss"));
        return;
      }
      // set both file name and the path members for the target
      comp.sav_fileName = fileChooser.getSelectedFile().getName();
      comp.sav_pathName = fileChooser.getSelectedFile().getPath();
      comp.sav_pareName = fileChooser.getSelectedFile().getParent();
    }
    // This runs in both branches, so in automatic mode it stores the chooser's current directory
    // unchanged.
    comp.last_Rcs_Dir = fileChooser.getCurrentDirectory();
    if (comp.auto_RCS && (comp.auto_RCS_fileName != null)) {
    } else {
      comp.last_JFC_Siz = fileChooser.getSize();
    }
    comp.saveRecents();
    // if the file exists, ask if OK to replace
    File InpF = new File(comp.sav_pathName);
    // Automatic mode never prompts, even when auto_RCS_fileName is null and the dialog chose the
    // file.
    if (InpF.exists() && !comp.auto_RCS) {
      String message = ReBu.grbGet("cd_SaveRepOK.text");
      Object[] arguments = {comp.sav_pathName};
      int n = JOptionPane.showConfirmDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_SaveRCS.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (n != JOptionPane.YES_OPTION) {
        comp.jifStatus.setText(ReBu.grbGet("sm_SaveRCSRepOK"));
        return;
      }
    }
    // set the new status
    comp.jifStatus.setText(ReBu.grbGet("sm_SaveRCSUnderway"));
    comp.jifStatus.paintImmediately(0, 0, comp.jifStatus.getWidth(), comp.jifStatus.getHeight());
    // validate the encoding
    if (comp.save_Encoding != null) {
      try {
        "Bits".getBytes(comp.save_Encoding);
      } catch (java.io.UnsupportedEncodingException e) {
        String message = ReBu.grbGet("cd_EncodeNA.text");
        Object[] arguments = {comp.save_Encoding};
        JOptionPane.showMessageDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_EncodeError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // Set up to write the rcs diff to a pipe which we will read from again
    boolean diffCase = true;
    // diffCase true means a case-sensitive comparison.
    if (comp.ignore_Case) {
      diffCase = false;
    }
    // The field bounds stay 0 unless ignore_Field is set.
    int imin = 0, imax = 0;
    if (comp.ignore_Field) {
      imin = comp.ifld_Begi;
      imax = comp.ifld_Endi;
    }
    PipedWriter pw = null;
    PipedReader pr = null;
    try {
      pw = new PipedWriter();
      // The reader is connected before the diff thread starts, so the thread's writer already has
      // a sink.
      pr = new PipedReader(pw);
    } catch (Exception e1) {
      System.err.println("Error: " + e1.toString());
    }
    comp.jiffer = null;
    comp.differ = null;
    // now, just create a jiffer/differ of the appropriate type to be targeted by the Pipe
    if (comp.jiff_Onsw) {
      comp.jiffer = new Jiffy(comp.fir_pathName, comp.sec_pathName, pw, false, false, false, true, comp.ignore_Whitespace, diffCase, false, false, 0, false, false, false, false, false, "", "", imin, imax, comp.tabsat, comp.smat_Exts);
      comp.jiffer.setkeyRnot(use_file_encoding);
      comp.jiffer.setFileEncoding(comp.file_Encoding);
      if (comp.ignore_Rexps) {
        comp.jiffer.setRegExs(comp.qtreis, comp.qtrei);
      }
      comp.jiffer.setBlanks(comp.ignore_Blanklines);
      comp.jiffer.start();
    } else {
      comp.differ = new Diffy(comp.fir_pathName, comp.sec_pathName, pw, false, false, false, true, comp.ignore_Whitespace, diffCase, false, false, 0, false, false, false, false, "", "", imin, imax, comp.tabsat);
      comp.differ.setkeyRnot(use_file_encoding);
      comp.differ.setFileEncoding(comp.file_Encoding);
      if (comp.ignore_Rexps) {
        comp.differ.setRegExs(comp.qtreis, comp.qtrei);
      }
      comp.differ.setBlanks(comp.ignore_Blanklines);
      comp.differ.start();
    }
    // configure the write buffer; cD holds the error, if any, shown to the user
    BufferedWriter bw = null;
    String cD = null;
    try {
      // write to the target
      FileOutputStream fos = new FileOutputStream(comp.sav_pathName);
      if (comp.save_Encoding == null) {
        bw = new BufferedWriter(new OutputStreamWriter(fos));
      } else {
        bw = new BufferedWriter(new OutputStreamWriter(fos, comp.save_Encoding));
      }
      char cbuf[] = new char[8192];
      int read_Len;
      // read returns -1 once the writing side is closed. Only read_Len characters of cbuf are
      // copied on each pass.
      while ((read_Len = pr.read(cbuf)) != -1) {
        StringBuffer ib = new StringBuffer();
        ib.append(cbuf, 0, read_Len);
        bw.write(ib.toString());
      }
    } catch (Exception e) {
      cD = e.getClass().getName() + ": " + e.getMessage();
      JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 004", JOptionPane.ERROR_MESSAGE);
    } finally {
      // close the pipe, then flush and close the target
      try {
        // The reader is closed before the writer and the target file.
        pr.close();
        pw.close();
        if (bw != null) {
          bw.flush();
          bw.close();
        }
      } catch (Exception e) {
        cD = e.getClass().getName() + ": " + e.getMessage();
        JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 044", JOptionPane.ERROR_MESSAGE);
      }
    }
    comp.jiffer = null;
    comp.differ = null;
    // say all is OK and return
    if (cD == null) {
      comp.jifStatus.setText(ReBu.grbGet("sm_SaveRCSFin"));
    }
    return;
  }

  /** Now, save the jIFF */
  public final void saveJif() {
    // Writes comp.ddata line by line with EOL_options as the separator. Returns nothing; after a
    // write error the final status is not set.
    comp.RePaint_Immed();
    // initialize
    if (fileChooser == null) {
      fileChooser = new JFileChooser();
    }
    fileChooser.setDialogTitle(ReBu.grbGet("fd_SaveJif.title"));
    fileChooser.setMultiSelectionEnabled(false);
    if (comp.last_Jif_Dir != null) {
      fileChooser.setCurrentDirectory(comp.last_Jif_Dir);
    }
    if (comp.last_JFC_Siz != null) {
      fileChooser.setPreferredSize(comp.last_JFC_Siz);
    }
    // if the File Menu auto file save is in effect then init the target file name
    if (comp.auto_Diff && (comp.auto_Diff_fileName != null)) {
      File InpF = new File(comp.auto_Diff_fileName);
      comp.sav_fileName = InpF.getName();
      comp.sav_pathName = InpF.getPath();
    } else {
      // pop up a dialog so the user can set the save file name and path
      if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
        comp.jifStatus.setText(ReBu.grbGet("sm_SaveJifCanc"));
        return;
      }
      if (fileChooser.getSelectedFile() == null) {
        comp.jifStatus.setText(ReBu.grbGet("sm_SaveJifMiss"));
        return;
      }
      // set both file name and the path members for the target
      comp.sav_fileName = fileChooser.getSelectedFile().getName();
      comp.sav_pathName = fileChooser.getSelectedFile().getPath();
    }
    comp.last_Jif_Dir = fileChooser.getCurrentDirectory();
    if (comp.auto_Diff && (comp.auto_Diff_fileName != null)) {
    } else {
      comp.last_JFC_Siz = fileChooser.getSize();
    }
    comp.saveRecents();
    // if the file exists, ask if OK to replace
    File InpF = new File(comp.sav_pathName);
    // Automatic mode never prompts before replacing.
    if (InpF.exists() && !comp.auto_Diff) {
      String message = ReBu.grbGet("cd_SaveRepOK.text");
      Object[] arguments = {comp.sav_pathName};
      int n = JOptionPane.showConfirmDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_SaveJIF.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (n != JOptionPane.YES_OPTION) {
        comp.jifStatus.setText(ReBu.grbGet("sm_SaveJifRepOK"));
        return;
      }
    }
    // validate the encoding
    if (comp.save_Encoding != null) {
      try {
        "Bits".getBytes(comp.save_Encoding);
      } catch (java.io.UnsupportedEncodingException e) {
        String message = ReBu.grbGet("cd_EncodeNA.text");
        Object[] arguments = {comp.save_Encoding};
        JOptionPane.showMessageDialog(frame, java.text.MessageFormat.format(message, arguments), ReBu.grbGet("cd_EncodeError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // set the new status
    comp.jifStatus.setText(ReBu.grbGet("sm_SaveUnderway"));
    comp.jifStatus.paintImmediately(0, 0, comp.jifStatus.getWidth(), comp.jifStatus.getHeight());
    // configure the write buffer
    BufferedWriter bw = null;
    try {
      // write to the target
      FileOutputStream fos = new FileOutputStream(comp.sav_pathName);
      if (comp.save_Encoding == null) {
        bw = new BufferedWriter(new OutputStreamWriter(fos));
      } else {
        bw = new BufferedWriter(new OutputStreamWriter(fos, comp.save_Encoding));
      }
      // just write the buffer lines
      String recordSep = comp.EOL_options;
      String tline = "";
      int i3 = 0;
      // ii runs up to dSiz inclusive because each pass tests the character before it. '\n', "\r\n"
      // and a lone '\r' each end a line. Example: "ab\r\ncd\n" with dSiz 7 writes "ab" at ii 4
      // (seperatorLen 2) and "cd" at ii 7 (seperatorLen 1).
      for (int ii = 0; ii <= comp.dSiz; ii++) {
        int seperatorLen = 0;
        if (ii > 0) {
          if (comp.ddata[ii - 1] == '\n') {
            seperatorLen = 1;
            // ii > 1 keeps ddata[ii - 2] in range.
            if (ii > 1) {
              if (comp.ddata[ii - 2] == '\r') {
                seperatorLen = 2;
              }
            }
          } else if (comp.ddata[ii - 1] == '\r') {
            // A '\r' followed by '\n' is left for the next pass, so the pair counts once. This
            // reads ddata[ii], so if the last character is '\r', ddata must hold dSiz + 1 entries.
            if (comp.ddata[ii] != '\n') {
              seperatorLen = 1;
            }
          }
          if (seperatorLen > 0) {
            tline = String.copyValueOf(comp.ddata, i3, (ii - i3) - seperatorLen);
            bw.write(tline + recordSep);
            i3 = ii;
          }
        }
      }
    } catch (IOException e) {
      String cD = e.getClass().getName() + ": " + e.getMessage();
      JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 004", JOptionPane.ERROR_MESSAGE);
      return;
    } finally {
      if (bw != null) {
        try {
          // after the saves, sync and close files
          bw.close();
        } catch (IOException e) {
          String cD = e.getClass().getName() + ": " + e.getMessage();
          JOptionPane.showMessageDialog(frame, cD, "Diffkit Error 006", JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }
    // say all is OK and return
    comp.jifStatus.setText(ReBu.grbGet("sm_SaveDone"));
    return;
  }
}
