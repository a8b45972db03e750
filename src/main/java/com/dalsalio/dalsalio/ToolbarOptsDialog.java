/*
 * Lays out the main window's seven bar-visibility components (gufy.viewTbar through gufy.viewCbar)
 * in a GridBagLayout dialog, placing each group of boxes above sample toolbars whose icon buttons
 * carry tooltips but no action listeners. The constructor runs buildLayout once. buildLayout reads
 * the OS name and the look-and-feel to decide two things: whether buttons are wrapped in a
 * CoolButtonDecorator, and whether applyButtonSize pins their size. showCentered opens the dialog:
 * it records each bar component's selection in the current_view fields, sizes the dialog to the
 * fixed getPreferredSize and centres it on its parent. OK, Cancel and the Escape key all go
 * through ToolbarOptsCancelListener, while window events go to ToolbarOptsWindowListener.
 */
package com.dalsalio.dalsalio;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import pridanor.util.CoolButtonDecorator;

public class ToolbarOptsDialog extends JDialog {
    
    // Main window reference
    public DalsalioComp gufy;
    /**
     * Both start as a single space and are replaced by buildLayout from the system properties;
     * applyButtonSize reads OSName, and with the placeholder value it would match neither SunOS
     * nor HP-UX, so sizes would be pinned.
     */
    public String OSName = " ";
    public String Java_Ver =" ";
    /**
     * Selection states of the seven bar components as they were when the dialog was last opened;
     * only showCentered sets them, so they stay false until its first call.
     */
    public boolean current_viewTbar;
    public boolean current_viewEbar;
    public boolean current_viewObar;
    public boolean current_viewYbar;
    public boolean current_viewVbar;
    public boolean current_viewNbar;
    public boolean current_viewCbar;
 
 
    /**
     * parent and param go straight to JDialog, so param is the modal flag, and the title text
     * comes from the zd_title lookup.
     */
    public ToolbarOptsDialog(Frame parent,boolean param, DalsalioComp parentWin) {

        super(parent,   ReBu.grbGet("zd_title"), param);
        // gufy has to be assigned before buildLayout runs, because the layout dereferences its bar
        // components and colours; a null parentWin would end in a NullPointerException there.
        gufy = parentWin;

        // Build the interface
        buildLayout();

    }

