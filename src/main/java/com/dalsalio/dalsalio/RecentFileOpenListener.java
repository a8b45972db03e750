/*
 * Reopens a pair of files picked from a recent-files menu item and starts a new comparison of
 * them. It first asks before discarding unsaved merge, first-file or second-file changes. It then
 * takes the first path from the item's action command and the second from its label, and checks
 * that each path exists and is readable. On success it relabels and recolours the two file buttons
 * and the merge list, enables Swap, reapplies the current view layout and clicks the compare item.
 * A declined prompt or failed check returns before any button is changed.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Recent file open listener.
 *
 *
 */
public final class RecentFileOpenListener implements ActionListener {

  public final DalsalioComp owner;

  public RecentFileOpenListener(final DalsalioComp owner) {
    super();
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e) {

  // Check dirty flags.
      if (DalsalioComp.merge_Is_Dirty) {
          int ch = JOptionPane.showConfirmDialog(owner.pcom, ReBu.grbGet("cd_MergeFile.text"),
              ReBu.grbGet("cd_MergeFile.title"), JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE);
          // Any answer but Yes, including closing the prompt, cancels the open.
          if (ch != JOptionPane.YES_OPTION) {
            return;
          }
          // merge_Is_Dirty is static, so clearing it affects every DalsalioComp.
          DalsalioComp.merge_Is_Dirty = false;
      }
  // 1st and 2nd file dirty flags.
      if (owner.fir_Is_Dirty) {
          int ch = JOptionPane.showConfirmDialog(owner.pcom, ReBu.grbGet("cd_FirDirty.text"),
              ReBu.grbGet("cd_FirDirty.title"), JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE);
          if (ch != JOptionPane.YES_OPTION) {
            return;
          }
          // Each flag is cleared as soon as its prompt is accepted, so a later No or a failed path
          // check still leaves the earlier flags cleared.
          owner.fir_Is_Dirty = false;
      }
      if (owner.sec_Is_Dirty) {
          int ch = JOptionPane.showConfirmDialog(owner.pcom, ReBu.grbGet("cd_SecDirty.text"),
              ReBu.grbGet("cd_SecDirty.title"), JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE);
          if (ch != JOptionPane.YES_OPTION) {
            return;
          }
          owner.sec_Is_Dirty = false;
      }

    // Via source determine which slot is picked
    JMenuItem mi = (JMenuItem) e.getSource();
          // 1st
    owner.fir_pathName = mi.getActionCommand();
          // 2nd
    String mer = mi.getText();

          // The label is expected to be the localized mi_2ndit prefix followed by the second path.
          // For example, a 6-character prefix means the path starts at index 6.
          String inser = ReBu.grbGet("mi_2ndit.text");
          // Drop off the preceeding text
          owner.sec_pathName = mer.substring(inser.length());

          // Both paths are already stored on the owner at this point, so they stay replaced even
          // if a check below fails.
          if (owner.fir_pathName != null && owner.sec_pathName != null
             ) {
            // 1 Open
            File fir_Dir = new File(owner.fir_pathName);
            if( !fir_Dir.exists() ) {
              String mess = ReBu.grbGet("cd_CantFind1.text");
              Object resource1[] = {owner.fir_pathName};
              JOptionPane.showMessageDialog(owner.pcom, MessageFormat.format(mess, resource1),      
                                            ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
            return;
            }
            if( !fir_Dir.canRead() ) {
              String mess = ReBu.grbGet("cd_CantRead1.text");
              Object resource1[] = {owner.fir_pathName};
              JOptionPane.showMessageDialog(owner.pcom, MessageFormat.format(mess, resource1),      
                                            ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
              return;
            }

            // 2 Open
            File sec_Dir = new File(owner.sec_pathName);
            if( !sec_Dir.exists() ) {
              String mess = ReBu.grbGet("cd_CantFind2.text");
              Object resource2[] = {owner.sec_pathName};
              JOptionPane.showMessageDialog(owner.pcom, MessageFormat.format(mess, resource2),
                                            ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
              return;
            }
            if( !sec_Dir.canRead() ) {
              String mess = ReBu.grbGet("cd_CantRead2.text");
              Object resource2[] = {owner.sec_pathName};
              JOptionPane.showMessageDialog(owner.pcom, MessageFormat.format(mess, resource2),
                                            ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
              return;
            }

            // 1/2 - on success, then set top.
            if (owner.h1s != null) {
              // Header, not file name.
              owner.guiffir_But.setToolTipText(owner.h1s);
              owner.guiffir_But.setText(owner.h1s);
            } else if (owner.p1s==null) {
              // Label order: a header h1s wins. Otherwise, with no p1s, the button shows the bare
              // path and the tooltip adds the bd_1stFile text. Otherwise p1s is prefixed to both.
              // The second button follows the same order with h2s and p2s.
              owner.guiffir_But.setToolTipText(ReBu.grbGet("bd_1stFile") + owner.fir_pathName);
              owner.guiffir_But.setText(owner.fir_pathName);
            } else {
              owner.guiffir_But.setToolTipText(owner.p1s+owner.fir_pathName);
              owner.guiffir_But.setText(owner.p1s+owner.fir_pathName);
            }
            // The first file's button takes the owner's delete colours and the second's takes the
            // insert colours.
            owner.guiffir_But.setForeground(owner.dalsalioDeletColor);
            owner.guiffir_But.setBackground(owner.dalsalioDeletBackg);

            // Header, not file name
            if (owner.h2s != null) {
              owner.guifsec_But.setToolTipText(owner.h2s);
              owner.guifsec_But.setText(owner.h2s);
            } else if (owner.p2s==null) {
              owner.guifsec_But.setToolTipText(ReBu.grbGet("bd_2ndFile") + owner.sec_pathName);
              owner.guifsec_But.setText(owner.sec_pathName);
            }
            else {
              owner.guifsec_But.setToolTipText(owner.p2s+owner.sec_pathName);
            owner.guifsec_But.setText(owner.p2s+owner.sec_pathName);
            }
            owner.guifsec_But.setForeground(owner.dalsalioInserColor);
            owner.guifsec_But.setBackground(owner.dalsalioInserBackg);

            // Merge listbox also
            owner.mrgList.setForeground(owner.dalsalioMatchColor);
            owner.mrgList.setBackground(owner.dalsalioMatchBackg);

            // Enable Swap menu item
            owner.fileSwap.setEnabled(true);

            owner.gcon.invalidate();                      // Redraw
            owner.gcon.validate();
            // Respect the old split setting
            if (!owner.split_View) {
               // Toge_Action restores the unsplit view. Otherwise split_Vert chooses between the
               // horizontal and vertical split.
               owner.Toge_Action();
            } else {
                if (!owner.split_Vert) {
                   owner.Hori_Action();
                } else {
                   owner.Vert_Action();
                }
            }
            owner.RePaint_Immed();
            // doClick fires the compare item's listeners as a user click would, so the comparison
            // runs through the normal menu path after the layout is set.
            owner.fileCompare.doClick();                  // recompare
          }
      } 
}
