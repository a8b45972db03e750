package com.dalsalio.dalsalio;
import java.awt.Component;
import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

public class DalsalioComp extends JSplitPane
{
// Fields 

    public  JFrame fr;
    public  Component pcom;
    public  DalsalioComp this_dalsalio;

    public  JComboBox      mrgList;

    public JButton guif1st_But;
    public JButton guifMid_But;
    public JButton guif2nd_But;

    /**
     * Both dialogs stay null until runLazyInit runs with a non-null frame.
     */
    public FileComboDialog filecomboDialog = null;
    public FolderComboDialog foldercomboDialog = null;
    public String curr_Act = "init";

  /**
   * These menu items are created during field initialization, before any constructor body runs.
   * Their text and key come from ReBu lookups.
   */
  public JMenuItem fileFirOpen          = createMenuItem(ReBu.grbGet("mi_FOpen.text"),
                                                  ReBu.grbGetc("mi_FOpen.key"));
  public JMenuItem fileCompare          = createMenuItem(ReBu.grbGet("mi_CompF.text"),
                                                  ReBu.grbGetc("mi_CompF.key"));
  public JMenuItem fileDirOpen          = createMenuItem(ReBu.grbGet("mi_DOpen.text"),
                                                  ReBu.grbGetc("mi_DOpen.key"));
  public JMenuItem fileDirCompare       = createMenuItem(ReBu.grbGet("mi_CompD.text"),
                                                  ReBu.grbGetc("mi_CompD.key"));
  public JMenuItem fileOMerg            = createMenuItem(ReBu.grbGet("mi_OMerg.text"),
                                                  ReBu.grbGetc("mi_OMerg.key"));
  public JMenuItem fileMerge            = createMenuItem(ReBu.grbGet("mi_Merge.text"),
                                                  ReBu.grbGetc("mi_Merge.key"));
  public JMenuItem fileOSMerg           = createMenuItem(ReBu.grbGet("mi_OSMer.text"),
                                                  ReBu.grbGetc("mi_OSMer.key"));
  public JMenuItem fileSMerge           = createMenuItem(ReBu.grbGet("mi_SMerg.text"),
                                                  ReBu.grbGetc("mi_SMerg.key"));
  public JMenuItem fileSaveMerg         = createMenuItem(ReBu.grbGet("mi_SavMr.text"),
                                                  ReBu.grbGetc("mi_SavMr.key"));
  public JMenuItem fileSave1AS          = createMenuItem(ReBu.grbGet("mi_Sav1A.text"),
                                                  ReBu.grbGetc("mi_Sav1A.key"));
  public JMenuItem fileSave2AS          = createMenuItem(ReBu.grbGet("mi_Sav2A.text"),
                                                  ReBu.grbGetc("mi_Sav2A.key"));
  public JMenuItem fileSave             = createMenuItem(ReBu.grbGet("mi_SavJi.text"),
                                                  ReBu.grbGetc("mi_SavJi.key"));
  public JMenuItem fileSaveRCS          = createMenuItem(ReBu.grbGet("mi_SavRc.text"),
                                                  ReBu.grbGetc("mi_SavRc.key"));
  public JMenuItem fileSaveHTML         = createMenuItem(ReBu.grbGet("mi_SavHt.text"),
                                                  ReBu.grbGetc("mi_SavHt.key"));
  public JMenuItem fileSavSet,filePrint,fileExit,mergOcvs,mergOsav;

  public JMenuItem editUndo,editRedo,editCut,editCopy,editPaste,editMark,editFlip,editRep1,editRep2;
  public JMenuItem editSelt,editSel1,editSel2;

  public JMenuItem optsIgno,optsShow,optsFoco,optsFsho,optsBifo,optsFont,optsColo,optsStyl,optsWrit,optsEnco,optsFtyp;

  public JMenuItem viewRelo,viewGoUp,viewRefr,viewTops,fileSwap;
  public JMenuItem viewVert,viewHori,viewToge;

  public JMenuItem toolFind;
  public JMenuItem toolNatt,toolCatt, toolPatt,toolShiR,toolShiN,toolShiD;
  public JMenuItem toolNdif,toolPdif;

