package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.JButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class DalsalioComp extends JSplitPane
{
    public Frame afr;
    public Container gcon;
    public JTextArea jiftext;
    public JTextArea jiftex1;
    public JTextArea jiftex2;
    public Jiffy jiffer = null;
    public Diffy differ = null;
    public DalsalioWorker gw = null;
    public JScrollPane togp = null;
    public JGuifScroll lefp = null;
    public JGuifScroll rigp = null;
    public JSreeScroll firTree = null;
    public JSreeScroll secTree = null;
    public JTreeScroll togTree = null;
    public int divider_Size;
    public JButton jifCancel;
    public boolean jifCancel_wasHit = false;
    public String p1s = null;
    public String p2s = null;
    public String h1s = null;
    public String h2s = null;
    public JButton guiffir_But;
    public JButton guifsec_But;
    public JScrollBar guifScroll_Bar = null;
    public JGuifMeter guiftog_Scm = null;
    public JGuifMeter guif1st_Scm = null;
    public JGuifMeter guif2nd_Scm = null;
    public JScrollBar togpScroll_Bar = null;
    public JScrollBar sphoScroll_Bar = null;
    public JScrollBar inhoScroll_Bar = null;
    public JScrollBar fsveScroll_Bar = null;
    public JScrollBar ftveScroll_Bar = null;
    public int tree_Pos = 0;
    public int rats;
    public String w_fileSeparator;
    public String user_Home;
    public String tmp_Dir;
    public String user_Name;
    public String fir_pathName = null;
    public String fir_fileName = null;
    public String sec_pathName = null;
    public String sec_fileName = null;
    public String fir_mergName = null;
    public String sec_mergName = null;
    public String fir_CompareDir = null;
    public String sec_CompareDir = null;
    public Date later = null;
    public Color dalsalioMatchBackg;
    public Color dalsalioInserBackg;
    public Color dalsalioInserColor;
    public Color dalsalioDeletBackg;
    public Color dalsalioDeletColor;
    public boolean split_View = true;
    public boolean compare_Dirs = false;
    public int serial_No = -3;
    public int key_Type = -4;
    public Date born_On = null;

    // clear the whole window and set the title buttons

    public final void clearScreen(boolean newFive, boolean compare)
    {
      String string1 = "";
      String string2 = "";
      String string3 = "";
      String string4 = "";
      String blank = "                                                      ";
      String point1 = "";
      String point2 = "";
      if (newFive)
      {
        jiftext.setText(new String(" "));
        jiftex1.setText(new String(" "));
        jiftex2.setText(new String(" "));
        jiftext.setBackground(dalsalioMatchBackg);
        jiftex1.setBackground(dalsalioMatchBackg);
        jiftex2.setBackground(dalsalioMatchBackg);

        // The visible panes share sphoScroll_Bar and the hidden ones get inhoScroll_Bar, so only
        // the shown view drives horizontal scrolling.
        if (! split_View)
        {
            togpScroll_Bar.setVisible(true);
            guifScroll_Bar.setVisible(false);
            togp.setHorizontalScrollBar(sphoScroll_Bar);
            lefp.setHorizontalScrollBar(inhoScroll_Bar);
            rigp.setHorizontalScrollBar(inhoScroll_Bar);
        }
        else
        {
            guifScroll_Bar.setVisible(true);
            togpScroll_Bar.setVisible(false);
            lefp.setHorizontalScrollBar(sphoScroll_Bar);
            rigp.setHorizontalScrollBar(sphoScroll_Bar);
            togp.setHorizontalScrollBar(inhoScroll_Bar);
        }

        ftveScroll_Bar.setVisible(false);
        fsveScroll_Bar.setVisible(false);
        if (togTree != null)
        {
            togTree.setHorizontalScrollBar(inhoScroll_Bar);
        }
        if (firTree != null)
        {
            firTree.setHorizontalScrollBar(inhoScroll_Bar);
        }
        if (secTree != null)
        {
            secTree.setHorizontalScrollBar(inhoScroll_Bar);
        }

        // Single view shows only togp with the divider size at 0. Split view restores divider_Size
        // and centres the divider between lefp and rigp.
        if (! split_View)
        {
            setDividerSize(0);
            setLeftComponent(togp);
            setRightComponent(null);
            setDividerLocation(0.0);
        }
        else
        {
            setDividerSize(divider_Size);
            setLeftComponent(lefp);
            setRightComponent(rigp);
            setDividerLocation(0.5);
        }
        if (split_View)
        {
            guif1st_Scm.setBackground(dalsalioMatchBackg);
            guif2nd_Scm.setBackground(dalsalioMatchBackg);
            guif1st_Scm.setVisible(true);
            guif2nd_Scm.setVisible(true);
            guifScroll_Bar.setVisible(true);
        }
        else
        {
            guiftog_Scm.setBackground(dalsalioMatchBackg);
            // Color is compared by reference here. When an insert or delete background is the very
            // match background object, those backgrounds would not stand out on the meter, so the
            // text colours are used instead.
            if (dalsalioInserBackg == dalsalioMatchBackg || dalsalioDeletBackg == dalsalioMatchBackg)
            {
                guiftog_Scm.setForeground(dalsalioInserColor);
                guiftog_Scm.setDelColor(dalsalioDeletColor);
            }
            else
            {
                guiftog_Scm.setForeground(dalsalioInserBackg);
                guiftog_Scm.setDelColor(dalsalioDeletBackg);
            }
            guiftog_Scm.setVisible(true);
            togpScroll_Bar.setVisible(true);
        }
      }
      String string5;
      String string6;

      // A header (h1s/h2s) wins over a path; otherwise p1s/p2s, when set, is prefixed to the file
      // or merge name. Directory compares always show the two directories.
      if (! compare_Dirs)
      {
          if (h1s != null)
          {
            string5 = h1s;
          }
          else
          if (p1s == null)
          {
            if (compare == false)
            {
              string5 = fir_pathName;
            }
            else
            {
              string5 = fir_mergName;
            }
          }
          else
          if (compare == false)
          {
            string5 = new StringBuffer(String.valueOf(p1s)).append(fir_pathName).toString();
          }
          else
          {
            string5 = new StringBuffer(String.valueOf(p1s)).append(fir_mergName).toString();
          }

          if (h2s != null)
          {
            string6 = h2s;
          }
          else
          if (p2s == null)
          {
            if (compare == false)
            {
              string6 = sec_pathName;
            }
            else
            {
              string6 = sec_mergName;
            }
          }
          else
          if (compare == false)
          {
            string6 = new StringBuffer(String.valueOf(p2s)).append(sec_pathName).toString();
          }
          else
          {
            string6 = new StringBuffer(String.valueOf(p2s)).append(sec_mergName).toString();
          }
      }
      else
      {
          string5 = fir_CompareDir;
          string6 = sec_CompareDir;
      }

      // pad the shorter title so both buttons are centred alike
      int int6 = string5.length();
      int int7 = string6.length();
      if (int6 > int7)
      {
          string2 = blank.substring(1, ((int6 - int7) / 2) + 1);
          string4 = blank.substring(1, ((int6 - int7) / 2) + 1);
          if (int6 > ((int6 - int7) / 2) * 2 + int7)
          {
            string4 = blank.substring(1, ((int6 - int7) / 2) + 2);
          }
      }
      if (int6 < int7)
      {
          string1 = blank.substring(1, ((int7 - int6) / 2) + 1);
          string3 = blank.substring(1, ((int7 - int6) / 2) + 1);
          if (int7 > ((int7 - int6) / 2) * 2 + int6)
          {
            string3 = blank.substring(1, ((int7 - int6) / 2) + 2);
          }
      }

      // The first title takes string1 on the left and string3 on the right; the second takes
      // string2 and string4. Only one pair is non-empty, because only the shorter title is padded.
      guiffir_But.setText(new StringBuffer(String.valueOf(string1)).append(string5).append(string3).toString());
      guifsec_But.setText(new StringBuffer(String.valueOf(string2)).append(string6).append(string4).toString());
      if (! compare_Dirs)
      {
          // The "first file" label goes in front only for a plain path; a header or prefixed title
          // is shown as is.
          if (p1s == null && h1s == null)
          {
            guiffir_But.setToolTipText(new StringBuffer(String.valueOf(ReBu.grbGet("bd_1stFile"))).append(string5).toString());
          }
          else
          {
            guiffir_But.setToolTipText(string5);
          }
          if (p2s == null && h2s == null)
          {
            guifsec_But.setToolTipText(new StringBuffer(String.valueOf(ReBu.grbGet("bd_2ndFile"))).append(string6).toString());
          }
          else
          {
            guifsec_But.setToolTipText(string6);
          }
      }
      else
      {
          guiffir_But.setToolTipText(new StringBuffer(String.valueOf(ReBu.grbGet("bd_1stDir"))).append(fir_CompareDir).toString());
          guifsec_But.setToolTipText(new StringBuffer(String.valueOf(ReBu.grbGet("bd_2ndDir"))).append(sec_CompareDir).toString());
      }

      // The computed titles are stored back, so a later call with compare true shows these same
      // titles.
      fir_mergName = string5;
      sec_mergName = string6;
      // Re-layout only when the panes were rebuilt.
      if (newFive)
      {
        gcon.validate();
      }

    }

  public final boolean dasnmrex()
  //
  //    expired check
  //
    {

      boolean var = true;
      long cantTimeDiff;
      long rightNowSeconds;
      long rightNowTimeDiff;
      long datStartTimeDiff;
      GregorianCalendar sincere;
      Date rightNowDate;

      rightNowDate = new Date();
      rightNowSeconds = rightNowDate.getTime() / 1000;
      // Whole days since born_On, using integer division by 86400 seconds per day. born_On must be
      // set, or this throws NullPointerException.
      rightNowTimeDiff = (rightNowSeconds - (born_On.getTime() / 1000)) /
                            86400;
      // For the serial numbers listed below, the day count is forced to 1. That stays under either
      // period, so neither dialog appears and the method returns true.
      if (serial_No < 14)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 15)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 17)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 18)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 28)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 29)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 146)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 147)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 177)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 178)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No > 43 && serial_No < 144)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No > 1700 && serial_No < 1901)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No > 200 && serial_No < 401)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 2279)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No > 2286 && serial_No < 2323)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 10000)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No == 20000)
      {
          rightNowTimeDiff = 1;
      }
      if (serial_No > 5000 && serial_No < 5501)
      {
          rightNowTimeDiff = 1;
      }

      sincere = new GregorianCalendar(2002, 10, 1);
      datStartTimeDiff = sincere.getTime().getTime() / 1000;
      cantTimeDiff = born_On.getTime() / 1000;

      String stringAnsubT1 = ReBu.grbGet("cd_SubsBygone.text");
      String stringAnsubM1 = ReBu.grbGet("cd_SubsExpire.text");

      int t_Period = 365;
      // For key_Type 6 the period is 183 days and the cutoff moves forward by 6*30 days, which is
      // 15,552,000 seconds.
      if (key_Type == 6)
      {
        t_Period = 183;
        datStartTimeDiff = datStartTimeDiff + 6 * 30 * 24 * 60 * 60;
        stringAnsubT1 = ReBu.grbGet("cd_SubsBygone6.text");
        stringAnsubM1 = ReBu.grbGet("cd_SubsExpire6.text");
      }
      // This is the only path that returns false: born_On is before the cutoff and the period has
      // passed, e.g. 400 days > 365.
      if (cantTimeDiff < datStartTimeDiff && rightNowTimeDiff > t_Period)
      {
          AnsubDialog ans_M2 = new AnsubDialog(afr, true);
          ans_M2.setEvaluMessage(stringAnsubT1);
          ans_M2.initLayout();
          ans_M2.showCentered();
          var = false;
          return var;
      }

      // Past the period but not blocked: a reminder shows, and the method still returns true.
      if (rightNowTimeDiff > t_Period)
      {
          Date x_ayne = later;
          if (x_ayne == null)
          {
            x_ayne = rightNowDate;
          }
          long cantTimThng = x_ayne.getTime() / 1000;
          // remind at most once a day
          if (((rightNowSeconds - cantTimThng) / 86400) > 0 ||
              later == null)
          {
              AnsubDialog ans_M3 = new AnsubDialog(afr, true);
              ans_M3.setEvaluMessage(stringAnsubM1);
              ans_M3.initLayout();
              ans_M3.setOkText(ReBu.grbGet("cd_SubsLater"));
              ans_M3.showCentered();
              later = rightNowDate;
              saveRecents();
              var = true;
          }
      }
      return var;
    }

  //  An empty file name is replaced by an empty placeholder file
  //  in the temp (or home) directory
  public final void setFileNames(String string1, String string2)
  {
    OutputStreamWriter outst = null;

      if (string1.equals(""))
        {

            String locFileName = null;
            String locFileTitle = null;


            String noFileNamePath = null;
            // The placeholder goes in tmp_Dir when it is known, else in user_Home. It is named
            // after user_Name, or " gsiusr" when that is null, with ".no1" for the first side and
            // ".no2" for the second.
            if (tmp_Dir == null)
            {
                noFileNamePath = new String(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).toString());
            }
            else
            {
                noFileNamePath = new String(new StringBuffer(String.valueOf(tmp_Dir)).append(w_fileSeparator).toString());
            }
            String noFileTitle1 = null;
            if (user_Name == null)
            {
              noFileTitle1 = new String(" gsiusr");
            }
            else
            {
              noFileTitle1 = user_Name;
            }
            locFileName = new String(new StringBuffer(String.valueOf(noFileNamePath)).append(noFileTitle1).append(".no1").toString());

            outst = null;
            try
            {
                File noNamTemp1 = new File(locFileName);
                // FileWriter creates the file, or empties an existing one, so the compare reads an
                // empty side. If creation fails, the path is still used below.
                outst = new FileWriter(noNamTemp1);
            }
            catch (IOException e)
            {
            System.err.println(new StringBuffer("Dalsalio error - can't create ").append(locFileName).toString());
            }
            finally
            {
            if (outst != null)
                try {outst.close();} catch (IOException e)
                    {
                        System.err.println(new StringBuffer("Dalsalio error - can't close ").append(locFileName).toString());
                    }
            }
            string1 = locFileName;
          }
      if (string2.equals(""))
        {
            String locFileName = null;
            String locFileTitle = null;


            String noFileNamePath = null;
            if (tmp_Dir == null)
            {
                noFileNamePath = new String(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).toString());
            }
            else
            {
                noFileNamePath = new String(new StringBuffer(String.valueOf(tmp_Dir)).append(w_fileSeparator).toString());
            }
            String noFileTitle2 = null;
            if (user_Name == null)
            {
              noFileTitle2 = new String(" gsiusr");
            }
            else
            {
              noFileTitle2 = user_Name;
            }
            locFileName = new String(new StringBuffer(String.valueOf(noFileNamePath)).append(noFileTitle2).append(".no2").toString());

            outst = null;
            try
            {
                File noNamTemp2 = new File(locFileName);
                outst = new FileWriter(noNamTemp2);
            }
            catch (IOException e)
            {
            System.err.println(new StringBuffer("Dalsalio error - can't create ").append(locFileName).toString());
            }
            finally
            {
            if (outst != null)
                try {outst.close();} catch (IOException e)
                    {
                        System.err.println(new StringBuffer("Dalsalio error - can't close ").append(locFileName).toString());
                    }
            }
            string2 = locFileName;
        }
      fir_fileName = string1;
      fir_pathName = string1;
      sec_fileName = string2;
      sec_pathName = string2;
      // Save the tree scroll position before the compare rebuilds the view.
      tree_Pos = fsveScroll_Bar.getValue();
      performCompare();
    }

  public final void mergeFiles(String string1, String string2)
  {
      fir_fileName = string1;
      fir_pathName = string1;
      sec_fileName = string2;
      sec_pathName = string2;
      tree_Pos = fsveScroll_Bar.getValue();

      // File titles, not directory titles, are used after this.
      compare_Dirs = false;
      merge_Action();
    }

  public final void compareFiles(String string1, String string2)
  {
      fir_fileName = string1;
      fir_pathName = string1;
      sec_fileName = string2;
      sec_pathName = string2;
      tree_Pos = fsveScroll_Bar.getValue();

      compare_Dirs = false;
      compareFiles_Dalsalio();
    }


  public final void compareDirs(String string1, String string2)
  {
      fir_CompareDir = string1;
      sec_CompareDir = string2;
      // A new directory compare starts the tree at the top.
      tree_Pos = 0;
      Dir_CompSel_Action();
    }

  public final void doLazyInit()
  {

      // Runs on the event dispatch thread after pending events.
      Runnable doLazyInitTask = new LazyInitTask(this);
      SwingUtilities.invokeLater(doLazyInitTask);

  }

  //  Cancels a running comparison
  public final void doaCancel()
  {
      System.err.println("Cancel hit");

      // Set the flag before interrupting, so the workers see the cancel. Unlike jiffer and differ,
      // gw must not be null here.
      jifCancel_wasHit = true;
      jifCancel.setVisible(false);
      if (jiffer != null)
      {
          jiffer.interrupt();
      }
      if (differ != null)
      {
          differ.interrupt();
      }
      gw.interrupt();

      rats = 11;

      // Completion handling is queued on the event dispatch thread so its UI updates happen there.
      Runnable dcompt = new CompareDoneTask(this);
      SwingUtilities.invokeLater(dcompt);

  }

}
