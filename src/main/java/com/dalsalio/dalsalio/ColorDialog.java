/*
 * Lets the user pick colors for nine display roles. A list names the roles, a color chooser edits
 * the selected role, and six sample text fields preview the result. The current_* fields hold the
 * committed colors and fonts; the setters write them, the getters read them, and resetFields
 * copies them onto the samples before centering and showing the dialog. Listener classes call the
 * static entry points, which either load the selected role's color into the chooser or write the
 * chooser's color onto the matching samples. Sample edits never reach current_* here, so they last
 * only if something copies them back through the setters.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class ColorDialog extends JDialog {
  /**
   * Defaults come from the constructor. The three fonts stay null until their setters run, and
   * setFont(null) leaves a sample inheriting its container's font.
   */
  public Color current_matchForeColor;
  public Color current_matchBackColor;
  public Color current_inserForeColor;
  public Color current_inserBackColor;
  public Color current_deletForeColor;
  public Color current_deletBackColor;
  public Color current_changBackColor;
  public Color current_seletForeColor;
  public Color current_seletBackColor;
  public Font current_matchFont;
  public Font current_inserFont;
  public Font current_deletFont;
  public JList choiceList;
  public JColorChooser            colorChooser;
  public JTextField      md;
  public JTextField      id;
  public JTextField dd;
  public JTextField sd;
  public JTextField cid;
  public JTextField cdd;
  /**
   * Role labels in list order. Index i here is the index that syncChooserToSelection and
   * applyChosenColor switch on, so reordering this array means changing both methods.
   */
  public String        choiceNames[];
  
  public ColorDialog(Frame frame, boolean modal) {
    super(frame, ReBu.grbGet("rd_title"), modal);
    current_matchForeColor = Color.black;
    current_matchBackColor = Color.white;
    current_inserForeColor = Color.green;
    current_inserBackColor = Color.white;
    current_deletForeColor = Color.red;
    current_deletBackColor = Color.white;
    current_changBackColor = Color.white;
    current_seletForeColor = Color.white;
    current_seletBackColor = Color.blue;
    choiceNames = new String[] { ReBu.grbGet("rd_match"), ReBu.grbGet("rd_matcg"), ReBu.grbGet("rd_inser"), ReBu.grbGet("rd_inseg"), ReBu.grbGet("rd_delet"), ReBu.grbGet("rd_deleg"), ReBu.grbGet("rd_chang"), ReBu.grbGet("rd_selet"), ReBu.grbGet("rd_seleg")};
    initLayout();
    pack();
    setSize(getPreferredSize());
  }

  // entry points used by the listener classes
  public static void applyChosenColorFor(ColorDialog dialog) {
    dialog.applyChosenColor();
  }

  public static void syncChooserFor(ColorDialog dialog) {
    dialog.syncChooserToSelection();
  }


  public final void initLayout() {
    GridBagLayout gridbag = new GridBagLayout();
    getContentPane().setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    //ok and cancel buttons
    JPanel jpw = new JPanel();
    // One listener serves OK and Cancel. No action command is set, so each button reports its
    // label text as its command.
    ColorDialogOkListener aa = new ColorDialogOkListener(this);
    JButton jb = new JButton(ReBu.grbGet("rd_okbut"));
    jb.addActionListener(aa);
    jpw.add(jb);
    JButton jc = new JButton(ReBu.grbGet("rd_cabut"));
    jc.addActionListener(aa);
    jpw.add(jc);    
    // Row 15 places the buttons below the list and chooser (rows 0-5) and the sample panel (rows
    // 11-13). The empty rows in between take no space in a GridBagLayout.
    c.gridx = 0;      c.gridy = 15;
    c.gridwidth = 2;  c.gridheight = 1;
    c.weightx=1.0;    c.weighty=0.0;
    c.anchor = GridBagConstraints.SOUTH;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(jpw, c);
    getContentPane().add(jpw);
    //choice
    c.gridx = 0;      c.gridy = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.weightx=1.0;    c.weighty=0.6;
    c.gridwidth = 1;  c.gridheight = 6;
    choiceList = new JList(choiceNames);
    gridbag.setConstraints(choiceList, c);
    getContentPane().add(choiceList);
    ColorDialogSelectionListener bb = new ColorDialogSelectionListener(this);
    choiceList.addListSelectionListener(bb);
    //colorchooser
    colorChooser = new JColorChooser(current_matchForeColor);
    // An empty label replaces the chooser's built-in preview; the sample fields below show the
    // effect instead.
    colorChooser.setPreviewPanel(new javax.swing.JLabel(""));
    ColorDialogChangeListener cc=new ColorDialogChangeListener(this);
    colorChooser.getSelectionModel().addChangeListener(cc);
    // c is reused, so the chooser inherits gridheight 6 and the NORTHWEST anchor from the list and
    // sits beside it in column 1. Fill NONE keeps it at its preferred size.
    c.gridx = 1;      c.gridy = 0;
    c.gridwidth = 1;
    c.weightx=1.0;    c.weighty=0.6;
    c.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(colorChooser, c);
    getContentPane().add(colorChooser);
    //sample fields
    JPanel jp = new JPanel();
    jp.setLayout(gridbag);
    // The samples form two columns in rows 0-2 of the panel: match, insert and delete at x=0, and
    // selection, changed-insert and changed-delete at x=1.
    md = new JTextField(ReBu.grbGet("rd_mtext"), 40);
    md.setForeground(current_matchForeColor);
    md.setBackground(current_matchBackColor);
    md.setFont(current_matchFont);
    c.gridx = 0;      c.gridy = 0;      c.weighty=1.0;
    c.weightx=1.0;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(md, c);
    jp.add(md);
    id = new JTextField(ReBu.grbGet("rd_itext"), 40);
    id.setForeground(current_inserForeColor);
    id.setBackground(current_inserBackColor);
    id.setFont(current_inserFont);
    c.gridx = 0;      c.gridy = 1;      c.weighty=1.0;
    c.weightx=1.0;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(id, c);
    jp.add(id);
    dd = new JTextField(ReBu.grbGet("rd_dtext"), 40);
    dd.setForeground(current_deletForeColor);
    dd.setBackground(current_deletBackColor);
    dd.setFont(current_deletFont);
    c.gridx = 0;      c.gridy = 2;      c.weighty=1.0;
    c.weightx=1.0;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(dd, c);
    jp.add(dd);
    sd = new JTextField(ReBu.grbGet("rd_stext"), 40);
    sd.setForeground(current_seletForeColor);
    sd.setBackground(current_seletBackColor);
    // The selection sample uses the match font, and resetFields does the same.
    sd.setFont(current_matchFont);
    c.gridx = 1;      c.gridy = 0;      c.weighty=1.0;
    c.weightx=1.0;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(sd, c);
    jp.add(sd);
    cid = new JTextField(ReBu.grbGet("rd_ctext"), 40);
    cid.setForeground(current_inserForeColor);
    // Both changed-line samples take the change background, with the insert and delete foregrounds
    // respectively, so role 6 recolors both of them.
    cid.setBackground(current_changBackColor);
    cid.setFont(current_inserFont);
    c.gridx = 1;      c.gridy = 1;      c.weighty=1.0;
    c.weightx=1.0;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(cid, c);
    jp.add(cid);
    cdd = new JTextField(ReBu.grbGet("rd_ctext"), 40);
    cdd.setForeground(current_deletForeColor);
    cdd.setBackground(current_changBackColor);
    cdd.setFont(current_deletFont);
    c.gridx = 1;      c.gridy = 2;      c.weighty=1.0;
    c.weightx=1.0;
    c.gridwidth = 1;  c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(cdd, c);
    jp.add(cdd);
    
    // The sample panel spans both columns across rows 11-13 of the content pane.
    c.gridx = 0;      c.gridy = 11;     c.weighty=1.0;
    c.weightx=1.0;
    c.gridwidth = 2;  c.gridheight = 3;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(jp, c);
    getContentPane().add(jp);
    
    registerEscapeKey(this.getRootPane());
    addWindowListener(new ColorDialogWindowListener(this));
  }

  public final Color getCurrentChangBackColor() {
    return current_changBackColor;
  }

  public final Color getCurrentDeletBackColor() {
    return current_deletBackColor;
  }

  public final Color getCurrentDeletForeColor() {
    return current_deletForeColor;
  }

  public final Color getCurrentInserBackColor() {
    return current_inserBackColor;
  }

  public final Color getCurrentInserForeColor() {
    return current_inserForeColor;
  }

  public final Color getCurrentMatchBackColor() {
    return current_matchBackColor;
  }

  public final Color getCurrentMatchForeColor() {
    return current_matchForeColor;
  }

  /**
   * Fixed at 600 by 440 whatever the font. The constructor applies it after pack, so it replaces
   * the packed size.
   */
  public final Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    int w = 580;
    int h = 440;
    return new Dimension(w+20, h);
  }

  public final Color getCurrentSeletBackColor() {
    return current_seletBackColor;
  }

  public final Color getCurrentSeletForeColor() {
    return current_seletForeColor;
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
   * Reads the sample color for the selected role and loads it into the chooser. With nothing
   * selected (index -1) it falls back to role 0. Role 6 reads cdd's background, which
   * applyChosenColor keeps equal to cid's.
   */
  private void syncChooserToSelection() {
    Color c = md.getForeground();
    int sidx = choiceList.getSelectedIndex();
    if (sidx < 0) sidx = 0;
      if (sidx == 0) { 
        c = md.getForeground();
      } else if (sidx == 1) { 
        c = md.getBackground();
      } else if (sidx == 2) {
        c = id.getForeground();
      } else if (sidx == 3) {
        c = id.getBackground();
      } else if (sidx == 4) {
        c = dd.getForeground();
      } else if (sidx == 5) {
        c = dd.getBackground();
      } else if (sidx == 6) {
        c = cdd.getBackground();
      } else if (sidx == 7) {
        c = sd.getForeground();
      } else if (sidx == 8) {
        c = sd.getBackground();
      }
      // setColor notifies the selection model's change listener added in initLayout whenever the
      // color differs, so ColorDialogChangeListener also runs here.
      colorChooser.setColor(c);
  }

  public final void setCurrentChangBackColor(Color c) {
    current_changBackColor = c;
  }

  public final void setCurrentDeletBackColor(Color c) {
    current_deletBackColor = c;
  }

  public final void setCurrentDeletForeColor(Color c) {
    current_deletForeColor = c;
  }

  public final void setCurrentDeletFont(Font f) {
    current_deletFont = f;
  }

  public final void setCurrentInserBackColor(Color c) {
    current_inserBackColor = c;
  }

  public final void setCurrentInserForeColor(Color c) {
    current_inserForeColor = c;
  }

  public final void setCurrentInserFont(Font f) {
    current_inserFont = f;
  }

  public final void setCurrentMatchBackColor(Color c) {
    current_matchBackColor = c;
  }

  public final void setCurrentMatchForeColor(Color c) {
    current_matchForeColor = c;
  }

  public final void setCurrentMatchFont(Font f) {
    current_matchFont = f;
  }

  public final void setCurrentSeletBackColor(Color c) {
    current_seletBackColor = c;
  }

  public final void setCurrentSeletForeColor(Color c) {
    current_seletForeColor = c;
  }


  /**
   * Must run after initLayout, which creates the sample fields. The centering step needs a
   * non-null parent.
   */
  public final void resetFields(){
    Rectangle parentBounds = this.getParent().getBounds();
    Rectangle rectangle = getBounds();
    // Centers on the parent: a parent at y=50 and 600 tall, with a 440-tall dialog, puts the
    // dialog at y=130.
    setLocation(parentBounds.x + (parentBounds.width - rectangle.width) / 2, parentBounds.y + (parentBounds.height - rectangle.height) / 2);
    md.setForeground(current_matchForeColor);
    md.setBackground(current_matchBackColor);
    md.setFont(current_matchFont);
    // Each text is reset, so anything typed into a sample is discarded.
    md.setText(ReBu.grbGet("rd_mtext"));
    id.setForeground(current_inserForeColor);
    id.setBackground(current_inserBackColor);
    id.setFont(current_inserFont);
    id.setText(ReBu.grbGet("rd_itext"));
    dd.setForeground(current_deletForeColor);
    dd.setBackground(current_deletBackColor);
    dd.setFont(current_deletFont);
    dd.setText(ReBu.grbGet("rd_dtext"));
    sd.setForeground(current_seletForeColor);
    sd.setBackground(current_seletBackColor);
    sd.setFont(current_matchFont);
    sd.setText(ReBu.grbGet("rd_stext"));
    cid.setForeground(current_inserForeColor);
    cid.setBackground(current_changBackColor);
    cid.setFont(current_inserFont);
    cid.setText(ReBu.grbGet("rd_ctext"));
    cdd.setForeground(current_deletForeColor);
    cdd.setBackground(current_changBackColor);
    cdd.setFont(current_deletFont);
    cdd.setText(ReBu.grbGet("rd_ctext"));
    // The explicit sync that follows covers the case where row 0 was already selected, because
    // then no selection event fires.
    choiceList.setSelectedIndex(0);
    syncChooserToSelection();
    super.setVisible(true);
  }
  /**
   * Writes the chooser color to the sample or samples of the selected role and restores their
   * text. An index of -1 matches no case and changes nothing. Only the sample fields change, never
   * the current_* fields.
   */
  private void applyChosenColor(){
      Color c = colorChooser.getColor();
      switch (choiceList.getSelectedIndex()) {
        case (0):
        { 
        md.setForeground(c);
        md.setText(ReBu.grbGet("rd_mtext"));
        break;
        }
        case (1):
        { 
        md.setBackground(c);
        md.setText(ReBu.grbGet("rd_mtext"));
        break;
        }
        case (2):
        { 
        id.setForeground(c);
        id.setText(ReBu.grbGet("rd_itext"));
        break;
        }
        case (3):
        { 
        id.setBackground(c);
        id.setText(ReBu.grbGet("rd_itext"));
        break;
        }
        case (4):
        { 
        dd.setForeground(c);
        dd.setText(ReBu.grbGet("rd_dtext"));
        break;
        }        
        case (5):
        { 
        dd.setBackground(c);
        dd.setText(ReBu.grbGet("rd_dtext"));
        break;
        }
        // Role 6 is one shared background for both changed-line samples.
        case (6):
        { 
        cid.setBackground(c);
        cid.setText(ReBu.grbGet("rd_ctext"));
        cdd.setBackground(c);
        cdd.setText(ReBu.grbGet("rd_ctext"));
        break;
        }
        case (7):
        { 
        sd.setForeground(c);
        sd.setText(ReBu.grbGet("rd_stext"));
        break;
        }
        case (8):
        { 
        sd.setBackground(c);
        sd.setText(ReBu.grbGet("rd_stext"));
        break;
        }
      }
  }

}
