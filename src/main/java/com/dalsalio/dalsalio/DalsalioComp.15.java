package com.dalsalio.dalsalio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class DalsalioComp extends JSplitPane {

  public Frame          afr;
  public Component      pcom;
  public Jiffy          jiffer              = null;
  public Diffy          differ              = null;
  public JSplitPane     mrgsp               = null;

  public JPanel         guifsrak;
  public JComboBox      mrgList;
  public JPanel         guiftbar;
  public JToolBar       guiftolb;
  public JToolBar       guifedib;
  public JToolBar       guifnavb;
  public JPanel         guifobar;
  public JToolBar       guifopvb;
  public JToolBar       guifstyb;
  public JToolBar       guifvewb;

  public int            hiding               = 0;
  // user options
  public IgnoreDialog   ignoDialog           = null;
  public String         Compare_Act_Next     = null;
  public String         w_fileSeparator;
  public String         user_Home;
  public String         dalsalio_Prefs         = ".dalsalio";
  // ignore user options
  public boolean        ignore_Case          = false;
  public boolean        ignore_Whitespace    = false;
  public boolean        ignore_Blanklines    = false;
  public boolean        ignore_Case_4Merge   = false;
  public boolean        ignore_Whitespace_4Merge = false;
  public boolean        ignore_Blanklines_4Merge = false;
  public boolean        ignore_Field         = false;
  public boolean        ignore_Rexps         = false;
  public boolean        ignore_Field_4Merge  = false;
  public boolean        ignore_Rexps_4Merge  = false;
  public int            ifld_Begi            = 0;
  public int            ifld_Endi            = 0;
  public int            qtrei                = 0;
  public String[]       qtreis               = new String[6];
  public Vector         hilit_pos            = new Vector(10, 100);

  public boolean        compare_Dirs         = false;
  public HelpSet        dalsalioHS             = null;
  public HelpBroker     dalsalioHB;
  public JButton        helpButton;

  // key data; starts out with invalid (negative) values until a key is read
  public int            serial_No            = -3;
  public int            major_Release        = -6;
  public int            minor_Release        = -5;
  public int            key_Type             = -4;
  public String         product_Id           = " ";
  public String         distr_To             = " ";
  public Date           born_On              = null;

  public boolean        merge3Way            = false;
  public int            merge_Way;
  public JCheckBox      viewTbar;
  public JCheckBox      viewEbar;
  public JCheckBox      viewNbar;
  public JCheckBox      viewObar;
  public JCheckBox      viewYbar;
  public JCheckBox      viewVbar;

    /**
     * Requests a highlight refresh. deselect also clears the stored highlight positions.
     */
    public final void scheduleRefresh(boolean deselect) {
      hiding++;
      // Only the first call while hiding is zero starts a DiffHighlighter. Later calls only raise
      // the count, so a deselect passed to them is not applied.
      if (hiding > 1) return;
      if (deselect && hilit_pos.size() > 0) hilit_pos.removeAllElements();
      (new DiffHighlighter(this)).start();
    }
    public final void ignore_Action() {
      RePaint_Immed();
      boolean old_Ignore_Case        = ignore_Case;
      boolean old_Ignore_Whitespace  = ignore_Whitespace;
      boolean old_Ignore_Blanklines  = ignore_Blanklines;
      boolean old_Ignore_Field       = ignore_Field;
      boolean old_Ignore_Rexps       = ignore_Rexps;
      boolean old_Ignore_Case_m      = ignore_Case_4Merge;
      boolean old_Ignore_Whitespace_m = ignore_Whitespace_4Merge;
      boolean old_Ignore_Blanklines_m = ignore_Blanklines_4Merge;
      boolean old_Ignore_Field_m     = ignore_Field_4Merge;
      boolean old_Ignore_Rexps_m     = ignore_Rexps_4Merge;
      int     old_Field_Begi         = ifld_Begi;
      int     old_Field_Endi         = ifld_Endi;

      int     old_Qtrei              = qtrei;
      String[] old_Qtreis             = qtreis;

      ignoDialog = new IgnoreDialog(afr,true,this);
      ignoDialog.setCurrentCase      (ignore_Case);
      ignoDialog.setCurrentWhit      (ignore_Whitespace);
      ignoDialog.setCurrentBlnk      (ignore_Blanklines);
      ignoDialog.setCurrentFild      (ignore_Field);
      ignoDialog.setCurrentRegx      (ignore_Rexps);
      ignoDialog.setCurrentCasem     (ignore_Case_4Merge);
      ignoDialog.setCurrentWhitm     (ignore_Whitespace_4Merge);
      ignoDialog.setCurrentBlnkm     (ignore_Blanklines_4Merge);
      ignoDialog.setCurrentFildm     (ignore_Field_4Merge);
      ignoDialog.setCurrentRegxm     (ignore_Rexps_4Merge);
      ignoDialog.setCurrentBegi      (ifld_Begi);
      ignoDialog.setCurrentEndi      (ifld_Endi);
      ignoDialog.setCurrentRexs      (qtreis,qtrei);
      // The help set is loaded once and kept. If it can't be found, the method returns here and
      // the ignore options keep their old values.
      if (dalsalioHS == null) {
        try {
          ClassLoader cl  = DalsalioComp.class.getClassLoader();
          URL hsURL = getClass().getResource("help/DalsalioHelp.hs");
          dalsalioHS = new HelpSet (cl, hsURL);
        } catch (Exception ee) {
          System.err.println("Help Set "+ "help/DalsalioHelp" +" not found");
          return;
        } catch (ExceptionInInitializerError ex){
          System.err.println("initialization error:");
          ex.getException().printStackTrace();
        }
      }
      dalsalioHB = dalsalioHS.createHelpBroker();
      dalsalioHB.setCurrentView("Index");

      ignoDialog.updateControls();
      ignore_Case        = ignoDialog.getCurrentCase();
      ignore_Whitespace  = ignoDialog.getCurrentWhit();
      ignore_Blanklines  = ignoDialog.getCurrentBlnk();
      ignore_Field       = ignoDialog.getCurrentFild();
      ignore_Rexps       = ignoDialog.getCurrentRegx();
      ignore_Case_4Merge = ignoDialog.getCurrentCasem();
      ignore_Whitespace_4Merge = ignoDialog.getCurrentWhitm();
      ignore_Blanklines_4Merge = ignoDialog.getCurrentBlnkm();
      ignore_Field_4Merge = ignoDialog.getCurrentFildm();
      ignore_Rexps_4Merge = ignoDialog.getCurrentRegxm();
      ifld_Begi          = ignoDialog.getCurrentBegi();
      ifld_Endi          = ignoDialog.getCurrentEndi();
      // Field bounds must both be at least 1 with end strictly greater than begin. For example
      // 3..3 or 0..5 is refused, and both field-ignore flags are then cleared.
      if (ignore_Field || ignore_Field_4Merge) {
        if (ifld_Begi < 1 || ifld_Endi < 1 || ifld_Endi <= ifld_Begi) {
          ignore_Field     = false;
          ignore_Field_4Merge = false;
          JOptionPane.showMessageDialog (pcom, 
                 ReBu.grbGet("cd_IgnoreField.text"),
                 ReBu.grbGet("cd_IgnoreError.title"), JOptionPane.ERROR_MESSAGE);
        }
      }

      boolean need_compare = false;
      qtrei          = ignoDialog.getCurrentRexi();
      qtreis         = ignoDialog.getCurrentRexs();
      // A change in how many expressions there are forces a new compare. With the same count, only
      // the first qtrei entries are compared.
      if (qtrei != old_Qtrei) need_compare = true;
      else if (qtrei > 0) {
        for (int ic = 0; ic < qtrei; ic++)
          if (!old_Qtreis[ic].equals(qtreis[ic])) {
            need_compare = true;
            break;
          }
      }
      // The comparison is redone only when some option actually changed. The user must also
      // confirm, and a file or directory comparison must already exist.
      if (ignore_Case        != old_Ignore_Case || 
          ignore_Whitespace  != old_Ignore_Whitespace || 
          ignore_Blanklines  != old_Ignore_Blanklines || 
          ignore_Field       != old_Ignore_Field || 
          ignore_Rexps       != old_Ignore_Rexps || 
          ignore_Case_4Merge != old_Ignore_Case_m || 
          ignore_Whitespace_4Merge != old_Ignore_Whitespace_m || 
          ignore_Blanklines_4Merge != old_Ignore_Blanklines_m || 
          ignore_Field_4Merge != old_Ignore_Field_m || 
          ignore_Rexps_4Merge != old_Ignore_Rexps_m || 
          ifld_Begi          != old_Field_Begi || 
          ifld_Endi          != old_Field_Endi || need_compare) {

        // return if neither differ or jiffer are set
        if (differ == null && jiffer == null) return;
  
        if (JOptionPane.showConfirmDialog (pcom, 
                 ReBu.grbGet("cd_ReDoComp.text"),
                 ReBu.grbGet("cd_ReDoComp.title"),
                 JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE)
                   != JOptionPane.YES_OPTION) return;

        // A visible merge pane means a merge is in progress, so the compare is rerun with the
        // matching merge step queued to follow.
        if (mrgsp.isVisible()) {
          if (merge3Way) {
            Compare_Act_Next = "merge3Way";
            compare_Dirs = false;
            Compare_Action (true);
          } else {
            Compare_Act_Next = "merge_Action";
            compare_Dirs = false;
            Compare_Action (true);
          }
        } else {
          // Without a merge, a directory comparison is redone through its own action, and a file
          // comparison is rerun with no follow-up step.
          if (!compare_Dirs) {
            Compare_Act_Next = null;
            compare_Dirs = false;
            Compare_Action (false);
          } else {
            Dir_CompSel_Action();
          }
        }
      }
    }
    /**
     * Returns false when there is no key file, when the chosen name is one of the listed ones, or
     * when the file cannot be opened or read.
     */
    public final boolean loadKeyFile() {
      boolean key_OK = true;
      // on first use, move key and settings files from the home directory into the prefs directory
      File keyfileDir = new File(user_Home+w_fileSeparator+dalsalio_Prefs);
      // Migration runs only when the prefs directory does not exist yet. Once it exists, later
      // calls go straight to reading the key.
      if (!keyfileDir.exists()) {
        keyfileDir.mkdir();
        File activeDir = new File(user_Home);
        String keys[] = activeDir.list(new CaseSensitiveKeyFileFilter());
        for ( int i = 0; i < keys.length; i++ ) {
          if (keys[i].startsWith("Gs")) {
            String keyItem = keys[i];
            File sourceFile =  new File(user_Home+w_fileSeparator+keyItem);
            String keyName = sourceFile.getName();

            File destina = new File(user_Home+w_fileSeparator+dalsalio_Prefs
                                           +w_fileSeparator+keyName);
            FileInputStream foris = null;
            FileOutputStream fouts = null;
            try {
              foris = new FileInputStream( sourceFile );
              fouts = new FileOutputStream( destina );
              byte[] buff = new byte[4096];
              int len;
              while ( (len = foris.read(buff)) != -1 ) {
                fouts.write( buff, 0, len );
              }
            } catch (IOException e) {
            } finally {
              if (foris != null) {
                try {
                  foris.close();
                  sourceFile.delete();
                } catch (IOException e) {
                }
              }
              if (fouts != null) {
                try {
                  fouts.close();
                } catch (IOException e) {
                }
              }
            }
          }
        }
        String soText = user_Home+w_fileSeparator+"DalsalioSettings.sob";
        File sof = new File(soText);
        if (sof.exists()) {
          String soName = sof.getName();
          File destina = new File(user_Home+w_fileSeparator+dalsalio_Prefs
                                         +w_fileSeparator+soName);
          FileInputStream foris = null;
          FileOutputStream fouts = null;
          try {
            foris = new FileInputStream( sof );
            fouts = new FileOutputStream( destina );
            byte[] buff = new byte[4096];
            int len;
            while ( (len = foris.read(buff)) != -1 ) {
              fouts.write( buff, 0, len );
            }
          } catch (IOException e) {
          } finally {
            if (foris != null) {
              try {
                foris.close();
                sof.delete();
              } catch (IOException e) {
              }
            }
            if (fouts != null) {
              try {
                fouts.close();
              } catch (IOException e) {
              }
            }
          }
        }
        String roText = user_Home+w_fileSeparator+"DalsalioRecents.sob";
        File rof = new File(roText);
        if (rof.exists()) {
          String roName = rof.getName();
          File destina = new File(user_Home+w_fileSeparator+dalsalio_Prefs
                                         +w_fileSeparator+roName);
          FileInputStream foris = null;
          FileOutputStream fouts = null;
          try {
            foris = new FileInputStream( rof );
            fouts = new FileOutputStream( destina );
            byte[] buff = new byte[4096];
            int len;
            while ( (len = foris.read(buff)) != -1 ) {
              fouts.write( buff, 0, len );
            }
          } catch (IOException e) {
          } finally {
            if (foris != null) {
              try {
                foris.close();
                rof.delete();
              } catch (IOException e) {
              }
            }
            if (fouts != null) {
              try {
                fouts.close();
              } catch (IOException e) {
              }
            }
          }
        }
      }

      File datasDalsalioDir = new File(user_Home+w_fileSeparator+dalsalio_Prefs);
      // File.list gives no order guarantee, so with several key files the one picked is not fixed.
      String keys[] = datasDalsalioDir.list(new KeyFileFilter());
      int iky = 0;
      // use the first file whose name starts with "gs", ignoring case
      while (iky < keys.length && !keys[iky].toLowerCase().startsWith("gs"))
             iky++;
      String lastKey = null;
      if (iky == keys.length) lastKey = "Gs0.key";
      else lastKey = keys[iky];
      // These key file names are treated as absent, so a listed key is never opened.
      if (lastKey.equals("Gs13.key")) lastKey = "Gs0.key";
      if (lastKey.equals("Gs16.key")) lastKey = "Gs0.key";
      if (lastKey.equals("Gs21.key")) lastKey = "Gs0.key";
      if (lastKey.equals("Gs27.key")) lastKey = "Gs0.key";
      if (lastKey.equals("Gs149.key")) lastKey = "Gs0.key";
      if (lastKey.equals("Gs150.key")) lastKey = "Gs0.key";
      if (lastKey.equals("Gs163.key")) lastKey = "Gs0.key";
      if (lastKey.equals("Gs170.key")) lastKey = "Gs0.key";
      // Gs0.key means no usable key: the result is false and nothing is read. An empty prefs
      // directory also ends up here.
      if (lastKey.equals("Gs0.key")) key_OK = false;
      else {
        try {
          key_OK = rLKIS(new FileInputStream(user_Home+w_fileSeparator+
               dalsalio_Prefs+w_fileSeparator+lastKey), false);

        } catch (Exception e) {
          System.err.println("Exception opening key file: "+e);
          key_OK = false;
        }
      }
      return key_OK;
    }

    public final void merge_Action() {
      RePaint_Immed();
      // 2 selects a two-way merge. The merge itself runs as the follow-up of the comparison.
      merge_Way = 2;
      compare_Dirs = false;
      Compare_Act_Next = "merge2Way";
      Compare_Action (true);
    }

    // Read key in stream
    // Reject blocked serial numbers and key types
    public final boolean rLKIS(InputStream iStrm, boolean login) {
      boolean key_OK = true;

      try {
              ObjectInputStream i = new ObjectInputStream(iStrm) {
                // Only Integer, its superclass Number, Date and String may be resolved. Any other
                // class named in the stream fails with InvalidClassException, which the catch
                // below turns into a rejected key.
                protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                  String name = desc.getName();
                  if (!name.equals("java.lang.Integer") &&
                      !name.equals("java.lang.Number") &&
                      !name.equals("java.util.Date") &&
                      !name.equals("java.lang.String"))
                    throw new InvalidClassException(name, "Unexpected class in key stream");
                  return super.resolveClass(desc);
                }
              };

              // The seven objects must be read in this exact order: three Integers, a Date, two
              // Strings, then an Integer. The int fields are set only after every read succeeds,
              // but born_On, product_Id and distr_To are assigned as they are read.
              Integer serial_no_int = (Integer)i.readObject();
              Integer major_release_int = (Integer)i.readObject();
              Integer minor_release_int = (Integer)i.readObject();
              born_On      = (Date)i.readObject();
              product_Id   = (String)i.readObject();
              distr_To     = (String)i.readObject();
              Integer key_type_int = (Integer)i.readObject();
              i.close();
              serial_No     = serial_no_int.intValue();
              major_Release = major_release_int.intValue();
              minor_Release = minor_release_int.intValue();
              key_Type      = key_type_int.intValue();
      } catch (Exception e) {
        System.err.println("Exception reading key file: "+e);
        key_OK = false;
      }
      // These serial numbers are always rejected, whatever else the key holds.
      if (serial_No == 13) key_OK = false;   //lic 13
      if (serial_No == 16) key_OK = false;   //lic 16
      if (serial_No == 21) key_OK = false;   //lic 21
      if (serial_No == 27) key_OK = false;   //lic 27
      if (serial_No == 149) key_OK = false;  //lic 149
      if (serial_No == 150) key_OK = false;  //lic 150
      if (serial_No == 163) key_OK = false;  //lic 163
      if (serial_No == 170) key_OK = false;  //lic 170
      // A key type above 100 is rejected. A type of exactly 100 still passes.
      if (key_Type > 100) key_OK = false;
      if (key_OK) {
        // In login mode a valid key passes only if it matches one of the two records below field
        // for field. Otherwise every key field is put back to its initial negative or blank value.
        if (login) {
          // accept two special licenses
          if (serial_No == 10000 && major_Release == 5 && 
              minor_Release == 0 &&
              key_Type  == 11 &&
              product_Id.equals("Product_Alpha") &&
              distr_To.equals("AlphaPartner"))           key_OK = true;
          else if (serial_No == 20000 && major_Release == 5 && 
              minor_Release == 2 &&
              key_Type  == 11 &&
              product_Id.equals("Product_Beta") &&
              distr_To.equals("BetaPartner"))            key_OK = true;
          else {
            key_OK = false;
            serial_No = -3;
            major_Release = -6;
            minor_Release = -5;
            key_Type = -4;
            product_Id = " ";
            distr_To = " ";

          }
        }
      }
      return key_OK;

    }
    public final void rewrapBarsNow() {
      // Same as reWrapBars, reached through the enclosing instance.
      DalsalioComp.this.reWrapBars();
    }

    public final void reWrapBars() {
      if (afr == null) afr = getFrameForComponent(pcom);
      // Widths are taken from the last layout before the bars are removed. A bar that was never
      // laid out reports 0 and so always fits.
      int statsWid     = guifsrak.getSize().width;
      int geditWid     = guiftolb.getSize().width;
      int selmdWid     = guifedib.getSize().width;
      int selopWid     = guifopvb.getSize().width;
      int selrewWid    = guifstyb.getSize().width;
      int selvwsWid    = guifvewb.getSize().width;
      int selbtnWid    = guifnavb.getSize().width;
      int selmrgWid     = mrgList.getSize().width;
      Dimension dim = mrgList.getPreferredSize();
      mrgList.setMaximumSize(dim); // keep the combo at its preferred size
      guiftbar.removeAll();
      guifobar.removeAll();

      // fill the top bar while the bars fit; the rest goes to the second bar
      int soFar = 0;
      if (viewTbar.isSelected()) {
        soFar += geditWid;
        guiftbar.add(guiftolb);
      }
      if (viewEbar.isSelected()) {
        soFar += selmdWid;
        guiftbar.add(guifedib);
      }
      if (viewObar.isSelected()) {
        soFar += selopWid;
        guiftbar.add(guifopvb);
      }
      if (viewYbar.isSelected() && statsWid > soFar+selrewWid) {
        soFar += selrewWid;
        guiftbar.add(guifstyb);
      } else if (viewYbar.isSelected()) {
        guifobar.add(guifstyb);
        guifobar.add(guifvewb);
        guifobar.add(guifnavb);
        guifobar.add(mrgList);
        guifobar.add(helpButton);
        return;
      }
      if (viewVbar.isSelected() && statsWid > soFar+selvwsWid) {
        soFar += selvwsWid;
        guiftbar.add(guifvewb);
      } else if (viewVbar.isSelected()) {
        guifobar.add(guifvewb);
        guifobar.add(guifnavb);
        guifobar.add(mrgList);
        guifobar.add(helpButton);
        return;
      }
      // The nav bar and the merge list are placed as a unit. With 800 available and 500 used, 200
      // + 150 = 650 does not fit, so both move to the second bar.
      if (viewNbar.isSelected() && statsWid > soFar+selbtnWid+selmrgWid) {
        soFar += selbtnWid+selmrgWid;
        guiftbar.add(guifnavb);
        guiftbar.add(mrgList);
      } else if (viewNbar.isSelected()) {
        guifobar.add(guifnavb);
        guifobar.add(mrgList);
        guifobar.add(helpButton);
        return;
      }
      // The help button always ends up on the second bar.
      guifobar.add(helpButton);
    }
}