  public JMenuItem helpContents,helpIndex,helpSearch;
  public JMenuItem helpWWW,helpOnline,helpSupport,helpAbout;

  // icon buttons
  public JButton  treeButton,refrButton,opupButton,openButton;
  public JButton  mergButton,smrgButton,saveButton,bifoButton;
  public JButton  printButton,markButton,copyButton,pasteButton,flipButton;
  public JButton  ignoButton,showButton;
  public JButton  fignButton,fshoButton,fontButton,coloButton;

public final void runLazyInit()
  { // menu items:
    // One listener serves every menu item and button below and tells them apart by the action
    // command string. Items that share a command, such as fileMerge and mergButton on "Merge",
    // always run the same action. Call this only once: each call adds another listener, so every
    // command would then be handled twice.
    MainActionListener   guymaiact     =new  MainActionListener(this);
   
    fileFirOpen.addActionListener( guymaiact);
    fileFirOpen.setActionCommand( "Open1");
    
    // Buttons and menu items without an initializer above must already be created before this
    // runs; any still null throws a NullPointerException here.
    treeButton.addActionListener( guymaiact);
    treeButton.setActionCommand( "Diropen");
    refrButton.addActionListener( guymaiact);
    refrButton.setActionCommand( "Reload");
    
    opupButton.addActionListener( guymaiact);
    opupButton.setActionCommand( "Dirup");
    
    openButton.addActionListener( guymaiact);
    openButton.setActionCommand( "Open1");
    
    fileCompare.addActionListener( guymaiact);
    fileCompare.setActionCommand( "Compare");
    
    fileOMerg.addActionListener( guymaiact);
    fileOMerg.setActionCommand( "OMerge");
    
    fileMerge.addActionListener( guymaiact);
    fileMerge.setActionCommand( "Merge");
    mergButton.addActionListener( guymaiact);
    mergButton.setActionCommand( "Merge");
    
    fileOSMerg.addActionListener( guymaiact);
    fileOSMerg.setActionCommand( "OSMerge");
    
    fileSMerge.addActionListener( guymaiact);
    fileSMerge.setActionCommand( "SMerge");
    smrgButton.addActionListener( guymaiact);
    smrgButton.setActionCommand( "SMerge");
    
    fileDirOpen.addActionListener( guymaiact);
    fileDirOpen.setActionCommand( "Diropen");
    
    fileDirCompare.addActionListener( guymaiact);
    fileDirCompare.setActionCommand( "Dircompare");
    
    fileSwap.addActionListener( guymaiact);
    fileSwap.setActionCommand( "Swap");
    
    fileSaveMerg.addActionListener( guymaiact);
    fileSaveMerg.setActionCommand( "SavMerg");
    fileSave1AS.addActionListener( guymaiact);
    fileSave1AS.setActionCommand( "Sav1AS");
    fileSave2AS.addActionListener( guymaiact);
    fileSave2AS.setActionCommand( "Sav2AS");
    fileSave.addActionListener( guymaiact);
    fileSave.setActionCommand( "Save");
    saveButton.addActionListener( guymaiact);
    saveButton.setActionCommand( "SavMerg");
    sav1Button.addActionListener( guymaiact);
    sav1Button.setActionCommand( "Sav1AS");
    sav2Button.addActionListener( guymaiact);
    sav2Button.setActionCommand( "Sav2AS");
    
    bifoButton.addActionListener( guymaiact);
    bifoButton.setActionCommand( "Bifo");
    
    fileSaveRCS.addActionListener( guymaiact);
    fileSaveRCS.setActionCommand( "SavRCS");
    fileSaveHTML.addActionListener( guymaiact);
    fileSaveHTML.setActionCommand( "SavHTML");
    filePrint.addActionListener( guymaiact);
    filePrint.setActionCommand( "Print");
    printButton.addActionListener( guymaiact);
    printButton.setActionCommand( "Print");
    
    fileSavSet.addActionListener( guymaiact);
    fileSavSet.setActionCommand( "SavSet");
    fileExit.addActionListener( guymaiact);
    fileExit.setActionCommand( "Exit");
    
    mergOcvs.addActionListener( guymaiact);
    mergOcvs.setActionCommand( "Ocvs");
    mergOsav.addActionListener( guymaiact);
    mergOsav.setActionCommand( "Osav");
    
    copyButton.addActionListener( guymaiact);
    copyButton.setActionCommand( "Copy");
    pasteButton.addActionListener( guymaiact);
    pasteButton.setActionCommand( "Paste");
    markButton.addActionListener( guymaiact);
    markButton.setActionCommand( "Mark");
    flipButton.addActionListener( guymaiact);
    flipButton.setActionCommand( "Flip");
    
    guif1st_But.addActionListener( guymaiact);
    guif1st_But.setActionCommand( "1stB");
    guif2nd_But.addActionListener( guymaiact);
    guif2nd_But.setActionCommand( "2ndB");
    guifMid_But.addActionListener( guymaiact);
    guifMid_But.setActionCommand( "MidB");
    
    editUndo.addActionListener( guymaiact);
    editUndo.setActionCommand( "Undo");
    editRedo.addActionListener( guymaiact);
    editRedo.setActionCommand( "Redo");
    editCut.addActionListener( guymaiact);
    editCut.setActionCommand( "Cut");
    editCopy.addActionListener( guymaiact);
    editCopy.setActionCommand( "Copy");
    editPaste.addActionListener( guymaiact);
    editPaste.setActionCommand( "Paste");
    editMark.addActionListener( guymaiact);
    editMark.setActionCommand( "Mark");
    editFlip.addActionListener( guymaiact);
    editFlip.setActionCommand( "Flip");
    
    editRep1.addActionListener( guymaiact);
    editRep1.setActionCommand( "Rep1");
    editRep2.addActionListener( guymaiact);
    editRep2.setActionCommand( "Rep2");
    rep1Button.addActionListener( guymaiact);
    rep1Button.setActionCommand( "Rep1");
    rep2Button.addActionListener( guymaiact);
    rep2Button.setActionCommand( "Rep2");
    
    editSelt.addActionListener( guymaiact);
    editSelt.setActionCommand( "Selt");
    editSel1.addActionListener( guymaiact);
    editSel1.setActionCommand( "Sel1");
    editSel2.addActionListener( guymaiact);
    editSel2.setActionCommand( "Sel2");
    
    // help:
    helpContents.addActionListener( guymaiact);
    helpContents.setActionCommand( "Contents");
    helpIndex.addActionListener( guymaiact);
    helpIndex.setActionCommand( "Index");
    helpSearch.addActionListener( guymaiact);
    helpSearch.setActionCommand( "Search");
    helpWWW.addActionListener( guymaiact);
    helpWWW.setActionCommand( "WWW");
    helpOnline.addActionListener( guymaiact);
    helpOnline.setActionCommand( "Online");
    helpSupport.addActionListener( guymaiact);
    helpSupport.setActionCommand( "Support");
    helpAbout.addActionListener( guymaiact);
    helpAbout.setActionCommand( "About");
    
    // button line options:
    ignoButton.addActionListener( guymaiact);
    ignoButton.setActionCommand( "Ignor");
    showButton.addActionListener( guymaiact);
    showButton.setActionCommand( "Show");
    fontButton.addActionListener( guymaiact);
    fontButton.setActionCommand( "Fonts");
    coloButton.addActionListener( guymaiact);
    coloButton.setActionCommand( "Color");
    stylButton.addActionListener( guymaiact);
    stylButton.setActionCommand( "Style");
    
    // Menu options:
    optsIgno.addActionListener( guymaiact);
    optsIgno.setActionCommand( "Ignor");
    optsShow.addActionListener( guymaiact);
    optsShow.setActionCommand( "Show");
    optsFoco.addActionListener( guymaiact);
    optsFoco.setActionCommand( "Foco");
    optsFsho.addActionListener( guymaiact);
    optsFsho.setActionCommand( "Fsho");
    fignButton.addActionListener( guymaiact);
    fignButton.setActionCommand( "Foco");
    fshoButton.addActionListener( guymaiact);
    fshoButton.setActionCommand( "Fsho");
    optsBifo.addActionListener( guymaiact);
    optsBifo.setActionCommand( "Bifo");
    optsFont.addActionListener( guymaiact);
    optsFont.setActionCommand( "Fonts");
    optsColo.addActionListener( guymaiact);
    optsColo.setActionCommand( "Color");
    optsStyl.addActionListener( guymaiact);
    optsStyl.setActionCommand( "Style");
    
    optsWrit.addActionListener( guymaiact);
    optsWrit.setActionCommand( "Write");
    optsEnco.addActionListener( guymaiact);
    optsEnco.setActionCommand( "Encod");
    optsFtyp.addActionListener( guymaiact);
    optsFtyp.setActionCommand( "Ftype");
    
    viewRelo.addActionListener( guymaiact);
    viewRelo.setActionCommand( "Reload");
    viewGoUp.addActionListener( guymaiact);
    viewGoUp.setActionCommand( "Dirup");
    viewRefr.addActionListener( guymaiact);
    viewRefr.setActionCommand( "Refr");
    viewTops.addActionListener( guymaiact);
    viewTops.setActionCommand( "Tops");
    
    viewVert.addActionListener( guymaiact);
    viewVert.setActionCommand( "Vert");
    refvButton.addActionListener( guymaiact);
    refvButton.setActionCommand( "Refr");
    vertButton.addActionListener( guymaiact);
    vertButton.setActionCommand( "Vert");
    horiButton.addActionListener( guymaiact);
    horiButton.setActionCommand( "Hori");
    togeButton.addActionListener( guymaiact);
    togeButton.setActionCommand( "Toge");
    
    viewVert.setActionCommand( "Vert");
    viewHori.addActionListener( guymaiact);
    viewHori.setActionCommand( "Hori");
    viewToge.addActionListener( guymaiact);
    viewToge.setActionCommand( "Toge");
    
    toolFind.addActionListener( guymaiact);
    toolFind.setActionCommand( "Find");
    findButton.addActionListener( guymaiact);
    findButton.setActionCommand( "Find");
    
    toolNatt.addActionListener( guymaiact);
    toolNatt.setActionCommand( "Natt");
    nexaButton.addActionListener( guymaiact);
    nexaButton.setActionCommand( "Natt");
    toolCatt.addActionListener( guymaiact);
    toolCatt.setActionCommand( "Catt");
    
    toolPatt.addActionListener( guymaiact);
    toolPatt.setActionCommand( "Patt");
    preaButton.addActionListener( guymaiact);
    preaButton.setActionCommand( "Patt");
    toolShiR.addActionListener( guymaiact);
    toolShiR.setActionCommand( "ShifR");
    
    toolShiN.addActionListener( guymaiact);
    toolShiN.setActionCommand( "ShifN");
    toolShiD.addActionListener( guymaiact);
    toolShiD.setActionCommand( "ShifD");
    
    shifButton.addActionListener( guymaiact);
    shifButton.setActionCommand( "Shift");
    

    toolNdif.addActionListener( guymaiact);
    toolNdif.setActionCommand( "Ndif");
    nexdButton.addActionListener( guymaiact);
    nexdButton.setActionCommand( "Ndif");

    toolPdif.addActionListener( guymaiact);
    toolPdif.setActionCommand( "Pdif");    
    predButton.addActionListener( guymaiact);
    predButton.setActionCommand( "Pdif");

    // merge list combo box:
    ComparePaneActionListener   guympaact  =new ComparePaneActionListener(this);
    mrgList.addActionListener(guympaact);
    mrgList.setActionCommand("CBlist");
    
    pcom.addComponentListener(Dalsalio_Resized);

    // The combo dialogs are only built when a frame exists. Without one they stay null, so callers
    // must check before using them.
    if(fr != null) {
        filecomboDialog = new FileComboDialog(fr, true, false, this_dalsalio);
        foldercomboDialog = new FolderComboDialog(fr, true, this_dalsalio);
    }
    
    // Marks that the listeners and dialogs are in place; curr_Act starts as "init".
    curr_Act = "lazyinit";
  } //runLazyInit()  
  