    /**
     * Called only from the constructor; it adds components but never packs or shows the dialog, so
     * the on-screen size comes only from showCentered.
     */
    private final void buildLayout() {

       // Passing the system properties as defaults makes getProperty fall back to them, so both
       // lookups see the running JVM's values.
       Properties p = new Properties(System.getProperties());
       OSName = p.getProperty("os.name");
       Java_Ver = p.getProperty("java.version");
       boolean isXP142 = Java_Ver.startsWith("1.4.2");
       boolean isXP = OSName.startsWith("Windows XP");
       // Decorated buttons are turned off on Windows XP under a 1.4.2 JVM and under any
       // look-and-feel whose name starts with Motif or CDE/Motif; for example Metal on Linux keeps
       // them, while Motif turns them off on any OS.
       boolean coolXP= isXP && isXP142;
       LookAndFeel lf = UIManager.getLookAndFeel();
       String lfName = lf.getName();
       boolean USE_COOL_BUTTONS =true;
        if( coolXP ) USE_COOL_BUTTONS =false;
        if (lfName.startsWith("CDE/Motif")) {
              USE_COOL_BUTTONS =false;
          } 
         if (lfName.startsWith("Motif")) {
              USE_COOL_BUTTONS =false;
          }
         

        
        
        // The dialog stays hidden while it is assembled; showCentered is what makes it visible.
        setVisible(false);
        // Icons are found with getResource relative to the package of the runtime class, so the
        // buttonicons folder has to sit beside that class on the classpath.
        JButton ft = new JButton(new ImageIcon(getClass().getResource("buttonicons/filetres.gif")));
        JButton ff = new JButton(new ImageIcon(getClass().getResource("buttonicons/refresh.gif")));
        JButton oo = new JButton(new ImageIcon(getClass().getResource("buttonicons/openup.gif")));
        JButton oa = new JButton(new ImageIcon(getClass().getResource("buttonicons/open.gif")));
        JButton me = new JButton(new ImageIcon(getClass().getResource("buttonicons/merge.gif")));
        JButton sc = new JButton(new ImageIcon(getClass().getResource("buttonicons/smartmerge.gif")));
        JButton sa = new JButton(new ImageIcon(getClass().getResource("buttonicons/save.gif")));
        JButton th = new JButton(new ImageIcon(getClass().getResource("buttonicons/bifocals.gif")));
        JButton pr = new JButton(new ImageIcon(getClass().getResource("buttonicons/print.gif")));
        JButton dl = new JButton(new ImageIcon(getClass().getResource("buttonicons/delmark.gif")));
        JButton cm = new JButton(new ImageIcon(getClass().getResource("buttonicons/copy.gif")));
        JButton pm = new JButton(new ImageIcon(getClass().getResource("buttonicons/paste.gif")));
        JButton sm = new JButton(new ImageIcon(getClass().getResource("buttonicons/flip.gif")));
        JButton im = new JButton(new ImageIcon(getClass().getResource("buttonicons/not.gif")));
        JButton pq = new JButton(new ImageIcon(getClass().getResource("buttonicons/show.gif")));
        JButton tg = new JButton(new ImageIcon(getClass().getResource("buttonicons/treigno.gif")));
        JButton tp = new JButton(new ImageIcon(getClass().getResource("buttonicons/treshow.gif")));
        JButton yf = new JButton(new ImageIcon(getClass().getResource("buttonicons/fonts.gif")));
        JButton yc = new JButton(new ImageIcon(getClass().getResource("buttonicons/colors.gif")));
        JButton ys = new JButton(new ImageIcon(getClass().getResource("buttonicons/styles.gif")));
        JButton vr = new JButton(new ImageIcon(getClass().getResource("buttonicons/refr.gif")));
        JButton vv = new JButton(new ImageIcon(getClass().getResource("buttonicons/vertical.gif")));
        JButton vh = new JButton(new ImageIcon(getClass().getResource("buttonicons/horizontal.gif")));
        JButton vt = new JButton(new ImageIcon(getClass().getResource("buttonicons/together.gif")));
        JButton fn = new JButton(new ImageIcon(getClass().getResource("buttonicons/find.gif")));
        JButton nd = new JButton(new ImageIcon(getClass().getResource("buttonicons/nextdif.gif")));
        JButton pd = new JButton(new ImageIcon(getClass().getResource("buttonicons/prevdif.gif")));
        JButton na = new JButton(new ImageIcon(getClass().getResource("buttonicons/nextatt.gif")));
        JButton pa = new JButton(new ImageIcon(getClass().getResource("buttonicons/prevatt.gif")));
        JButton sd = new JButton(new ImageIcon(getClass().getResource("buttonicons/ShiftD.gif")));
        JButton b1 = new JButton(new ImageIcon(getClass().getResource("buttonicons/save1.gif")));
        JButton r1 = new JButton(new ImageIcon(getClass().getResource("buttonicons/rep1.gif")));
        JButton sp = new JButton(new ImageIcon(getClass().getResource("buttonicons/space.gif")));
        JButton r2 = new JButton(new ImageIcon(getClass().getResource("buttonicons/rep2.gif")));
        JButton b2 = new JButton(new ImageIcon(getClass().getResource("buttonicons/save2.gif")));

        // Standard border for all toolbars
         EtchedBorder etchedBorder = new EtchedBorder();
         // Minimum button size EXCEPT for Solaris and HPUX
         Dimension buttSize = new Dimension(24, 24);


        // Create layout
        GridBagLayout gridbag = new GridBagLayout();
        // Every child is placed with this one GridBagLayout and the single constraints object c;
        // setConstraints stores a copy, so reusing c works, but any field not reset carries over
        // from the previous component.
        getContentPane().setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        

        // Bottom panel
        c.gridx = 0;
        // Row 27 lies below every other row used (the last is 25), and GridBagLayout gives empty
        // rows no height, so this only puts the OK/Cancel panel at the bottom, spanning five
        // columns; it is added first, but grid position, not add order, decides where it shows.
        c.gridy = 27;
        c.gridwidth = 5;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.SOUTH;
        JPanel bottomPanel = new JPanel();
        
        // OK and Cancel share one listener
        ToolbarOptsCancelListener TL = new ToolbarOptsCancelListener(this);
        JButton bottomButton = new JButton(ReBu.grbGet("zd_okbut"));
        bottomButton.addActionListener(TL);
        // The two buttons differ only in their action command, OK or Cancel, inside the event the
        // shared listener receives; the Escape action reuses the Cancel string.
        bottomButton.setActionCommand("OK");
        bottomPanel.add(bottomButton);
        JButton bottomButton2 = new JButton(ReBu.grbGet("zd_cabut"));
        bottomButton2.addActionListener(TL);
        bottomButton2.setActionCommand("Cancel");
        bottomPanel.add(bottomButton2);
        gridbag.setConstraints(bottomPanel, c);
        getContentPane().add(bottomPanel);




        //Main Toolbar
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        // Blank one-space labels serve as spacer rows between the groups, here at row 0 and later
        // at rows 3, 6, 9 and 25.
        javax.swing.JLabel openwithlabel = new javax.swing.JLabel(" ");
        gridbag.setConstraints(openwithlabel, c);
        getContentPane().add(openwithlabel);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 0, 0);
        // Adding the main window's own component here moves it, since a Swing component belongs to
        // at most one container, so it is taken out of whatever container held it before.
        gridbag.setConstraints(gufy.viewTbar, c);
        getContentPane().add(gufy.viewTbar);


        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        // The second box of the row sits in column 1 with a 20-pixel left inset; toolbars below
        // the first column use 20 and those in the right column use 40, indenting each toolbar
        // under its box.
        c.insets = new Insets(0,20, 0, 0);
        gridbag.setConstraints(gufy.viewEbar, c);
        getContentPane().add(gufy.viewEbar);

