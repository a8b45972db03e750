package com.dalsalio.dalsalio;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Hava a small dialog box to get from the user the options to compare the left and
 * right folders - Ignore Subs,Types, Modified, File Size, and verify Binary, or Text only
 */
public class FolderCompareDialog extends JDialog
{

  /**
   * These saved values are copied into the controls only by populateAndShow, so set them before
   * showing the dialog.
   */
  public boolean current_Mdat;
  public boolean current_Fsiz;
  public boolean current_Cbxb;
  public boolean current_Ctxt;

  public String current_Igss;
  public String current_Igts;

  public JCheckBox checkMdat;
  public JCheckBox checkFsiz;
  public JCheckBox checkVeri;
  public JRadioButton checkCbxb;
  public JRadioButton checkCtxt;
  public JTextField ignoreSubs;
  public JTextField ignoreTyps;
  public JButton helpButton;

  // we need a reference to the Dalsalio instance for the help button
  public DalsalioComp gufy;

  /**
   * FolderCompareDialog Constructor
   * trivial. 
   * @param parent Frame for the dialog window
   * @param mode dialog mode
   */
  public FolderCompareDialog(Frame parent, boolean mode, DalsalioComp gufy) {
    // The title comes from the resource key dd_title, and mode is JDialog's modal flag. When it is
    // true, populateAndShow blocks until the dialog is hidden.
    super(parent, ReBu.grbGet("dd_title"), mode);
    // populateAndShow dereferences gufy.dalsalioHB, so gufy must not be null by the time the dialog
    // is shown. buildLayout itself never uses it.
    this.gufy = gufy;
    buildLayout();
  }

  /** 
   * This method sets up the layout of this dialog.
   */
  private final void buildLayout() {
    GridBagLayout gridbag = new GridBagLayout();
    getContentPane().setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    JButton b;
    JPanel p;
    JLabel l;

    /* ===== BUTTON PANEL ===== */
    c.gridx = 0; c.gridy = 12; c.gridwidth = 2; c.gridheight = 1;
    // The button panel is added first, but gridy 12 places it below every option row. Grid
    // position, not add order, decides where it appears.
    c.anchor = GridBagConstraints.SOUTH;
    p = new JPanel();
    b = new JButton(ReBu.grbGet("dd_okbut"));
    // One listener serves OK, Cancel, Veri, Cbxb and Ctxt, telling them apart by action command.
    // Any change to these strings must be matched in that listener.
    CompareOptionsListener cal = new CompareOptionsListener(this);
    b.addActionListener(cal); b.setActionCommand("OK"); p.add(b);
    b = new JButton(ReBu.grbGet("dd_cabut"));
    b.addActionListener(cal); b.setActionCommand("Cancel"); p.add(b);
    // The help button gets no listener here. populateAndShow attaches help for the "foldign" topic
    // on every show.
    helpButton = new JButton(ReBu.grbGet("dd_hebut")); 
    p.add(helpButton);
    gridbag.setConstraints(p, c);
    getContentPane().add(p);

    /* ====================================== */
    /*         Middle of the Dialog           */
    /* ====================================== */

    c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    // c is reused for every component, so this weightx, fill and the current insets carry over to
    // later rows until they are reassigned.
    c.weightx = 1.0; c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 20, 0, 20);
    // This blank label reserves row 0 as top spacing. Row 1 holds nothing, so GridBagLayout gives
    // it no height.
    l = new JLabel("              ");
    gridbag.setConstraints(l, c);
    getContentPane().add(l);

    c.gridx = 0; c.gridy = 2; c.gridwidth = 1; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    l = new JLabel(ReBu.grbGet("dd_igsub"));
    gridbag.setConstraints(l, c);
    getContentPane().add(l);

    c.gridx = 0; c.gridy = 3; c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    ignoreSubs = new JTextField(36);
    gridbag.setConstraints(ignoreSubs, c);
    getContentPane().add(ignoreSubs);

