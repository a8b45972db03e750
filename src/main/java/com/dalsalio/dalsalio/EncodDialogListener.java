/*
 * On "OK", reads the file and save encoding names and validates each one by encoding a sample
 * string. Only when both are valid does it set OKHit and hide the dialog. An invalid name shows an
 * error and returns with the dialog still open. Other commands hide the dialog at once.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class EncodDialogListener implements ActionListener {

  public final EncodDialog encodDialog;

  // constructor
  public EncodDialogListener(EncodDialog aEncodDialog) {

    encodDialog = aEncodDialog;
  }

  public final void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("OK")) {
      encodDialog.current_File_Encoding = encodDialog.fileEncodeField.getText();
      // An empty field is stored as null rather than as an empty name, and null skips the validity
      // check.
      if (encodDialog.current_File_Encoding.length() == 0)
        encodDialog.current_File_Encoding = null;
      else {
        // Encoding a sample string checks the name. An unknown charset shows an error and keeps
        // the dialog open; OKHit stays false, so closing it then keeps the old encodings.
        try {"Bits".getBytes(encodDialog.current_File_Encoding);}
        catch (UnsupportedEncodingException ex) {
          String msg = ReBu.grbGet("cd_EncodeNA.text");
          Object objs[] = {};
          objs = new Object[]{encodDialog.current_File_Encoding};
          JOptionPane.showMessageDialog(encodDialog.thisdialog,
            MessageFormat.format(msg, objs), ReBu.grbGet("cd_EncodeError.title"),
            JOptionPane.ERROR_MESSAGE);
          // current_File_Encoding already holds the rejected name at this point, and the save
          // field has not been read yet.
          return;
        }
      }
      // Reached only when the file encoding is empty or valid. For example, "UTF-8" passes, while
      // an unknown name such as "xyz" stops the method at the catch above.
      encodDialog.current_Save_Encoding = encodDialog.saveEncodeField.getText();
      if (encodDialog.current_Save_Encoding.length() == 0)
        encodDialog.current_Save_Encoding = null;
      else {
        try {"Bits".getBytes(encodDialog.current_Save_Encoding);}
        catch (UnsupportedEncodingException ex) {
          String msg = ReBu.grbGet("cd_EncodeNA.text");
          Object objs[] = {};
          objs = new Object[]{encodDialog.current_Save_Encoding};
          JOptionPane.showMessageDialog(encodDialog.thisdialog,
            MessageFormat.format(msg, objs), ReBu.grbGet("cd_EncodeError.title"),
            JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
      // Set only after both names pass, so the dialog's caller can tell a confirmed OK from a
      // cancel.
      encodDialog.OKHit = true;
    }
    encodDialog.setVisible(false);
  }
}
