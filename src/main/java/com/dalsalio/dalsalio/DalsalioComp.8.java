package com.dalsalio.dalsalio;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public class DalsalioComp extends JSplitPane {

// Spots for text selection

public JTextArea                    jiftext;
public JTextArea                    jiftex1;
public JTextArea                    jiftex2;
public JSplitPane mrgsp = null;
public JTextField                   jifStatus;

// variables for the 'Preferences' selections

public boolean guif1st_But_WasSelected = true;
public boolean guif2nd_But_WasSelected = false;

public DalsalioSaveActs saveActs = null;
public DalsalioMerge gufMerge = null;

// remember the file.separator character

public String w_fileSeparator;

// pathnames and filenames and font data for Save Actions in DalsalioSaveActs

public String fir_pathName = null;
public String sec_pathName = null;
public String sav_pathName = null;
public String sav_pareName = null;
public String sav_fileName = null;

public File last_Htm_Dir = null;
public Dimension last_FCD_Siz = null;
public Dimension last_JFC_Siz = null;

public boolean show_Lino = true;
public boolean show_Idif = true;

public Font dalsalioMatchfont;
public Font dalsalioInserfont;
public Font dalsalioDeletfont;

public Color dalsalioMatchBackg;
public Color dalsalioMatchColor;
public Color dalsalioInserColor;
public Color dalsalioDeletColor;

public char [] ddata;
public char [] ddat1;
public char [] ddat2;

public Style matchStylt;
public Style inserStylt;
public Style deletStylt;

public Document jifDoc1;
public Document jifDoc2;

public boolean split_View = true;

/**
 * Used as the text lengths: the select-all end offsets and the scan bounds for ddata, ddat1 and
 * ddat2.
 */
public int dSiz;
public int d1in;
public int d2in;

/**
 * Width of the line-number prefix. The '<' and '>' markers sit this many characters after a line
 * start.
 */
public int dKey;
public int lastnew;
public int longli1;
public int longli2;

public boolean compare_Dirs = false;  // true if Compare Directories

public boolean sec_Is_Dirty = false;

// parent frame and component for dialogs

public Frame                   afr;
public Component               pcom;

// help system

public HelpSet dalsalioHS = null;
public HelpBroker dalsalioHB;

/**
 * Static, so the flag is shared by every DalsalioComp instance.
 */
public static boolean merge_Is_Dirty = false;

// defs used by the Highlight diffs options

public Vector fir_Diffs = new Vector( 10, 100 );
/**
 * -1 when there is no current difference. Otherwise it indexes both fir_Diffs and sec_Diffs in
 * steps of four.
 */
public int fir_Diffs_Index = -1;
public int fir_lines = 0;
public Vector sec_Diffs = new Vector( 10, 100 );
public int sec_lines = 0;

// defs for Functionality Evaluation

public int serial_No = - 3;
public int major_Release = - 6;
public int minor_Release = - 5;
public int key_Type = - 4;

public boolean func_Eval = true;

public boolean goodKey = false;

/**
 * Default line ending, passed to HtmlDiffExporter.
 */
public String EOL_options = "\n";       // Html Diff output EOL

public String save_Encoding = null;

public boolean mergeDone = false;      // true once a merge was performed

public boolean auto_Html = false;
public String auto_Html_fileName = null;

public JMenuItem editSelt;
public JMenuItem editSel1;
public JMenuItem editSel2;

public JCheckBoxMenuItem viewFtre;


//**************************************************************************
    public final void Rep2_Action(){	// Replace current difference in 2nd File
//                                  //    with the text of the 1st File
//**************************************************************************

int n;

    // Replaces the current difference in the 2nd pane with the matching 1st-pane text, then
    // re-anchors its bounds in sec_Diffs.
    if( mrgsp.isVisible() )
        return;         // ignore while the merge pane is shown

    if( ! split_View )
        return;         // cannot 'Replace' in single paneler mode

    if( fir_Diffs_Index < 0 )                       // must have at least one difference
        return;

    // Each difference takes four Vector slots: start Position, start line number, closing line
    // number, end Position. Slots 4k and 4k+3 are therefore the text bounds. The same index is
    // used on sec_Diffs, which relies on the k-th difference of each file being a pair.
    int before_Start = ((Position)fir_Diffs.elementAt( (fir_Diffs_Index * 4) )).getOffset();
    int before___End = ((Position)fir_Diffs.elementAt( (fir_Diffs_Index * 4) + 3 )).getOffset();
    int after__Start = ((Position)sec_Diffs.elementAt( (fir_Diffs_Index * 4) )).getOffset();
    int after____End = ((Position)sec_Diffs.elementAt( (fir_Diffs_Index * 4) + 3 )).getOffset();

    int shift = 0;                      // width of the line number prefix
    if( show_Lino )
        shift = dKey;
    String firstTxt = null;             // actual text of Diffs in the 1st and 2nd Files
    String secndTxt = null;
    try{
        firstTxt = jiftex1.getText(before_Start,6);
        jiftex1.getText(before___End,6);
        secndTxt = jiftex2.getText( after__Start,6);
        jiftex2.getText( after____End,6);
    }
    catch (BadLocationException ex){
    }
    // A run opened by a '|' line has its start Position at the line start. A '<' or '>' run starts
    // after the dKey-wide line-number prefix, so only that kind is moved back, and the whole line,
    // prefix included, gets replaced.
    int firstShift = shift;
    if( firstTxt.startsWith("|") )
        firstShift = 0;
    int secndShift = shift;
    if( secndTxt.startsWith("|") )
        secndShift = 0;
    before_Start -= firstShift;
    after__Start -= secndShift;

    jiftex2.setSelectionStart( after__Start );
    // The end Position marks the last character of the run, normally the newline of its last line,
    // so adding 1 takes that newline too.
    jiftex2.setSelectionEnd( after____End + 1 );

    Cut_Action();

    jiftex1.setSelectionStart( before_Start );
    jiftex1.setSelectionEnd( before___End + 1 );

    // paste() takes its text from the system clipboard, so copying the 1st-file range must be the
    // last clipboard step before it. That is why the copy comes after the cut of the 2nd-file
    // range.
    Copy_Action();

    jiftex2.setCaretPosition( after__Start );
    jiftex2.paste();

    sec_Is_Dirty = true;
        // Clean up the sec_Diffs Vector
    sec_Diffs.removeElementAt( (fir_Diffs_Index * 4) );
    Position aDiffPos = null;
    // Adding firstShift back keeps the convention of the scan: for a prefixed run, the start
    // points past the line-number prefix of the pasted text.
    int anInt = after__Start + firstShift;
    try{
        aDiffPos = jifDoc2.createPosition( anInt );
    }
    catch (Exception e){
    }
    sec_Diffs.insertElementAt( aDiffPos, (fir_Diffs_Index * 4) );

    sec_Diffs.removeElementAt( (fir_Diffs_Index * 4) + 3 );
    aDiffPos = null;
    // before_Start was already lowered by firstShift, so this lands on the last pasted character.
    // Example: with a prefix of 5, start 105 becomes 100 and the end is 149. Pasted at 200, the 50
    // characters fill 200..249, so the new start is 205 and the new end is 249.
    int anInt_J = anInt + (before___End - before_Start - firstShift);
    try{
        aDiffPos = jifDoc2.createPosition( anInt_J );
    }
    catch (Exception e){
    }
    sec_Diffs.insertElementAt( aDiffPos, (fir_Diffs_Index * 4) + 3 );

    // Setting start and end to the same offset clears the 1st-pane selection left by the copy.
    jiftex1.setSelectionStart( before_Start );
    jiftex1.setSelectionEnd( before_Start );

    if( show_Idif )
        colorizeDiffs( true );

    String returnTxt = null;

    // The first character at the new start picks the highlight: '>' gets the insert colour,
    // anything else the delete colour.
    n = anInt;                  // if next is line insert style
    try{
        returnTxt = jiftex2.getText(n,1);
    }
    catch (BadLocationException ex){
    }
    FontMetrics fm;
    fm = getFontMetrics( DalsalioComp.this.dalsalioInserfont );
    SecondPaneSpotTask secondPaneSpotTask;
    if( returnTxt.startsWith(">") )
        secondPaneSpotTask = new SecondPaneSpotTask( DalsalioComp.this.dalsalioInserColor, fm, n, DalsalioComp.this );
    else
        secondPaneSpotTask = new SecondPaneSpotTask( DalsalioComp.this.dalsalioDeletColor, fm, n, DalsalioComp.this );
    // The task is queued on the event thread, so it runs after the edits above have been handled.
    SwingUtilities.invokeLater( secondPaneSpotTask );

}

//************************************************************************
    public final int Sav1AS_Action(){ // Save 1st File Action
//************************************************************************

    if( saveActs == null )
        saveActs = new DalsalioSaveActs( DalsalioComp.this.afr, DalsalioComp.this );

    // All save actions share one lazily created DalsalioSaveActs, built with afr as the dialog
    // parent.
    return saveActs.saveFirstAs( func_Eval, serial_No, major_Release, minor_Release, key_Type );

}

//************************************************************************
    public final int Sav2AS_Action(){ // Save 2nd File Action
//************************************************************************

    if( saveActs == null )
        saveActs = new DalsalioSaveActs( DalsalioComp.this.afr, DalsalioComp.this );

    return saveActs.saveSecondAs( func_Eval, serial_No, major_Release, minor_Release, key_Type );

}

//************************************************************************
    public final void SavHTML_Action(){ // Save HTML output Action
//************************************************************************

    this.RePaint_Immed();

    // With auto_Html and a file name set, both the chooser and the replace prompt are skipped, and
    // the named file is written directly.
    int n;
    JFileChooser jc = new JFileChooser();

    jc.setDialogTitle( ReBu.grbGet("fd_SaveHTM.title") );
    jc.setMultiSelectionEnabled( false );

    File fir_File = null;
    String tmpStriz = null;

    if( last_Htm_Dir != null )      // if currentDirectory has been seen before
        jc.setCurrentDirectory( last_Htm_Dir );
    if( this.last_FCD_Siz != null ) // if ....Save Dialog has been displayed before
        jc.setPreferredSize( last_JFC_Siz );

    if( auto_Html && auto_Html_fileName != null ){
        fir_File = new File( auto_Html_fileName );
        sav_fileName = fir_File.getName();
        sav_pathName = fir_File.getPath();
        sav_pareName = fir_File.getParent();
    }
    else {
        n = jc.showSaveDialog( afr );       // afr is the dialog parent
        if (n != JFileChooser.APPROVE_OPTION) {
            jifStatus.setText( ReBu.grbGet("sm_SaveHTMCanc") );
            return;
        }
        fir_File = jc.getSelectedFile();
        if( fir_File == null ){
            jifStatus.setText( ReBu.grbGet("sm_SaveHTMMiss") );
            return;
        }
        sav_fileName = jc.getSelectedFile().getName();
        sav_pathName = jc.getSelectedFile().getPath();
        sav_pareName = jc.getSelectedFile().getParent();
    }

    last_Htm_Dir = jc.getCurrentDirectory();
    // The chooser size is remembered only when the chooser was actually shown.
    if( auto_Html && auto_Html_fileName != null )
        ;
    else
        last_JFC_Siz = jc.getSize();    // dimensions on JFileChooser dialog

    saveRecents();

    if( new File(sav_pathName).exists() ){
        if( auto_Html )
            ;
        else {
            tmpStriz = ReBu.grbGet("cd_SaveRepOK.text");
            Object[] messageArguments3 = { sav_pathName };
            MessageFormat formatter3 = new MessageFormat( tmpStriz );
            String ouput3 = formatter3.format(messageArguments3);
            int reply = JOptionPane.showConfirmDialog( pcom, ouput3,
                                                    ReBu.grbGet("cd_SaveHTM.title"),
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.WARNING_MESSAGE );
            if( reply != JOptionPane.YES_OPTION ){
                jifStatus.setText( ReBu.grbGet("sm_SaveHTMRepOK") );
                return;        // not OK to replace
            }
        }
    }

            // verify that the Encoding name is supported
    if( save_Encoding != null ){    // do nothing if Encoding was not specified
        // getBytes throws UnsupportedEncodingException for an unknown charset name, so a bad name
        // is reported before any output is written.
        try {
            "Bits".getBytes(save_Encoding);        // test Encoding name
        }
        catch( UnsupportedEncodingException uex ){
            tmpStriz = ReBu.grbGet("cd_EncodeNA.text");
            Object[] messageArguments2 = { save_Encoding };
            MessageFormat formatter2 = new MessageFormat( tmpStriz );
            String ouput2 = formatter2.format(messageArguments2);
            JOptionPane.showMessageDialog( pcom,
                                             ouput2,
                                             ReBu.grbGet("cd_EncodeError.title"),
                                             JOptionPane.ERROR_MESSAGE );
            return;
        }
    }

   jifStatus.setText( ReBu.grbGet("sm_SaveHTMUnderway") );
   // Painting at once makes the message visible during the export, which runs on this thread
   // before any normal repaint could happen.
   jifStatus.paintImmediately( 0, 0, jifStatus.getWidth(), jifStatus.getHeight() );

   HtmlDiffExporter writer = new HtmlDiffExporter();
   writer.setDiffColorsAndFonts( dalsalioMatchBackg,
                                 dalsalioMatchColor,
                                 dalsalioDeletColor,
                                 dalsalioInserColor,
                                 dalsalioMatchfont,
                                 dalsalioDeletfont,
                                 dalsalioInserfont );
   writer.setOutputSettings( save_Encoding, w_fileSeparator, DalsalioComp.this.EOL_options );
   writer.writeDiffPages( sav_fileName, sav_pathName, sav_pareName,
                          afr,
                          DalsalioComp.this,
                          fir_pathName, sec_pathName,
                          dSiz, d1in, d2in, dKey,
                          ddata, ddat1, ddat2 );
   jifStatus.setText( ReBu.grbGet("sm_SaveHTMFin") );

}

//*******************************************************************
    public final int SavMerg_Action(){ // Save Merge Action
//*******************************************************************

    if( saveActs == null )
        saveActs = new DalsalioSaveActs( DalsalioComp.this.afr, DalsalioComp.this );

    return saveActs.saveMerge( func_Eval, serial_No, major_Release, minor_Release, key_Type );

}

//*************************************************************************
    public final void SavRCS_Action(){ // Save Revision Control Action
//***********************************************************************

    if( saveActs == null )
        saveActs = new DalsalioSaveActs( DalsalioComp.this.afr, DalsalioComp.this );

    saveActs.saveRcs( goodKey );

}

//*************************************************************************
    public final void Search_Action(){ // Search Action
//*************************************************************************

    this.RePaint_Immed();

    // The help set is loaded on first use and kept. A new broker is still created on every call
    // and opened on the Search view.
    if( dalsalioHS == null ){ // place where the online help is initialized
        try {
            ClassLoader cl = DalsalioComp.class.getClassLoader();
            // A relative resource name is resolved against this class's package.
            URL hsURL = this.getClass().getResource("help/DalsalioHelp.hs");
            dalsalioHS = new HelpSet(cl, hsURL);
        }
        catch (Exception ee) {
            System.err.println( "Help Set help/DalsalioHelp not found" );
            return;
        }
        catch( ExceptionInInitializerError eie) {
            System.err.println("initialization error:");
            eie.getException().printStackTrace();
        }
    }
    dalsalioHB = dalsalioHS.createHelpBroker();
    dalsalioHB.setCurrentView( "Search" );
    dalsalioHB.setDisplayed( true );

}

//**************************************************************************
    public final void mergeFromFirst(){	// 1st File button selected
//**************************************************************************

    guif1st_But_WasSelected = true;
    // While the merge pane is shown, an unfinished merge is undone. After a merge, the app quits
    // only when SavMerg_Action returns 0.
    guif2nd_But_WasSelected = false;

    if( mrgsp.isVisible() ){
        if( ! mergeDone ){
            if( gufMerge == null )
                gufMerge = new DalsalioMerge( DalsalioComp.this );
            gufMerge.undoMerge();
        }
        else {
            if( SavMerg_Action() == 0 )         // if we really saved it
                quitApp();
        }
    }

}

//**************************************************************************
    public final void mergeFromSecond(){	// 2nd File button selected
//**************************************************************************

    guif1st_But_WasSelected = false;
    guif2nd_But_WasSelected = true;

    if( mrgsp.isVisible() ){                // this deck is for merges only
        if( ! mergeDone ){
            if( gufMerge == null )
                gufMerge = new DalsalioMerge( DalsalioComp.this );
            gufMerge.undoMerge();
        }
        else {
            // Quitting from here does not save, so a merge still marked dirty needs a Yes first.
            if( merge_Is_Dirty ){                   // if merge needs saving
                int reply = JOptionPane.showConfirmDialog( pcom,
                                                       ReBu.grbGet("cd_MergeFile.text"),
                                                       ReBu.grbGet("cd_MergeFile.title"),
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.WARNING_MESSAGE );

                if( reply != JOptionPane.YES_OPTION )
                    return;
            }
            quitApp();
        }
    }

}

//**************************************************************************
    public final void selectAllFirst(){	// select everything in 1st File
//**************************************************************************

    if( jiftex2.getSelectionStart() != jiftex2.getSelectionEnd() )
        jiftex2.setCaretPosition( 0 );                             // clear other selection
    // Any selection in the 2nd pane is cleared first, so only one pane holds a selection. d1in is
    // the end of the 1st file's text.
    jiftex1.setSelectionStart( 0 );
    jiftex1.setSelectionEnd( d1in );

}

//**************************************************************************
    public final void selectAllSecond(){	// select everything in 2nd File
//**************************************************************************

    if( jiftex1.getSelectionStart() != jiftex1.getSelectionEnd() )
        jiftex1.setCaretPosition( 0 );                             // clear other selection
    jiftex2.setSelectionStart( 0 );
    jiftex2.setSelectionEnd( d2in );

}

//**************************************************************************
    public final void selectAllText(){	// select everything in single text pane
//**************************************************************************

    jiftext.setSelectionStart( 0 );
    jiftext.setSelectionEnd( dSiz );

}

//**************************************************************************
    public final void saveMergeResult(){	// neither File button selected
//**************************************************************************

    guif1st_But_WasSelected = false;
    guif2nd_But_WasSelected = false;

    if( mrgsp.isVisible() ){
        if( ! mergeDone ){
            if( gufMerge == null )
                gufMerge = new DalsalioMerge( DalsalioComp.this );
            gufMerge.undoMerge();
        }
        else {
            this.SavMerg_Action();
            // The dirty flag is cleared whatever SavMerg_Action returned.
            merge_Is_Dirty = false;
        }
    }

}

//**************************************************************************
    public final void showMergeDialog(){	// show Merge Dialog
//**************************************************************************

    if( gufMerge == null )
        gufMerge = new DalsalioMerge( DalsalioComp.this );
    gufMerge.redoMerge();

}

//**************************************************************************
    public final void applyFontStyles(){	// apply the fonts to the text styles
//**************************************************************************

    StyleConstants.setFontFamily( matchStylt, dalsalioMatchfont.getName() );
    // Copies family, size, bold and italic from each font into its Style. Font style is a bitmask,
    // so bold and italic are tested separately. All three Styles and fonts must be set before this
    // runs.
    StyleConstants.setFontSize( matchStylt, dalsalioMatchfont.getSize() );
    if( (dalsalioMatchfont.getStyle() & Font.BOLD) != 0 )
            StyleConstants.setBold( matchStylt, true  );
    else
            StyleConstants.setBold( matchStylt, false );
    if( (dalsalioMatchfont.getStyle() & Font.ITALIC) != 0 )
            StyleConstants.setItalic( matchStylt, true  );
    else
            StyleConstants.setItalic( matchStylt, false );
    StyleConstants.setFontFamily( inserStylt, dalsalioInserfont.getName() );
    StyleConstants.setFontSize( inserStylt, dalsalioInserfont.getSize() );
    if( (dalsalioInserfont.getStyle() & Font.BOLD) != 0 )
            StyleConstants.setBold( inserStylt, true  );
    else
            StyleConstants.setBold( inserStylt, false );
    if( (dalsalioInserfont.getStyle() & Font.ITALIC) != 0 )
            StyleConstants.setItalic( inserStylt, true  );
    else
            StyleConstants.setItalic( inserStylt, false );
    StyleConstants.setFontFamily( deletStylt, dalsalioDeletfont.getName() );
    StyleConstants.setFontSize( deletStylt, dalsalioDeletfont.getSize() );
    if( (dalsalioDeletfont.getStyle() & Font.BOLD) != 0 )
            StyleConstants.setBold( deletStylt, true  );
    else
            StyleConstants.setBold( deletStylt, false );
    if( (dalsalioDeletfont.getStyle() & Font.ITALIC) != 0 )
            StyleConstants.setItalic( deletStylt, true  );
    else
            StyleConstants.setItalic( deletStylt, false );

}

//*****************************************************************************
    public final void computeDiffPositions(){	// get Positions and disable some menu items
//*****************************************************************************

    int inSize;
    // Rebuilds fir_Diffs and sec_Diffs from ddat1 and ddat2, four entries per difference run, and
    // records the longest line of each file in longli1 and longli2. Array index i is used directly
    // as a document offset, so ddat1 must match the text of jiftex1 character for character, and
    // ddat2 likewise.
    boolean inDiff;
    int lin_start;
    int i;

        // Collect difference Positions in the 1st File
    jifDoc1 = jiftex1.getDocument();
    boolean doing_Spot = true;
    lastnew = 0;
    longli1 = 0;

            // disable 'Replace' menu items during Compare Dirs run
    if( compare_Dirs && viewFtre.getState() ){
        // Only editSel1 and editSel2 are ever enabled here; editSelt is disabled on both paths.
        editSelt.setEnabled( false );
        editSel1.setEnabled( false );
        editSel2.setEnabled( false );
    }
    else{
        editSelt.setEnabled( false );
        editSel1.setEnabled( true );
        editSel2.setEnabled( true );
    }

    if( fir_Diffs.size() > 0 )
        fir_Diffs.removeAllElements();
    inDiff = false;
    // -1 means no current difference, which makes Rep2_Action return at once until an index is
    // set.
    fir_Diffs_Index = -1;
    fir_lines = 0;
    lin_start = 0;
    inSize = d1in;
    for( i = 0; i < inSize; i++ ){

        // doing_Spot is true only at offset 0 and right after a '\n', so the marker checks below
        // run once per line start.
        if( i > 0 ){
            doing_Spot = false;
            if( ddat1[i-1] == '\n' ){
                doing_Spot = true;
                // Line length here counts the newline: "ab\ncd\n" gives 3 at offset 3. A line is
                // measured only when a character follows its newline, so the last line is never
                // measured.
                if( longli1 < (i - lastnew) )
                    longli1 = i - lastnew;
                lastnew = i;
            }
        }

        if( doing_Spot ){
            ++fir_lines;
            // A '|' as the very first character marks a changed line with no prefix, so its
            // Position is the line start itself.
            if( ddat1[i] == '|' ){
                if( ! inDiff ){
                    inDiff = true;
                    lin_start = fir_lines;
                    try{
                        Position aDiffPos = jifDoc1.createPosition( i );
                        fir_Diffs.addElement( aDiffPos );
                        fir_Diffs.addElement( new Integer( fir_lines ) );
                    }
                    catch( Exception e ){
                        JOptionPane.showMessageDialog( pcom,
                                        e.getClass().getName() + ": "
                                        + e.getMessage(),
                                        "Dalsalio Error 002",
                                        JOptionPane.ERROR_MESSAGE );
                    }
                }
                else {
                    // Inside a run opened by '<', lin_start is still 0, so the first '|' line met
                    // supplies the closing line number.
                    if( lin_start == 0 )    // if single line changes
                        lin_start = fir_lines;
                }
            }
            else {
                // Other lines carry their marker after a dKey-wide prefix. i + dKey must therefore
                // stay inside ddat1 for every line start, including a short last line.
                if(ddat1[i + dKey] == '<'){
                    if( ! inDiff ){
                        inDiff = true;
                        try{
                            Position aDiffPos = jifDoc1.createPosition( i + dKey );
                            fir_Diffs.addElement( aDiffPos );
                            fir_Diffs.addElement( new Integer( fir_lines ) );
                        }
                        catch( Exception e ){
                            JOptionPane.showMessageDialog( pcom,
                                            e.getClass().getName() + ": "
                                            + e.getMessage(),
                                            "Dalsalio Error 002",
                                            JOptionPane.ERROR_MESSAGE );
                        }
                    }
                }
                else {
                    // A line with neither marker closes the open run. The third slot is lin_start
                    // if a '|' line set it, otherwise the number of this first unmarked line. For
                    // example, '<' on lines 4 and 5 with line 6 plain gives 4 and 6. A run opened
                    // by '|' on line 4 gives 4 and 4.
                    if( inDiff ){
                        inDiff = false;
                        if( lin_start == 0 )    // if single line changes
                            fir_Diffs.addElement( new Integer( fir_lines ) );
                        else
                            fir_Diffs.addElement( new Integer( lin_start ) );
                        lin_start = 0;
                        try{
                            // i - 1 is the newline that ended the run's last line. Rep2_Action
                            // includes it by adding 1 to the end offset.
                            Position aDiffPos = jifDoc1.createPosition( i - 1 );
                            fir_Diffs.addElement( aDiffPos );
                        }
                        catch( Exception e ){
                            JOptionPane.showMessageDialog( pcom,
                                        e.getClass().getName() + ": "
                                        + e.getMessage(),
                                        "Dalsalio Error 002",
                                        JOptionPane.ERROR_MESSAGE );
                        }
                    }
                }
            }
        }

    }
    // A run still open at the end of the text is closed here. i equals inSize at this point, so
    // the end Position is the last character.
    if( inDiff ){
        inDiff = false;
        if( lin_start == 0 )    // if single line changes
            fir_Diffs.addElement( new Integer( fir_lines ) );
        else
            fir_Diffs.addElement( new Integer( lin_start ) );
        lin_start = 0;
        try{
            Position aDiffPos = jifDoc1.createPosition( i - 1 );
            fir_Diffs.addElement( aDiffPos );
        }
        catch( Exception e ){
            JOptionPane.showMessageDialog( pcom,
                        e.getClass().getName() + ": "
                        + e.getMessage(),
                        "Dalsalio Error 002",
                        JOptionPane.ERROR_MESSAGE );
        }
    }

        // Collect difference Positions in the 2nd File
    jifDoc2 = jiftex2.getDocument();
    doing_Spot = true;
    lastnew = 0;
    longli2 = 0;

    if( sec_Diffs.size() > 0 )
        sec_Diffs.removeAllElements();
    inDiff = false;
    sec_lines = 0;
    lin_start = 0;
    inSize = d2in;
    for( i = 0; i < inSize; i++ ){

        if( i > 0 ){
            doing_Spot = false;
            if( ddat2[i-1] == '\n' ){
                doing_Spot = true;
                if( longli2 < (i - lastnew) )
                    longli2 = i - lastnew;
                lastnew = i;
            }
        }

        if( doing_Spot ){
            ++sec_lines;
            if( ddat2[i] == '|' ){
                if( ! inDiff ){
                    inDiff = true;
                    lin_start = sec_lines;
                    try{
                        Position aDiffPos = jifDoc2.createPosition( i );
                        sec_Diffs.addElement( aDiffPos );
                        sec_Diffs.addElement( new Integer(sec_lines) );
                    }
                    catch( Exception e ){
                        JOptionPane.showMessageDialog( pcom,
                                        e.getClass().getName() + ": "
                                        + e.getMessage(),
                                        "Dalsalio Error 002",
                                        JOptionPane.ERROR_MESSAGE );
                    }
                }
                else {
                    if( lin_start == 0 )
                        lin_start = sec_lines;
                }
            }
            else {
                // Same scan as for the 1st file, with '>' as the marker after the prefix.
                if(ddat2[i + dKey] == '>'){
                    if( ! inDiff ){
                        inDiff = true;
                        try{
                            Position aDiffPos = jifDoc2.createPosition( i + dKey );
                            sec_Diffs.addElement( aDiffPos );
                            sec_Diffs.addElement( new Integer( sec_lines ) );
                        }
                        catch( Exception e ){
                            JOptionPane.showMessageDialog( pcom,
                                            e.getClass().getName() + ": "
                                            + e.getMessage(),
                                            "Dalsalio Error 002",
                                            JOptionPane.ERROR_MESSAGE );
                        }
                    }
                }
                else {
                    if( inDiff ){
                        inDiff = false;
                        if( lin_start == 0 )    // if single line changes
                            sec_Diffs.addElement( new Integer( sec_lines ) );
                        else
                            sec_Diffs.addElement( new Integer( lin_start ) );
                        lin_start = 0;
                        try{
                            Position aDiffPos = jifDoc2.createPosition( i - 1 );
                            sec_Diffs.addElement( aDiffPos );
                        }
                        catch( Exception e ){
                            JOptionPane.showMessageDialog( pcom,
                                        e.getClass().getName() + ": "
                                        + e.getMessage(),
                                        "Dalsalio Error 002",
                                        JOptionPane.ERROR_MESSAGE );
                        }
                    }
                }
            }
        }
    }
    if( inDiff ){
        inDiff = false;
        if( lin_start == 0 )    // if single line changes
            sec_Diffs.addElement( new Integer( sec_lines ) );
        else
            sec_Diffs.addElement( new Integer( lin_start ) );
        lin_start = 0;
        try{
            Position aDiffPos = jifDoc2.createPosition( i - 1 );
            sec_Diffs.addElement( aDiffPos );
        }
        catch( Exception e ){
            JOptionPane.showMessageDialog( pcom,
                        e.getClass().getName() + ": "
                        + e.getMessage(),
                        "Dalsalio Error 002",
                        JOptionPane.ERROR_MESSAGE );
        }
    }

}

}                                                 // End-of-Class DalsalioComp