  /**
   * The save helper is created on first use and reused for every later save.
   */
  public final void save_Action() {
      if(saveActs == null)
       saveActs = new DalsalioSaveActs(afr,this);     
    saveActs.saveJif();
  }
  
  public final void showSetsDialog() {
    RePaint_Immed();
    boolean old_pro=asav_Sets_Prompt;
    boolean old_qui=asav_Sets_Quiet;
    // A fresh dialog is built on each call and seeded with the current prompt and quiet flags.
    setsDialog=new SaveSetsDialog(afr,true,this);
    setsDialog.setCurrentPrompt(asav_Sets_Prompt);
    setsDialog.setCurrentQuiet (asav_Sets_Quiet);
    // The help set is loaded once and kept for later calls.
    if (dalsalioHS == null) { // lazy initialization
       try {
           ClassLoader cl = DalsalioComp.class.getClassLoader();
           // A relative resource name resolves against the package of the runtime class.
           URL url_ = getClass().getResource("help/DalsalioHelp.hs");
           dalsalioHS = new HelpSet(cl, url_);
       } catch (Exception ee) {
           System.err.println("Help Set help/DalsalioHelp not found");
           // Returning here skips the dialog, so the prompt and quiet settings stay as they were.
           return;
       } catch (ExceptionInInitializerError ee) {
           System.err.println("initialization error:");
           ee.getException().printStackTrace();
       }
    }
    // A new help broker is created every time the dialog is opened, set to start on the Index
    // view.
    dalsalioHB = dalsalioHS.createHelpBroker();
    dalsalioHB.setCurrentView("Index");
     
    setsDialog.showDialog();

    // The dialog's choices replace the current flags only after showDialog returns.
    asav_Sets_Prompt=setsDialog.isCurrentPrompt();
    asav_Sets_Quiet =setsDialog.isCurrentQuiet();        
  }
  
