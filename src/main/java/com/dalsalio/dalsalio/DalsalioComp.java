package com.dalsalio.dalsalio;

import com.dalsalio.inside.DalsalioExit;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.BoundedRangeModel;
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
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.undo.UndoManager;

/**
 * Extends JSplitPane and keeps its state in public fields. Several fields start with a value other
 * than Java's default, so that starting value is part of the state.
 */
public class
    DalsalioComp
extends
    JSplitPane
{
	/**
	 * Static and null until assigned, and shared by every instance.
	 */
	public static Properties sysProps = null;

    /**
     * 65536 is 64 * 1024.
     */
    public static final int
        SETTEXTCHUNK  = 65536,
        REFRESHDELAY  = 200;    

    /**
     * In DC_inser, 00 is an octal literal with the value 0. A digit 8 or 9 with a leading zero
     * would not compile.
     */
    public static final Color // default colors
        DC_match = new Color( 48, 48, 48),  // black
        DC_matcg = new Color(255,255,255),  // white
        DC_paprg = new Color(255,248,243),  // egg white
        DC_delet = new Color(204,  0, 51),  // red
        DC_deleg = new Color(235,205,205),  // light red
        DC_inser = new Color( 00,102,  0),  // green
        DC_inseg = new Color(205,235,205),  // light green
        DC_chang = new Color(205,205,245),  // light blue
        DC_selec = new Color(255,255,102),  // yellow
        DC_seleg = new Color(105,105,240),  // violet
        DC_linoc = new Color( 31, 32, 33),  // grey 
        DC_linog = new Color(211,212,213),  // grey 
        DC_fillg = new Color(231,232,233);  // grey
        
    // default font families, styles, sizes
    public static Font
    	DF_match = new Font( "Monospaced", Font.PLAIN, 12 ),
        DF_inser = new Font( "Monospaced", Font.PLAIN, 12 ),
        DF_delet = new Font( "Monospaced", Font.PLAIN, 12 );
	public static String DF_family = "Monospaced";
        
    public JFrame fr;
    public Frame afr;
    public JPanel gpal;
    public Container gcon;
    public Component pcom;
    public DalsalioComp
        this_dalsalio;
    /**
     * Static, so a single reference is shared across all instances; assigning it from one instance
     * replaces it for all the others.
     */
    public static
    DalsalioComp
        activeInstance;
    public JTextArea
        jiftext, jiftex1, jiftex2, mrgtext, mrttext;
    public boolean
        jtex1_hasFocus = false,
		jtex2_hasFocus = false,
		mgext_hasFocus = false,
		mtext_hasFocus = false;
    /**
     * Every position starts at -1, below any valid document offset, which is never negative.
     */
    public int
        jtextPos = -1,
		jtex1Pos = -1,
		jtex2Pos = -1,
		mtextPos = -1;
    public Position
        fir_Position,
        sec_Position,
        tog_Position,
        mrg_Position;
    /**
     * Both engines start null.
     */
    public Jiffy
        jiffer = null;
    public Diffy
        differ = null;
    public int
        ifferPri = 4;
    public boolean
        pipeOn = false;
    /**
     * Holds eight counters at indexes 0 to 7, all 0 until written.
     */
    public int[]
        xifferMetric = new int[8];
    /**
     * Null until a worker is assigned.
     */
    public DalsalioWorker
        gw = null;
    /**
     * All scroll panes and trees start null.
     */
    public JScrollPane
        togp = null;
    public JGuifScroll
        lefp = null;
    public JGuifScroll
        rigp = null;
    public JScrollPane
        mrgp = null;
    public JScrollPane
        mrtp = null;
    public JSplitPane
        mrgsp = null;
    public JSreeScroll
        firTree = null;
    public JSreeScroll
        secTree = null;
    public JTreeScroll
        togTree = null;
    /**
     * fTree_Height starts at 1, not 0. divider_Size starts at 0.
     */
    public int
        fTree_Height = 1,
		divider_Size;
    
    public JPanel
        guifsrak;
    public JTextField
        jifStatus;
    public JProgressBar
        jifProgress;
    public JButton
        jifCancel;
    /**
     * Starts false on every new instance.
     */
    public boolean
        jifCancel_wasHit = false;
    public JPanel
        guiffrak;
    public String
    	p1s = null,
    	p2s = null,
    	h1s = null,
    	h2s = null;
    public JPanel
        guifrrak;
    public JButton
        guiffir_But,
        guifsec_But;
    public String
    	pms = null,
        hms = null;
    public JComboBox
        mrgList;
    public JPanel
        guifmrak;
    public JButton
        guif1st_But,
        guifMid_But,
        guif2nd_But,
        guifMrg_But;
    /**
     * The first button starts selected and the second does not.
     */
    public boolean
        guif1st_But_WasSelected = true,
		guif2nd_But_WasSelected = false;
    public JMenuBar
        guiffbar;
    public JMenu
        fileMenu;
    public boolean
        decBut = true;
    public String
        shiftPos = "Drive";
    public boolean
        shiftCtrl;
    public JScrollBar
        guifScroll_Bar = null;
    public JGuifMeter
    	guiftog_Scm = null,
    	guif1st_Scm = null,
    	guif2nd_Scm = null;
    public JScrollBar
        togpScroll_Bar = null,
		inviScroll_Bar = null,
		mergScroll_Bar = null,
		sphoScroll_Bar = null,
		inhoScroll_Bar = null,
		fsveScroll_Bar = null,
		ftveScroll_Bar = null;
    public int
        tree_Pos = 0;
    public BoundedRangeModel
    	horiModel = null;
    public int
        rats,
		hiding = 0;
    public FileComboDialog
        filecomboDialog = null;
    public FileComboDialog
        surecomboDialog = null;
    public FolderComboDialog
    	foldercomboDialog = null;
    public ColorDialog
        colorDialog = null;
    public StyleDialog
        styleDialog = null;
    public WriteDialog
        writeDialog = null;
    public EncodDialog
        encodDialog = null;
    public FontDialog
        fontDialog = null;
    public IgnoreDialog
        ignoDialog = null;
    public ShowDialog
        showDialog = null;
    public FolderCompareDialog
        focoDialog = null;
    public FolderShowDialog
        fshoDialog = null;
    public CompareMergeDialog
        bifoDialog = null;
    public ToolbarOptsDialog
        toolbaroptsDialog = null;
    public SaveSetsDialog
        setsDialog = null;
    public FileTypesDialog
        filetypesDialog = null;
    public FindDialog
        findDialog = null;
    public DalsalioOpenMerge
    	openMerge = null;
    public DalsalioSaveActs
    	saveActs = null;
    public DalsalioFolDiff
    	folDiff = null;
    public DalsalioMerge
        gufMerge = null;
    public String
        Compare_Act_Next = null;
    public String
    	w_fileSeparator,
		user_Home,
		work_Dir,
		tmp_Dir,
		user_Name;
    /**
     * The leading dot makes the name hidden in directory listings on Unix-like systems.
     */
    public String
    	dalsalio_Prefs = ".dalsalio";
    public String
        fir_pathName = null,
        fir_fileName = null,
        sec_pathName = null,
        sec_fileName = null,
        par_pathName = null,
        par_fileName = null,
        res_pathName = null,
        res_fileName = null,
        ccf_pathName = null,
        ccf_fileName = null;
    public boolean
        isaoCVS = false;
    public String
        smf_pathName = null,
        smf_fileName = null;
    public boolean
        isaoSMF = false;
    public String
        fir_mergName = null,
        sec_mergName = null;
    public String
        sav_pathName = null,
        sav_pareName = null,
        sav_fileName = null;
    public Reader
        fir_Reader = null,
        sec_Reader = null,
        par_Reader = null;
    public Writer
        res_Writer = null;
    public String
        fir_CompareDir = null,
        sec_CompareDir = null,
        fir_FolderLis = null,
        sec_FolderLis = null;
    public File
        last_1st_Dir = null,
        last_2nd_Dir = null,
        last_1cd_Dir = null,
        last_2cd_Dir = null,
        last_par_Dir = null,
        last_Jif_Dir = null,
        last_Mrg_Dir = null,
        last_Htm_Dir = null,
        last_Rcs_Dir = null,
        last_ccf_Dir = null,
        last_smf_Dir = null,
        last_1st_Pth = null,
        last_2nd_Pth = null,
        last_par_Pth = null,
        last_ccf_Pth = null,
        last_smf_Pth = null;
    public Dimension
        last_FCD_Siz = null; // fileComboDialog
    public Dimension
    	last_JFC_Siz = null; // JFileChooser
	public Date
    	install_Date = null,
    	later = null;
    /**
     * Every ignore option starts off, both for comparing and for merging.
     */
    public boolean
        ignore_Case = false,
        ignore_Whitespace = false,
        ignore_Blanklines = false,
        ignore_Case_4Merge = false,
        ignore_Whitespace_4Merge = false,
        ignore_Blanklines_4Merge = false;
    /**
     * Starts with tab stops every 8 columns and tabcharwide at 0.
     */
    public int
    	tabsat = 8,
		tabcharwide = 0;
    public boolean
    	show_Only = false,
        show_Text = false;
    /**
     * context starts at 8, and lines and differences are shown by default.
     */
    public int
    	context = 8;
    public boolean
    	show_Lino = true,
    	show_Idif = true;
    public int
    	show_Ipct = 50;
    public boolean
        show_Istr = true,
        show_Ichr = false,
        show_Subs = false,
		show_Dets = false,
        show_Mats = true,
		show_Adds = true,
		show_Dels = true,
		show_Chgs = true;
    public String
        igno_Subs = null;
    public String[]
        ignosub_list;
    public String
		igno_Typs = null;
    /**
     * Modification dates and file sizes start ignored, and verification by text starts on.
     */
    public boolean
        igno_mdat = true,
        igno_Fsiz = true,
        veri_Cbxb = false,
        veri_Ctxt = true;
    public boolean
        ignore_Field = false,
        ignore_Rexps = false,
        ignore_Field_4Merge = false,
        ignore_Rexps_4Merge = false;
    /**
     * Both field bounds start at 0.
     */
    public int
        ifld_Begi = 0,
        ifld_Endi = 0;
    public boolean
        fork_Run = false;
    /**
     * Starts at 0, the first index of qtreis.
     */
    public int
        qtrei = 0;
    /**
     * Six slots at indexes 0 to 5, each null until assigned.
     */
    public String[]
	    qtreis = new String[6];
    /**
     * no_Exit starts true.
     */
    public boolean
        no_Exit = true;
    public DalsalioExit
    	hooker = null;
    public boolean
    	qA_option = false,
    	jiff_Onsw = false;
    public int
    	smat_Exts = 0;
    /**
     * asav_Sets_Prompt starts true and asav_Sets_Quiet starts false.
     */
    public boolean
    	asav_Sets_Prompt = true,
    	asav_Sets_Quiet = false;
    public Font
        dalsalioMatchfont,
		dalsalioInserfont,
		dalsalioDeletfont;
    public Color
        dalsalioMatchBackg,
        dalsalioMatchColor,
        dalsalioInserBackg,
		dalsalioInserColor,
		dalsalioDeletBackg,
		dalsalioDeletColor,
		dalsalioChangBackg,
		dalsalioSelecBackg,
		dalsalioSelecColor;
    public StringBuffer
        jifbuf;
    public char[]
    	ddata,
		mdata,
		ddat1,
		ddat2,
		pdata;
    /**
     * Capacity starts at 10 and grows by a fixed 100. For example, adding an 11th element enlarges
     * the Vector to 110 and a 111th to 210.
     */
    public Vector
        hilit_pos = new Vector( 10, 100 );
    public Document
    	jifDoct;
    public StyleContext
    	guifDoc;
    public Style
	    matchStylt,
	    inserStylt,
	    deletStylt;
    public Document
    	jifDocm, jifDoc1, jifDoc2;
    /**
     * Both view flags start true.
     */
    public boolean
    	split_View = true,
		split_Vert = true;
    public int
    	jSize,
		dSiz,
		mSiz,
		d1in,
		d2in,
		lino_Width,
		dKey,
		lastnew,
		longlin,
		longlim,
		longli1,
		longli2,
		difrMat = 0;
    public boolean
    	compare_Dirs = false;
    public String[]
    	dirFile_extensions;
    public String
    	dirFile_description = null;
    public String[]
    	ignoTyp_extensions = null; // these will not be compared
    public int
    	files_Changed = 0,
    	files_Deleted = 0;
    public boolean
    	fir_Is_Dirty = false,
    	sec_Is_Dirty = false;
    /**
     * With no capacity increment given, a full Vector doubles its capacity: 8, then 16, then 32.
     */
    public Vector
    	recent1stFilesVec =
    		new Vector( 8 ),
    	recent2ndFilesVec =
    		new Vector( 8 ),
        recent1stDirsVec =
            new Vector( 8 ),
        recent2ndDirsVec =
            new Vector( 8 );
	public JMenu[]
		rfm1;
	public JMenuItem[]
		rfm2;
    /**
     * Starts at capacity 20 and doubles when full.
     */
    public Vector
    	histFirFilesVec =
    		new Vector( 20 ),
    	histSecFilesVec =
    		new Vector( 20 ),
    	histParFilesVec =
    		new Vector( 20 ),
		histFirFoldrVec =
			new Vector( 20 ),
		histSecFoldrVec =
	    	new Vector( 20 ),
    	fType_Desc =
    		new Vector(30, 10),
    	fType_Exts =
    		new Vector(30, 10);
    public int
    	fType_Selt = 0;
    public HelpSet
        dalsalioHS = null;
    public HelpBroker
        dalsalioHB;
    public JButton
        helpButton;
    /**
     * The two-argument Rectangle constructor places both rectangles at x 0, y 0. The sizes are 640
     * by 480 and 634 by 306.
     */
    public Rectangle
        O_frBounds = new Rectangle( 640, 480 ),
        O_guBounds = new Rectangle( 634, 306 );
    /**
     * Null until a location is recorded.
     */
    public Point
        O_frlocation = null;
	/**
	 * Unlike fir_Is_Dirty and sec_Is_Dirty, this flag is static, so all instances share one
	 * merge-dirty state.
	 */
	public static boolean
		merge_Is_Dirty = false;
	public Vector
	    merge_Blocks = new Vector( 10, 100 ),
		smerge_Blocks = new Vector( 10, 100 ),
		sm1Chg_Blocks = new Vector( 10, 100 );
	/**
	 * Both block indexes start at 0, which is a valid position in a non-empty Vector.
	 */
	public int
		merge_Block_Index = 0,
		smerge_Block_Index = 0,
		Att_Blocks = 0,
		Sm1_Blocks = 0,
		Sm2_Blocks = 0;

	/**
	 * Two separate diff lists, each with capacity 10 growing by 100.
	 */
	public Vector
	    tog_Diffs = new Vector( 10, 100 ),
	    tod_Diffs = new Vector( 10, 100 );
	/**
	 * The diff indexes start at -1, but the merge block indexes below start at 0. The two kinds of
	 * index do not share a starting convention.
	 */
	public int
	    tog_Diffs_Index = -1,
	    tog_lines = 0;

	public Vector
		fir_Diffs = new Vector( 10, 100 );
	public int
		fir_Diffs_Index = -1,
		fir_lines = 0;

	public Vector
	    sec_Diffs = new Vector( 10, 100 );
	public int
	    sec_lines = 0;

	/**
	 * Both ready flags start true.
	 */
	public boolean
	    tog_Ready = true, spl_Ready = true;

    /**
     * Each instance gets its own GridBagLayout.
     */
    public GridBagLayout gbl = new GridBagLayout();

    /**
     * Each of these starts at a different negative value rather than 0.
     */
    public int
        serial_No = -3,
    	major_Release = -6,
    	minor_Release = -5,
    	key_Type = -4;
    /**
     * Both start as a single space rather than null or an empty string.
     */
    public String
		product_Id = " ",
		distr_To = " ";
    public Date
    	born_On = null,
    	recents_Date = null;
    public long
    	runNowsecs = 0;
    /**
     * func_Eval starts true, goodKey starts false and eval_period starts at 21.
     */
    public int
    	eval_period = 21;
    public boolean
    	func_Eval = true,
    	goodKey = false;

    /**
     * EOL starts null while EOL_length is 0 and EOLC and EOL_options start as "\n". These are
     * separate fields, so assigning EOL does not update EOL_length, EOLC or EOL_options.
     */
    public String
    	EOL;
    public int
    	EOL_length = 0;
    public char
    	EOLC = '\n';
    public String
        EOL_options = "\n";
    public String
    	file_Encoding = null,
    	save_Encoding = null;
    /**
     * All merge flags start false and mergesToDo starts at 0.
     */
    public boolean
        isamerge = false,
        isasmartmerge = false,
        merge3Way = false,
        mergeDone = false;
    public int
        mergesToDo = 0;
    /**
     * Comparing files, comparing folders and merging all start allowed.
     */
    public boolean
    	allow_Compare_Files = true,
		allow_Compare_Folders = true,
    	allow_merges = true;
    public int
        merge_Way;
    /**
     * Starts as "init".
     */
    public String
        curr_Act = "init";
    /**
     * Every auto option starts off, with null file names.
     */
    public boolean
        auto_Diff = false,
        auto_Html = false,
        auto_Merg = false,
        auto_RCS  = false;
    public String
        auto_Diff_fileName = null,
        auto_Html_fileName = null,
		auto_RCS_fileName  = null;
    /**
     * These start as a single space rather than null.
     */
    public String
        LAFName = " ",
        OSName  = " ",
        OSVersion = " ";
    /**
     * Each instance builds its own wait cursor.
     */
    public Cursor
    	busy_Cursor = new Cursor( Cursor.WAIT_CURSOR );
    public String
    	folderTrees = null;
	public int
		met0 = 0,
	    met1 = 0,
	    met2 = 0,
	    met3 = 0,
	    met4 = 0;

	/**
	 * Field initializers run in textual order before the constructor body, so these listeners
	 * receive this while every field declared below still holds its default value (null, 0 or
	 * false).
	 */
	public ActionListener
		SecFListener = new RecentFileOpenListener( this ),
		SecDListener = new CompareDirMenuListener( this );
    
    /**
     * Each createMenuItem call runs during field initialization, before the constructor body. It
     * may rely only on fields declared above this point. The ReBu lookups repeat for every new
     * instance.
     */
    public JMenuItem
    	fileFirOpen = createMenuItem( 
            ReBu.grbGet( "mi_FOpen.text" ), 
            ReBu.grbGetc( "mi_FOpen.key" ) ),
        fileCompare = createMenuItem( 
            ReBu.grbGet( "mi_CompF.text" ), 
            ReBu.grbGetc( "mi_CompF.key" ) ),
        fileDirOpen = createMenuItem( 
            ReBu.grbGet( "mi_DOpen.text" ), 
            ReBu.grbGetc( "mi_DOpen.key" ) ),
	    fileDirCompare = createMenuItem(
	        ReBu.grbGet( "mi_CompD.text" ), 
	        ReBu.grbGetc( "mi_CompD.key" ) ),
        fileOMerg = createMenuItem( 
            ReBu.grbGet( "mi_OMerg.text" ), 
            ReBu.grbGetc( "mi_OMerg.key" ) ),
        fileMerge = createMenuItem( 
            ReBu.grbGet( "mi_Merge.text" ), 
            ReBu.grbGetc( "mi_Merge.key" ) ),
        fileOSMerg = createMenuItem( 
            ReBu.grbGet( "mi_OSMer.text" ), 
            ReBu.grbGetc( "mi_OSMer.key" ) ),
        fileSMerge = createMenuItem( 
            ReBu.grbGet( "mi_SMerg.text" ), 
            ReBu.grbGetc( "mi_SMerg.key" ) ),
        fileSaveMerg = createMenuItem( 
            ReBu.grbGet( "mi_SavMr.text" ), 
            ReBu.grbGetc( "mi_SavMr.key" ) ),
        fileSave1AS = createMenuItem( 
            ReBu.grbGet( "mi_Sav1A.text" ), 
            ReBu.grbGetc( "mi_Sav1A.key" ) ),
        fileSave2AS = createMenuItem( 
            ReBu.grbGet( "mi_Sav2A.text" ), 
            ReBu.grbGetc( "mi_Sav2A.key" ) ),
        fileSave = createMenuItem( 
            ReBu.grbGet( "mi_SavJi.text" ), 
            ReBu.grbGetc( "mi_SavJi.key" ) ),
        fileSaveRCS = createMenuItem( 
            ReBu.grbGet( "mi_SavRc.text" ), 
            ReBu.grbGetc( "mi_SavRc.key" ) ),
        fileSaveHTML = createMenuItem( 
            ReBu.grbGet( "mi_SavHt.text" ), 
            ReBu.grbGetc( "mi_SavHt.key" ) );
    /**
     * RecentFiles is built during field initialization from a ReBu string, while RecentDirectories
     * stays null until assigned.
     */
    public JMenu
        RecentFiles =
            new JMenu( 
                ReBu.grbGet( "mi_RecFi.text" ) ),
        RecentDirectories;
    public JMenuItem
        fileSavSet,
        filePrint,
        fileExit,
        mergOcvs,
        mergOsav,
        editUndo,
        editRedo,
        editCut,
        editCopy,
        editPaste,
        editMark,
        editFlip,
        editRep1,
        editRep2,
        editSelt,
        editSel1,
        editSel2,
        optsIgno,
        optsShow,
        optsFoco,
        optsFsho,
        optsBifo,
        optsFont,
        optsColo,
        optsStyl,
        optsWrit,
        optsEnco,
        optsFtyp,
        viewRelo,
        viewGoUp,
        viewRefr,
        viewTops;
        public JCheckBox
        viewTbar,
        viewEbar,
        viewNbar,
        viewObar,
        viewYbar,
        viewVbar,
        viewCbar;
        public JCheckBoxMenuItem
        viewFhdr,
        viewSbar,
        viewFtre,
        viewFopc;
	public JMenuItem
        fileSwap,
        viewVert,
        viewHori,
        viewToge,
        toolFind,
        toolNext,
        toolNatt,
        toolCatt,
        toolPatt,
        toolShiR,
        toolShiN,
        toolShiD,
        toolNdif,
        toolPdif,
        helpContents,
        helpIndex,
        helpSearch,
        helpWWW,
        helpOnline,
        helpSupport,
        helpAbout;

    public JToolBar
    	guifedib,
    	guifcedb,
    	guiftolb, 
		guifnavb,
		guifopvb, 
		guifstyb,
		guifvewb;
    public JPanel
		guifobar,
		guiftbar;

	public JButton
    	treeButton,
        refrButton,
        opupButton,
        openButton,
        mergButton,
        smrgButton,
        saveButton,
        bifoButton,
        printButton,
        markButton,
        copyButton,
        pasteButton,
        flipButton,
        ignoButton,
        showButton,
        fignButton,
        fshoButton,
        fontButton,
        coloButton,
        stylButton,
        refvButton,
        vertButton,
        horiButton,
        togeButton,
        findButton,
        nexdButton,
        predButton,
        nexaButton,
        preaButton,
        sav1Button,
        shifButton,
        rep1Button,
        spacButton,
        rep2Button,
        sav2Button;
    
    public UndoableEditListener
    	undoHandler;
    public UndoManager
        undo;
    public ComponentListener
        Dalsalio_Resized;

	/**
	 * Static, so one Class reference is shared by all instances.
	 */
	public static
		Class dalsalioClass;
    
}
