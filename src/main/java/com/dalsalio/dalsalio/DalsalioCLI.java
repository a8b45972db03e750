package com.dalsalio.dalsalio;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

// Command Line Interface for Dalsalio
public class DalsalioCLI {

  public static Properties systemProperties = null;

  /**
   * Builds the main frame, then takes the launch request either from dalsalio.cli or from args,
   * checks the named paths and starts a compare, merge or folder compare. Every return below
   * leaves the visible frame showing a dialog, the help page, the logo or the work.
   */
  public static void main(String args[]) throws IOException {
    // The new Properties takes the system properties as defaults, so getProperty still finds every
    // standard key, while put adds keys only to this object. Enumerating it with keys() or
    // entrySet() does not list the defaults.
    systemProperties = new Properties(System.getProperties());
    String lineSeparator = systemProperties.getProperty("line.separator"); // either \r, \n or \r\n
    systemProperties.put("com.apple.macos.useScreenMenuBar", "true"); // Mac OS X
    // Installed as the system properties before the first frame is created, so the screen menu bar
    // setting is in place when the frame is built.
    System.setProperties(systemProperties); // visible system properties
    // Set Laf from the dalsalio.laf property or for this platform
    try {
      // A dalsalio.laf system property names a look-and-feel class that overrides the platform one.
      // It is set before any component exists; a failure only logs and keeps the default.
      String lafDef = systemProperties.getProperty("dalsalio.laf");
      if (lafDef == null) {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } else {
        UIManager.setLookAndFeel(lafDef);
      }
    } catch (Exception e) {
      System.err.println("Error loading L&F: " + e);
    }
    // Opened before the first ReBu.grbGet lookup further down.
    ReBu.grbOpn("com.dalsalio.dalsalio.resources.Dalsalio");
    // Create main frame and instance of Dalsalio
    JFrame guifMainFrame = new JFrame("Dalsalio");
    DalsalioComp guifDalsalioComp = new DalsalioComp(guifMainFrame, null, true, true);
    guifMainFrame.setTitle("Dalsalio 5.4");
    // Line ends default to the platform separator. -ed, -em and -eu replace it, and -u restores
    // it.
    guifDalsalioComp.EOL_options = lineSeparator;
    // -nx sets this to true and -ss sets it back to false; the last one given wins.
    guifDalsalioComp.no_Exit = false;
    Toolkit tikit = Toolkit.getDefaultToolkit();
    Image iconImage = tikit.getImage(guifDalsalioComp.getClass().getResource("images/guiff_up.gif"));
    guifMainFrame.setIconImage(iconImage);
    // The result decides which of the two checks runs after parsing, unless the run is forked.
    boolean keySuccess = guifDalsalioComp.loadKeyFile();
    guifDalsalioComp.guifScroll_Bar.setVisible(false);
    guifDalsalioComp.togpScroll_Bar.setVisible(false);
    guifDalsalioComp.fsveScroll_Bar.setVisible(false);
    guifDalsalioComp.ftveScroll_Bar.setVisible(false);
    guifDalsalioComp.guiftog_Scm.setVisible(false);
    guifDalsalioComp.guif1st_Scm.setVisible(false);
    guifDalsalioComp.guif2nd_Scm.setVisible(false);
    guifDalsalioComp.mrgsp.setVisible(false);
    // Read prefs
    guifDalsalioComp.getSavedSettings(guifMainFrame, guifDalsalioComp, false);
    guifDalsalioComp.grfdlid(guifDalsalioComp);
    // pack() resizes the frame to the preferred sizes of its contents, so the size set here is
    // replaced and O_guBounds is what shapes the frame.
    guifMainFrame.setSize(guifDalsalioComp.O_frBounds.width, guifDalsalioComp.O_frBounds.height);
    guifDalsalioComp.setPreferredSize(new Dimension(guifDalsalioComp.O_guBounds.width, guifDalsalioComp.O_guBounds.height));
    guifMainFrame.pack();
    // Center frame on screen
    Rectangle abounds = guifMainFrame.getBounds();
    Dimension screenSize = guifMainFrame.getToolkit().getScreenSize();
    if (guifDalsalioComp.O_frlocation == null) {
      // Centring uses the saved frame size, not the packed one. Example: on a 1280x1024 screen
      // with a 600x450 frame and abounds at (0,0), the frame goes to (340,287).
      guifMainFrame.setLocation(abounds.x + (screenSize.width - guifDalsalioComp.O_frBounds.width) / 2, abounds.y + (screenSize.height - guifDalsalioComp.O_frBounds.height) / 2);
    } else {
      guifMainFrame.setLocation(guifDalsalioComp.O_frlocation);
    }
    guifMainFrame.setVisible(true);
    // Closing is handled by the window listener
    guifMainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    guifMainFrame.addWindowListener(new MainWindowCloseListener(guifMainFrame, guifDalsalioComp));
    guifDalsalioComp.doLazyInit();

    if (systemProperties == null) {
      systemProperties = new Properties(System.getProperties());
    }
    String NOS = systemProperties.getProperty("os.name");
    // When dalsalio.cli exists on a Mac system other than Mac OS X, the launch is taken from that
    // file alone. This branch then always returns, so args are never parsed and nothing after the
    // args loop runs.
    if (NOS.startsWith("Mac")) {
      if (!NOS.startsWith("Mac OS X")) { // Classic Mac (not Mac OS X)
        // Read command line from file dalsalio.cli (Classic Mac), and delete it

        // First find the Dalsalio preferences folder
        String separator = systemProperties.getProperty("file.separator");
        String homeDir = systemProperties.getProperty("user.home");
        String lprefsFolder = ".dalsalio";
        if (NOS.startsWith("Mac")) {
          lprefsFolder = "Dalsalio Prefs";
        }
        String lcliFileFullPath = homeDir + separator + lprefsFolder + separator + "dalsalio.cli";
        File lcliFile = new File(lcliFileFullPath);
        if (lcliFile.exists()) {
          // CLI file exists, read it for command line parameters
          BufferedReader reader = null;
          try {
            reader = new BufferedReader(new FileReader(lcliFileFullPath));
          } catch (IOException iox) {
          }
          // Each line is one token. fcli and scli are the line indexes of the two names, counted
          // from 0, and every -m or -s line pushes both down by one. Example: the lines -fork, -m,
          // /a, /b set fork_Run and isamerge and take /a and /b from lines 2 and 3.
          if (reader != null) {
            int fcli = 1; // line of the first file name
            int scli = 2; // line of the second file name
            int lcountLine = 0;
            while (true) {
              // Get next line of dalsalio.cli
              String linp = reader.readLine();
              if (linp == null) {
                break;
              }
              if (linp.startsWith("-fork")) {
                guifDalsalioComp.fork_Run = true;
              }
              if (linp.startsWith("-m")) {
                guifDalsalioComp.isamerge = true;
                fcli = fcli + 1;
                scli = scli + 1;
              }
              if (linp.startsWith("-s")) {
                guifDalsalioComp.isasmartmerge = true;
                fcli = fcli + 1;
                scli = scli + 1;
              }
              if (lcountLine == fcli) { // i.e., second; 0 is first
                guifDalsalioComp.fir_fileName = linp;
                guifDalsalioComp.fir_pathName = linp;
              }
              if (lcountLine == scli) { // i.e., third
                guifDalsalioComp.sec_fileName = linp;
                guifDalsalioComp.sec_pathName = linp;
              }
              lcountLine++;
            }
            reader.close();
          }
          // Deleted whether or not it could be opened, so one file drives one launch.
          lcliFile.delete(); // Delete file dalsalio.cli, it is a one time shot.
          // account for the tool bars and other UI items
          guifDalsalioComp.getSavedSettings(guifMainFrame, guifDalsalioComp, true);
          guifDalsalioComp.asav_Sets_Quiet = false;
          guifDalsalioComp.asav_Sets_Prompt = false;
          guifDalsalioComp.guifopvb.setVisible(false);
          guifDalsalioComp.viewObar.setSelected(false);
          guifDalsalioComp.guifstyb.setVisible(false);
          guifDalsalioComp.viewYbar.setSelected(false);
          guifMainFrame.validate();

          Point fpoi = guifDalsalioComp.O_frlocation; // moved in place, no new Point
          int origY = fpoi.y;
          int origX = fpoi.x;
          // signY and signX are the free margins below and to the right of the saved frame; origY
          // and origX are the margins above and to the left. The window moves 40 pixels toward the
          // larger margin on each axis. The upper or left side wins only by more than 10 pixels,
          // so near-ties go down and right.
          int signY = screenSize.height - guifDalsalioComp.O_frBounds.height - origY; // space below the frame
          int signX = screenSize.width - guifDalsalioComp.O_frBounds.width - origX; // space right of the frame
          int saveX = 0;
          int saveY = 0;
          if (origY > signY+10) { // more pixels above the title bar
            saveY = origY; // save
            if (origX > signX+10) { // more pixels to the left too
              saveX = origX; // save
              fpoi.y = fpoi.y - 40; // move up
              fpoi.x = fpoi.x - 40; // and to the left
            } else { // more pixels to the right
              saveX = signX; // save
              fpoi.y = fpoi.y - 40;
              fpoi.x = fpoi.x + 40;
            }
          } else { // more pixels below the title bar
            saveY = signY; // save
            if (origX > signX+10) { // more pixels to the left
              saveX = origX; // save
              fpoi.y = fpoi.y + 40;
              fpoi.x = fpoi.x - 40;
            } else { // more pixels below and to the right
              saveX = signX; // save
              fpoi.y = fpoi.y + 40;
              fpoi.x = fpoi.x + 40;
            }
          }
          // When the chosen margin is under 120 pixels, the component's preferred size drops by
          // 100 on that axis, and here the location is reset to 40 past the saved one. Example: a
          // 700x500 frame at (50,50) on an 800x600 screen has signY 50 and signX 50. The component
          // shrinks by 100 each way and the frame goes to (90,90).
          int shrinkY = 0;
          if (saveY < 120) { // little room: shrink the display
            shrinkY = 100; // change in actual heights
            fpoi.y = origY+40;
          }
          int shrinkX = 0;
          if (saveX < 120) { // little room: shrink the display
            shrinkX = 100; // change in actual widths
            fpoi.x = origX+40;
          }
          guifDalsalioComp.setPreferredSize(new Dimension(guifDalsalioComp.O_guBounds.width+(0-shrinkX), guifDalsalioComp.O_guBounds.height+(0-shrinkY)));
          guifMainFrame.pack();
          guifMainFrame.setLocation(fpoi);
          // The names .no1 and .no2 become an empty name before the merge or compare starts. This
          // path skips the existence checks made for args.
          if (guifDalsalioComp.fir_fileName.equals(".no1")) {
            guifDalsalioComp.fir_fileName = ""; // "zero"
          }
          if (guifDalsalioComp.sec_fileName.equals(".no2")) {
            guifDalsalioComp.sec_fileName = ""; // "zero"
          }
          if (guifDalsalioComp.isamerge) {
            guifDalsalioComp.mergeFiles(guifDalsalioComp.fir_fileName, guifDalsalioComp.sec_fileName);
            return;
          }
          if (guifDalsalioComp.isasmartmerge) {
            guifDalsalioComp.compareFiles(guifDalsalioComp.fir_fileName, guifDalsalioComp.sec_fileName);
            return;
          }
          // Try a compare, even if last one will be empty
          guifDalsalioComp.fileCompare.setEnabled(true);
          guifDalsalioComp.setFileNames(guifDalsalioComp.fir_fileName, guifDalsalioComp.sec_fileName);
          return;
        }
      }
    }
    // Parse command line arguments
    for (int ili = 0; ili < args.length; ili++) {
      // Entries are null when main is called from mains with quoted arguments that held spaces.
      if (args[ili] != null) {
        // Options match without regard to case. Values are cut from args[ili], so file names and
        // labels keep their case.
        String l_argument = args[ili].toLowerCase(); // change argument to lower case
        // Tests run in this order and match by prefix, so a longer option has to be tested before
        // any shorter one it begins with: -fork and -fd before -f, -dinline, -dinpct and -dinchr
        // before -d, -bxb and -bxt before -b, -moc and -mos before -m, -shr, -shn and -ss before
        // -s, -hm, -h1 and -h2 before -h. Any other word starting with - ends at the help page.
        if (l_argument.startsWith("-ad") || l_argument.startsWith("-autod")) {
          guifDalsalioComp.auto_Diff = true; // do it automatically
          int numo = 3;
          if (l_argument.startsWith("-autod")) {
            numo = 6;
          }
          // The value follows the option with no space. -adout.txt and -autodout.txt both give
          // out.txt, cut from the original argument so its case is kept.
          guifDalsalioComp.auto_Diff_fileName = args[ili].substring(numo); // chars to end
        } else if (l_argument.startsWith("-ah") || l_argument.startsWith("-autoh")) {
          guifDalsalioComp.auto_Html = true; // do it automatically
          int numo = 3;
          if (l_argument.startsWith("-autoh")) {
            numo = 6;
          }
          guifDalsalioComp.auto_Html_fileName = args[ili].substring(numo); // chars to end
        } else if (l_argument.startsWith("-am") || l_argument.startsWith("-autom")) {
          guifDalsalioComp.auto_Merg = true; // do it automatically
        } else if (l_argument.startsWith("-ar") || l_argument.startsWith("-autor")) {
          guifDalsalioComp.auto_RCS = true; // do it automatically
          int numo = 3;
          if (l_argument.startsWith("-autor")) {
            numo = 6;
          }
          guifDalsalioComp.auto_RCS_fileName = args[ili].substring(numo); // chars to end
        } else if (l_argument.startsWith("-dinline")) {
          guifDalsalioComp.show_Idif = false;
        } else if (l_argument.startsWith("-dinpct")) {
          // Stays 50 when no digit follows. From the first digit on, the rest must parse as a
          // whole number: -dinpct75 gives 75, while -dinpct7x falls back to 50.
          guifDalsalioComp.show_Ipct = 50;
          // Get number from end of argument
          for (int i = 0; i < l_argument.length(); i++) {
            if (Character.isDigit(l_argument.charAt(i))) {
              String ipct = l_argument.substring(i);
              try {
                guifDalsalioComp.show_Ipct = Integer.parseInt(ipct);
              } catch (Exception ex) {
                guifDalsalioComp.show_Ipct = 50;
              }
              break;
            }
          }
        } else if (l_argument.startsWith("-dinchr")) {
          guifDalsalioComp.show_Istr = false;
          guifDalsalioComp.show_Ichr = true;
        } else if (l_argument.startsWith("-diffs") || l_argument.startsWith("-d")) {
          guifDalsalioComp.show_Only = true;
        } else if (l_argument.startsWith("-text") || l_argument.startsWith("-t")) {
          guifDalsalioComp.show_Text = true;
          // Same rule as -dinpct: -text5 and -t5 give 5, and -t alone keeps 10.
          guifDalsalioComp.context = 10; // show 10 lines of context
          // Get number of lines context from end of argument
          for (int i = 0; i < l_argument.length(); i++) {
            if (Character.isDigit(l_argument.charAt(i))) {
              String ctxn = l_argument.substring(i);
              try {
                guifDalsalioComp.context = Integer.parseInt(ctxn);
              } catch (Exception ex) {
                guifDalsalioComp.context = 10;
              }
              break;
            }
          }
        } else if (l_argument.startsWith("-bxb")) {
          guifDalsalioComp.veri_Cbxb = true;
        } else if (l_argument.startsWith("-bxt")) {
          guifDalsalioComp.veri_Ctxt = false;
        } else if (l_argument.startsWith("-b")) {
          guifDalsalioComp.veri_Cbxb = true;
        } else if (l_argument.startsWith("-white") || l_argument.startsWith("-w")) {
          guifDalsalioComp.ignore_Whitespace = true; // Ignore White
          guifDalsalioComp.ignore_Whitespace_4Merge = true;
        } else if (l_argument.startsWith("-case") || l_argument.startsWith("-c")) {
          guifDalsalioComp.ignore_Case = true; // Ignore Case
          guifDalsalioComp.ignore_Case_4Merge = true;
        } else if (l_argument.startsWith("-fork")) {
          guifDalsalioComp.fork_Run = true; // true case: fork
        } else if (l_argument.startsWith("-fd")) {
          guifDalsalioComp.viewFtre.setState(false);
          guifMainFrame.validate();
        } else if (l_argument.startsWith("-f")) { // must be after the above
          // Parse range start,end into guifDalsalioComp.ifld_Begi and ifld_Endi
          int arangs = 0; // default value - no ranges
          int arange = 0;
          // Get first number, if any, from start of argument
          for (int i = 0; i < l_argument.length(); i++) {
            // The first number counts as the range start only when a comma follows it; otherwise
            // arangs stays 0.
            if (Character.isDigit(l_argument.charAt(i))) {
              // A number; it counts only if a comma follows
              int coma = l_argument.indexOf(',');
              if ((coma != -1) && (coma >= i)) {
                String isai = l_argument.substring(i, coma);
                try {
                  arangs = Integer.parseInt(isai);
                } catch (Exception ex) {
                  guifDalsalioComp.ifld_Begi = 0;
                }
              }
              break;
            }
          }
          // A non-zero start already held is shifted by three decimal places and the new start
          // added, unless it is 1000 or more, in which case it stays as is. Example: starting from
          // 0 and 0, -f5,20 gives 5 and 20; a second -f3,30 on the same line gives 5003 and 20030.
          if (guifDalsalioComp.ifld_Begi == 0) {
            guifDalsalioComp.ifld_Begi = arangs; // Set to whatever is single.
          } else if (guifDalsalioComp.ifld_Begi < 1000) {
            guifDalsalioComp.ifld_Begi = guifDalsalioComp.ifld_Begi * 1000 + arangs; // shift the answer
          }
          // Get range end, if any, from second number of argument
          int coma = l_argument.indexOf(',');
          // No comma means no range, so both ends are cleared, but the field flags below are still
          // switched on.
          if (coma == -1) {
            // No end for range
            guifDalsalioComp.ifld_Begi = 0;
            guifDalsalioComp.ifld_Endi = 0;
          } else {
            String isai = l_argument.substring(coma + 1); // skip comma
            try {
              arange = Integer.parseInt(isai);
            } catch (Exception ex) {
              guifDalsalioComp.ifld_Begi = 0;
              guifDalsalioComp.ifld_Endi = 0;
            }
          }
          if (guifDalsalioComp.ifld_Endi == 0) {
            guifDalsalioComp.ifld_Endi = arange; // Set to whatever is single.
          } else if (guifDalsalioComp.ifld_Endi < 1000) {
            guifDalsalioComp.ifld_Endi = guifDalsalioComp.ifld_Endi * 1000 + arange; // shift the answer
          }
          // An end not greater than the start clears the range, for example -f20,5. So does a 0 at
          // either end. ignore_Field is set in every case.
          if (guifDalsalioComp.ifld_Endi <= guifDalsalioComp.ifld_Begi) {
            guifDalsalioComp.ifld_Begi = 0; // invalid range, clear it
            guifDalsalioComp.ifld_Endi = 0;
          }
          if ((guifDalsalioComp.ifld_Begi == 0) || (guifDalsalioComp.ifld_Endi == 0)) {
            guifDalsalioComp.ifld_Begi = 0; // incomplete range, clear it
            guifDalsalioComp.ifld_Endi = 0;
          }
          guifDalsalioComp.ignore_Field = true; // In effect
          guifDalsalioComp.ignore_Field_4Merge = true; // In effect
        } else if (l_argument.startsWith("-id")) {
          guifDalsalioComp.igno_mdat = false;
        } else if (l_argument.startsWith("-is")) {
          guifDalsalioComp.igno_Subs = args[ili].substring(3);
        } else if (l_argument.startsWith("-iz")) {
          guifDalsalioComp.igno_Fsiz = false;
        } else if (l_argument.startsWith("-jiffy") || l_argument.startsWith("-j")) {
          guifDalsalioComp.jiff_Onsw = true;
        } else if (l_argument.startsWith("-k")) {
          guifDalsalioComp.ignore_Blanklines = true; // Ignore blanklines
          guifDalsalioComp.ignore_Blanklines_4Merge = true;
        } else if (l_argument.startsWith("-linenos") || l_argument.startsWith("-l")) {
          guifDalsalioComp.show_Lino = false;
        } else if (l_argument.startsWith("-off") || l_argument.startsWith("-of")) {
          guifDalsalioComp.asav_Sets_Prompt = false;
          guifDalsalioComp.asav_Sets_Quiet = false;
        } else if (l_argument.startsWith("-onprompt") || l_argument.startsWith("-op")) {
          guifDalsalioComp.asav_Sets_Prompt = true;
          guifDalsalioComp.asav_Sets_Quiet = false;
        } else if (l_argument.startsWith("-onquiet") || l_argument.startsWith("-oq")) {
          guifDalsalioComp.asav_Sets_Prompt = false;
          guifDalsalioComp.asav_Sets_Quiet = true;
        } else if (l_argument.startsWith("-q")) {
          // Each -q adds one expression, with its case kept, until qtreis is full; later ones are
          // dropped with a warning. Saved settings can hold fewer slots than six (none when the
          // Ignore dialog had no expression); the saved ones are kept in six new slots.
          if (guifDalsalioComp.qtreis == null || guifDalsalioComp.qtreis.length < 6) {
            String[] sixRexs = new String[6];
            for (int iq = 0; iq < guifDalsalioComp.qtrei; iq++)
              sixRexs[iq] = guifDalsalioComp.qtreis[iq];
            guifDalsalioComp.qtreis = sixRexs;
          }
          if (guifDalsalioComp.qtrei < guifDalsalioComp.qtreis.length) {
            guifDalsalioComp.qtreis[guifDalsalioComp.qtrei] = args[ili].substring(2);
            guifDalsalioComp.qtrei = guifDalsalioComp.qtrei + 1;
          } else {
            System.err.println("Dalsalio Warning: Maximum of 6 ignore expressions, rest discarded.");
          }
          guifDalsalioComp.ignore_Rexps = true; // Ignore reg. exps.
          guifDalsalioComp.ignore_Rexps_4Merge = true;
        } else if (l_argument.startsWith("-recursive") || l_argument.startsWith("-r")) {
          guifDalsalioComp.show_Subs = true;
        } else if (l_argument.startsWith("-nomats") || l_argument.startsWith("-nom")) {
          guifDalsalioComp.show_Mats = false;
        } else if (l_argument.startsWith("-noadds") || l_argument.startsWith("-noa")) {
          guifDalsalioComp.show_Adds = false;
        } else if (l_argument.startsWith("-nodels") || l_argument.startsWith("-nod")) {
          guifDalsalioComp.show_Dels = false;
        } else if (l_argument.startsWith("-nochgs") || l_argument.startsWith("-noc")) {
          guifDalsalioComp.show_Chgs = false;
        } else if (l_argument.startsWith("-nx")) {
          guifDalsalioComp.no_Exit = true;
        } else if (l_argument.startsWith("-x")) {
          guifDalsalioComp.smat_Exts = 0; // default case for smart compare
          // Get integer number from end of argument
          for (int i = 0; i < l_argument.length(); i++) {
            if (Character.isDigit(l_argument.charAt(i))) {
              String alis = l_argument.substring(i);
              try {
                guifDalsalioComp.smat_Exts = Integer.parseInt(alis);
              } catch (Exception ex) {
                guifDalsalioComp.smat_Exts = 0;
              }
              break; // found int, get out of for
            }
          } // for
        } else if (l_argument.startsWith("-moc") || l_argument.startsWith("-mocvs")) {
          guifDalsalioComp.isaoCVS = true;
          int skx = 4;
          if (l_argument.startsWith("-mocvs")) {
            skx = 6;
          }
          guifDalsalioComp.ccf_pathName = args[ili].substring(skx);
        } else if (l_argument.startsWith("-mos") || l_argument.startsWith("-mosmf")) {
          guifDalsalioComp.isaoSMF = true;
          int skx = 4;
          if (l_argument.startsWith("-mosmf")) {
            skx = 6;
          }
          guifDalsalioComp.smf_pathName = args[ili].substring(skx);
        } else if (l_argument.startsWith("-merge") || l_argument.startsWith("-m")) {
          guifDalsalioComp.isamerge = true;
        } else if (l_argument.startsWith("-ss")) {
          guifDalsalioComp.no_Exit = false;
        } else if (l_argument.startsWith("-shr")) {
          guifDalsalioComp.shiftPos = "Reverse";
          // -shr, -shn and -u each set shiftPos together with the matching button icon and
          // tooltip, so the three stay in step.
          guifDalsalioComp.shifButton.setIcon(new ImageIcon(guifDalsalioComp.getClass().getResource("buttonicons/ShiftR.gif")));
          guifDalsalioComp.shifButton.setToolTipText(ReBu.grbGet("tb_ShiR.text"));
        } else if (l_argument.startsWith("-shn")) {
          guifDalsalioComp.shiftPos = "Neutral";
          guifDalsalioComp.shifButton.setIcon(new ImageIcon(guifDalsalioComp.getClass().getResource("buttonicons/ShiftN.gif")));
          guifDalsalioComp.shifButton.setToolTipText(ReBu.grbGet("tb_ShiN.text"));
        } else if (l_argument.startsWith("-sure") || l_argument.startsWith("-s")) {
          guifDalsalioComp.isasmartmerge = true;
        } else if (l_argument.startsWith("-vt")) {
          guifDalsalioComp.split_View = false;
          guifDalsalioComp.viewVert.setEnabled(true);
          guifDalsalioComp.viewHori.setEnabled(true);
          guifDalsalioComp.viewToge.setEnabled(false);
        } else if (l_argument.startsWith("-vv")) {
          guifDalsalioComp.split_View = true;
          guifDalsalioComp.split_Vert = true;
          guifDalsalioComp.viewVert.setEnabled(false);
          guifDalsalioComp.viewHori.setEnabled(true);
          guifDalsalioComp.viewToge.setEnabled(true);
        } else if (l_argument.startsWith("-vh")) {
          guifDalsalioComp.split_View = true;
          guifDalsalioComp.split_Vert = false;
          guifDalsalioComp.viewVert.setEnabled(true);
          guifDalsalioComp.viewHori.setEnabled(false);
          guifDalsalioComp.viewToge.setEnabled(true);
          guifDalsalioComp.setOrientation(JSplitPane.VERTICAL_SPLIT); // panes one above the other
        } else if (l_argument.startsWith("-vb")) {
          // Each of -vb through -vn hides a bar and clears its menu check together, then
          // validate() lays the frame out again.
          guifDalsalioComp.guiftolb.setVisible(false);
          guifDalsalioComp.viewTbar.setSelected(false);
          guifMainFrame.validate();
        } else if (l_argument.startsWith("-vd")) {
          guifDalsalioComp.guifedib.setVisible(false);
          guifDalsalioComp.viewEbar.setSelected(false);
          guifMainFrame.validate();
        } else if (l_argument.startsWith("-vo")) {
          guifDalsalioComp.guifopvb.setVisible(false);
          guifDalsalioComp.viewObar.setSelected(false);
          guifMainFrame.validate();
        } else if (l_argument.startsWith("-vy")) {
          guifDalsalioComp.guifstyb.setVisible(false);
          guifDalsalioComp.viewYbar.setSelected(false);
          guifMainFrame.validate();
        } else if (l_argument.startsWith("-vw")) {
          guifDalsalioComp.guifvewb.setVisible(false);
          guifDalsalioComp.viewVbar.setSelected(false);
          guifMainFrame.validate();
        } else if (l_argument.startsWith("-ve")) {
          guifDalsalioComp.guifcedb.setVisible(false);
          guifDalsalioComp.viewCbar.setSelected(false);
          guifMainFrame.validate();
        } else if (l_argument.startsWith("-vn")) {
          guifDalsalioComp.guifnavb.setVisible(false);
          guifDalsalioComp.mrgList.setVisible(false);
          guifDalsalioComp.viewNbar.setSelected(false);
          guifMainFrame.validate();
        } else if (l_argument.startsWith("-ed")) {
          guifDalsalioComp.EOL_options = "\r\n";
        } else if (l_argument.startsWith("-em")) {
          guifDalsalioComp.EOL_options = "\r";
        } else if (l_argument.startsWith("-eu")) {
          guifDalsalioComp.EOL_options = "\n";
        } else if (l_argument.startsWith("-enf")) {
          guifDalsalioComp.file_Encoding = args[ili].substring(4);
        } else if (l_argument.startsWith("-ens")) {
          guifDalsalioComp.save_Encoding = args[ili].substring(4);
        } else if (l_argument.startsWith("-gc")) {
          guifDalsalioComp.allow_Compare_Files = false;
        } else if (l_argument.startsWith("-gf")) {
          guifDalsalioComp.allow_Compare_Folders = false;
        } else if (l_argument.startsWith("-gm")) {
          guifDalsalioComp.allow_merges = false;
        } else if (l_argument.startsWith("-pm")) {
          // The label is wrapped in brackets, so -p1Base gives [Base]. -h1 and -h2 set the button
          // text without brackets.
          guifDalsalioComp.pms = args[ili].substring(3);
          guifDalsalioComp.pms = "[" + guifDalsalioComp.pms + "]";
        } else if (l_argument.startsWith("-p1")) {
          guifDalsalioComp.p1s = args[ili].substring(3);
          guifDalsalioComp.p1s = "[" + guifDalsalioComp.p1s + "]";
          guifDalsalioComp.guiffir_But.setToolTipText(guifDalsalioComp.p1s);
          guifDalsalioComp.guiffir_But.setText(guifDalsalioComp.p1s);
        } else if (l_argument.startsWith("-p2")) {
          guifDalsalioComp.p2s = args[ili].substring(3);
          guifDalsalioComp.p2s = "[" + guifDalsalioComp.p2s + "]";
          guifDalsalioComp.guifsec_But.setToolTipText(guifDalsalioComp.p2s);
          guifDalsalioComp.guifsec_But.setText(guifDalsalioComp.p2s);
        } else if (l_argument.startsWith("-u")) {
          // Reset all to Manufacturer's defaults.
          guifDalsalioComp.ignore_Case = false; // Consider Case
          // Resets matching, view, bar, output, encoding and window-size settings to fixed values,
          // then recentres the frame with the bounds taken before the first placement. Options
          // given earlier on the line are lost; later ones still apply.
          guifDalsalioComp.ignore_Whitespace = false; // Consider White
          guifDalsalioComp.ignore_Blanklines = false; // Consider blanklines
          guifDalsalioComp.ignore_Case_4Merge = false; // Consider case
          guifDalsalioComp.ignore_Whitespace_4Merge = false; // Consider white
          guifDalsalioComp.ignore_Blanklines_4Merge = false; // Consider blanklines
          guifDalsalioComp.tabsat = 8;
          guifDalsalioComp.show_Only = false;
          guifDalsalioComp.show_Text = false;   // unified view text diff
          guifDalsalioComp.context = 10;        // context lines before/after changes
          guifDalsalioComp.show_Idif = true;
          guifDalsalioComp.show_Ipct = 50;      // threshold 50%
          guifDalsalioComp.show_Istr = true;
          guifDalsalioComp.show_Ichr = false;
          guifDalsalioComp.show_Lino = true;
          guifDalsalioComp.EOL_options = lineSeparator;
          guifDalsalioComp.dalsalioMatchfont = guifDalsalioComp.DF_match; // Manufacturer's defaults
          guifDalsalioComp.dalsalioInserfont = guifDalsalioComp.DF_inser; // Manufacturer's defaults
          guifDalsalioComp.dalsalioDeletfont = guifDalsalioComp.DF_delet; // Manufacturer's defaults
          guifDalsalioComp.dalsalioMatchBackg = guifDalsalioComp.DC_matcg; // Manufacturer's defaults
          guifDalsalioComp.dalsalioMatchColor = guifDalsalioComp.DC_match; // Manufacturer's defaults
          guifDalsalioComp.dalsalioInserBackg = guifDalsalioComp.DC_inseg; // Manufacturer's defaults
          guifDalsalioComp.dalsalioInserColor = guifDalsalioComp.DC_inser; // Manufacturer's defaults
          guifDalsalioComp.dalsalioDeletBackg = guifDalsalioComp.DC_deleg; // Manufacturer's defaults
          guifDalsalioComp.dalsalioDeletColor = guifDalsalioComp.DC_delet; // Manufacturer's defaults
          guifDalsalioComp.dalsalioChangBackg = guifDalsalioComp.DC_chang; // Manufacturer's defaults
          guifDalsalioComp.dalsalioSelecBackg = guifDalsalioComp.DC_seleg; // Manufacturer's defaults
          guifDalsalioComp.dalsalioSelecColor = guifDalsalioComp.DC_selec; // Manufacturer's defaults
          guifDalsalioComp.split_View = true;
          guifDalsalioComp.split_Vert = true;
          // Manufacturer's show bars, all shown
          guifDalsalioComp.guiftolb.setVisible(true);
          guifDalsalioComp.viewTbar.setSelected(true);
          guifDalsalioComp.guifedib.setVisible(true);
          guifDalsalioComp.viewEbar.setSelected(true);
          guifDalsalioComp.guifopvb.setVisible(true);
          guifDalsalioComp.viewObar.setSelected(true);
          guifDalsalioComp.guifstyb.setVisible(true);
          guifDalsalioComp.viewYbar.setSelected(true);
          guifDalsalioComp.guifvewb.setVisible(true);
          guifDalsalioComp.viewVbar.setSelected(true);
          guifDalsalioComp.guifcedb.setVisible(true);
          guifDalsalioComp.viewCbar.setSelected(true);
          guifDalsalioComp.guifnavb.setVisible(true);
          guifDalsalioComp.mrgList.setVisible(true);
          guifDalsalioComp.viewNbar.setSelected(true);
          guifDalsalioComp.viewSbar.setState(true);
          guifDalsalioComp.guifsrak.setVisible(true);
          guifDalsalioComp.viewFhdr.setState(true);
          guifDalsalioComp.guiffrak.setVisible(true);
          guifDalsalioComp.show_Subs = false;   // no subfolders
          guifDalsalioComp.show_Mats = true;    // on
          guifDalsalioComp.show_Adds = true;    // on
          guifDalsalioComp.show_Dels = true;    // on
          guifDalsalioComp.show_Chgs = true;    // on
          guifDalsalioComp.igno_Subs = null;
          guifDalsalioComp.igno_Typs = null;
          guifDalsalioComp.veri_Cbxb = false;
          guifDalsalioComp.veri_Ctxt = true;
          guifDalsalioComp.igno_mdat = true;
          guifDalsalioComp.igno_Fsiz = true;
          guifDalsalioComp.viewFtre.setState(true);
          guifDalsalioComp.viewFopc.setState(true);
          guifDalsalioComp.ifld_Begi = 0; // clear the range
          guifDalsalioComp.ifld_Endi = 0;
          guifDalsalioComp.ignore_Field = false; // Set off
          guifDalsalioComp.ignore_Rexps = false; // Set off
          guifDalsalioComp.ignore_Field_4Merge = false; // Set off
          guifDalsalioComp.ignore_Rexps_4Merge = false; // Set off
          guifDalsalioComp.auto_Diff = false;
          guifDalsalioComp.auto_Html = false;
          guifDalsalioComp.auto_Merg = false;
          guifDalsalioComp.auto_RCS = false;
          guifDalsalioComp.jiff_Onsw = false;
          guifDalsalioComp.smat_Exts = 0; // Set off
          guifDalsalioComp.asav_Sets_Prompt = true;
          guifDalsalioComp.asav_Sets_Quiet = false;
          guifDalsalioComp.file_Encoding = null; // platform default
          guifDalsalioComp.save_Encoding = null; // platform default
          guifDalsalioComp.veri_Ctxt = true;
          guifDalsalioComp.shiftPos = "Drive";
          guifDalsalioComp.shifButton.setIcon(new ImageIcon(guifDalsalioComp.getClass().getResource("buttonicons/ShiftD.gif")));
          guifDalsalioComp.shifButton.setToolTipText(ReBu.grbGet("tb_ShiD.text"));
          // Set main window to default size
          guifDalsalioComp.O_frBounds = new Rectangle(600, 450);
          guifDalsalioComp.O_guBounds = new Rectangle(600, 350);
          // Hide scrollbars
          guifDalsalioComp.guifScroll_Bar.setVisible(false);
          guifDalsalioComp.togpScroll_Bar.setVisible(false);
          guifDalsalioComp.guiftog_Scm.setVisible(false);
          guifDalsalioComp.guif1st_Scm.setVisible(false);
          guifDalsalioComp.guif2nd_Scm.setVisible(false);
          guifMainFrame.setSize(guifDalsalioComp.O_frBounds.width, guifDalsalioComp.O_frBounds.height);
          guifDalsalioComp.setPreferredSize(new Dimension(guifDalsalioComp.O_guBounds.width, guifDalsalioComp.O_guBounds.height));
          guifMainFrame.pack();
          // Center frame on screen
          guifMainFrame.setLocation(abounds.x + (screenSize.width - guifDalsalioComp.O_frBounds.width) / 2, abounds.y + (screenSize.height - guifDalsalioComp.O_frBounds.height) / 2);
        } else if (l_argument.startsWith("-hm")) {
          guifDalsalioComp.hms = args[ili].substring(3);
        } else if (l_argument.startsWith("-h1")) {
          guifDalsalioComp.h1s = args[ili].substring(3);
          guifDalsalioComp.guiffir_But.setToolTipText(guifDalsalioComp.h1s);
          guifDalsalioComp.guiffir_But.setText(guifDalsalioComp.h1s);
        } else if (l_argument.startsWith("-h2")) {
          guifDalsalioComp.h2s = args[ili].substring(3);
          guifDalsalioComp.guifsec_But.setToolTipText(guifDalsalioComp.h2s);
          guifDalsalioComp.guifsec_But.setText(guifDalsalioComp.h2s);
        } else if (l_argument.startsWith("-help") || l_argument.startsWith("-h") || l_argument.startsWith("-")) {
          // Shows the help page with the full command line in the status bar and stops. Nothing
          // after this argument is parsed and no compare starts.
          String lguiffyArgs = "Dalsalio";
          for (int i = 0; i < args.length; i++) {
            lguiffyArgs = lguiffyArgs + " " + args[i];
          }
          guifDalsalioComp.jifStatus.setText("Command Line:" + lguiffyArgs);
          showCommandHelp(guifDalsalioComp);
          return;
        } else {
          // Plain names fill the first and then the second path, unless -moc or -mos came earlier.
          // After that, -s takes a parent and then the result, while -m, -moc and -mos take the
          // result; each later name replaces the earlier result. A third name with none of these
          // set shows the help page. -m, -s, -moc and -mos therefore count only when they come
          // before the names they affect.
          if ((guifDalsalioComp.fir_fileName == null) && (guifDalsalioComp.isaoCVS == false) && (guifDalsalioComp.isaoSMF == false)) { // First folder/file to compare
            guifDalsalioComp.fir_fileName = args[ili];
            guifDalsalioComp.fir_pathName = args[ili];
            continue; // next
          } else if ((guifDalsalioComp.sec_fileName == null) && (guifDalsalioComp.isaoCVS == false) && (guifDalsalioComp.isaoSMF == false)) { // Second folder/file to compare
            guifDalsalioComp.sec_fileName = args[ili];
            guifDalsalioComp.sec_pathName = args[ili];
            continue; // next
          } else if (guifDalsalioComp.isasmartmerge) { // parent, then result file
            if (guifDalsalioComp.par_fileName == null) {
              guifDalsalioComp.par_fileName = args[ili];
              guifDalsalioComp.par_pathName = args[ili];
              continue; // next
            } else {
              guifDalsalioComp.res_fileName = args[ili];
              guifDalsalioComp.res_pathName = args[ili];
              continue; // next
            }
          } else if (guifDalsalioComp.isamerge || guifDalsalioComp.isaoCVS || guifDalsalioComp.isaoSMF) { // set result file
            guifDalsalioComp.res_fileName = args[ili];
            guifDalsalioComp.res_pathName = args[ili];
            continue; // next
          } else {
            // Too many names: show command help
            String lguiffyArgs = "Dalsalio";
            for (int i = 0; i < args.length; i++) {
              lguiffyArgs = lguiffyArgs + " " + args[i];
            }
            guifDalsalioComp.jifStatus.setText("Command Line:" + lguiffyArgs);
            showCommandHelp(guifDalsalioComp);
            return;
          }
        } // end else
      } // end if
    } // end for

    // Runs only when the run is not forked; a false result ends the process with exit status 13.
    if (guifDalsalioComp.fork_Run == false) {
      if (keySuccess == false) {
        // No key file: check whether running is still allowed
        if (guifDalsalioComp.checkEvalPeriod() == false) {
          System.exit(13);
        }
      } else {
        // Key file was found and read: verify it
        if (guifDalsalioComp.dasnmrex() == false) {
          System.exit(13);
        }
      }
    } // end of fork
    int forkRuns = 0;
    if (guifDalsalioComp.fork_Run == true) {
      forkRuns = forkRuns + 1;
    } else {
      forkRuns = 0;
    }
    guifDalsalioComp.reWrapBars();
    // Show the logo when there is no compare request
    if ((guifDalsalioComp.sec_fileName == null) && (guifDalsalioComp.isaoCVS == false) && (guifDalsalioComp.isaoSMF == false)) {
      if (guifDalsalioComp.split_View) {
        guifDalsalioComp.guif1st_Scm.setBackground(guifDalsalioComp.dalsalioMatchBackg);
        guifDalsalioComp.guif2nd_Scm.setBackground(guifDalsalioComp.dalsalioMatchBackg);
        guifDalsalioComp.guif1st_Scm.setVisible(true);
        guifDalsalioComp.guif2nd_Scm.setVisible(true);
        guifDalsalioComp.guifScroll_Bar.setVisible(true);
      } else {
        guifDalsalioComp.guiftog_Scm.setBackground(guifDalsalioComp.dalsalioMatchBackg);
        guifDalsalioComp.guiftog_Scm.setVisible(true);
        guifDalsalioComp.togpScroll_Bar.setVisible(true);
      }
      JButton alogo = new JButton(new ImageIcon(guifDalsalioComp.getClass().getResource("images/big_guiff_up.gif")));
      alogo.setText("Dalsalio  5.4 by Northwind Labs  " + (char) '\u00A9' + " 1998-2003");
      alogo.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 14));
      // The logo button's minimum, maximum and preferred sizes are all fixed at 400x300.
      Dimension guifd = new Dimension(400, 300); // For large button
      alogo.setMaximumSize(guifd);
      alogo.setMinimumSize(guifd);
      alogo.setPreferredSize(guifd);
      alogo.setBackground(guifDalsalioComp.dalsalioMatchBackg);
      alogo.setForeground(guifDalsalioComp.dalsalioInserColor);
      guifDalsalioComp.setLeftComponent(alogo);
      guifDalsalioComp.setDividerSize(0);
      guifDalsalioComp.setRightComponent(null);
      return;
    }


    // A forked run skips the path checks and the dispatch below. Both names are non-null here:
    // sec_fileName is set only after fir_fileName, and the logo test above returned when it was
    // null.
    if (guifDalsalioComp.fork_Run) {
      guifDalsalioComp.getSavedSettings(guifMainFrame, guifDalsalioComp, true);
      guifDalsalioComp.asav_Sets_Quiet = false;
      guifDalsalioComp.asav_Sets_Prompt = false;
      guifDalsalioComp.guifopvb.setVisible(false);
      guifDalsalioComp.viewObar.setSelected(false);
      guifDalsalioComp.guifstyb.setVisible(false);
      guifDalsalioComp.viewYbar.setSelected(false);

      guifMainFrame.validate();

      Point fpoi = guifDalsalioComp.O_frlocation; // moved in place, no new Point
      int origY = fpoi.y;
      int origX = fpoi.x;
      int signY = screenSize.height - guifDalsalioComp.O_frBounds.height - origY; // space below the frame
      int signX = screenSize.width - guifDalsalioComp.O_frBounds.width - origX; // space right of the frame
      int saveX = 0;
      int saveY = 0;
      if (origY > signY+10) { // more pixels above the title bar
        saveY = origY; // save
        if (origX > signX+10) { // more pixels to the left too
          saveX = origX; // save
          fpoi.y = fpoi.y - 40; // move up
          fpoi.x = fpoi.x - 40; // and to the left
        } else { // more pixels to the right
          saveX = signX; // save
          fpoi.y = fpoi.y - 40;
          fpoi.x = fpoi.x + 40;
        }
      } else { // more pixels below the title bar
        saveY = signY; // save
        if (origX > signX+10) { // more pixels to the left
          saveX = origX; // save
          fpoi.y = fpoi.y + 40;
          fpoi.x = fpoi.x - 40;
        } else { // more pixels below and to the right
          saveX = signX; // save
          fpoi.y = fpoi.y + 40;
          fpoi.x = fpoi.x + 40;
        }
      }
      int shrinkY = 0;
      // Unlike the dalsalio.cli branch, shrinking here changes only the size; the location keeps its
      // 40 pixel offset.
      if (saveY < 120) { // little room: shrink the display
        shrinkY = 100; // change in actual heights
      }
      int shrinkX = 0;
      if (saveX < 120) { // little room: shrink the display
        shrinkX = 100; // change in actual widths
      }

      guifDalsalioComp.setPreferredSize(new Dimension(guifDalsalioComp.O_guBounds.width+(0-shrinkX), guifDalsalioComp.O_guBounds.height+(0-shrinkY)));
      guifMainFrame.pack();
      guifMainFrame.setLocation(fpoi);

      if (guifDalsalioComp.fir_fileName.equals(".no1")) {
        guifDalsalioComp.fir_fileName = ""; // "zero"
      }
      if (guifDalsalioComp.sec_fileName.equals(".no2")) {
        guifDalsalioComp.sec_fileName = ""; // "zero"
      }
      if (guifDalsalioComp.isamerge) {
        guifDalsalioComp.mergeFiles(guifDalsalioComp.fir_fileName, guifDalsalioComp.sec_fileName);
        return;
      }
      if (guifDalsalioComp.isasmartmerge) {
        guifDalsalioComp.compareFiles(guifDalsalioComp.fir_fileName, guifDalsalioComp.sec_fileName);
        return;
      }
      // Try a compare, even if last one will be empty
      guifDalsalioComp.fileCompare.setEnabled(true);
      guifDalsalioComp.setFileNames(guifDalsalioComp.fir_fileName, guifDalsalioComp.sec_fileName);
      return;
    } // End if fork

    // Check validity of path names
    if (guifDalsalioComp.isaoCVS) {
      File cffFile = new File(guifDalsalioComp.ccf_pathName);
      // A relative name is joined to work_Dir. The file must exist, be readable and be a plain
      // file. Each failure shows a dialog and returns, leaving the frame open.
      if (cffFile.isAbsolute() == false) { // relative to current working dir.
        guifDalsalioComp.ccf_pathName = guifDalsalioComp.work_Dir + guifDalsalioComp.w_fileSeparator + guifDalsalioComp.ccf_pathName;
        cffFile = new File(guifDalsalioComp.ccf_pathName);
      }
      if (!cffFile.exists()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantFindC.text"), new Object[]{guifDalsalioComp.ccf_pathName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!cffFile.canRead()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantReadC.text"), new Object[]{guifDalsalioComp.ccf_pathName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!cffFile.isFile()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CVSisFolder.text"), new Object[]{guifDalsalioComp.ccf_pathName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      guifDalsalioComp.setDefaultColors();
      // Queued on the event dispatch thread, and main returns at once.
      SwingUtilities.invokeLater(new OcvsActionTask(guifDalsalioComp));
      return;
    } else if (guifDalsalioComp.isaoSMF) {
      File smfFile = new File(guifDalsalioComp.smf_pathName);
      if (smfFile.isAbsolute() == false) { // relative to current working dir.
        guifDalsalioComp.smf_pathName = guifDalsalioComp.work_Dir + guifDalsalioComp.w_fileSeparator + guifDalsalioComp.smf_pathName;
        smfFile = new File(guifDalsalioComp.smf_pathName);
      }
      if (!smfFile.exists()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantFindS.text"), new Object[]{guifDalsalioComp.smf_pathName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!smfFile.canRead()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantReadS.text"), new Object[]{guifDalsalioComp.smf_pathName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!smfFile.isFile()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_SMFisFolder.text"), new Object[]{guifDalsalioComp.smf_pathName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      guifDalsalioComp.setDefaultColors();
      SwingUtilities.invokeLater(new OsavActionTask(guifDalsalioComp));
      return;
    } // end if

    // Make the names absolute, relative to the working folder
    File file1 = new File(guifDalsalioComp.fir_fileName);
    // Both names are made absolute against work_Dir before any check, and the path fields are
    // updated to match.
    if (file1.isAbsolute() == false) { // relative to current working dir.
      guifDalsalioComp.fir_fileName = guifDalsalioComp.work_Dir + guifDalsalioComp.w_fileSeparator + guifDalsalioComp.fir_fileName;
      guifDalsalioComp.fir_pathName = guifDalsalioComp.fir_fileName; // get the new name into path too
      file1 = new File(guifDalsalioComp.fir_fileName);
    }
    File file2 = new File(guifDalsalioComp.sec_fileName);
    if (file2.isAbsolute() == false) { // relative to current working dir.
      guifDalsalioComp.sec_fileName = guifDalsalioComp.work_Dir + guifDalsalioComp.w_fileSeparator + guifDalsalioComp.sec_fileName;
      guifDalsalioComp.sec_pathName = guifDalsalioComp.sec_fileName; // get the new name into path too
      file2 = new File(guifDalsalioComp.sec_fileName);
    }
    if (!file1.exists()) {
      JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantFind1.text"), new Object[]{guifDalsalioComp.fir_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // One file and one folder cannot be compared. A missing second path has isFile false, so it
    // passes this test and is reported by the exists check below.
    if ((!file1.isFile()) && file2.isFile()) {
      JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantDo1.text"), new Object[]{guifDalsalioComp.fir_fileName, guifDalsalioComp.sec_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (!file1.canRead()) {
      JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantRead1.text"), new Object[]{guifDalsalioComp.fir_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (!file2.exists()) {
      JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantFind2.text"), new Object[]{guifDalsalioComp.sec_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    if ((!file2.isFile()) && file1.isFile()) {
      JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantDo2.text"), new Object[]{guifDalsalioComp.sec_fileName, guifDalsalioComp.fir_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (!file2.canRead()) {
      JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantRead2.text"), new Object[]{guifDalsalioComp.sec_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Test parent file for 3-way merges
    if (guifDalsalioComp.isasmartmerge && (guifDalsalioComp.par_fileName != null)) {
      File file3 = new File(guifDalsalioComp.par_fileName);
      if (file3.isAbsolute() == false) { // relative to current working dir.
        guifDalsalioComp.par_fileName = guifDalsalioComp.work_Dir + guifDalsalioComp.w_fileSeparator + guifDalsalioComp.par_fileName;
        guifDalsalioComp.par_pathName = guifDalsalioComp.par_fileName; // get the new name into path too
        file3 = new File(guifDalsalioComp.par_fileName);
      }
      if (!file3.exists()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantFindP.text"), new Object[]{guifDalsalioComp.par_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!file3.canRead()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_CantReadP.text"), new Object[]{guifDalsalioComp.par_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // Test output file for merges
    if ((guifDalsalioComp.isamerge || guifDalsalioComp.isasmartmerge) && (guifDalsalioComp.res_fileName != null)) { // merging results
      // The result file need not exist yet; only a folder is refused. The three auto output checks
      // below follow the same rule.
      File file3 = new File(guifDalsalioComp.res_fileName);
      if (file3.isAbsolute() == false) { // relative to current working dir.
        guifDalsalioComp.res_fileName = guifDalsalioComp.work_Dir + guifDalsalioComp.w_fileSeparator + guifDalsalioComp.res_fileName;
        guifDalsalioComp.res_pathName = guifDalsalioComp.res_fileName; // get the new name into path too
        file3 = new File(guifDalsalioComp.res_fileName);
      }
      if (file3.isDirectory()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_ResultisFolder.text"), new Object[]{guifDalsalioComp.res_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // Test output file for auto diff
    if (guifDalsalioComp.auto_Diff && (guifDalsalioComp.auto_Diff_fileName != null)) { // auto diff set
      File file3 = new File(guifDalsalioComp.auto_Diff_fileName);
      if (file3.isAbsolute() == false) { // relative to current working dir.
        guifDalsalioComp.auto_Diff_fileName = guifDalsalioComp.work_Dir + guifDalsalioComp.w_fileSeparator + guifDalsalioComp.auto_Diff_fileName;
        file3 = new File(guifDalsalioComp.auto_Diff_fileName);
      }
      if (file3.isDirectory()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_AutoisFolder.text"), new Object[]{guifDalsalioComp.auto_Diff_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // Test output file for auto html
    if (guifDalsalioComp.auto_Html && (guifDalsalioComp.auto_Html_fileName != null)) { // auto html set
      File file3 = new File(guifDalsalioComp.auto_Html_fileName);
      if (file3.isAbsolute() == false) { // relative to current working dir.
        guifDalsalioComp.auto_Html_fileName = guifDalsalioComp.work_Dir + guifDalsalioComp.w_fileSeparator + guifDalsalioComp.auto_Html_fileName;
        file3 = new File(guifDalsalioComp.auto_Html_fileName);
      }
      if (file3.isDirectory()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_AutoisFolder.text"), new Object[]{guifDalsalioComp.auto_Html_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // Test output file for auto RCS
    if (guifDalsalioComp.auto_RCS && (guifDalsalioComp.auto_RCS_fileName != null)) { // auto RCS set
      File file3 = new File(guifDalsalioComp.auto_RCS_fileName);
      if (file3.isAbsolute() == false) { // relative to current working dir.
        guifDalsalioComp.auto_RCS_fileName = guifDalsalioComp.work_Dir + guifDalsalioComp.w_fileSeparator + guifDalsalioComp.auto_RCS_fileName;
        file3 = new File(guifDalsalioComp.auto_RCS_fileName);
      }
      if (file3.isDirectory()) {
        JOptionPane.showMessageDialog(guifMainFrame, MessageFormat.format(ReBu.grbGet("cd_AutoisFolder.text"), new Object[]{guifDalsalioComp.auto_RCS_fileName}), ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // Start the compare, merge or folder compare
    guifDalsalioComp.setDefaultColors();
    // Two folders start a folder compare right away, without the event queue used for files.
    if ((file1.isFile() == false) && (file2.isFile() == false)) {
      guifDalsalioComp.fir_CompareDir = guifDalsalioComp.fir_fileName;
      guifDalsalioComp.sec_CompareDir = guifDalsalioComp.sec_fileName;
      guifDalsalioComp.Dir_CompSel_Action();
      return;
    }
    // -s is tested before -m, so a three-way merge wins when both are given.
    if (guifDalsalioComp.isasmartmerge) {
      SwingUtilities.invokeLater(new Merge3WayActionTask(guifDalsalioComp));
      return;
    } else if (guifDalsalioComp.isamerge) {
      SwingUtilities.invokeLater(new MergeActionTask(guifDalsalioComp));
      return;
    } else {
      SwingUtilities.invokeLater(new CompareNextTask(guifDalsalioComp));
      return;
    }
  } // End main

  // Split a command line into arguments and run main with them
  public static void mains(String commandLine) throws IOException {
    // Count arguments
    int nofbs = 0;
    // Slots are counted as one per space plus one, before quotes are looked at. A quoted argument
    // that holds spaces therefore leaves unused slots at the end of the array, and those stay
    // null; main skips null entries. Example: a "b c" d has three spaces, so four slots, filled as
    // a, b c, d and null. An empty command line gives an empty array.
    if (commandLine.length() > 0) {
      nofbs = 1; // at least one here
    }
    for (int iti = 0; iti < commandLine.length(); iti++) {
      if (commandLine.charAt(iti) == ' ') {
        nofbs = nofbs + 1;
      }
    }
    // Build supporting array for command
    String[] args = new String[nofbs];
    if (nofbs > 0) {
      int beg = 0;
      int ita = 0;
      boolean oin = false;
      int iti = 0;
      for(iti = 0; iti < commandLine.length(); iti++) {
        // A space outside quotes ends the argument. A quote right after it opens the next argument
        // and is skipped, so beg points past it. Two spaces in a row give an empty argument, which
        // main takes as a file name.
        if ((commandLine.charAt(iti) == ' ') && (oin == false)) { // space, not in quotes
          // paths with spaces or special characters are wrapped in double quotes to keep them together
          args[ita] = commandLine.substring(beg,iti);
          if ((iti+1 < commandLine.length()) && (commandLine.charAt(iti+1) == '"')) { // more quotes
            oin = true; // turn on
            iti = iti + 1; // skip
          }
          ita = ita + 1;
          beg = iti + 1; // next argument starts after the space
        } else if ((iti == 0) && (commandLine.charAt(iti) == '"') && (oin == false)) { // leading quote
          // paths with spaces or special characters are wrapped in double quotes to keep them together
          oin = true; // turn on
          beg = iti + 1; // next argument starts after the quote
        } else if ((commandLine.charAt(iti) == '"') && (oin == true) && ((iti+1 < commandLine.length()) && (commandLine.charAt(iti+1) == ' '))) { // closing quote followed by a space
          oin = false; // turn off
          iti = iti + 1; // skip
          args[ita] = commandLine.substring(beg,iti-1);
          if ((iti+1 < commandLine.length()) && (commandLine.charAt(iti+1) == '"')) { // more quotes
            oin = true; // turn on
            iti = iti + 1; // skip
          }
          ita = ita + 1;
          beg = iti + 1; // next argument starts after the space
        }
      }
      // After the loop iti equals the line length. An argument still open in quotes loses its last
      // character, taken to be the closing quote, so "x y" gives x y.
      if (oin == false) {
        // last argument runs to the end
        args[ita] = commandLine.substring(beg);
      } else {
        // last argument was quoted; drop its closing character
        args[ita] = commandLine.substring(beg,iti-1);
      }
    }
    // Run main with command
    main(args);
  } // end

  // Show the command line help
  private static void showCommandHelp(DalsalioComp guifDalsalioComp) {
    // Replaces the split pane contents with the help page and hides the compare scroll bars. If
    // the page cannot be loaded, the error goes to stderr and the process exits with status 1.
    JTextComponent htmlPane = null;
    URL onHelpURL = guifDalsalioComp.getClass().getResource("help/DalsalioHelp/DalsalioCmd.html");
    try {
      htmlPane = new JEditorPane(onHelpURL);
    } catch (IOException ug) {
      System.err.println("Exception:" + ug);
      System.exit(1);
    }
    htmlPane.setEditable(false);
    JScrollPane scrollPane = new JScrollPane(htmlPane);
    guifDalsalioComp.setLeftComponent(scrollPane);
    guifDalsalioComp.setDividerSize(0); // Get rid of it.
    guifDalsalioComp.setRightComponent(null);
    // Hide scroll bars
    guifDalsalioComp.guifScroll_Bar.setVisible(false);
    guifDalsalioComp.togpScroll_Bar.setVisible(false);
    guifDalsalioComp.guiftog_Scm.setVisible(false);
    guifDalsalioComp.guif1st_Scm.setVisible(false);
    guifDalsalioComp.guif2nd_Scm.setVisible(false);
  }
} // class
