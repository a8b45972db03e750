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
import javax.swing.KeyStroke;

/**
 * Put up compare folder options JDialog - Allowed types of changes to show etc
 */
public class FolderShowDialog extends JDialog
{
  /**
   * These saved values reach the check boxes only through populateAndShow, so set them before
   * showing the dialog.
   */
  public boolean current_Subs;
  public boolean current_Dets;
  public boolean current_Mats;
  public boolean current_Adds;
  public boolean current_Dels;
  public boolean current_Chgs;

  public JCheckBox checkSubs;
  public JCheckBox checkDets;
  public JCheckBox checkMats;
  public JCheckBox checkAdds;
  public JCheckBox checkDels;
  public JCheckBox checkChgs;

  /**
   * FolderShowDialog
   *
   * @param parent Frame for the dialog window
   * @param mode dialog mode
   */
  public FolderShowDialog(Frame parent, boolean mode) {
    // The title comes from the resource key fs_title, and mode is JDialog's modal flag.
    super(parent, ReBu.grbGet("fs_title"), mode);
    buildLayout();
  }

  /** 
   * build layout for the whole panel
   */
  private final void  buildLayout() {
    GridBagLayout gridbag = new GridBagLayout();
    getContentPane().setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    JButton b;
    JPanel p;
    JLabel l;

    /* ===== BUTTON PANEL ===== */
    c.gridx = 0; c.gridy = 11; c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.SOUTH;
    p = new JPanel();
    b = new JButton(ReBu.grbGet("fs_okbut"));
    // The listener tells the two buttons apart by the "OK" and "Cancel" action commands, which
    // must stay in step with it.
    FolderShowButtonListener cal = new FolderShowButtonListener(this);
    b.addActionListener(cal); b.setActionCommand("OK"); p.add(b);
    b = new JButton(ReBu.grbGet("fs_cabut"));
    b.addActionListener(cal); b.setActionCommand("Cancel"); p.add(b);
    // REMAINDER overrides the gridwidth of 2 set above, so the panel spans the rest of row 11, the
    // bottom row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(p, c);
    getContentPane().add(p);

    /* ====================================== */
    /*      Middle of the Show Diag window    */
    /* ====================================== */

    c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    // Unlike the options dialog, this one uses no insets and no fill. Each check box keeps its
    // natural width, anchored top-left.
    c.insets = new Insets(0, 0, 0, 0);
    // The blank labels at rows 0, 3 and 10 act as vertical spacers. Rows 4 and 9 hold nothing and
    // take no height.
    l = new JLabel("              ");
    gridbag.setConstraints(l, c);
    getContentPane().add(l);

    c.gridx = 0; c.gridy = 1; c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    checkSubs = new JCheckBox(ReBu.grbGet("fs_subfs"));
    gridbag.setConstraints(checkSubs, c);
    getContentPane().add(checkSubs);

    c.gridx = 0; c.gridy = 2; c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    checkDets = new JCheckBox(ReBu.grbGet("fs_sdets"));
    gridbag.setConstraints(checkDets, c);
    getContentPane().add(checkDets);

    c.gridx = 0; c.gridy = 3;
    c.gridwidth = 1; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    l = new JLabel("              ");
    gridbag.setConstraints(l, c);
    getContentPane().add(l);

    c.gridx = 0; c.gridy = 5; c.gridwidth = 2; c.gridheight = 1;
    c.insets = new Insets(0, 0, 0, 0);
    c.anchor = GridBagConstraints.NORTHWEST;
    checkMats = new JCheckBox(ReBu.grbGet("fs_match"));
    gridbag.setConstraints(checkMats, c);
    getContentPane().add(checkMats);

    c.gridx = 0; c.gridy = 6; c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    checkAdds = new JCheckBox(ReBu.grbGet("fs_added"));
    gridbag.setConstraints(checkAdds, c);
    getContentPane().add(checkAdds);

    c.gridx = 0; c.gridy = 7; c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    checkDels = new JCheckBox(ReBu.grbGet("fs_delet"));
    gridbag.setConstraints(checkDels, c);
    getContentPane().add(checkDels);

    c.gridx = 0; c.gridy = 8; c.gridwidth = 2; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    checkChgs = new JCheckBox(ReBu.grbGet("fs_chang"));
    gridbag.setConstraints(checkChgs, c);
    getContentPane().add(checkChgs);

    //// Insert Horizontal Spacer
    c.gridx = 0; c.gridy = 10; c.gridwidth = 1; c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0, 0, 0, 0);
    l = new JLabel("              ");
    gridbag.setConstraints(l, c);
    getContentPane().add(l);

