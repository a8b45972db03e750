/*
 * Copies the ignore dialog's controls into its current_* settings when OK is pressed, then hides
 * the dialog whatever the command. Range fields join two text boxes into one number, and the six
 * regex boxes take two passes: one counts patterns and warns about those that fail to compile, the
 * other stores the ones that do.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import org.apache.regexp.RE;

public class IgnoreOkListener implements ActionListener {

   public final IgnoreDialog dialog;
   
   public IgnoreOkListener(IgnoreDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent ev) {

		// Set current values only on OK
      if (ev.getActionCommand().equals("OK")) {
        
         // Case, white space and blank lines
         dialog.current_Case = dialog.ignoreCase.isSelected();
         dialog.current_Casem = dialog.ignoreCasem.isSelected();
         dialog.current_Whit = dialog.ignoreWhit.isSelected();
         dialog.current_Whitm = dialog.ignoreWhitm.isSelected();
         dialog.current_Blnk = dialog.ignoreBlnk.isSelected();
         dialog.current_Blnkm = dialog.ignoreBlnkm.isSelected();
           
         // Fields
         dialog.current_Fild = dialog.ignoreFild.isSelected();
         dialog.current_Fildm = dialog.ignoreFildm.isSelected();
         // Begin and end each join two boxes as first*1000 + second, so "3" and "12" give 3012, an
         // empty first box with "12" gives 12, and two empty boxes give 0.
         dialog.current_Begi = 0;
         String scratch = dialog.fld_Begi.getText();
         if (scratch.length() > 0)
            dialog.current_Begi = Integer.parseInt(scratch);
         scratch = dialog.fl2_Begi.getText();
         if (scratch.length() > 0)
            dialog.current_Begi = (dialog.current_Begi*1000) + Integer.parseInt(scratch);
         dialog.current_Endi = 0;
         scratch = dialog.fld_Endi.getText();
         if (scratch.length() > 0)
            dialog.current_Endi = Integer.parseInt(scratch);
         scratch = dialog.fl2_Endi.getText();
         if (scratch.length() > 0)
            dialog.current_Endi = (dialog.current_Endi*1000) + Integer.parseInt(scratch);
               
         // Regex
         dialog.current_Regx = dialog.ignoreRegx.isSelected();
         dialog.current_Regxm = dialog.ignoreRegxm.isSelected();
         // Counts only non-empty patterns that compile as an RE, and each failing pattern gets its
         // own warning, with the pattern filled into the resource text.
         int rec = 0;
         for (int i = 0; i < 6 ; i++) {
            String scraper = dialog.ignoreRexs[i].getText();
            if (scraper == null || scraper.length() == 0)
               continue;
            try {
               RE rex = new RE(scraper);
               rec = rec + 1;
            } catch(Exception ew) {
               String rexs = ReBu.grbGet("cd_IgnoreRE.text");
               Object regargs[] = {scraper};
               JOptionPane.showMessageDialog(dialog.myparent, MessageFormat.format(rexs, regargs), ReBu.grbGet("cd_IgnoreError.title"), JOptionPane.WARNING_MESSAGE);
            }
         }
         dialog.current_Rexi = rec;
         // When nothing compiled, current_Rexs is left as it was while current_Rexi becomes 0.
         if (dialog.current_Rexi > 0) {
            dialog.current_Rexs = new String[rec];
            rec = 0;
            for (int i = 0; i< 6;i++) {
               String retrans = dialog.ignoreRexs[i].getText();
               if (retrans != null && retrans.length() != 0) {
                  // Compiling again skips the same failing patterns, so the array sized by the
                  // first pass is filled in box order with no gaps.
                  try {
                     RE rex1 = new RE(retrans);
                  } catch(Exception rex) {
                     continue;
                  }
                  dialog.current_Rexs[rec] = retrans;
                  rec = rec + 1;
               }
            }
         }
      }
      // Runs for OK and for any other command alike, so cancelling hides the dialog and leaves the
      // settings unchanged.
      dialog.setVisible(false);
      return;
   }
   
} // End of IgnoreOkListener class
