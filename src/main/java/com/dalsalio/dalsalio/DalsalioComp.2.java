package com.dalsalio.dalsalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Properties;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.undo.UndoManager;

import pridanor.util.CoolButtonDecorator;

// The compare component: builds its text panes, scroll bars, menus, toolbars and
// status area, and wires up its listeners.
public class DalsalioComp extends JSplitPane
{
  /** Copy of the system properties, created on first use. */
  public static Properties sysProps = null;

  /**
   * Color objects are immutable, so these shared final constants cannot be altered by any user.
   * Each is opaque RGB, e.g. 0x30 for all three channels gives a dark gray.
   */
  public static final Color DC_match = new Color(0x30, 0x30, 0x30);

  public static final Color DC_matcg = new Color(0xFF, 0xFF, 0xFF);

  public static final Color DC_delet = new Color(0xCC, 0x00, 0x33);

  public static final Color DC_deleg = new Color(0xEB, 0xCD, 0xCD);

  public static final Color DC_inser = new Color(0, 0x66, 0x00);

  public static final Color DC_inseg = new Color(0xCD, 0xEB, 0xCD);

  public static final Color DC_chang = new Color(0xCD, 0xCD, 0xF5);

  public static final Color DC_selec = new Color(0xFF, 0xFF, 0x66);

  public static final Color DC_seleg = new Color(0x69, 0x69, 0xF0);

  /**
   * These fonts are static and not final, so reassigning one changes it for every instance. Each
   * starts as plain 12-point Monospaced, a logical family that Java maps to a fixed-width font.
   */
  public static Font DF_match = new Font("Monospaced", Font.PLAIN, 12);

  public static Font DF_inser = new Font("Monospaced", Font.PLAIN, 12);

  public static Font DF_delet = new Font("Monospaced", Font.PLAIN, 12);

  /**
   * Holds the same family name the three fonts above start with, as a plain string.
   */
  public static String DF_family = "Monospaced";

  public JFrame fr;

  /** Frame that holds this component. */
  public Frame afr;

  public JPanel gpal;

  public Container gcon;

  public Component pcom;

  DalsalioComp this_dalsalio_placeholder_unused;
}