    // Esc key will close
    registerEscapeKey(this.getRootPane());

    addWindowListener(new FolderShowWindowListener(this));
  }

  /**
   * Get the current Added option
   * @return current Added state
   */
  public final boolean getCurrentAdds() {
    return current_Adds;
  }

  /**
   * Get the current Chgs option
   * @return current Chgs state
   */
  public final boolean getCurrentChgs() {
    return current_Chgs;
  }

  /**
   * Get the current Dels option
   * @return current Dels state
   */
  public final boolean getCurrentDels() {
    return current_Dels;
  }

  /**
   * Get the current Dets option
   * @return current Dets state
   */
  public final boolean getCurrentDets() {
    return current_Dets;
  }

  /**
   * Get the current Mats option
   * @return current Mats state
   */
  public final boolean getCurrentMats() {
    return current_Mats;
  }

  /**
   * FolderShowDialog getPreferredSize
   *
   * @return a Dimension for the preferred size of the dialog window
   */
  public final Dimension getPreferredSize() {
    int w = 0;
    int h = 0;
    FontMetrics fm = getFontMetrics(getFont());
    //// twice the width of a sample label
    w = 2 * fm.stringWidth("Show SubFolder(Recursively) ////////////////");
    // This reserves 18 line heights. With a 16-pixel line height it gives 318 (18 * 16 + 30).
    h = 18 * fm.getHeight();
    return new Dimension(w+20, h+30);
  }

  /**
   * Get the current Subs option
   * @return current Subs state
   */
  public final boolean getCurrentSubs() {
    return current_Subs;
  }

  /**
   * Lets the Esc key hide the dialog.
   *
   * @param c component e the root pane
   */
  private final void registerEscapeKey(JComponent c) { 
    // Registered on the root pane for the focused ancestor, so Escape hides the dialog from any
    // control without going through the button listener.
    c.registerKeyboardAction(new AbstractAction() {
        public final void actionPerformed(ActionEvent e) { 
          setVisible(false); 
        }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 
          JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Set the current Added option
   * @param what the new Added state
   */
  public final void setCurrentAdds(boolean what) {
    current_Adds = what;
  }

  /**
   * Set the current Chgs option
   * @param what the new Chgs state
   */
  public final void setCurrentChgs(boolean what) {
    current_Chgs = what;
  }

  /**
   * Set the current Dels option
   * @param what the new Dels state
   */
  public final void setCurrentDels(boolean what) {
    current_Dels = what;
  }

  /**
   * Set the current Dets option
   * @param what the new Dets state
   */
  public final void setCurrentDets(boolean what) {
    current_Dets = what;
  }

  /**
   * Set the current Mats option
   * @param what the new Mats state
   */
  public final void setCurrentMats(boolean what) {
    current_Mats = what;
  }

  /**
   * Set the current Subs option
   * @param what the new Subs state
   */
  public final void setCurrentSubs(boolean what) {
    current_Subs = what;
  }

  /**
   * set all the options to reflect the current state
   */
  public final void populateAndShow() {
    checkSubs.setSelected(current_Subs);
    checkDets.setSelected(current_Dets);
    checkMats.setSelected(current_Mats);
    checkAdds.setSelected(current_Adds);
    checkDels.setSelected(current_Dels);
    checkChgs.setSelected(current_Chgs);
    // There is no pack call, so the dialog size comes from getPreferredSize alone. getBounds below
    // reads this new size.
    setSize(getPreferredSize());
    Rectangle parent = getParent().getBounds();
    Rectangle us = getBounds();
    // This centers the dialog over the parent frame. Parent x 0 and width 800 with a dialog width
    // of 400 gives x 200.
    int x = parent.x + (parent.width - us.width) / 2;
    int y = parent.y + (parent.height - us.height) / 2;
    setLocation(x, y);
    // With a true mode flag this call blocks until the dialog is hidden by a button or Escape.
    super.setVisible(true);
  }
}