        JToolBar toolBar1 = new JToolBar();
        toolBar1.setFloatable(false); // Prevent toolbar from being 'floatable'
        // The same EtchedBorder instance is used by all seven toolbars.
        toolBar1.setBorder(etchedBorder);
        toolBar1.setBorderPainted(true);

        // Each button goes through the same steps: size through applyButtonSize, tooltip from
        // ReBu.grbGet, no focus ring, then added to its toolbar either wrapped in a
        // CoolButtonDecorator or as is, according to USE_COOL_BUTTONS.
        applyButtonSize(ft, buttSize);
        ft.setToolTipText(ReBu.grbGet("tb_Tree.text"));
        ft.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar1.add(new CoolButtonDecorator(ft));
        } else {
            toolBar1.add(ft);
        }
        applyButtonSize(oa, buttSize);
        oa.setToolTipText(ReBu.grbGet("tb_Open.text"));
        oa.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar1.add(new CoolButtonDecorator(oa));
        } else {
            toolBar1.add(oa);
        }
        applyButtonSize(me, buttSize);
        me.setToolTipText(ReBu.grbGet("tb_Merg.text"));
        me.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar1.add(new CoolButtonDecorator(me));
        } else {
            toolBar1.add(me);
        }
        applyButtonSize(sc, buttSize);
        sc.setToolTipText(ReBu.grbGet("tb_Smrg.text"));
        sc.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar1.add(new CoolButtonDecorator(sc));
        } else {
            toolBar1.add(sc);
        }
        applyButtonSize(sa, buttSize);
        sa.setToolTipText(ReBu.grbGet("tb_Save.text"));
        sa.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar1.add(new CoolButtonDecorator(sa));
        } else {
            toolBar1.add(sa);
        }
        applyButtonSize(pr, buttSize);
        pr.setToolTipText(ReBu.grbGet("tb_Prin.text"));
        pr.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar1.add(new CoolButtonDecorator(pr));
        } else {
            toolBar1.add(pr);
        }

        // Position the toolbar
        c.gridx = 0;
        // toolBar1 takes column 0 of row 2, directly under viewTbar; anchor and insets are set
        // again because c still holds the values used for viewEbar.
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0,20, 0, 0);
        gridbag.setConstraints(toolBar1, c);
        getContentPane().add(toolBar1);

        JToolBar toolBar2 = new JToolBar();
        toolBar2.setFloatable(false); // Prevent toolbar from being 'floatable'
        toolBar2.setBorder(etchedBorder);
        toolBar2.setBorderPainted(true);


        applyButtonSize(dl, buttSize);
        dl.setToolTipText(ReBu.grbGet("tb_Mark.text"));
        dl.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar2.add(new CoolButtonDecorator(dl));
        } else {
            toolBar2.add(dl);
        }
        applyButtonSize(cm, buttSize);
        cm.setToolTipText(ReBu.grbGet("tb_Copy.text"));
        cm.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar2.add(new CoolButtonDecorator(cm));
        } else {
            toolBar2.add(cm);
        }
        applyButtonSize(pm, buttSize);
        pm.setToolTipText(ReBu.grbGet("tb_Paste.text"));
        pm.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar2.add(new CoolButtonDecorator(pm));
        } else {
            toolBar2.add(pm);
        }
        applyButtonSize(sm, buttSize);
        sm.setToolTipText(ReBu.grbGet("tb_Flip.text"));
        sm.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar2.add(new CoolButtonDecorator(sm));
        } else {
            toolBar2.add(sm);
        }

        // Position the toolbar
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        // Column 1 with a 40-pixel left inset puts this toolbar under viewEbar, spanning two
        // columns as that box does.
        c.insets = new Insets(0, 40, 0, 0);
        gridbag.setConstraints(toolBar2, c);
        getContentPane().add(toolBar2);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 0, 0);
        javax.swing.JLabel editwithlabel = new javax.swing.JLabel(" ");
        gridbag.setConstraints(editwithlabel, c);
        getContentPane().add(editwithlabel);

        // anchor is not set here and keeps NORTHWEST from the spacer label above; later rows that
        // skip it rely on the same carry-over.
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(0, 0, 0, 0);
        gridbag.setConstraints(gufy.viewObar, c);
        getContentPane().add(gufy.viewObar);


        c.gridx = 1;
        c.gridy = 4;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.insets = new Insets(0, 20, 0, 0);
        gridbag.setConstraints(gufy.viewYbar, c);
        getContentPane().add(gufy.viewYbar);

        JToolBar toolBar3 = new JToolBar();
        toolBar3.setFloatable(false); // Prevent toolbar from being 'floatable'
        toolBar3.setBorder(etchedBorder);
        toolBar3.setBorderPainted(true);


        applyButtonSize(im, buttSize);
        im.setToolTipText(ReBu.grbGet("tb_Igno.text"));
        im.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar3.add(new CoolButtonDecorator(im));
        } else {
            toolBar3.add(im);
        }
        applyButtonSize(pq, buttSize);
        pq.setToolTipText(ReBu.grbGet("tb_Show.text"));
        pq.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar3.add(new CoolButtonDecorator(pq));
        } else {
            toolBar3.add(pq);
        }
        applyButtonSize(th, buttSize);
        th.setToolTipText(ReBu.grbGet("tb_Bifo.text"));
        th.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar3.add(new CoolButtonDecorator(th));
        } else {
            toolBar3.add(th);
        }
        applyButtonSize(tg, buttSize);
        tg.setToolTipText(ReBu.grbGet("tb_Fign.text"));
        tg.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar3.add(new CoolButtonDecorator(tg));
        } else {
            toolBar3.add(tg);
        }
        applyButtonSize(tp, buttSize);
        tp.setToolTipText(ReBu.grbGet("tb_Fsho.text"));
        tp.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar3.add(new CoolButtonDecorator(tp));
        } else {
            toolBar3.add(tp);
        }

        // Position the toolbar
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(0, 20, 0, 0);
        gridbag.setConstraints(toolBar3, c);
        getContentPane().add(toolBar3);

        JToolBar toolBar4 = new JToolBar();
        toolBar4.setFloatable(false); // Prevent toolbar from being 'floatable'
        toolBar4.setBorder(etchedBorder);
        toolBar4.setBorderPainted(true);


        applyButtonSize(yf, buttSize);
        yf.setToolTipText(ReBu.grbGet("tb_Font.text"));
        yf.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar4.add(new CoolButtonDecorator(yf));
        } else {
            toolBar4.add(yf);
        }
        applyButtonSize(yc, buttSize);
        yc.setToolTipText(ReBu.grbGet("tb_Colo.text"));
        yc.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar4.add(new CoolButtonDecorator(yc));
        } else {
            toolBar4.add(yc);
        }
        applyButtonSize(ys, buttSize);
        ys.setToolTipText(ReBu.grbGet("tb_Styl.text"));
        ys.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar4.add(new CoolButtonDecorator(ys));
        } else {
            toolBar4.add(ys);
        }

        // Position the toolbar
        c.gridx = 1;
        c.gridy = 5;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.insets = new Insets(0, 40, 0, 0);
        gridbag.setConstraints(toolBar4, c);
        getContentPane().add(toolBar4);
        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 0, 0);
        javax.swing.JLabel viewwithlabel = new javax.swing.JLabel(" ");
        gridbag.setConstraints(viewwithlabel, c);
        getContentPane().add(viewwithlabel);

        c.gridx = 0;
        c.gridy = 7;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(0, 0, 0, 0);
        gridbag.setConstraints(gufy.viewVbar, c);
        getContentPane().add(gufy.viewVbar);

        c.gridx = 1;
        c.gridy = 7;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.insets = new Insets(0, 20, 0, 0);
        gridbag.setConstraints(gufy.viewNbar, c);
        getContentPane().add(gufy.viewNbar);


        JToolBar toolBar5 = new JToolBar();
        toolBar5.setFloatable(false); // Prevent toolbar from being 'floatable'
        toolBar5.setBorder(etchedBorder);
        toolBar5.setBorderPainted(true);


        applyButtonSize(ff, buttSize);
        ff.setToolTipText(ReBu.grbGet("tb_Refr.text"));
        ff.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar5.add(new CoolButtonDecorator(ff));
        } else {
            toolBar5.add(ff);
        }
        applyButtonSize(oo, buttSize);
        oo.setToolTipText(ReBu.grbGet("tb_Opup.text"));
        oo.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar5.add(new CoolButtonDecorator(oo));
        } else {
            toolBar5.add(oo);
        }
        applyButtonSize(vr, buttSize);
        vr.setToolTipText(ReBu.grbGet("tb_Refv.text"));
        vr.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar5.add(new CoolButtonDecorator(vr));
        } else {
            toolBar5.add(vr);
        }
        applyButtonSize(vv, buttSize);
        vv.setToolTipText(ReBu.grbGet("tb_Vert.text"));
        vv.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar5.add(new CoolButtonDecorator(vv));
        } else {
            toolBar5.add(vv);
        }
        applyButtonSize(vh, buttSize);
        vh.setToolTipText(ReBu.grbGet("tb_Hori.text"));
        vh.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar5.add(new CoolButtonDecorator(vh));
        } else {
            toolBar5.add(vh);
        }
        applyButtonSize(vt, buttSize);
        vt.setToolTipText(ReBu.grbGet("tb_Toge.text"));
        vt.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar5.add(new CoolButtonDecorator(vt));
        } else {
            toolBar5.add(vt);
        }

        // Position the toolbar
        c.gridx = 0;
        c.gridy = 8;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(0, 20, 0, 0);
        gridbag.setConstraints(toolBar5, c);
        getContentPane().add(toolBar5);

        JToolBar toolBar6 = new JToolBar();
        toolBar6.setFloatable(false); // Prevent toolbar from being 'floatable'
        toolBar6.setBorder(etchedBorder);
        toolBar6.setBorderPainted(true);


        applyButtonSize(fn, buttSize);
        fn.setToolTipText(ReBu.grbGet("tb_Find.text"));
        fn.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar6.add(new CoolButtonDecorator(fn));
        } else {
            toolBar6.add(fn);
        }
        applyButtonSize(pd, buttSize);
        pd.setToolTipText(ReBu.grbGet("tb_Pred.text"));
        pd.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar6.add(new CoolButtonDecorator(pd));
        } else {
            toolBar6.add(pd);
        }
        applyButtonSize(nd, buttSize);
        nd.setToolTipText(ReBu.grbGet("tb_Nexd.text"));
        nd.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar6.add(new CoolButtonDecorator(nd));
        } else {
            toolBar6.add(nd);
        }
        applyButtonSize(pa, buttSize);
        pa.setToolTipText(ReBu.grbGet("tb_Prea.text"));
        pa.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar6.add(new CoolButtonDecorator(pa));
        } else {
            toolBar6.add(pa);
        }
        applyButtonSize(na, buttSize);
        na.setToolTipText(ReBu.grbGet("tb_Nexa.text"));
        na.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar6.add(new CoolButtonDecorator(na));
        } else {
            toolBar6.add(na);
        }
        applyButtonSize(sd, buttSize);
        sd.setToolTipText(ReBu.grbGet("tb_Nexa.text"));
        sd.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar6.add(new CoolButtonDecorator(sd));
        } else {
            toolBar6.add(sd);
        }

        // Position the toolbar
        c.gridx = 1;
        // Unlike the other right-column toolbars, toolBar6 spans one column, which leaves column 2
        // of row 8 free for the combo box.
        c.gridy = 8;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(0, 40, 0, 0);
        gridbag.setConstraints(toolBar6, c);
        getContentPane().add(toolBar6);



        // Combo box for the change blocks
        JComboBox toBox = new JComboBox();
        // Make the toolbar tip
        toBox.setToolTipText(ReBu.grbGet("bd_ChgBlks"));
        // Set a few defaults
        toBox.addItem("<...>");
        // Font and colours
        toBox.setFont(new Font("Monospaced", Font.BOLD, 12));
        // The combo holds only the placeholder item and takes the main window's match colours
        // once, at build time; since buildLayout runs only from the constructor, later colour
        // changes there do not reach it.
        toBox.setBackground(gufy.dalsalioMatchBackg);
        // Set foreground
        toBox.setForeground(gufy.dalsalioMatchColor);
        // Position the combo box
        c.gridx = 2;
        c.gridy = 8;
        c.gridwidth = 1;
        c.gridheight = 1;
        // Adjust left/right spacing
        c.insets = new Insets(0, 4, 0, 0);
        gridbag.setConstraints(toBox, c);
        getContentPane().add(toBox);
      //----------------------------------------------------------------------------------------------

        
        c.gridx = 0;
        c.gridy = 9;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 0, 0);
        javax.swing.JLabel messageswithlabel = new javax.swing.JLabel(" ");
        gridbag.setConstraints(messageswithlabel, c);
        getContentPane().add(messageswithlabel);

        c.gridx = 0;
        c.gridy = 10;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 0, 0);
        gridbag.setConstraints(gufy.viewCbar, c);
        getContentPane().add(gufy.viewCbar);

        JToolBar toolBar9 = new JToolBar();
        toolBar9.setFloatable(false); // Prevent toolbar from being 'floatable'
        toolBar9.setBorder(etchedBorder);
        toolBar9.setBorderPainted(true);
        Dimension buttSize9 = new Dimension(18, 18);

        applyButtonSize(b1, buttSize);
        b1.setToolTipText(ReBu.grbGet("tb_Sav1.text"));
        b1.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar9.add(new CoolButtonDecorator(b1));
        } else {
            toolBar9.add(b1);
        }
        applyButtonSize(r1, buttSize);
        r1.setToolTipText(ReBu.grbGet("tb_Rep1.text"));
        r1.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar9.add(new CoolButtonDecorator(r1));
        } else {
            toolBar9.add(r1);
        }

        // sp has no tooltip, no painted border and no decorator, so it reads as a gap between the
        // b1/r1 pair and the r2/b2 pair.
        applyButtonSize(sp, buttSize);
        sp.setFocusPainted(false);
        sp.setBorderPainted(false);
        toolBar9.add(sp);

        applyButtonSize(r2, buttSize);
        r2.setToolTipText(ReBu.grbGet("tb_Rep2.text"));
        r2.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar9.add(new CoolButtonDecorator(r2));
        } else {
            toolBar9.add(r2);
        }
        applyButtonSize(b2, buttSize);
        b2.setToolTipText(ReBu.grbGet("tb_Sav2.text"));
        b2.setFocusPainted(false);
        // Add cool border if appropriate
        if (USE_COOL_BUTTONS){
            toolBar9.add(new CoolButtonDecorator(b2));
        } else {
            toolBar9.add(b2);
        }

        // Position the toolbar
        c.gridx = 0;
        c.gridy = 11;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0,20, 0, 0);
        gridbag.setConstraints(toolBar9, c);
        getContentPane().add(toolBar9);

        //Label (empty)
        c.gridx = 0;
        // Because empty rows collapse, this one-space label at row 25 is what leaves a gap between
        // toolBar9 at row 11 and the bottom panel at row 27.
        c.gridy = 25;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 0, 0);
        javax.swing.JLabel messageswithlabe = new javax.swing.JLabel(" ");
        gridbag.setConstraints(messageswithlabe, c);
        getContentPane().add(messageswithlabe);

        // Register the escape key
        registerEscapeKey(getRootPane());
        // Registered after every component exists, so the listener is attached to a fully built
        // dialog.
        ToolbarOptsWindowListener DWL =  new ToolbarOptsWindowListener(this);
        this.addWindowListener(DWL);
    }


    /**
     * Always 600 by 440 pixels, whatever the font or the components added; showCentered applies it
     * with setSize rather than pack, so the dialog never grows to fit its content.
     */
    public final Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(600, 440);
    }

    /**
     * Escape acts like Cancel from any focused descendant: the bar boxes go back to their states
     * and the dialog is hidden, not disposed.
     */
    private final void registerEscapeKey(JComponent root) {

        // Each key press builds a fresh ToolbarOptsCancelListener and hands it an event with the
        // command Cancel, the same string the Cancel button sets, keeping the source and id of the
        // key event.
        AbstractAction a = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                new ToolbarOptsCancelListener(ToolbarOptsDialog.this).actionPerformed(
                        new ActionEvent(ae.getSource(), ae.getID(), "Cancel"));
            }
        };
        KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane makes Escape fire wherever the focus
        // is inside the dialog, not only when the root pane itself has focus.
        root.registerKeyboardAction(a, esc, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    /**
     * On SunOS and HP-UX the button keeps the sizes its look-and-feel gives it; elsewhere minimum,
     * preferred and maximum are all set to prefSz, which pins it so the toolbar's layout neither
     * stretches nor squeezes it, e.g. every icon button takes exactly 24 by 24 pixels. It depends
     * on OSName having been read first.
     */
    public final void applyButtonSize(JButton btn, Dimension prefSz)
     {

        boolean isSunos = OSName.startsWith("SunOS");
        if (isSunos) return;
        boolean isHPUX = OSName.startsWith("HP-UX");
        if (isHPUX) return;



          btn.setMaximumSize(prefSz);
          btn.setMinimumSize(prefSz);
          btn.setPreferredSize(prefSz);


    }





    /**
     * Opening through this method rather than plain setVisible refreshes the current_view fields
     * before the dialog appears.
     */
    public final void showCentered() {
        // The snapshot comes before showing because, for a modal dialog, setVisible(true) blocks
        // until the dialog is hidden, so anything placed after it would run only once the user is
        // done.
        current_viewTbar = gufy.viewTbar.isSelected();
        current_viewEbar = gufy.viewEbar.isSelected();
        current_viewObar = gufy.viewObar.isSelected();
        current_viewYbar =gufy.viewYbar.isSelected();
        current_viewVbar = gufy.viewVbar.isSelected();
        current_viewNbar = gufy.viewNbar.isSelected();
        current_viewCbar = gufy.viewCbar.isSelected();
        // Size the dialog, then get the size of the parent and dialog
        setSize(getPreferredSize());
       
        // Centering example: parent at x 100, y 50, sized 1000 by 800, dialog 600 by 440, gives xx
        // = 100 + 400/2 = 300 and yy = 50 + 360/2 = 230. If the dialog is larger than the parent,
        // the offset turns negative and the dialog starts left of or above the parent's corner;
        // integer division drops an odd pixel.
        Dimension frameSize = getParent().getBounds().getSize();
        Dimension dialogSize = getBounds().getSize();
        // Calculate the centre for the dialog box
        final int xx = getParent().getBounds().x +
                ((frameSize.width - dialogSize.width)/2);
        final int yy = getParent().getBounds().y +
                ((frameSize.height - dialogSize.height)/2);
        setLocation(xx, yy);

        // The dialog is sized and placed before this call so it appears directly in its final
        // position.
        super.setVisible(true);
    }
    
    
}
