/*
 * Handles an EvaluDialog's buttons. "BUY" opens the order page, and "KEY" opens the key-request
 * page with a platform tag. Each shows the address for copying if the browser fails, and each
 * returns without hiding the dialog. Every other command hides it.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JOptionPane;

public class EvaluDialogListener implements ActionListener {

  public final EvaluDialog evaluDialog;

  // constructor
  public EvaluDialogListener(EvaluDialog aEvaluDialog) {

    evaluDialog = aEvaluDialog;
  }

  public final void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();

    if (s.equals("OK")) {
      EvaluDialog local_Evalu = evaluDialog;
    }

    // -----------------------------------------------------------
    // Buy it button

    if (s.equals("BUY")) {

      // A nonzero result means the browser did not open, so the address is shown in an editable
      // field for the user to copy.
      if (FileNode.openInBrowser("http://www.vendor.example/order/order.html") != 0) {

        JOptionPane.showInputDialog(
          evaluDialog.thisdialog,
          ReBu.grbGet("cd_BrowserNF.text"),
          ReBu.grbGet("cd_BrowserNF.title"),
          JOptionPane.QUESTION_MESSAGE,
          null,
          null,
          "http://www.vendor.example/order/order.html");
      }
      return;
    }

    // -----------------------------------------------------------
    // Request a key button

    if (s.equals("KEY")) {

      // Wrapping the system properties as defaults lets getProperty fall back to them.
      Properties props = new Properties(System.getProperties());
      String osnm; 
      String osve; 
      String platform = "";
      char   twiddle;

      osnm = props.getProperty("os.name");
      osve = props.getProperty("os.version");

      // replace blanks

      for (int i = 0; i < osnm.length(); i++)
      {
        // Blanks become underscores so the tag can sit in the query string unescaped.
        twiddle = osnm.charAt(i);
        if (twiddle == ' ') twiddle = '_';
        platform = platform + twiddle;
      }
      // The tag is os.name, then "v", then os.version. For example, "Mac OS X" with "10.4" gives
      // "Mac_OS_Xv10.4".
      platform = platform + "v";
      for (int i = 0; i < osve.length(); i++)
      {
        twiddle = osve.charAt(i);
        if (twiddle == ' ') twiddle = '_';
        platform = platform + twiddle;
      }

      // On failure, the address shown includes the same platform tag.
      if (FileNode.openInBrowser("http://www.vendor.example/download/keypls.html?platform=" + platform) != 0) {

        JOptionPane.showInputDialog(
          evaluDialog.thisdialog,
          ReBu.grbGet("cd_BrowserNF.text"),
          ReBu.grbGet("cd_BrowserNF.title"),
          JOptionPane.QUESTION_MESSAGE,
          null,
          null,
          "http://www.vendor.example/download/keypls.html?platform=" + platform);
      }
      // Like BUY, returns so the evaluation dialog stays visible.
      return;
    }

    // -----------------------------------------------------------

    evaluDialog.setVisible(false);
  }
}
