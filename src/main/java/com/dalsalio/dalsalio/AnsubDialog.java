/*
 * Shows a dialog whose body is a multi-line message, with one label per newline-terminated line,
 * above an OK button and a second button that share one action listener. The constructor only sets
 * the title. A caller must call setEvaluMessage, then initLayout, then showCentered, because
 * initLayout reads evaluMessage and builds the button that setOkText needs.
 */
package com.dalsalio.dalsalio;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class AnsubDialog extends JDialog {
  /**
   * Split into label rows by initLayout. Only parts ending in '\n' are shown, so text after the
   * last newline gets no label.
   */
  public String evaluMessage; 
  public JDialog thisdialog = this;
  public JButton            okb;
  public AnsubDialog(Frame frame, boolean modal) {
    super(frame, (ReBu.grbGet("cd_SubsPeriod.title")), modal);
  }

  

  public final void initLayout() {
    GridBagLayout gridbag = new GridBagLayout();
    getContentPane().setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    
    //0 blank line
    c.gridx = 0;      c.gridy = 0;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    JLabel ljw = new JLabel("              ");
    gridbag.setConstraints(ljw, c);
    getContentPane().add(ljw);
    //message
    c.gridx = 0;      c.gridy = GridBagConstraints.RELATIVE;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    // sl holds the index of the previous newline and starts at -1 so the first row begins at index
    // 0. For "ab\ncd\n" the loop adds "ab" and "cd"; then indexOf returns -1 and the break ends
    // the loop.
    int sl = -1;
    while (sl<evaluMessage.length()) {
    	int el = evaluMessage.indexOf('\n',sl+1);
    	if (el<sl+1) break;
        String ss = evaluMessage.substring(sl+1, el);
        JLabel ljbw = new JLabel(ss);
        gridbag.setConstraints(ljbw, c);
        getContentPane().add(ljbw);
        sl = el;
        }     
     //blank line
    c.gridx = 0;      c.gridy = 15;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    JLabel llw = new JLabel("              ");
    gridbag.setConstraints(llw, c);
    getContentPane().add(llw);

    //button line
    c.gridx = 0;      c.gridy = 16;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.SOUTH;
    // REMAINDER overrides the width of 1 set just above, so the button panel ends its row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    JPanel jbwidget = new JPanel();
    okb = new JButton(ReBu.grbGet("fd_okbut"));
    // Both buttons go to the same listener, which can tell them apart by the commands "OK" and
    // "BUY".
    AnsubDialogListener aa = new AnsubDialogListener(this);
    okb.addActionListener(aa);
    okb.setActionCommand("OK");
    jbwidget.add(okb);
    JButton jb2 = new JButton(ReBu.grbGet("cd_EvalBuyNow"));
    jb2.addActionListener(aa);
    jb2.setActionCommand("BUY");
    jbwidget.add(jb2);
    gridbag.setConstraints(jbwidget, c);
    getContentPane().add(jbwidget);

    getRootPane().setDefaultButton(okb);
    registerEscapeKey(this.getRootPane());
    addWindowListener(new AnsubDialogWindowListener(this));
  }

  public final Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    // Width is a fixed sample string in the current font plus 120 pixels. Height is 18 font rows
    // plus 80, so a 15-pixel font gives 350.
    int w = fm.stringWidth("Your Registration key file should be saved in>>>>");
    int h = 18 * (fm.getHeight());
    return new Dimension(w+40+80, h+80);
  }

  private void registerEscapeKey(JComponent pane) {
    pane.registerKeyboardAction(
        new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
              setVisible(false);
            }
          }
          , KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }
  
  /**
   * okb exists only after initLayout, so this must follow it.
   */
  public final void setOkText(String s) {
      okb.setText(s);
      okb.invalidate();
      okb.validate();
  }
  public final void setEvaluMessage(String s) {
        evaluMessage = s;
    }
  public final void showCentered() {
    setSize(getPreferredSize());
    Rectangle parentBounds = this.getParent().getBounds();
    Rectangle rectangle = getBounds();
    // Centers on the parent: a parent at x=100 that is 800 wide, with a 400-wide dialog, puts the
    // dialog at x=300.
    setLocation(parentBounds.x + (parentBounds.width - rectangle.width) / 2, parentBounds.y + (parentBounds.height - rectangle.height) / 2);
    super.setVisible(true);
  }
  
}