  public final void save_Sets_Now(boolean forked)  {
      // The forked flag picks which file is written. Each name carries its own leading separator,
      // so with home "/h", prefs folder "p" and separator "/" the path is
      // "/h/p/DalsalioSettings.sob".
      String               sets_Filename = ((forked)?(this.w_fileSeparator+"ForkedSettings.sob"):
                                      (this.w_fileSeparator+"DalsalioSettings.sob"));        
      String               full_path;
      FileOutputStream     fos       = null;
      
      full_path =  this.user_Home +  this.w_fileSeparator +
                this.dalsalio_Prefs +sets_Filename;
      
      try  {
        // The file is created or truncated. If the prefs folder does not exist, this throws an
        // IOException, which ends in the error dialog and nothing is saved.
        fos = new FileOutputStream(full_path);      
        ObjectOutputStream  p = new
          ObjectOutputStream(fos);
          // The order and type of each writeObject call is the file layout. A reader gets the
          // values back only by position, so inserting, removing or reordering a write shifts the
          // meaning of every value after it.
          p.writeObject(new Boolean(ignore_Case));
          p.writeObject(new Boolean(ignore_Whitespace));
          p.writeObject(new Integer(tabsat));
          p.writeObject(new Boolean(show_Only));
          p.writeObject(new Boolean(show_Text));
          p.writeObject(new Integer(context));
          p.writeObject(new Boolean(show_Lino));
          p.writeObject(dalsalioMatchfont);
          p.writeObject(dalsalioInserfont);
          p.writeObject(dalsalioDeletfont);
          p.writeObject(dalsalioMatchBackg);
          p.writeObject(dalsalioMatchColor);
          p.writeObject(dalsalioInserColor);
          p.writeObject(dalsalioDeletColor);

          p.writeObject(new Boolean(viewTbar.isSelected()));
          p.writeObject(new Boolean(viewSbar.getState()));
          p.writeObject(new Boolean(split_View));
          p.writeObject(new Boolean(split_Vert));
          // The bounds of pcom are stored here and its location again further down. Both slots are
          // part of the layout.
          p.writeObject(pcom.getBounds());
    
          // Read the size before the bounds are adjusted. With the merge pane showing, a pane 300
          // high is saved as 300*2+51 = 651.
          int bsav_Ht=getHeight();
          int bsav_Wd=getWidth();
          // getBounds returns a new Rectangle, so resizing it below changes only the saved value,
          // not this pane.
          Rectangle jsbounds=getBounds();

          // with the merge pane showing, save room for it below the compare panes
          if(mrgsp.isVisible())
           jsbounds.setSize(bsav_Wd,(bsav_Ht*2)+51);
           
          p.writeObject(jsbounds);
          
          p.writeObject(fType_Desc);
          p.writeObject(fType_Exts);
          p.writeObject(new Integer(fType_Selt));
          p.writeObject(new Boolean(show_Subs));
          p.writeObject(EOL_options);
          p.writeObject(new Boolean(viewFhdr.getState()));
          p.writeObject(new Boolean(igno_mdat));
          p.writeObject(new Boolean(igno_Fsiz));
        
          p.writeObject(new Boolean(veri_Cbxb));
        
          p.writeObject(new Boolean(viewFtre.getState())); 
        
          // Always written as false. The slot keeps the positions of the values that follow.
          p.writeObject(new Boolean(false));
          p.writeObject(new Integer(ifld_Begi));
          p.writeObject(new Integer(ifld_Endi));
          p.writeObject(new Boolean(jiff_Onsw));
          p.writeObject(new Integer(smat_Exts));
          p.writeObject(new Boolean(asav_Sets_Prompt));
          p.writeObject(new Boolean(asav_Sets_Quiet));

          p.writeObject(file_Encoding);
          p.writeObject(save_Encoding);
          p.writeObject(igno_Subs);
        
          p.writeObject(new Boolean(veri_Ctxt));
        
          p.writeObject(new Boolean(viewFopc.getState()));

          p.writeObject(dalsalioInserBackg);
          p.writeObject(dalsalioDeletBackg);
          p.writeObject(dalsalioSelecColor);
          p.writeObject(dalsalioSelecBackg);
          p.writeObject(dalsalioChangBackg);

          p.writeObject(new Boolean(ignore_Blanklines));
          p.writeObject(new Boolean(ignore_Field));
          p.writeObject(new Boolean(ignore_Rexps));

          p.writeObject(new Integer(qtrei));
          p.writeObject(qtreis);

          p.writeObject(new Boolean(ignore_Case_4Merge));
          p.writeObject(new Boolean(ignore_Whitespace_4Merge));
          p.writeObject(new Boolean(ignore_Blanklines_4Merge));
          p.writeObject(new Boolean(ignore_Field_4Merge));
          p.writeObject(new Boolean(ignore_Rexps_4Merge));
          
          p.writeObject(igno_Typs);
          p.writeObject(pcom.getLocation());
          p.writeObject(new Boolean(viewObar.isSelected()));
        
          p.writeObject(new Boolean(show_Idif));
          p.writeObject(new Integer(show_Ipct));
          p.writeObject(new Boolean(show_Istr));
          p.writeObject(new Boolean(show_Ichr));
          p.writeObject(new Boolean(viewEbar.isSelected()));
          p.writeObject(new Boolean(show_Mats));
          p.writeObject(new Boolean(show_Adds));
          p.writeObject(new Boolean(show_Dels));
          p.writeObject(new Boolean(show_Chgs));

          p.writeObject(new Boolean(viewNbar.isSelected()));

          p.writeObject(new Boolean(viewYbar.isSelected()));
          p.writeObject(new Boolean(viewVbar.isSelected()));
          
          p.writeObject(new Boolean(viewCbar.isSelected()));
          
          p.writeObject(shiftPos);

        // only the forked settings carry the licence data
          if(forked) {
            p.writeObject(new Integer(serial_No));
            p.writeObject(new Integer(major_Release));
            p.writeObject(new Integer(minor_Release));
            p.writeObject(born_On);
            p.writeObject(product_Id);
            p.writeObject(distr_To);
            p.writeObject(new Integer(key_Type));             
          }
          // Flush and close are reached only when every write succeeded.
          p.flush();
          p.close();
      } //try
      catch (IOException e)
      {        
          // The error dialog is centred on pcom and shows the exception class and message; the
          // method then returns without a retry.
          JOptionPane.showMessageDialog(pcom,
                                        e.getClass().getName() + ": " +
                                        e.getMessage(),"Dalsalio Error 007",
                                        JOptionPane.ERROR_MESSAGE);
      }   
  }

 
} //class DalsalioComp