    c.gridx = 0; c.gridy = 4;
    c.gridwidth = 1; c.gridheight = 1;
    c.insets = new Insets(10, 20, 0, 20);
    c.anchor = GridBagConstraints.NORTHWEST;
    l = new JLabel(ReBu.grbGet("dd_igtyp"));
    gridbag.setConstraints(l, c);
    getContentPane().add(l);

    c.gridx = 0; c.gridy = 5;
    c.gridwidth = 2; c.gridheight = 1;
    c.insets = new Insets(0, 20, 0, 20);
    c.anchor = GridBagConstraints.NORTHWEST;
    ignoreTyps = new JTextField(36);
    gridbag.setConstraints(ignoreTyps, c);
    getContentPane().add(ignoreTyps);

    // ignore modified date
    c.gridx = 0; c.gridy = 6;
    c.gridwidth = 2; c.gridheight = 1;
    // The 10-pixel top inset separates the check boxes from the text fields above them.
    c.insets = new Insets(10, 20, 0, 20);
    c.anchor = GridBagConstraints.SOUTHWEST;
    checkMdat = new JCheckBox(ReBu.grbGet("dd_igmod"));
    gridbag.setConstraints(checkMdat, c);
    getContentPane().add(checkMdat);

    // ignore file size
    c.gridx = 0; c.gridy = 7;
    c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.SOUTHWEST;
    c.insets = new Insets(0, 20, 0, 20);
    checkFsiz = new JCheckBox(ReBu.grbGet("dd_igsiz"));
    gridbag.setConstraints(checkFsiz, c);
    getContentPane().add(checkFsiz);

    // Verify with checks 
    c.gridx = 0; c.gridy = 8;
    c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.SOUTHWEST;
    checkVeri = new JCheckBox(ReBu.grbGet("dd_vmfil"));
    gridbag.setConstraints(checkVeri, c);
    getContentPane().add(checkVeri);
    checkVeri.addActionListener(cal); 
    checkVeri.setActionCommand("Veri");

    // verify with byte check
    c.gridx = 0; c.gridy = 9;
    c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.SOUTHWEST;
    // A left inset of 40 instead of 20 indents both radio buttons under the verify check box.
    c.insets = new Insets(0, 40, 0, 20);
    checkCbxb = new JRadioButton(ReBu.grbGet("dd_vmbxb"));
    gridbag.setConstraints(checkCbxb, c);
    getContentPane().add(checkCbxb);
    checkCbxb.addActionListener(cal); 
    checkCbxb.setActionCommand("Cbxb");

    // verify with text check
    c.gridx = 0; c.gridy = 10;
    c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.SOUTHWEST;
    checkCtxt = new JRadioButton(ReBu.grbGet("dd_vmtxt"));
    gridbag.setConstraints(checkCtxt, c);
    getContentPane().add(checkCtxt);
    checkCtxt.addActionListener(cal); 
    checkCtxt.setActionCommand("Ctxt");

