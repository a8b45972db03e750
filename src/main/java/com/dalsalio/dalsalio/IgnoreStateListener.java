/*
 * Keeps the ignore dialog's input boxes usable only while a matching option is on: the four
 * field-range boxes follow the two field check boxes, and the six regex boxes follow the two regex
 * check boxes.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IgnoreStateListener implements ItemListener {

   public final IgnoreDialog dialog;
   
   public IgnoreStateListener(IgnoreDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Disable/Enable things depending on which is checked.
    */
   public final void itemStateChanged(ItemEvent e) {

      // Disable the ranges if not needed
      if (!dialog.ignoreFild.isSelected() && !dialog.ignoreFildm.isSelected()) {
         // The event is not read; the state is rebuilt from the check boxes, so any of them can
         // trigger it. Only when both boxes are off are the inputs disabled and given the dialog's
         // own background.
         dialog.fld_Begi.setEnabled(false);
         dialog.fld_Endi.setEnabled(false);
         dialog.fld_Begi.setBackground(dialog.thisdialog.getBackground());
         dialog.fld_Endi.setBackground(dialog.thisdialog.getBackground());
         dialog.fl2_Begi.setEnabled(false);
         dialog.fl2_Endi.setEnabled(false);
         dialog.fl2_Begi.setBackground(dialog.thisdialog.getBackground());
         dialog.fl2_Endi.setBackground(dialog.thisdialog.getBackground());
      } else {
         // Enabling restores fieldBackground, the colour the dialog keeps for editable boxes.
         dialog.fld_Begi.setEnabled(true);
         dialog.fld_Endi.setEnabled(true);
         dialog.fld_Begi.setBackground(dialog.fieldBackground);
         dialog.fld_Endi.setBackground(dialog.fieldBackground);
         dialog.fl2_Begi.setEnabled(true);
         dialog.fl2_Endi.setEnabled(true);
         dialog.fl2_Begi.setBackground(dialog.fieldBackground);
         dialog.fl2_Endi.setBackground(dialog.fieldBackground);
      }

      // Disable the regexes if not needed
      if (!dialog.ignoreRegx.isSelected() && !dialog.ignoreRegxm.isSelected()) {
         // The bound of 6 matches the six regex boxes that IgnoreOkListener reads the same way.
         for (int i = 0; i < 6; i++) {
            dialog.ignoreRexs[i].setEnabled(false);
            dialog.ignoreRexs[i].setBackground(dialog.thisdialog.getBackground());
         }
      } else {
         for (int i = 0; i < 6; i++) {
            dialog.ignoreRexs[i].setEnabled(true);
            dialog.ignoreRexs[i].setBackground(dialog.fieldBackground);
         }
      }
   } // End of state listener
	
} // End of class IgnoreStateListener