    // horizontal spacer
    c.gridx = 0; c.gridy = 11;
    c.gridwidth = 1; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0, 20, 0, 20);
    l = new JLabel("              ");
    gridbag.setConstraints(l, c);
    getContentPane().add(l);

    // Esc key will close
    registerEscapeKey(this.getRootPane());

    addWindowListener(new CompareDialogWindowListener(this));
  }

  /**
   * Current state of Binary Verify option
   * @return The status of the Binary Verify option
   */
  public final boolean getCurrentCbxb() {
    return current_Cbxb;
  }

  /**
   * Current state of Verify Text option
   * which  is a refinement of Verify Folders
   * @return The status of the Verify Text option
   */
  public final boolean getCurrentCtxt() {
    return current_Ctxt;
  }

  /**
   * Current state of File Size option
   * @return The status of the File Size option
   */
  public final boolean getCurrentFsiz() {
    return current_Fsiz;
  }

  /**
   * Get the current Ignore Subs string
   */
  public final String getCurrentIgss() {
    return current_Igss;
  }

  /**
   * Get the current Ignore Types string
   */
  public final String getCurrentIgts() {
    return current_Igts;
  }

  /**
   * Current state of Modified Date option
   * @return The status of the Modified option
   */
  public final boolean getCurrentMdat() {
    return current_Mdat;
  }

  /**
   * Calculate the optimal size for width and height based on font etc
   * @return a Dimension for the preferred sizze of the dialog window
   */
  public final Dimension getPreferredSize() {
    // Width is fixed and only the height follows the font. For a 16-pixel line height this gives
    // 600 by 370 (20 * 16 + 50).
    int w = 580; 
    int h = 0;
    FontMetrics fm = getFontMetrics(getFont());
    h = 20 * fm.getHeight();
    return new Dimension(w+20, h+50);
  }

  /**
   * Lets the Esc key hide the dialog.
   *
   * @param c component - the ROOT pane
   */
  private final void registerEscapeKey(JComponent c) {
    // The action is registered on the root pane for the focused ancestor, so Escape works
    // whichever control has focus. It only hides the dialog and bypasses the OK/Cancel listener.
    c.registerKeyboardAction(new AbstractAction() {
        public final void actionPerformed(ActionEvent e) {
          setVisible(false);
        }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 
          JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Set the current state of Binary Verify
   * @param what the desired state
   */
  public final void setCurrentCbxb(boolean what) {
    current_Cbxb = what;
  }

  /**
   * Set the current state of Verify Text
   * @param what the desired state
   */
  public final void setCurrentCtxt(boolean what) {
    current_Ctxt = what;
  }

  /**
   * Set the current state of File Size option
   * @param what the desired state
   */
  public final void setCurrentFsiz(boolean what) {
    current_Fsiz = what;
  }

  /**
   * Set the Current Ignore Subs string
   * @param what the desired state
   */
  public final void setCurrentIgss(String what) {
    current_Igss = what;
  }

  /**
   * Set the Current Ignore Types string
   * @param what the desired state
   */
  public final void setCurrentIgts(String what) {
    current_Igts = what;
  }

  /**
   * Set the current state of Modified option
   * @param what the desired state
   */
  public final void setCurrentMdat(boolean what) {
    current_Mdat = what;
  }

  /**
   * Fill the controls from the current settings, then center and show the dialog.
   */
  public final void populateAndShow() {
    // A null string leaves whatever text the field already holds instead of clearing it.
    if (current_Igss != null) ignoreSubs.setText(current_Igss);
    if (current_Igts != null) ignoreTyps.setText(current_Igts);
    checkMdat.setSelected(current_Mdat);
    checkFsiz.setSelected(current_Fsiz);
    checkCbxb.setSelected(current_Cbxb);
    checkCtxt.setSelected(current_Ctxt);
    // The verify check box has no saved value of its own. It is shown selected when either verify
    // mode is on, and with both off the two mode buttons are disabled.
    if (current_Cbxb == false && current_Ctxt == false) {
      checkVeri.setSelected(false);
      checkCbxb.setEnabled(false);
      checkCtxt.setEnabled(false);
    } else {
      checkVeri.setSelected(true);
    }

    gufy.dalsalioHB.enableHelpOnButton(helpButton, "foldign",null);
    // pack makes the dialog displayable, then setSize replaces the packed size with
    // getPreferredSize.
    pack();
    setSize(getPreferredSize());
    Rectangle parent = getParent().getBounds();
    Rectangle us = getBounds();
    // This centers the dialog over its parent. With parent x 100 and width 1000 and a dialog width
    // of 600, x is 300. A dialog larger than its parent gets an offset left of or above the
    // parent.
    int x = parent.x + (parent.width - us.width) / 2;
    int y = parent.y + (parent.height - us.height) / 2;
    setLocation(x, y);
    super.setVisible(true);
  }
}
