package com.dalsalio.dalsalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStreamWriter;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.BoundedRangeModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import com.dalsalio.inside.DalsalioExit;
import pridanor.util.CoolButtonDecorator;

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

	// The compare component: builds its text panes, scroll bars, menus, toolbars and
	// status area, and wires up its listeners.
	//
	// fr or gpal is the host: a frame gets the panels in its content pane, a panel gets them
	// itself. menuBar puts the menu bar into the frame (DalsalioPanel has none: its host supplies
	// the menus). editBar starts the compare edit bar (save/replace buttons between the file
	// names) shown.
	public DalsalioComp(JFrame fr, JPanel gpal, boolean menuBar, boolean editBar)
	{
		// The scroll bars, text areas and scroll panes below read activeInstance while their
		// superclass constructors run, so it is set first.
		activeInstance = this;
		this_dalsalio = this;
		this.fr = fr;
		this.gpal = gpal;
		afr = fr;
		if (fr != null)
		{
			gcon = fr.getContentPane();
			pcom = fr;
		}
		else
		{
			gcon = gpal;
			pcom = gpal;
		}

		if (sysProps == null) sysProps = new Properties(System.getProperties());
		w_fileSeparator = sysProps.getProperty("file.separator");
		user_Home = sysProps.getProperty("user.home");
		work_Dir = sysProps.getProperty("user.dir");
		tmp_Dir = sysProps.getProperty("java.io.tmpdir");
		user_Name = sysProps.getProperty("user.name");
		OSName = sysProps.getProperty("os.name");
		OSVersion = sysProps.getProperty("os.version");
		LAFName = UIManager.getLookAndFeel().getName();

		// Manufacturer's defaults; getSavedSettings replaces them when settings were saved.
		dalsalioMatchfont = DF_match;
		dalsalioInserfont = DF_inser;
		dalsalioDeletfont = DF_delet;
		dalsalioMatchBackg = DC_matcg;
		dalsalioMatchColor = DC_match;
		dalsalioInserBackg = DC_inseg;
		dalsalioInserColor = DC_inser;
		dalsalioDeletBackg = DC_deleg;
		dalsalioDeletColor = DC_delet;
		dalsalioChangBackg = DC_chang;
		dalsalioSelecBackg = DC_seleg;
		dalsalioSelecColor = DC_selec;
		fType_Desc.addElement(ReBu.grbGet("td_alldesc"));
		fType_Exts.addElement(ReBu.grbGet("td_allexts"));

		// The shared scroll bars; the scroll panes take theirs from these. inviScroll_Bar and
		// inhoScroll_Bar are never shown: a pane that is out of view is parked on them.
		guifScroll_Bar = new SplitScrollBar(JScrollBar.VERTICAL);
		togpScroll_Bar = new TogetherScrollBar(JScrollBar.VERTICAL);
		inviScroll_Bar = new HiddenScrollBar(JScrollBar.VERTICAL);
		mergScroll_Bar = new MergeScrollBar(JScrollBar.VERTICAL);
		sphoScroll_Bar = new HorizontalScrollBar(JScrollBar.HORIZONTAL);
		inhoScroll_Bar = new HiddenHorizontalScrollBar(JScrollBar.HORIZONTAL);
		fsveScroll_Bar = new SplitTreeScrollBar(JScrollBar.VERTICAL);
		ftveScroll_Bar = new TogetherTreeScrollBar(JScrollBar.VERTICAL);

		jiftext = new TogetherTextArea();
		jiftex1 = new FirstTextArea();
		jiftex2 = new SecondTextArea();
		mrgtext = new SplitMergeTextArea();
		mrttext = new TogetherMergeTextArea();
		jiftext.setEditable(false);
		TextFocusListener textFocus = new TextFocusListener(this);
		JTextArea[] texts = { jiftext, jiftex1, jiftex2, mrgtext, mrttext };
		for (int i = 0; i < texts.length; i++)
		{
			texts[i].setFont(dalsalioMatchfont);
			texts[i].setBackground(dalsalioMatchBackg);
			texts[i].setSelectionColor(dalsalioSelecBackg);
			texts[i].addFocusListener(textFocus);
		}

		// 20 and 30: vertical and horizontal bars as needed. The together view and its merge pane
		// (mrttext) follow togpScroll_Bar, the split views and theirs (mrgtext) guifScroll_Bar.
		togp = new TogetherScrollPane(jiftext, 20, 30, this);
		mrtp = new TogetherMergeScrollPane(mrttext, 20, 30, this);
		mrgp = new SplitMergeScrollPane(mrgtext, 20, 30, this);
		lefp = new FirstScrollPane(jiftex1, 20, 30, this);
		rigp = new SecondScrollPane(jiftex2, 20, 30, this);
		JScrollPane[] panes = { togp, mrtp, mrgp, lefp, rigp };
		for (int i = 0; i < panes.length; i++)
			panes[i].getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
		mrgsp = new MergeSplitPane();
		mrgsp.setLeftComponent(mrgp);
		mrgsp.setRightComponent(mrtp);
		mrgsp.setResizeWeight(0.5);
		mrgsp.setVisible(false);
		// the hidden merge panes are parked on the unseen bars, or their empty views would reset
		// the range of the bars the compare views share with them
		mrgp.setVerticalScrollBar(inviScroll_Bar);
		mrtp.setVerticalScrollBar(inviScroll_Bar);
		mrgp.setHorizontalScrollBar(inhoScroll_Bar);
		mrtp.setHorizontalScrollBar(inhoScroll_Bar);
		// The merges put mergScroll_Bar on the merge pane in view and set it to 0 before they
		// scroll to a block; that pane's view follows it.
		mergScroll_Bar.getModel().addChangeListener(new MergeScrollFollower(this));

		// split view to start with (JSplitPane's own placeholder buttons go); the two sides share
		// any change of width, so a relayout keeps the divider where the views centred it
		setLeftComponent(lefp);
		setRightComponent(rigp);
		setResizeWeight(0.5);
		divider_Size = getDividerSize();

		// the meters are as wide as the scroll bars
		Dimension meterSize = new Dimension(guifScroll_Bar.getPreferredSize().width, 0);
		guiftog_Scm = new JGuifMeter(this);
		guif1st_Scm = new JGuifMeter(this);
		guif2nd_Scm = new JGuifMeter(this);
		guiftog_Scm.setPreferredSize(meterSize);
		guif1st_Scm.setPreferredSize(meterSize);
		guif2nd_Scm.setPreferredSize(meterSize);

		guifDoc = new StyleContext();
		Style defStyle = guifDoc.getStyle(StyleContext.DEFAULT_STYLE);
		matchStylt = guifDoc.addStyle("match", defStyle);
		inserStylt = guifDoc.addStyle("inser", defStyle);
		deletStylt = guifDoc.addStyle("delet", defStyle);
		applyFontStyles();
		StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
		StyleConstants.setForeground(inserStylt, dalsalioInserColor);
		StyleConstants.setForeground(deletStylt, dalsalioDeletColor);

		undo = new UndoManager();
		undoHandler = new UndoEditListener(this);
		Dalsalio_Resized = new ResizeHandler(this);

		// Tool bars, with the buttons of ToolbarOptsDialog; no cool borders under Motif.
		boolean coolBut = !LAFName.startsWith("CDE/Motif") && !LAFName.startsWith("Motif");
		guiftolb = new JToolBar();
		guifedib = new JToolBar();
		guifopvb = new JToolBar();
		guifstyb = new JToolBar();
		guifvewb = new JToolBar();
		guifnavb = new JToolBar();
		guifcedb = new JToolBar();
		JToolBar[] bars = { guiftolb, guifedib, guifopvb, guifstyb, guifvewb, guifnavb, guifcedb };
		for (int i = 0; i < bars.length; i++)
		{
			bars[i].setFloatable(false);
			bars[i].setBorder(new EtchedBorder());
			bars[i].setBorderPainted(true);
		}
		treeButton  = addToolButton(guiftolb, "filetres.gif",   "tb_Tree.text",  coolBut);
		openButton  = addToolButton(guiftolb, "open.gif",       "tb_Open.text",  coolBut);
		mergButton  = addToolButton(guiftolb, "merge.gif",      "tb_Merg.text",  coolBut);
		smrgButton  = addToolButton(guiftolb, "smartmerge.gif", "tb_Smrg.text",  coolBut);
		saveButton  = addToolButton(guiftolb, "save.gif",       "tb_Save.text",  coolBut);
		printButton = addToolButton(guiftolb, "print.gif",      "tb_Prin.text",  coolBut);
		markButton  = addToolButton(guifedib, "delmark.gif",    "tb_Mark.text",  coolBut);
		copyButton  = addToolButton(guifedib, "copy.gif",       "tb_Copy.text",  coolBut);
		pasteButton = addToolButton(guifedib, "paste.gif",      "tb_Paste.text", coolBut);
		flipButton  = addToolButton(guifedib, "flip.gif",       "tb_Flip.text",  coolBut);
		ignoButton  = addToolButton(guifopvb, "not.gif",        "tb_Igno.text",  coolBut);
		showButton  = addToolButton(guifopvb, "show.gif",       "tb_Show.text",  coolBut);
		bifoButton  = addToolButton(guifopvb, "bifocals.gif",   "tb_Bifo.text",  coolBut);
		fignButton  = addToolButton(guifopvb, "treigno.gif",    "tb_Fign.text",  coolBut);
		fshoButton  = addToolButton(guifopvb, "treshow.gif",    "tb_Fsho.text",  coolBut);
		fontButton  = addToolButton(guifstyb, "fonts.gif",      "tb_Font.text",  coolBut);
		coloButton  = addToolButton(guifstyb, "colors.gif",     "tb_Colo.text",  coolBut);
		stylButton  = addToolButton(guifstyb, "styles.gif",     "tb_Styl.text",  coolBut);
		refrButton  = addToolButton(guifvewb, "refresh.gif",    "tb_Refr.text",  coolBut);
		opupButton  = addToolButton(guifvewb, "openup.gif",     "tb_Opup.text",  coolBut);
		refvButton  = addToolButton(guifvewb, "refr.gif",       "tb_Refv.text",  coolBut);
		vertButton  = addToolButton(guifvewb, "vertical.gif",   "tb_Vert.text",  coolBut);
		horiButton  = addToolButton(guifvewb, "horizontal.gif", "tb_Hori.text",  coolBut);
		togeButton  = addToolButton(guifvewb, "together.gif",   "tb_Toge.text",  coolBut);
		findButton  = addToolButton(guifnavb, "find.gif",       "tb_Find.text",  coolBut);
		predButton  = addToolButton(guifnavb, "prevdif.gif",    "tb_Pred.text",  coolBut);
		nexdButton  = addToolButton(guifnavb, "nextdif.gif",    "tb_Nexd.text",  coolBut);
		preaButton  = addToolButton(guifnavb, "prevatt.gif",    "tb_Prea.text",  coolBut);
		nexaButton  = addToolButton(guifnavb, "nextatt.gif",    "tb_Nexa.text",  coolBut);
		shifButton  = addToolButton(guifnavb, "ShiftD.gif",     "tb_ShiD.text",  coolBut);
		sav1Button  = addToolButton(guifcedb, "save1.gif",      "tb_Sav1.text",  coolBut);
		rep1Button  = addToolButton(guifcedb, "rep1.gif",       "tb_Rep1.text",  coolBut);
		// the blank spacer between the first-file and the second-file buttons
		spacButton = new JButton(new ImageIcon(getClass().getResource("buttonicons/space.gif")));
		setButtonSize(spacButton, new Dimension(24, 24));
		spacButton.setFocusPainted(false);
		spacButton.setBorderPainted(false);
		guifcedb.add(spacButton);
		rep2Button  = addToolButton(guifcedb, "rep2.gif",       "tb_Rep2.text",  coolBut);
		sav2Button  = addToolButton(guifcedb, "save2.gif",      "tb_Sav2.text",  coolBut);
		// a ctrl-click on the shift button shifts in reverse (ShiftActionTask)
		shifButton.addMouseListener(new CtrlClickListener(this));
		guifcedb.setVisible(editBar);

		// the bar switches shown in ToolbarOptsDialog
		viewTbar = new JCheckBox(ReBu.grbGet("zd_tobar"), true);
		viewEbar = new JCheckBox(ReBu.grbGet("zd_edbar"), true);
		viewObar = new JCheckBox(ReBu.grbGet("zd_opbar"), true);
		viewYbar = new JCheckBox(ReBu.grbGet("zd_stbar"), true);
		viewVbar = new JCheckBox(ReBu.grbGet("zd_vwbar"), true);
		viewNbar = new JCheckBox(ReBu.grbGet("zd_nvbar"), true);
		viewCbar = new JCheckBox(ReBu.grbGet("zd_cebar"), editBar);

		mrgList = new JComboBox();
		mrgList.setToolTipText(ReBu.grbGet("bd_ChgBlks"));
		mrgList.addItem("<...>");
		mrgList.setFont(new Font("Monospaced", Font.BOLD, 12));
		mrgList.setBackground(dalsalioMatchBackg);
		mrgList.setForeground(dalsalioMatchColor);
		helpButton = new JButton(ReBu.grbGet("tb_Help.text"));

		// file name titles, merge buttons and merge result title
		Font fBut = new Font("Monospaced", Font.BOLD, 12);
		guiffir_But = new JButton(" ");
		guifsec_But = new JButton(" ");
		guif1st_But = new JButton(" ");
		guifMid_But = new JButton(" ");
		guif2nd_But = new JButton(" ");
		guifMrg_But = new JButton(" ");
		JButton[] titles = { guiffir_But, guifsec_But, guif1st_But, guifMid_But, guif2nd_But, guifMrg_But };
		for (int i = 0; i < titles.length; i++)
			titles[i].setFont(fBut);
		guiffir_But.setForeground(dalsalioDeletColor);
		guiffir_But.setBackground(dalsalioDeletBackg);
		guifsec_But.setForeground(dalsalioInserColor);
		guifsec_But.setBackground(dalsalioInserBackg);
		guif1st_But.setForeground(dalsalioDeletColor);
		guifMid_But.setForeground(dalsalioMatchColor);
		guif2nd_But.setForeground(dalsalioInserColor);
		guifMrg_But.setForeground(dalsalioMatchColor);
		guifMrg_But.setBackground(dalsalioMatchBackg);

		// menu items not made by the field initializers
		fileSwap = createMenuItem(ReBu.grbGet("mi_SwapF.text"), ReBu.grbGetc("mi_SwapF.key"));
		mergOcvs = createMenuItem(ReBu.grbGet("mi_OCvsF.text"), ReBu.grbGetc("mi_OCvsF.key"));
		mergOsav = createMenuItem(ReBu.grbGet("mi_OSavF.text"), ReBu.grbGetc("mi_OSavF.key"));
		fileSavSet = createMenuItem(ReBu.grbGet("mi_SavSe.text"), ReBu.grbGetc("mi_SavSe.key"));
		filePrint = createMenuItem(ReBu.grbGet("mi_Print.text"), ReBu.grbGetc("mi_Print.key"));
		fileExit = createMenuItem(ReBu.grbGet("mi_ExitD.text"), ReBu.grbGetc("mi_ExitD.key"));
		editUndo = createMenuItem(ReBu.grbGet("mi_UndoE.text"), ReBu.grbGetc("mi_UndoE.key"));
		editRedo = createMenuItem(ReBu.grbGet("mi_RedoE.text"), ReBu.grbGetc("mi_RedoE.key"));
		editCut = createMenuItem(ReBu.grbGet("mi_CutEd.text"), ReBu.grbGetc("mi_CutEd.key"));
		editCopy = createMenuItem(ReBu.grbGet("mi_CopyE.text"), ReBu.grbGetc("mi_CopyE.key"));
		editPaste = createMenuItem(ReBu.grbGet("mi_PastE.text"), ReBu.grbGetc("mi_PastE.key"));
		editMark = createMenuItem(ReBu.grbGet("mi_MarkE.text"), ReBu.grbGetc("mi_MarkE.key"));
		editFlip = createMenuItem(ReBu.grbGet("mi_FlipE.text"), ReBu.grbGetc("mi_FlipE.key"));
		editRep1 = createMenuItem(ReBu.grbGet("mi_Rep1E.text"), ReBu.grbGetc("mi_Rep1E.key"));
		editRep2 = createMenuItem(ReBu.grbGet("mi_Rep2E.text"), ReBu.grbGetc("mi_Rep2E.key"));
		editSelt = createMenuItem(ReBu.grbGet("mi_SeltE.text"), ReBu.grbGetc("mi_SeltE.key"));
		editSel1 = createMenuItem(ReBu.grbGet("mi_Sel1E.text"), ReBu.grbGetc("mi_Sel1E.key"));
		editSel2 = createMenuItem(ReBu.grbGet("mi_Sel2E.text"), ReBu.grbGetc("mi_Sel2E.key"));
		optsIgno = createMenuItem(ReBu.grbGet("mi_IgnoO.text"), ReBu.grbGetc("mi_IgnoO.key"));
		optsShow = createMenuItem(ReBu.grbGet("mi_ShowO.text"), ReBu.grbGetc("mi_ShowO.key"));
		optsBifo = createMenuItem(ReBu.grbGet("mi_BifoO.text"), ReBu.grbGetc("mi_BifoO.key"));
		optsFoco = createMenuItem(ReBu.grbGet("mi_FocoO.text"), ReBu.grbGetc("mi_FocoO.key"));
		optsFsho = createMenuItem(ReBu.grbGet("mi_FshoO.text"), ReBu.grbGetc("mi_FshoO.key"));
		optsFtyp = createMenuItem(ReBu.grbGet("mi_FtypO.text"), ReBu.grbGetc("mi_FtypO.key"));
		optsFont = createMenuItem(ReBu.grbGet("mi_FontO.text"), ReBu.grbGetc("mi_FontO.key"));
		optsColo = createMenuItem(ReBu.grbGet("mi_ColoO.text"), ReBu.grbGetc("mi_ColoO.key"));
		optsStyl = createMenuItem(ReBu.grbGet("mi_StylO.text"), ReBu.grbGetc("mi_StylO.key"));
		optsWrit = createMenuItem(ReBu.grbGet("mi_WritO.text"), ReBu.grbGetc("mi_WritO.key"));
		optsEnco = createMenuItem(ReBu.grbGet("mi_EncoO.text"), ReBu.grbGetc("mi_EncoO.key"));
		viewVert = createMenuItem(ReBu.grbGet("mi_VertV.text"), ReBu.grbGetc("mi_VertV.key"));
		viewHori = createMenuItem(ReBu.grbGet("mi_HoriV.text"), ReBu.grbGetc("mi_HoriV.key"));
		viewToge = createMenuItem(ReBu.grbGet("mi_TogeV.text"), ReBu.grbGetc("mi_TogeV.key"));
		viewRelo = createMenuItem(ReBu.grbGet("mi_ReloV.text"), ReBu.grbGetc("mi_ReloV.key"));
		viewGoUp = createMenuItem(ReBu.grbGet("mi_GoUpV.text"), ReBu.grbGetc("mi_GoUpV.key"));
		viewRefr = createMenuItem(ReBu.grbGet("mi_RefrV.text"), ReBu.grbGetc("mi_RefrV.key"));
		viewTops = createMenuItem(ReBu.grbGet("mi_TopsV.text"), ReBu.grbGetc("mi_TopsV.key"));
		viewFhdr = new JCheckBoxMenuItem(ReBu.grbGet("mi_FhdrV.text"), true);
		viewSbar = new JCheckBoxMenuItem(ReBu.grbGet("mi_SbarV.text"), true);
		viewFtre = new JCheckBoxMenuItem(ReBu.grbGet("mi_FtreV.text"), true);
		viewFopc = new JCheckBoxMenuItem(ReBu.grbGet("mi_FopcV.text"), true);
		// File Header shows or hides the file name row, Status Bar the status line (as -u does).
		viewFhdr.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				guiffrak.setVisible(viewFhdr.getState());
				gcon.validate();
			}
		});
		viewSbar.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				guifsrak.setVisible(viewSbar.getState());
				gcon.validate();
			}
		});
		toolFind = createMenuItem(ReBu.grbGet("mi_FindT.text"), ReBu.grbGetc("mi_FindT.key"));
		toolNext = createMenuItem(ReBu.grbGet("mi_NextT.text"), ReBu.grbGetc("mi_NextT.key"));
		toolNdif = createMenuItem(ReBu.grbGet("mi_NdifT.text"), ReBu.grbGetc("mi_NdifT.key"));
		toolPdif = createMenuItem(ReBu.grbGet("mi_PdifT.text"), ReBu.grbGetc("mi_PdifT.key"));
		toolNatt = createMenuItem(ReBu.grbGet("mi_NattT.text"), ReBu.grbGetc("mi_NattT.key"));
		toolCatt = createMenuItem(ReBu.grbGet("mi_CattT.text"), ReBu.grbGetc("mi_CattT.key"));
		toolPatt = createMenuItem(ReBu.grbGet("mi_PattT.text"), ReBu.grbGetc("mi_PattT.key"));
		toolShiR = createMenuItem(ReBu.grbGet("mi_ShiRT.text"), ReBu.grbGetc("mi_ShiRT.key"));
		toolShiN = createMenuItem(ReBu.grbGet("mi_ShiNT.text"), ReBu.grbGetc("mi_ShiNT.key"));
		toolShiD = createMenuItem(ReBu.grbGet("mi_ShiDT.text"), ReBu.grbGetc("mi_ShiDT.key"));
		helpContents = createMenuItem(ReBu.grbGet("mi_ContH.text"), ReBu.grbGetc("mi_ContH.key"));
		helpIndex = createMenuItem(ReBu.grbGet("mi_IndxH.text"), ReBu.grbGetc("mi_IndxH.key"));
		helpSearch = createMenuItem(ReBu.grbGet("mi_SrchH.text"), ReBu.grbGetc("mi_SrchH.key"));
		helpSupport = createMenuItem(ReBu.grbGet("mi_SuppH.text"), ReBu.grbGetc("mi_SuppH.key"));
		helpOnline = createMenuItem(ReBu.grbGet("mi_OnliH.text"), ReBu.grbGetc("mi_OnliH.key"));
		helpWWW = createMenuItem(ReBu.grbGet("mi_WWWeH.text"), ReBu.grbGetc("mi_WWWeH.key"));
		helpAbout = createMenuItem(ReBu.grbGet("mi_AbouH.text"), ReBu.grbGetc("mi_AbouH.key"));
		RecentDirectories = new JMenu(ReBu.grbGet("mi_RecDi.text"));

		int shortcut = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		fileFirOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, shortcut));
		filePrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, shortcut));
		editUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, shortcut));
		editRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, shortcut));
		toolFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, shortcut));

		// runLazyInit wires every other item and button
		MainActionListener guymaiact = new MainActionListener(this);
		toolNext.addActionListener(guymaiact);
		toolNext.setActionCommand("Find");
		helpButton.addActionListener(guymaiact);
		helpButton.setActionCommand("Contents");

		fileMenu = new JMenu(ReBu.grbGet("mi_FileM.text"));
		fileMenu.setMnemonic(ReBu.grbGetc("mi_FileM.key"));
		fileMenu.add(fileFirOpen);
		fileMenu.add(fileCompare);
		fileMenu.add(fileDirOpen);
		fileMenu.add(fileDirCompare);
		fileMenu.add(fileSwap);
		fileMenu.addSeparator();
		fileMenu.add(fileOMerg);
		fileMenu.add(fileMerge);
		fileMenu.add(fileOSMerg);
		fileMenu.add(fileSMerge);
		fileMenu.add(mergOcvs);
		fileMenu.add(mergOsav);
		fileMenu.addSeparator();
		fileMenu.add(fileSaveMerg);
		fileMenu.add(fileSave1AS);
		fileMenu.add(fileSave2AS);
		fileMenu.add(fileSave);
		fileMenu.add(fileSaveRCS);
		fileMenu.add(fileSaveHTML);
		fileMenu.addSeparator();
		fileMenu.add(fileSavSet);
		fileMenu.add(filePrint);
		fileMenu.addSeparator();
		fileMenu.add(RecentFiles);
		fileMenu.add(RecentDirectories);
		fileMenu.addSeparator();
		fileMenu.add(fileExit);
		JMenu editMenu = new JMenu(ReBu.grbGet("mi_EditM.text"));
		editMenu.setMnemonic(ReBu.grbGetc("mi_EditM.key"));
		editMenu.add(editUndo);
		editMenu.add(editRedo);
		editMenu.addSeparator();
		editMenu.add(editCut);
		editMenu.add(editCopy);
		editMenu.add(editPaste);
		editMenu.add(editMark);
		editMenu.add(editFlip);
		editMenu.addSeparator();
		editMenu.add(editRep1);
		editMenu.add(editRep2);
		editMenu.addSeparator();
		editMenu.add(editSelt);
		editMenu.add(editSel1);
		editMenu.add(editSel2);
		JMenu optsMenu = new JMenu(ReBu.grbGet("mi_OptsM.text"));
		optsMenu.setMnemonic(ReBu.grbGetc("mi_OptsM.key"));
		optsMenu.add(optsIgno);
		optsMenu.add(optsShow);
		optsMenu.add(optsBifo);
		optsMenu.addSeparator();
		optsMenu.add(optsFoco);
		optsMenu.add(optsFsho);
		optsMenu.add(optsFtyp);
		optsMenu.addSeparator();
		optsMenu.add(optsFont);
		optsMenu.add(optsColo);
		optsMenu.add(optsStyl);
		optsMenu.addSeparator();
		optsMenu.add(optsWrit);
		optsMenu.add(optsEnco);
		JMenu viewMenu = new JMenu(ReBu.grbGet("mi_ViewM.text"));
		viewMenu.setMnemonic(ReBu.grbGetc("mi_ViewM.key"));
		viewMenu.add(viewVert);
		viewMenu.add(viewHori);
		viewMenu.add(viewToge);
		viewMenu.addSeparator();
		viewMenu.add(viewRelo);
		viewMenu.add(viewGoUp);
		viewMenu.add(viewRefr);
		viewMenu.addSeparator();
		viewMenu.add(viewTops);
		viewMenu.add(viewFhdr);
		viewMenu.add(viewSbar);
		viewMenu.addSeparator();
		viewMenu.add(viewFtre);
		viewMenu.add(viewFopc);
		JMenu toolMenu = new JMenu(ReBu.grbGet("mi_ToolM.text"));
		toolMenu.setMnemonic(ReBu.grbGetc("mi_ToolM.key"));
		toolMenu.add(toolFind);
		toolMenu.add(toolNext);
		toolMenu.addSeparator();
		toolMenu.add(toolNdif);
		toolMenu.add(toolPdif);
		toolMenu.addSeparator();
		toolMenu.add(toolNatt);
		toolMenu.add(toolCatt);
		toolMenu.add(toolPatt);
		toolMenu.addSeparator();
		toolMenu.add(toolShiD);
		toolMenu.add(toolShiN);
		toolMenu.add(toolShiR);
		JMenu helpMenu = new JMenu(ReBu.grbGet("mi_HelpM.text"));
		helpMenu.setMnemonic(ReBu.grbGetc("mi_HelpM.key"));
		helpMenu.add(helpContents);
		helpMenu.add(helpIndex);
		helpMenu.add(helpSearch);
		helpMenu.addSeparator();
		helpMenu.add(helpSupport);
		helpMenu.add(helpOnline);
		helpMenu.add(helpWWW);
		helpMenu.addSeparator();
		helpMenu.add(helpAbout);
		guiffbar = new JMenuBar();
		guiffbar.add(fileMenu);
		guiffbar.add(editMenu);
		guiffbar.add(optsMenu);
		guiffbar.add(viewMenu);
		guiffbar.add(toolMenu);
		guiffbar.add(helpMenu);

		// nothing compared yet (as CompareDoneTask leaves it after a cancel)
		JComponent[] idle = { fileSave, filePrint, fileSaveRCS, fileSave1AS, fileSave2AS,
			fileSaveHTML, fileSaveMerg, editCut, editPaste, editMark, editRep1, editRep2, editFlip,
			editUndo, editRedo, printButton, saveButton, markButton, pasteButton, rep1Button,
			rep2Button, sav1Button, sav2Button, refrButton, viewRelo, opupButton, viewGoUp, mrgList,
			toolNdif, toolPdif, toolFind, toolNext, nexdButton, predButton, findButton, nexaButton,
			preaButton, shifButton, toolNatt, toolCatt, toolPatt };
		for (int i = 0; i < idle.length; i++)
			idle[i].setEnabled(false);

		// the two bar rows, which reWrapBars fills, and the header rows
		guiftbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		guifobar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		guiffrak = new JPanel(new GridBagLayout());
		guifmrak = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		guiffrak.add(guiffir_But, gbc);
		guifmrak.add(guif1st_But, gbc);
		gbc.weightx = 0.0;
		guiffrak.add(guifcedb, gbc);
		guifmrak.add(guifMid_But, gbc);
		gbc.weightx = 1.0;
		guiffrak.add(guifsec_But, gbc);
		guifmrak.add(guif2nd_But, gbc);
		guifmrak.setVisible(false);
		guifrrak = new JPanel(new BorderLayout());
		guifrrak.add(guifMrg_But, BorderLayout.CENTER);
		guifrrak.setVisible(false);

		// status line; progress bar and cancel button show while a compare runs
		jifStatus = new JTextField(" ");
		jifStatus.setEditable(false);
		jifStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		jifProgress = new JProgressBar(0, 100);
		jifProgress.setVisible(false);
		jifCancel = new JButton(ReBu.grbGet("bd_Cancel"));
		jifCancel.addActionListener(new CancelListener(this));
		jifCancel.addMouseListener(new HandCursorListener());
		jifCancel.setVisible(false);
		JPanel guifprak = new JPanel(new BorderLayout());
		guifprak.add(jifProgress, BorderLayout.CENTER);
		guifprak.add(jifCancel, BorderLayout.EAST);
		guifsrak = new JPanel(new BorderLayout());
		guifsrak.add(jifStatus, BorderLayout.CENTER);
		guifsrak.add(guifprak, BorderLayout.EAST);

		// The meters and vertical bars stand right of the compare panes in a strip of fixed
		// width, so showing or hiding one never changes the width of the panes (a relayout that
		// did would lose the divider location the views have just set). Of the meters and bars
		// sharing a cell only the visible one takes room.
		JPanel guifmeak = new JPanel(new GridBagLayout());
		guifmeak.setPreferredSize(new Dimension(3 * meterSize.width, 0));
		guifmeak.setMinimumSize(new Dimension(3 * meterSize.width, 0));
		gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		guifmeak.add(guiftog_Scm, gbc);
		guifmeak.add(guif1st_Scm, gbc);
		gbc.weightx = 0.0;
		gbc.gridx = 1;
		guifmeak.add(guif2nd_Scm, gbc);
		gbc.gridx = 2;
		guifmeak.add(guifScroll_Bar, gbc);
		guifmeak.add(togpScroll_Bar, gbc);
		guifmeak.add(fsveScroll_Bar, gbc);
		guifmeak.add(ftveScroll_Bar, gbc);

		// Bars on top, then the file names, the compare panes with the strip, the horizontal
		// bar, the merge buttons, the merge file name, the merge panes and the status line.
		gcon.setLayout(gbl);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridy = 0;
		gcon.add(guiftbar, gbc);
		gbc.gridy = 1;
		gcon.add(guifobar, gbc);
		gbc.gridy = 2;
		gcon.add(guiffrak, gbc);
		gbc.gridy = 5;
		gcon.add(guifmrak, gbc);
		gbc.gridy = 6;
		gcon.add(guifrrak, gbc);
		gbc.gridy = 8;
		gcon.add(guifsrak, gbc);
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gcon.add(sphoScroll_Bar, gbc);
		gbc.gridy = 7;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		gcon.add(mrgsp, gbc);
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gcon.add(this, gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.weightx = 0.0;
		gcon.add(guifmeak, gbc);
		if (menuBar) fr.setJMenuBar(guiffbar);

		setDefaultColors();
		reWrapBars();
	}

	/**
	 * Adds one tool bar button with its icon from buttonicons/ and its tooltip, sized like the
	 * samples in ToolbarOptsDialog.
	 */
	private final JButton addToolButton(JToolBar tbar, String icon, String tip, boolean cool)
	{
		JButton tbut = new JButton(new ImageIcon(getClass().getResource("buttonicons/" + icon)));
		setButtonSize(tbut, new Dimension(24, 24));
		tbut.setToolTipText(ReBu.grbGet(tip));
		tbut.setFocusPainted(false);
		if (cool)
			tbar.add(new CoolButtonDecorator(tbut));
		else
			tbar.add(tbut);
		return tbut;
	}

    

	public final void Bifo_Action()
	{
		RePaint_Immed();
		
		// Kept so the values read back after showDialog can be compared with those in force before
		// it.
		boolean prev_jiff_Onsw = jiff_Onsw;
		int     prev_smat_Exts = smat_Exts;
		
		bifoDialog = new CompareMergeDialog(afr, true, this);
		bifoDialog.setCurrentOnsw(jiff_Onsw);
		bifoDialog.setCurrentExts(smat_Exts);

		// The help set is loaded once and cached in dalsalioHS. Any Exception while loading ends
		// this action before the dialog is shown.
		if (dalsalioHS == null)
		{
			try 
				{
				// dalsalioClass is static and shared with Content_Action. The .hs name is relative,
				// so it resolves against this class's package.
				Class cl = (dalsalioClass != null) ? dalsalioClass : (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp"));
				ClassLoader cll = cl.getClassLoader();
				URL hsURL = getClass().getResource("help/DalsalioHelp.hs");
				dalsalioHS = new HelpSet(cll, hsURL);
				}
			catch (Exception ee)
				{
				// Say what the problem is
				System.err.println( "Help Set help/DalsalioHelp not found" );
				return;
				}
			catch (ExceptionInInitializerError ei)
				{
				// Say that there is an initialization error
				System.err.println("initialization error:");
				ei.getException().printStackTrace();
				}
		}

		dalsalioHB = dalsalioHS.createHelpBroker();
		dalsalioHB.setCurrentView("Index");

		bifoDialog.showDialog();

		jiff_Onsw = bifoDialog.getCurrentOnsw();
		smat_Exts = bifoDialog.getCurrentExts();

		// Nothing is re-run unless a setting changed, a comparison already exists, and the user
		// confirms. A smat_Exts change restarts only a visible 3-way merge. A jiff_Onsw change
		// restarts a visible 2-way merge, or else re-shows a file comparison with doComparison
		// false.
		if (jiff_Onsw != prev_jiff_Onsw || smat_Exts != prev_smat_Exts)
		{
			if (differ != null || jiffer != null)
			{
				if (JOptionPane.showConfirmDialog(pcom,
					ReBu.grbGet("cd_ReDoComp.text"),ReBu.grbGet("cd_ReDoComp.title"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
					==JOptionPane.YES_OPTION)
				{
					if (smat_Exts != prev_smat_Exts && mrgsp.isVisible() && merge3Way == true)
					{
						Compare_Act_Next = "merge3Way";			// restart 3way merge
						compare_Dirs = false;
						Compare_Action(true);
					}
					else
					{
						if (jiff_Onsw != prev_jiff_Onsw && mrgsp.isVisible() && merge3Way == false) 
						{
							Compare_Act_Next = "merge_Action";	// restart merge
							compare_Dirs = false;
							Compare_Action(true);
						}
						else
						{
							if (jiff_Onsw != prev_jiff_Onsw && compare_Dirs == false) 
							{
								Compare_Act_Next = null;
								Compare_Action(false);
							}
						}
					}
				}
			}
		}
	}

	public final void previousMergeBlock()
	{
		if (merge_Blocks.size() > 0 && mergesToDo > 0)
		{
			// Steps back one, wraps to -1 past the end, then scans forward. mrgList is read at
			// merge_Block_Index+1, so list entry i+1 belongs to block i. Example: 3 blocks and
			// index 1 gives 0, then the loop moves to 1 and tests entry 2.
			merge_Block_Index--;
			if (merge_Block_Index == merge_Blocks.size() -1)			// start a new 'cycl' around
				merge_Block_Index = -1;	

			// The loop ends only by the break, because reaching the last block resets the index to
			// -1 and wraps around. mergesToDo > 0 must therefore mean at least one mrgList entry
			// starts with "#".
			while (merge_Blocks.size() > merge_Block_Index +1)
			{
				merge_Block_Index++;
				String mrgn = (String)mrgList.getItemAt(merge_Block_Index+1);
				if (mrgn.startsWith("#") == true)
					break;
				if (merge_Block_Index == merge_Blocks.size() -1)			// start a new 'cycl' around
					merge_Block_Index = -1;	
			}
			
			tog_Diffs_Index = merge_Block_Index-1;				// Pre-compute Difference IndeXes
			fir_Diffs_Index = merge_Block_Index-1;			
			int sec_Diffs_Index = merge_Block_Index-1;

			rats = 10;
			// invokeLater runs tasks in queue order, so the scroll reset always happens before the
			// difference refresh.
			SwingUtilities.invokeLater(new ResetScrollRefreshTask(this));
			SwingUtilities.invokeLater(new NdifActionRefreshTask(this));
		}
	}

	public final void Colors_Action()
	{
		RePaint_Immed();
		
		// One dialog is kept and reused. Current values are pushed in, and the results are read
		// back after resetFields.
		if (colorDialog == null) 
			colorDialog = new ColorDialog(afr, true);
		
		colorDialog.setCurrentMatchBackColor(dalsalioMatchBackg);
		colorDialog.setCurrentMatchForeColor(dalsalioMatchColor);
		colorDialog.setCurrentInserBackColor(dalsalioInserBackg);
		colorDialog.setCurrentInserForeColor(dalsalioInserColor);
		colorDialog.setCurrentDeletBackColor(dalsalioDeletBackg);
		colorDialog.setCurrentDeletForeColor(dalsalioDeletColor);
		colorDialog.setCurrentChangBackColor(dalsalioChangBackg);
		colorDialog.setCurrentSeletBackColor(dalsalioSelecBackg);
		colorDialog.setCurrentSeletForeColor(dalsalioSelecColor);

		colorDialog.setCurrentMatchFont(dalsalioMatchfont);
		colorDialog.setCurrentInserFont(dalsalioInserfont);
		colorDialog.setCurrentDeletFont(dalsalioDeletfont);
	
		colorDialog.resetFields();
			
		dalsalioMatchBackg = colorDialog.getCurrentMatchBackColor();
		dalsalioMatchColor = colorDialog.getCurrentMatchForeColor();
		dalsalioInserBackg = colorDialog.getCurrentInserBackColor();
		dalsalioInserColor = colorDialog.getCurrentInserForeColor();
		dalsalioDeletBackg = colorDialog.getCurrentDeletBackColor();
		dalsalioDeletColor = colorDialog.getCurrentDeletForeColor();
		dalsalioChangBackg = colorDialog.getCurrentChangBackColor();
		dalsalioSelecBackg = colorDialog.getCurrentSeletBackColor();
		dalsalioSelecColor = colorDialog.getCurrentSeletForeColor();

		jiftext.setBackground(dalsalioMatchBackg);
		mrgtext.setBackground(dalsalioMatchBackg);
		mrttext.setBackground(dalsalioMatchBackg);
		mrgp.setBackground(dalsalioMatchBackg);
		mrtp.setBackground(dalsalioMatchBackg);
		jiftex1.setBackground(dalsalioMatchBackg);
		jiftex2.setBackground(dalsalioMatchBackg);

		jiftext.setSelectionColor(dalsalioSelecBackg);
		jiftex1.setSelectionColor(dalsalioSelecBackg);
		jiftex2.setSelectionColor(dalsalioSelecBackg);
		mrgtext.setSelectionColor(dalsalioSelecBackg);
		mrttext.setSelectionColor(dalsalioSelecBackg);

		// The meters are painted on the match background (set below). When the insert or delete
		// background equals it, the foreground colors are used instead so the marks stay visible.
		if (dalsalioInserBackg.equals(dalsalioMatchBackg) || dalsalioDeletBackg.equals(dalsalioMatchBackg))
		{
			guiftog_Scm.setForeground(dalsalioInserColor);				// simple color settings
			guiftog_Scm.setDelColor(dalsalioDeletColor);
			guif1st_Scm.setForeground(dalsalioDeletColor);
			guif2nd_Scm.setForeground(dalsalioInserColor);
		}
		else														// use the background colors
		{
			guiftog_Scm.setForeground(dalsalioInserBackg);
			guiftog_Scm.setDelColor(dalsalioDeletBackg);
			guif1st_Scm.setForeground(dalsalioDeletBackg);
			guif2nd_Scm.setForeground(dalsalioInserBackg);
		}

		// A change color equal to the match background would be invisible, so null is passed
		// instead.
		if (!dalsalioChangBackg.equals(dalsalioMatchBackg))
		{
			guiftog_Scm.setChgColor(dalsalioChangBackg);
			guif1st_Scm.setChgColor(dalsalioChangBackg);
			guif2nd_Scm.setChgColor(dalsalioChangBackg);
		}
		else
		{
			guiftog_Scm.setChgColor(null);
			guif1st_Scm.setChgColor(null);
			guif2nd_Scm.setChgColor(null);
		}

		guiftog_Scm.setBackground(dalsalioMatchBackg);
		guif1st_Scm.setBackground(dalsalioMatchBackg);
		guif2nd_Scm.setBackground(dalsalioMatchBackg);

		guifMrg_But.setBackground(dalsalioMatchBackg);
		guifMrg_But.setForeground(dalsalioMatchColor);

		mrgList.setBackground(dalsalioMatchBackg);
		mrgList.setForeground(dalsalioMatchColor);

		guiffir_But.setForeground(dalsalioDeletColor);
		guiffir_But.setBackground(dalsalioDeletBackg);
		guifsec_But.setForeground(dalsalioInserColor);
		guifsec_But.setBackground(dalsalioInserBackg);
		guif1st_But.setForeground(dalsalioDeletColor);
		guifMid_But.setForeground(dalsalioMatchColor);
		guif2nd_But.setForeground(dalsalioInserColor);
		
		// In split view, inserted text takes the match foreground and only deletions keep their
		// own color. The view is then rebuilt through the matching layout action so the new styles
		// apply.
		if (split_View == false)
		{
			StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
			StyleConstants.setForeground(inserStylt, dalsalioInserColor);
			StyleConstants.setForeground(deletStylt, dalsalioDeletColor);
			
			Toge_Action();
		}
		else
		{
			StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
			StyleConstants.setForeground(inserStylt, dalsalioMatchColor);
			StyleConstants.setForeground(deletStylt, dalsalioDeletColor);

			if (split_Vert == false)	{	Hori_Action();	}
			else						{	Vert_Action();	}
		}
	}

	public final void Compare_Action(boolean doComparison)
	{
		jtex1_hasFocus = false;
		jtex2_hasFocus = false;
		mgext_hasFocus = false;
		mtext_hasFocus = false;

		// tog_Diffs and tod_Diffs are cleared together, as are smerge_Blocks and sm1Chg_Blocks.
		if (tog_Diffs.size() > 0) 
			{	tog_Diffs.removeAllElements(); tod_Diffs.removeAllElements();	} 
		if (fir_Diffs.size() > 0)
			{	fir_Diffs.removeAllElements();			}
		if (sec_Diffs.size() > 0) 
			{	sec_Diffs.removeAllElements();			}
		if (merge_Blocks.size() > 0) 
			{	merge_Blocks.removeAllElements(); 		}
		if (smerge_Blocks.size() > 0)
			{
			smerge_Blocks.removeAllElements();
			sm1Chg_Blocks.removeAllElements();
			}

		jiftext.setText(new String(" "));
		jiftex1.setText(new String(" "));
		jiftex2.setText(new String(" "));
		jiftext.setBackground(dalsalioMatchBackg);
		jiftex1.setBackground(dalsalioMatchBackg);
		jiftex2.setBackground(dalsalioMatchBackg);
		mrgtext.setText(new String(" "));
		
		clearScreen(false, false);
		
		if (split_View == false)
		{
			// The visible view gets sphoScroll_Bar, and the hidden view(s) are given
			// inhoScroll_Bar.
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
			{	togTree.setHorizontalScrollBar(inhoScroll_Bar);				}
		if (firTree != null)
			{	firTree.setHorizontalScrollBar(inhoScroll_Bar);				}
		if (secTree != null)
			{	secTree.setHorizontalScrollBar(inhoScroll_Bar);				}
			
		if (split_View == false)
		{
			// A single view has no divider: togp fills the pane and the right side is emptied.
			setDividerSize(0);
			setLeftComponent(togp);
			setRightComponent(null);
			setDividerLocation(0.00);
		}
		else
		{
			// Split view restores the saved divider width and starts at half the width.
			setDividerSize(divider_Size);
			setLeftComponent(lefp);
			setRightComponent(rigp);
			setDividerLocation(0.50);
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
			if (dalsalioInserBackg == dalsalioMatchBackg || dalsalioDeletBackg == dalsalioMatchBackg)
			{
				guiftog_Scm.setForeground(dalsalioInserColor);			// simple color settings
				guiftog_Scm.setDelColor(dalsalioDeletColor);
			}
			else												// use the background colors
			{
				guiftog_Scm.setForeground(dalsalioInserBackg);
				guiftog_Scm.setDelColor(dalsalioDeletBackg);
			}
			guiftog_Scm.setVisible(true);
			togpScroll_Bar.setVisible(true);
		}

		// Set the chosen end-of-line as system property 'line.separator'
		Properties sys_prop = new Properties(System.getProperties());
		sys_prop.put("line.separator", EOL_options);
		System.setProperties(sys_prop);
		
		String new_EOL = sys_prop.getProperty("line.separator");
		EOL = new_EOL;
		// EOLC keeps the last character of the separator: "\r\n" has length 2 and gives '\n', "\r"
		// gives '\r'. Any other length leaves EOLC as it was.
		EOL_length = EOL.length();
		if (EOL_length == 1)
		{
			EOLC = EOL.charAt(0);
			if (EOLC == '\n') 	{}
			if (EOLC == '\r')	{}
		}
		if (EOL_length == 2)	EOLC = EOL.charAt(1);

		// Probes the encoding by encoding a short string. On failure it returns after the views
		// are already cleared but before any control is disabled or a worker is started.
		if (file_Encoding != null)		// check that the encoding is supported
		{	
			try
			{
			byte[] templatebyte;
			templatebyte = "Bits".getBytes(file_Encoding);
			}
	
			catch (UnsupportedEncodingException eee)
			{
				Object[] messageArguments = { new String(file_Encoding) };
				JOptionPane.showMessageDialog(pcom,
					MessageFormat.format(ReBu.grbGet("cd_EncodeNA.text"),messageArguments),
					ReBu.grbGet("cd_EncodeError.title"), JOptionPane.ERROR_MESSAGE);
					return;
			}
		}

		// Any merge panels are hidden before a new comparison, and their scroll bars are switched
		// to inhoScroll_Bar.
		if (mrgsp.isVisible() == true)
		{
			guifmrak.setVisible(false);
			guifrrak.setVisible(false);
			mrgsp.setVisible(false);
			mrgp.setHorizontalScrollBar(inhoScroll_Bar);
			mrtp.setHorizontalScrollBar(inhoScroll_Bar);
		}
	
		gcon.validate();
		
		// A file comparison needs both paths. Without them it stops here with the views already
		// reset, while a directory comparison goes on.
		if (false == compare_Dirs && (fir_pathName == null || sec_pathName == null))
			return;
			
		jtex1_hasFocus = false;
		jtex2_hasFocus = false;
		mgext_hasFocus = false;
		mtext_hasFocus = false;
	
		// Every action control is disabled before the worker is started.
		markButton.setEnabled(false);
		copyButton.setEnabled(false);
		pasteButton.setEnabled(false);
		flipButton.setEnabled(false);

		rep1Button.setEnabled(false);
		rep2Button.setEnabled(false);
		sav1Button.setEnabled(false);
		sav2Button.setEnabled(false);
		refrButton.setEnabled(false);
		viewRelo.setEnabled(false);
		findButton.setEnabled(false);

		nexdButton.setEnabled(false);
		predButton.setEnabled(false);
		nexaButton.setEnabled(false);
		preaButton.setEnabled(false);
		shifButton.setEnabled(false);
		
		vertButton.setEnabled(false);
		horiButton.setEnabled(false);
		togeButton.setEnabled(false);
		
		printButton.setEnabled(false);
		saveButton.setEnabled(false);
	
		smrgButton.setEnabled(false);
		mergButton.setEnabled(false);
	
		toolNatt.setEnabled(false);
		toolCatt.setEnabled(false);
		toolPatt.setEnabled(false);
		
		RePaint_Immed();

		// Only when key_Type is above 100 and this is a file comparison: if either file's
		// modification time is more than one day (86400 s) ahead of the clock, an error is shown
		// and the JVM exits with status 13. Example: now = 1000000 s, file = 1086401 s gives
		// 1086400 < 1086401, so it exits. A missing file reports lastModified 0 and never trips
		// this.
		if (key_Type > 100 && compare_Dirs == false)
		{
			Date now_Date = new Date();					// current time
			long now_time = now_Date.getTime()/1000;
			long one_Day = 86400;						// 1 Day = 24 * 60 * 60 Seconds
			long fir_time = 0;
			long sec_time = 0;
						
			File fir_File = new File(fir_pathName);		// Get file stats
			Date fir_Date = new Date(fir_File.lastModified());
	
			File sec_File = new File(sec_pathName);		// Get file stats
			Date sec_Date = new Date(sec_File.lastModified());
			
			fir_time = fir_Date.getTime()/1000;
			sec_time = sec_Date.getTime()/1000;
			
			if (now_time + one_Day < fir_time)			// file modified more than a day in the future
			{
				JOptionPane.showMessageDialog(pcom, ReBu.grbGet("cd_BTTF4.text"),
					ReBu.grbGet("cd_BTTF.title"), JOptionPane.ERROR_MESSAGE);

				System.exit(13);
			}
			
			if (now_time + one_Day < sec_time)			// file modified more than a day in the future
			{
				JOptionPane.showMessageDialog(pcom, ReBu.grbGet("cd_BTTF4.text"),
					ReBu.grbGet("cd_BTTF.title"), JOptionPane.ERROR_MESSAGE);

				System.exit(13);
			}
		}
	
		// The busy cursor is set here. The worker runs one priority step above its default.
		pcom.setCursor(busy_Cursor);
		gw = new DalsalioWorker(this,doComparison);
		int prio = gw.getPriority();
		gw.setPriority(prio+1);
		gw.start();
	}

	public final void Content_Action()
	{
		RePaint_Immed();
		
		if (dalsalioHS == null)
		{
			try 
				{
				Class cl = (dalsalioClass != null) ? dalsalioClass : (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp"));
				ClassLoader cll = cl.getClassLoader();
				URL hsURL = getClass().getResource("help/DalsalioHelp.hs");
				dalsalioHS = new HelpSet(cll, hsURL);
				}
			catch (Exception ee)
				{
				// Say what the problem is
				System.err.println( "Help Set help/DalsalioHelp not found" );
				return;
				}
			catch (ExceptionInInitializerError ei)
				{
				// Say that there is an initialization error
				System.err.println("initialization error:");
				ei.getException().printStackTrace();
				}
		}

		// Unlike Bifo_Action, this opens the broker on the contents view and displays it.
		dalsalioHB = dalsalioHS.createHelpBroker();
		dalsalioHB.setCurrentView("TOC");
		dalsalioHB.setDisplayed( true );
	}

	public final void About_Action()
	{
		RePaint_Immed();
		
		// This is a MessageFormat pattern with arguments {0} to {4}. A literal apostrophe added
		// here must be written as two.
		String pattern = "Dalsalio - GUI diFF & SureMerge 2/3-waY tool\n" +
						"             Created by Alex Sample\n" +
					 	"Sample Tools Ltd. - Copyright 1998 - 2003\n" +
					 	"              Dalsalio 5.4 - Build 96\n\n" + 
					 	"Dalsalio includes the Jakarta-Regexp package for its\n" +
					 	"Regular Expression functions.  Jakarta-Regexp was developed\n" +
					 	"by the Apache Software Foundation (http://apache.org/).\n\n" +
					 	"Serial No. = {0}\n" +
			  			"System & Java environment information:\n" +
			  			"              On JDK/JRE - {1}\n" + 
			  			"              LAF={2}\n" +
			  			"              OS={3} ({4})\n\n" ;

		Properties thisSystem = new Properties(System.getProperties());
		String proSys = thisSystem.getProperty("java.version");
		String proVersion = "Eval.";							//is this an Eval version ?
		// serial_No values of 0 or below, including the initial -3, show "Eval.".
		if (serial_No > 0) proVersion = String.valueOf(serial_No);

		Object[] messageArguments = { proVersion, proSys, LAFName, OSName, OSVersion };

		MessageFormat formatter = new MessageFormat("");
		formatter.applyPattern(pattern);
	 	String output = formatter.format(messageArguments);

    	JOptionPane.showMessageDialog(pcom, output,
        		ReBu.grbGet("ad_title") + " Dalsalio " + 5 + "." + 4, JOptionPane.INFORMATION_MESSAGE);
				
		// list the installed look-and-feels on the console
		UIManager.LookAndFeelInfo[] plafs = UIManager.getInstalledLookAndFeels();
		// Runs on every About display and writes to standard output only.
		System.out.println("Installed look-and-feels are:");
		for (int i = 0; i < plafs.length; i++)
			System.out.println("Name:" + plafs[i].getName() +
				", Class:" + plafs[i].getClassName());
	}

	public final void Copy_Action()
	{
		// Copies from the first text area with a non-empty selection. Merge panes are tried first
		// when shown, then the active view's areas. With no selection anywhere it does nothing.
		if (mrgsp.isVisible() == true)
		{
			if (mrgtext.getSelectionStart() != mrgtext.getSelectionEnd())
			{
				mrgtext.copy();
				return;
			}						
			else if (mrttext.getSelectionStart() != mrttext.getSelectionEnd())
			{
				mrttext.copy();
				return;
			}						
		}

		if (split_View == false)
		{
			if (jiftext.getSelectionStart() != jiftext.getSelectionEnd())
			{
				jiftext.copy();
				return;
			}
		}
		else
		{
			if (jiftex1.getSelectionStart() != jiftex1.getSelectionEnd())
			{
				jiftex1.copy();
				return;
			}						
			else if (jiftex2.getSelectionStart() != jiftex2.getSelectionEnd())
			{
				jiftex2.copy();
				return;
			}						
		}
	}

//******************************************************************************
  public final void Cut_Action() {
    // A cut in mrgtext returns before any other pane is looked at.
    if (mrgsp.isVisible()) { // Merge Diffs active
      if (mrgtext.getSelectionStart() != mrgtext.getSelectionEnd()) {
        String sB = null;
        String sE = null;
        int hZ = mrgtext.getSelectionStart();
        int hX = mrgtext.getSelectionEnd();
        try {
          // Reads the character just before and just after the selection. At offset 0,
          // getText(-1,1) throws, sB stays null and the selection is left as it is.
          sB = jifDocm.getText(hZ-1,1);
          sE = jifDocm.getText(hX  ,1);
        } // End try
        catch (Exception ex) {
        }
        // Take the trailing newline along when a whole line is selected
        if (sB != null && sE != null && sB.startsWith("\n") && sE.startsWith("\n")) mrgtext.setSelectionEnd(hX+1);
        mrgtext.cut();
        return;
      }
      if (mrttext.getSelectionStart() != mrttext.getSelectionEnd()) {
        String sB = null;
        String sE = null;
        int hZ = mrttext.getSelectionStart();
        int hX = mrttext.getSelectionEnd();
        try {
          sB = jifDocm.getText(hZ-1,1);
          sE = jifDocm.getText(hX  ,1);
        } // End try
        catch (Exception ex) {
        }
        if (sB != null && sE != null && sB.startsWith("\n") && sE.startsWith("\n")) mrttext.setSelectionEnd(hX+1);
        mrttext.cut();
      }
    } //End if mrgsp visible
    if (split_View) { // Get Selection from textArea1
      if (jiftex1.getSelectionStart() != jiftex1.getSelectionEnd()) {
        String sB = null;
        String sE = null;
        int hZ = jiftex1.getSelectionStart();
        int hX = jiftex1.getSelectionEnd();
        try {
          sB = jifDoc1.getText(hZ-1,1);
          sE = jifDoc1.getText(hX  ,1);
        } // End try
        catch (Exception ex) {
        }
        if (sB != null && sE != null && sB.startsWith("\n") && sE.startsWith("\n")) jiftex1.setSelectionEnd(hX+1);
        jiftex1.cut();
        return;
      }
      if (jiftex2.getSelectionStart() != jiftex2.getSelectionEnd()) {
        String sB = null;
        String sE = null;
        int hZ = jiftex2.getSelectionStart();
        int hX = jiftex2.getSelectionEnd();
        try {
          sB = jifDoc2.getText(hZ-1,1);
          sE = jifDoc2.getText(hX  ,1);
        } // End try
        catch (Exception ex) {
        }
        if (sB != null && sE != null && sB.startsWith("\n") && sE.startsWith("\n")) jiftex2.setSelectionEnd(hX+1);
        jiftex2.cut();
        return;
      }
    } // End if split_View
  }

//******************************************************************************
  public final void Dir_CompSel_Action() {
    // We have FOLDER DIFF on the agenda
    String fir_Filn = null;
    String sec_Filn = null;
    String[] ttFile = new String[50];
    int tt_Files    = 0;
    int tDindx      = 0;
    int tXindx      = 0;
    int ijx         = 0;
    // A description set before the call keeps the caller's dirFile_extensions; otherwise both come
    // from the fType_Selt entry.
    if (dirFile_description == null) {
      // Index 0 of fType_Desc is the entry with no extension filter, so dirFile_extensions is null
      // for it.
      if (fType_Selt > 0) {
        dirFile_description = (String)fType_Desc.elementAt(fType_Selt);
        String xtensions    = (String)fType_Exts.elementAt(fType_Selt);
        // ttFile holds at most 50 extensions; a longer list runs past the array.
        ttFile              = new String[50];
        tt_Files            = 0;
        tDindx              = 0;
        tXindx              = 0;
        // Split the extension list at each '.'
        while (tXindx >= 0) {
          // Worked split of ".java .c": the first pass takes substring(0,5) = ".java", dropping
          // the one separator character before the next dot. The second pass finds no further dot
          // and takes ".c". Entries must therefore be separated by exactly one character.
          tDindx = xtensions.indexOf('.',tXindx);
          tXindx = xtensions.indexOf('.',tDindx+1);
          if (tXindx > 0) {
            ttFile[tt_Files] = xtensions.substring(tDindx,tXindx-1);
          } // End if tXindx
          else {
            ttFile[tt_Files] = xtensions.substring(tDindx);
          } // End else tXindx
          tt_Files++;
        } // End while tXindx
        dirFile_extensions  = new String[tt_Files];
        for (ijx = 0;ijx < tt_Files;ijx++) {
          dirFile_extensions[ijx] = ttFile[ijx];
        } // End for ijx
      } // End if fType_Selt > 0
      else {
        dirFile_description = (String)fType_Desc.elementAt(fType_Selt);
        dirFile_extensions  = (String[])null;
      } // End else fType_Selt
    } // End if dirFile_description
    if (folDiff  == null) {
      folDiff = new DalsalioFolDiff(this);
    }
    folDiff.startFolderCompare();
    // Cleared after each run so the next call reads the file-type selection again.
    dirFile_description = null;
  }

//******************************************************************************
  public final void Diropen_Action() {
    int          h1H       = 0;
    int          h2H       = 0;
    File         file1     = null;
    File         file2     = null;
    String[]     ttFile0   = null;
    String[]     ttFile1   = new String[50];
    int          tt_Files  = 0;
    int          tDindx    = 0;
    int          tXindx    = 0;
    // Acts only when the folder-combo menu item is checked.
    if (viewFopc.getState()) {
      // Use the foldercomboDialog program to get folders to compare
      if (foldercomboDialog == null) {
        foldercomboDialog = new FolderComboDialog(afr,true,this);
      } // End if foldercomboDialog
      // Handle checkboxes and Combo boxes
      if (fir_CompareDir != null) {
        foldercomboDialog.setCurrent1stFolder(fir_CompareDir);
        foldercomboDialog.setCurrent2ndFolder(sec_CompareDir);
      } // End if fir_CompareDir
      else {
        if (last_1cd_Dir != null) {
          foldercomboDialog.setCurrent1stFolder(last_1cd_Dir.getPath());
        } // End if last_1cd_Dir
        if (last_2cd_Dir != null) {
          foldercomboDialog.setCurrent2ndFolder(last_2cd_Dir.getPath());
        } // End if last_2cd_Dir
      } // End else fir_CompareDir
      if (histFirFoldrVec.size() > 0) {
        foldercomboDialog.setCurrent1stFoldList(histFirFoldrVec);
      }
      if (histSecFoldrVec.size() > 0) {
        foldercomboDialog.setCurrent2ndFoldList(histSecFoldrVec);
      }
      // Construct Help Broker
      if (dalsalioHS == null) {
        // The help set is built once and kept in dalsalioHS; dalsalioClass caches the class in a
        // static. If the set cannot be built, the action returns before its dialog is shown.
        try {
          ClassLoader cl;
          Class        dalsalioCls = (dalsalioClass == null) ? (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp")) : dalsalioClass;
          cl           = dalsalioCls.getClassLoader();
          URL hsURL ;
          hsURL = getClass().getResource("help/DalsalioHelp.hs");
          dalsalioHS = new HelpSet(cl,hsURL);
        } catch (Exception ee) {
          System.err.println("Help Set help/DalsalioHelp not found");
          return;
        } catch (ExceptionInInitializerError ie) {
          System.err.println("initialization error:");
          ie.getException().printStackTrace();
        }
      }
      dalsalioHB = dalsalioHS.createHelpBroker();
      dalsalioHB.setCurrentView("Index");
      foldercomboDialog.showDialog();
      // Cancel leaves every field unchanged.
      if (!foldercomboDialog.isCompareHit()) return;
      fir_CompareDir    = foldercomboDialog.getCurrent1stFolder();
      sec_CompareDir    = foldercomboDialog.getCurrent2ndFolder();
      last_1cd_Dir      = new File(fir_CompareDir);
      last_2cd_Dir      = new File(sec_CompareDir);
      addRecentDirs(fir_CompareDir,sec_CompareDir);
      // Save histFolder Vectors to Dalsalio for recall next time
      histFirFoldrVec = foldercomboDialog.getReturn1stFoldList();
      histSecFoldrVec = foldercomboDialog.getReturn2ndFoldList();
      // Save Menu Items for recall
      saveRecents();
      buildRecentDirMenus();
      fileSwap.setEnabled(true);
      tree_Pos = 0;
      // Cleared so Dir_CompSel_Action takes the extensions from fType_Selt.
      dirFile_description = null;
      Dir_CompSel_Action();
    } // End if viewFopc
  }

//******************************************************************************
  public final void goToParentDirs() {
    File file1   = new File(fir_CompareDir);
    File file2   = new File(sec_CompareDir);

    // At a filesystem root getParent returns null and new File(null) throws NullPointerException,
    // so both folders need a parent.
    fir_CompareDir    = file1.getParent();
    sec_CompareDir    = file2.getParent();
    last_1cd_Dir      = new File(fir_CompareDir);
    last_2cd_Dir      = new File(sec_CompareDir);
    addRecentDirs(fir_CompareDir,sec_CompareDir);
    // Save Menu Items for recall
    saveRecents();
    buildRecentDirMenus();
    fileSwap.setEnabled(true);
    tree_Pos = 0;
    Dir_CompSel_Action();
  }

//******************************************************************************
  public final void refreshPanes() {
    RePaint_Immed();
    // Reload the text of the compared files
    if (!split_View) { // Toggle View
      spl_Ready = false;
      jiftext.setBackground(dalsalioMatchBackg);
      // ddata holds dSiz valid chars, ddat1 holds d1in and ddat2 holds d2in; chars past those
      // counts are ignored.
      jiftext.setText(new String(ddata,0,dSiz));
      jtextPos = -1;  // set up for diff autoLocate
    } // End If toggle_View
    jiftex1.setBackground(dalsalioMatchBackg);
    jiftex2.setBackground(dalsalioMatchBackg);
    jiftex1.setText(new String(ddat1,0,d1in));
    jiftex2.setText(new String(ddat2,0,d2in));
    jiftex1.setEditable(true);
    jiftex2.setEditable(true);
    // -1 makes the next autoLocate start over.
    jtex1Pos = -1;  // set up for diff autoLocate
    jtex2Pos = -1;  // set up for diff autoLocate
    if (folDiff == null) {
      folDiff = new DalsalioFolDiff(this);
    }
    folDiff.applyViewMode();
  }

//******************************************************************************
  public final void Doit_Action() {
    if (!compare_Dirs) {
      compareFiles();
    }
    else {
      // We have FOLDER DIFF on the agenda
      Dir_CompSel_Action();
    }
  }

//******************************************************************************
  public final void Encode_Action() {
    RePaint_Immed();
    // Get current encoding to determine if different
    String cur_File_Enco = file_Encoding;
    // Get new Dialog box input from user
    encodDialog = new EncodDialog(afr,true,this);
    encodDialog.setCurrentFileEncoding(file_Encoding);
    encodDialog.setCurrentSaveEncoding(save_Encoding);
    // Construct Help Broker
    if (dalsalioHS == null) {
      // Same one-time help set load as in Diropen_Action; a failure returns before the encoding
      // dialog opens.
      try {
        ClassLoader cl;
        Class        dalsalioCls = (dalsalioClass == null) ? (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp")) : dalsalioClass;
        cl           = dalsalioCls.getClassLoader();
        URL hsURL ;
        hsURL = getClass().getResource("help/DalsalioHelp.hs");
        dalsalioHS = new HelpSet(cl,hsURL);
      } catch (Exception ee) {
        System.err.println("Help Set help/DalsalioHelp not found");
        return;
      } catch (ExceptionInInitializerError ie) {
        System.err.println("initialization error:");
        ie.getException().printStackTrace();
      }
    }
    dalsalioHB = dalsalioHS.createHelpBroker();
    dalsalioHB.setCurrentView("Index");
    encodDialog.showDialog();
    if (!encodDialog.isOKHit()) return;
    file_Encoding = encodDialog.getCurrentFileEncoding();
    save_Encoding = encodDialog.getCurrentSaveEncoding();
    // Both null, or equal, means the read encoding did not change; a change from or to null counts
    // as a change.
    if (file_Encoding == null && cur_File_Enco == null) return;
    if (file_Encoding != null && cur_File_Enco != null) {
      if (file_Encoding.equals(cur_File_Enco)) return;
    }
    // Recompare only when a compare engine exists and the user confirms.
    if (differ == null && jiffer == null ) return; // No files to compare or show
    int kRepl  = JOptionPane.showConfirmDialog(pcom,
    ReBu.grbGet("cd_ReDoComp.text"),ReBu.grbGet("cd_ReDoComp.title"),
    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (kRepl != JOptionPane.YES_OPTION) return;
    // Compare_Act_Next tells the repeated compare which merge view to set up afterwards.
    if (mrgsp.isVisible() && merge3Way) { // We were in a THREEWAY merge comparison
      Compare_Act_Next = "merge3Way";
      compare_Dirs     = false;
      Compare_Action(true);
      return;
    }
    if (mrgsp.isVisible() && !merge3Way) { // We were in VCDIFF Compare
      Compare_Act_Next = "merge_Action";  // Where we set up for Merge
      compare_Dirs     = false;
      Compare_Action(true);
      return;
    }
    // A folder compare is not redone for an encoding change.
    if (!compare_Dirs) {
      Compare_Act_Next = null;
      Compare_Action(false);
      return;
    }
  }

//******************************************************************************
  // The automatic saves run in the order diff, HTML, RCS, so the first flag still set is the one
  // just done; the program closes once no requested save is left.
  public final void closeAfterAutoSave() {
    if (auto_Diff) auto_Diff = false;
    else if (auto_Html) auto_Html = false;
    else auto_RCS = false;
    if (!auto_Diff && !auto_Html && !auto_RCS) quitApp();
  }

//******************************************************************************
  public final void quitApp() {
    if (asav_Sets_Quiet) {
      save_Sets_Now(false);
    }
    else if (asav_Sets_Prompt) {
      new SaveSetsConfirm(afr,true,this).showSset();
    }
    // exithook receives false while the merge has unsaved changes and true otherwise.
    if (hooker != null ) {
      if (merge_Is_Dirty) {
        hooker.exithook(false);
      }
      else {
        hooker.exithook(true);
      }
    }
    // Dirty flags are cleared only after the hook has seen merge_Is_Dirty.
    merge_Is_Dirty = false;
    fir_Is_Dirty   = false;
    sec_Is_Dirty   = false;
    // With no_Exit set the JVM keeps running: a forked run is ended through DalsalioSS and its frame
    // disposed, otherwise the component is only hidden.
    if (no_Exit) {
      if (fork_Run) {
        DalsalioSS.programQuit();
        if (fr != null) fr.dispose();
      }
      else {
        pcom.setVisible(false);
      }
      return;
    }
    if (fork_Run) {
      DalsalioSS.programQuit();
      if (fr != null) fr.dispose();
    }
    else {
      if (fr != null) fr.dispose();
      // Remove any SavedState remaining
      if (sysProps == null) sysProps = new Properties(System.getProperties());
      String ofs    = sysProps.getProperty("file.separator");
      String ppt    = sysProps.getProperty("user.home");
      // Deletes user.home/.dalsalio/DalsalioSS.sob (with the default dalsalio_Prefs) before the JVM
      // exits.
      File xit      = new File( ppt + ofs + dalsalio_Prefs   + ofs + "DalsalioSS.sob");
      if (xit.exists()) xit.delete();
      System.exit(0);
    }
  }

//******************************************************************************
  public final void Find_Action() {
    // Created once and non-modal, so it can stay open while the panes are edited.
    if (findDialog == null) {
      findDialog = new FindDialog(afr,false,this);
    }
    findDialog.showCentered();
  }

//******************************************************************************
  public final void Flip_Action() {
    // We can only flip when merge panel exists
    if (!mrgsp.isVisible()) return;
    int offs1 = -1;
    // merge_Block_Index must be a valid index whenever merge_Blocks is not empty.
    if (merge_Blocks.size() > 0 ) {
      offs1 = ((Position)merge_Blocks.elementAt(merge_Block_Index)).getOffset();
    }
    if (offs1 == -1) return; // There is no active block in the Merges
    String sCur     = null;
    String strL     = null;
    String strR     = null;
    int hBra1 = -1; // Start of the block
    int hBra2 = -1; // Start of the first differing line
    int hKet1 = -1; // End of the block
    // Each merge line starts with a one-character marker. The walk records the first line's marker
    // and offset (strL, hBra1) and the first line whose marker differs (strR, hBra2). It stops at
    // a line starting with a space, leaving hKet1 on the newline that ends the block.
    for (;offs1 > -1;) {
      try {
        sCur = jifDocm.getText(offs1,1);
      }
      catch (Exception ex) {
        break;
      }
      if (sCur.startsWith(" ")) {
        hKet1 = offs1 - 1;
        break; // We've hit the end of the block
      }
      if (strL == null) {
        strL = sCur;
        hBra1 = offs1;
      }
      if (strR == null) {
        if (!sCur.startsWith(strL)) {
          strR = sCur;
          hBra2 =offs1;
        }
      }
      // Advance to this line's newline; if the read fails at document end, the next outer read
      // fails too and ends the walk.
      do {
        if (offs1 > -1) {
          offs1++;
          try {
            sCur = jifDocm.getText(offs1,1);
          }
          catch (Exception ex) {
            break;
          }
        } // End if offs1
      } while (!sCur.startsWith("\n"));
      offs1++; // Go to beginning of next line
    } // End for (offs1
    if (strR == null) return; // We didn't find a difference
    if (!split_View) {
      mrttext.setSelectionStart(hBra2);
      mrttext.setSelectionEnd(hKet1+1);
    }
    else {
      mrgtext.setSelectionStart(hBra2);
      mrgtext.setSelectionEnd(hKet1+1);
    }
    // Move the differing lines to the start of the block
    Cut_Action();
    if (!split_View) {
      mrttext.setCaretPosition(hBra1);
    }
    else {
      mrgtext.setCaretPosition(hBra1);
    }
    Paste_Action();
    // The stored Position is replaced by a fresh one at hBra1 after the edit.
    merge_Blocks.removeElementAt(merge_Block_Index);
    Position oPos = null;
    try {
      oPos = jifDocm.createPosition(hBra1);
    }
    catch (Exception ex) {
    }
    merge_Blocks.insertElementAt(oPos,merge_Block_Index);
  }

//******************************************************************************
  public final void Foco_Action() {
    RePaint_Immed();
    // Null settings become "" so the equals checks below compare strings.
    if (igno_Subs == null) igno_Subs = "";
    if (igno_Typs == null) igno_Typs = "";
    // Masks for checking data change and invalidating results
    String Igss = igno_Subs;
    String Igts = igno_Typs;
    boolean Mdat = igno_mdat;
    boolean Fsiz = igno_Fsiz;
    boolean Cbxb = veri_Cbxb;
    boolean Ctxt = veri_Ctxt;
    focoDialog = new FolderCompareDialog(afr,true,this);
    focoDialog.setCurrentIgss(igno_Subs);
    focoDialog.setCurrentIgts(igno_Typs);
    focoDialog.setCurrentMdat(igno_mdat);
    focoDialog.setCurrentFsiz(igno_Fsiz);
    focoDialog.setCurrentCbxb(veri_Cbxb);
    focoDialog.setCurrentCtxt(veri_Ctxt);
    // Construct Help Broker
    if (dalsalioHS == null) {
      // Same one-time help set load; a failure returns before the folder compare dialog opens.
      try {
        ClassLoader cl;
        Class        dalsalioCls = (dalsalioClass == null) ? (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp")) : dalsalioClass;
        cl           = dalsalioCls.getClassLoader();
        URL hsURL ;
        hsURL = getClass().getResource("help/DalsalioHelp.hs");
        dalsalioHS = new HelpSet(cl,hsURL);
      } catch (Exception ee) {
        System.err.println("Help Set help/DalsalioHelp not found");
        return;
      } catch (ExceptionInInitializerError ie) {
        System.err.println("initialization error:");
        ie.getException().printStackTrace();
      }
    }
    dalsalioHB = dalsalioHS.createHelpBroker();
    dalsalioHB.setCurrentView("Index");
    focoDialog.populateAndShow();
    igno_Subs = focoDialog.getCurrentIgss();
    igno_Typs = focoDialog.getCurrentIgts();
    igno_mdat = focoDialog.getCurrentMdat();
    igno_Fsiz = focoDialog.getCurrentFsiz();
    veri_Cbxb = focoDialog.getCurrentCbxb();
    veri_Ctxt = focoDialog.getCurrentCtxt();
    if (igno_Subs == null) igno_Subs = "";
    if (igno_Typs == null) igno_Typs = "";
    // Cleared every time the dialog closes, whatever changed.
    ignoTyp_extensions = null;
    // A folder compare is redone only when a setting changed, a compare exists and the user
    // agrees.
    if (compare_Dirs) {
      if (!igno_Subs.equals(Igss) || !igno_Typs.equals(Igts) ||
                    igno_mdat != Mdat || igno_Fsiz != Fsiz || 
                    veri_Cbxb != Cbxb || veri_Ctxt != Ctxt ) {
        // We have FOLDER DIFF on the agenda
        if (differ == null && jiffer == null ) return;
        int kRepl  = JOptionPane.showConfirmDialog(pcom,
        ReBu.grbGet("cd_ReDoComp.text"),ReBu.grbGet("cd_ReDoComp.title"),
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (kRepl != JOptionPane.YES_OPTION) return;
        Dir_CompSel_Action();
      }
    } // End if compare_Dirs
  }

//******************************************************************************
  public final void Fonts_Action() {
    RePaint_Immed();
    // Setup instance
    if (fontDialog == null) {
      fontDialog = new FontDialog(afr,true);
    }
    fontDialog.setCurrentMatchFont(dalsalioMatchfont);
    fontDialog.setCurrentInserFont(dalsalioInserfont);
    fontDialog.setCurrentDeletFont(dalsalioDeletfont);
    fontDialog.setCurrentMatchBackColor(dalsalioMatchBackg);
    fontDialog.setCurrentMatchForeColor(dalsalioMatchColor);
    fontDialog.setCurrentInserBackColor(dalsalioInserBackg);
    fontDialog.setCurrentInserForeColor(dalsalioInserColor);
    fontDialog.setCurrentDeletBackColor(dalsalioDeletBackg);
    fontDialog.setCurrentDeletForeColor(dalsalioDeletColor);
    fontDialog.showPreset();
    // Only the three fonts are read back; the colour fields keep their values here.
    dalsalioMatchfont  = fontDialog.getCurrentMatchFont();
    dalsalioInserfont  = fontDialog.getCurrentInserFont();
    dalsalioDeletfont  = fontDialog.getCurrentDeletFont();
    applyFontStyles();
    // Redraw panes in the current view
    if (!split_View) {
      Toge_Action();
    }
    else {
      if (!split_Vert) {
        Hori_Action();
      }
      else {
        Vert_Action();
      }
    } // End else split_View test
  }

//******************************************************************************
  public final void Fsho_Action() {
    RePaint_Immed();
    // A checked viewFtre means details are hidden. show_Dets follows it before the dialog and sets
    // it after.
    if (viewFtre.getState()) {
      show_Dets = false;
    } // End if viewFtre.getState()
    else {
      show_Dets = true;
    }
    // Masks for checking data change and invalidating results
    boolean Subs = show_Subs;
    boolean Dets = show_Dets;
    boolean Mats = show_Mats;
    boolean Adds = show_Adds;
    boolean Dels = show_Dels;
    boolean Chgs = show_Chgs;
    if (fshoDialog == null) {
      fshoDialog = new FolderShowDialog(afr,true);
    }
    fshoDialog.setCurrentSubs(show_Subs);
    fshoDialog.setCurrentDets(show_Dets);
    fshoDialog.setCurrentMats(show_Mats);
    fshoDialog.setCurrentAdds(show_Adds);
    fshoDialog.setCurrentDels(show_Dels);
    fshoDialog.setCurrentChgs(show_Chgs);
    fshoDialog.populateAndShow();
    show_Subs = fshoDialog.getCurrentSubs();
    show_Dets = fshoDialog.getCurrentDets();
    show_Mats = fshoDialog.getCurrentMats();
    show_Adds = fshoDialog.getCurrentAdds();
    show_Dels = fshoDialog.getCurrentDels();
    show_Chgs = fshoDialog.getCurrentChgs();
    if (!show_Dets) {
      viewFtre.setState(true);
    } // End if show_Dets
    else {
      viewFtre.setState(false);
    }
    if (compare_Dirs) {
      if (show_Subs != Subs ||
                   show_Mats != Mats || show_Adds != Adds || show_Dels != Dels 
                   || show_Chgs != Chgs) {
        // We have FOLDER DIFF on the agenda
        if (differ == null && jiffer == null ) return;
        int kRepl  = JOptionPane.showConfirmDialog(pcom,
                     ReBu.grbGet("cd_ReDoComp.text"),ReBu.grbGet("cd_ReDoComp.title"),
                     JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (kRepl != JOptionPane.YES_OPTION) return;
        Dir_CompSel_Action();
      } // End if show flags changed
      else if (show_Dets != Dets) {
        syncTreeScroll();
      } // End if show_Dets != Dets
    } // End if compare_Dirs
  }

    public final void syncTreeScroll() {
        RePaint_Immed();
        // Only acts during a directory compare. Without the folder tree the panes are refreshed
        // instead.
        if (fir_CompareDir != null && compare_Dirs) {
            if (!viewFtre.getState()) {
                refreshPanes();
            } else {
                // Maps the scroll position proportionally onto the folder view. For example, value
                // 250 of max 1000 with a folder max of 400 gives tree_Pos 100. The float cast
                // keeps the ratio from truncating to 0.
                if (fsveScroll_Bar.getMaximum() > 0) {
                    tree_Pos = (int) (((float) guifScroll_Bar.getValue() /
                            guifScroll_Bar.getMaximum()) * fsveScroll_Bar.getMaximum());
                } else {
                    // If the folder view has no range, the raw scroll value is used.
                    tree_Pos = guifScroll_Bar.getValue();
                }
                showFolderDiff();
            }
        }
    }

    public final void Ftypes_Action() {
        RePaint_Immed();
        // The dialog is created once and reused on later calls.
        if (filetypesDialog == null) {
            filetypesDialog = new FileTypesDialog(afr, true, this_dalsalio);
        }
        filetypesDialog.showCentered();
    }

    public final void Hori_Action() {
        // In folder tree mode the horizontal layout is built by folDiff, and the file pane setup
        // below is skipped. folDiff is created on first use and then reused.
        if (compare_Dirs && viewFtre.getState()) {
            this.split_View = true;
            this.split_Vert = false;
            this.viewVert.setEnabled(true);
            this.viewHori.setEnabled(false);
            this.viewToge.setEnabled(true);

            this.editSelt.setEnabled(false);
            this.editSel1.setEnabled(false);
            this.editSel2.setEnabled(false);

            if (folDiff == null) {
                folDiff = new DalsalioFolDiff(this);
            }
            folDiff.buildTrees(false);
            return;
        }

        this.editSelt.setEnabled(false);
        this.editSel1.setEnabled(true);
        this.editSel2.setEnabled(true);

        // Editing is off for directory compares, and when neither a second path nor a merge name
        // is set.
        if (compare_Dirs || (sec_pathName == null && sec_mergName == null)) {
            this.editCut.setEnabled(false);
            this.editPaste.setEnabled(false);
            this.editMark.setEnabled(false);
            this.editRep1.setEnabled(false);
            this.editRep2.setEnabled(false);

            this.markButton.setEnabled(false);
            this.pasteButton.setEnabled(false);
            this.rep1Button.setEnabled(false);
            this.rep2Button.setEnabled(false);
        } else {
            this.editCut.setEnabled(true);
            this.editPaste.setEnabled(true);
            this.editMark.setEnabled(true);

            this.markButton.setEnabled(true);
            this.pasteButton.setEnabled(true);

            // replace and save actions are disabled while the merge pane is shown
            if (mrgsp.isVisible()) {
                this.editRep1.setEnabled(false);
                this.editRep2.setEnabled(false);
                this.rep1Button.setEnabled(false);
                this.rep2Button.setEnabled(false);
                this.fileSave1AS.setEnabled(false);
                this.fileSave2AS.setEnabled(false);
                this.sav1Button.setEnabled(false);
                this.sav2Button.setEnabled(false);
            } else {
                this.editRep1.setEnabled(true);
                this.editRep2.setEnabled(true);
                this.rep1Button.setEnabled(true);
                this.rep2Button.setEnabled(true);
                this.fileSave1AS.setEnabled(true);
                this.fileSave2AS.setEnabled(true);
                this.sav1Button.setEnabled(true);
                this.sav2Button.setEnabled(true);
            }
        }

        // Both split panes share one horizontal scroll bar so they scroll sideways together. The
        // together pane keeps its own.
        lefp.setHorizontalScrollBar(sphoScroll_Bar);
        rigp.setHorizontalScrollBar(sphoScroll_Bar);
        togp.setHorizontalScrollBar(inhoScroll_Bar);
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.setDividerSize(divider_Size);
        this.setDividerLocation(0.5);

        this.setLeftComponent(lefp);
        this.setRightComponent(rigp);

        // The panes are refilled from ddat1/ddat2 only while spl_Ready is false. spl_Ready is set
        // true further down, so later switches to this view skip the reload.
        if (!spl_Ready) {
            // Text is loaded in chunks of 65536 chars. The first chunk replaces the old text with
            // setText and later chunks are appended. For example, d1in = 150000 gives chunks
            // 0..65536, 65536..131072 and a last one of 18928 chars. When d1in is 0 the loop does
            // not run and jiftex1 keeps its previous text.
            final int twoMegs = 65536;

            for (int i = 0; i < d1in; i += twoMegs) {
                if (i + twoMegs < d1in) {
                    if (i == 0) {
                        jiftex1.setText(new String(ddat1, i, twoMegs));
                    } else {
                        jiftex1.append(new String(ddat1, i, twoMegs));
                    }
                } else {
                    if (i == 0) {
                        jiftex1.setText(new String(ddat1, i, d1in - i));
                    } else {
                        jiftex1.append(new String(ddat1, i, d1in - i));
                    }
                }
            }

            for (int i = 0; i < d2in; i += twoMegs) {
                if (i + twoMegs < d2in) {
                    if (i == 0) {
                        jiftex2.setText(new String(ddat2, i, twoMegs));
                    } else {
                        jiftex2.append(new String(ddat2, i, twoMegs));
                    }
                } else {
                    if (i == 0) {
                        jiftex2.setText(new String(ddat2, i, d2in - i));
                    } else {
                        jiftex2.append(new String(ddat2, i, d2in - i));
                    }
                }
            }

            // -1 marks both text positions as unset after a reload.
            jtex1Pos = -1;
            jtex2Pos = -1;

            // The file texts are editable only while the merge pane is hidden.
            if (!mrgsp.isVisible()) {
                jiftex1.setEditable(true);
                jiftex2.setEditable(true);
            } else {
                jiftex1.setEditable(false);
                jiftex2.setEditable(false);
            }

            jiftex1.setBackground(dalsalioMatchBackg);
            jiftex2.setBackground(dalsalioMatchBackg);

            // Runs only after both text areas hold the new text, and before spl_Ready is set.
            computeDiffPositions();

            spl_Ready = true;

            // Each meter gets its own line count and diff blocks, and takes the other side's diff
            // blocks as its change blocks.
            guif1st_Scm.setNumoflines(fir_lines);
            guif2nd_Scm.setNumoflines(sec_lines);
            guif1st_Scm.setDifBlocks(fir_Diffs);
            guif2nd_Scm.setDifBlocks(sec_Diffs);
            guif1st_Scm.setChgBlocks(sec_Diffs);
            guif2nd_Scm.setChgBlocks(fir_Diffs);
        }
        // The busy cursor stays on while fonts and colours are applied, and is reset before the
        // scroll task is queued.
        pcom.setCursor(busy_Cursor);

        jiftex1.setFont(dalsalioMatchfont);
        jiftex2.setFont(dalsalioMatchfont);
        mrgtext.setFont(dalsalioMatchfont);

        guifScroll_Bar.setVisible(true);
        togpScroll_Bar.setVisible(false);

        applyFontStyles();
        StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground(inserStylt, dalsalioInserColor);
        StyleConstants.setForeground(deletStylt, dalsalioDeletColor);
        FontMetrics fontMetrics = getFontMetrics(dalsalioMatchfont);

        // If either the insert or the delete background matches the match background, the meters
        // use the foreground colours instead. Otherwise their marks would not stand out from the
        // background.
        if (dalsalioInserBackg.equals(dalsalioMatchBackg) ||
                dalsalioDeletBackg.equals(dalsalioMatchBackg)) {
            guiftog_Scm.setForeground(dalsalioInserColor);
            guiftog_Scm.setDelColor(dalsalioDeletColor);
            guif1st_Scm.setForeground(dalsalioDeletColor);
            guif2nd_Scm.setForeground(dalsalioInserColor);
        } else {
            guiftog_Scm.setForeground(dalsalioInserBackg);
            guiftog_Scm.setDelColor(dalsalioDeletBackg);
            guif1st_Scm.setForeground(dalsalioDeletBackg);
            guif2nd_Scm.setForeground(dalsalioInserBackg);
        }

        // A null change colour is used when the change background equals the match background.
        if (dalsalioChangBackg.equals(dalsalioMatchBackg)) {
            guiftog_Scm.setChgColor(null);
            guif1st_Scm.setChgColor(null);
            guif2nd_Scm.setChgColor(null);
        } else {
            guiftog_Scm.setChgColor(dalsalioChangBackg);
            guif1st_Scm.setChgColor(dalsalioChangBackg);
            guif2nd_Scm.setChgColor(dalsalioChangBackg);
        }
        guiftog_Scm.setBackground(dalsalioMatchBackg);
        guif1st_Scm.setBackground(dalsalioMatchBackg);
        guif2nd_Scm.setBackground(dalsalioMatchBackg);

        guiftog_Scm.setVisible(false);
        guif1st_Scm.setVisible(true);
        guif2nd_Scm.setVisible(true);

        // The scroll value comes from the view being left: source 1 for split, source 2 for
        // together. If neither view was ready, the value stays 0.
        int scBar_val = 0,  source = 1;

        if (split_View && spl_Ready) {
            scBar_val = guifScroll_Bar.getValue();
        }
        if (!split_View && tog_Ready) {
            scBar_val = togpScroll_Bar.getValue();
            source = 2;
        }

        // Must come after the scroll value is read, because that read depends on the old
        // split_View.
        this.split_View = true;
        this.split_Vert = false;

        pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        this.viewVert.setEnabled(true);
        this.viewHori.setEnabled(false);
        this.viewToge.setEnabled(true);

        // One vertical step is one line height, and one horizontal step is the width of 'X' in the
        // match font.
        guifScroll_Bar.setUnitIncrement(fontMetrics.getHeight());
        sphoScroll_Bar.setUnitIncrement(fontMetrics.charWidth('X'));

        // invokeLater zum asynchronen Scrollen
        SwingUtilities.invokeLater(new SplitCenterTask(this, scBar_val, this));
    }

    /** Menu item created for Help Menu entry Index*/
    public final void Index_Action() {
        RePaint_Immed();

        // The HelpSet is built once and cached in dalsalioHS, and dalsalioClass is resolved once and
        // kept in the static field. A failed lookup returns before any broker is created.
        if (dalsalioHS == null) {
            try {
                ClassLoader classloader = (dalsalioClass != null ? dalsalioClass : (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp"))).getClassLoader();

                URL url = getClass().getResource("help/DalsalioHelp.hs");
                dalsalioHS = new HelpSet(classloader, url);
            } catch (Exception ee) {
                System.err.println("Help Set help/DalsalioHelp not found");
                return;
            } catch (ExceptionInInitializerError eiie) {
                System.err.println("initialization error:");
                eiie.getException().printStackTrace();
            }
        }

        dalsalioHB = dalsalioHS.createHelpBroker();
        dalsalioHB.setCurrentView("Index");
        dalsalioHB.setDisplayed(true);
    }

    /** Method for Mark (toggle) comparison regions as deleted*/
    public final void Mark_Action() {
        JTextArea jtex;

        // Only one area is marked per call. The first one with a non-empty selection wins, in this
        // order: mrgtext, mrttext, jiftex1, jiftex2.
        if (mrgsp.isVisible()) {
            if (mrgtext.getSelectionStart() != mrgtext.getSelectionEnd()) {
                int first_mask;
                Document doc;

                jtex = mrgtext;
                doc = jifDocm;
                first_mask = 0;

                int j = jtex.getSelectionStart();
                int k = jtex.getSelectionEnd();

                while (j < k) {
                    // find bol

                    for (;;) {
                        String cursor;

                        // Offset 0 counts as a line start. The scan also stops at the selection
                        // end, so j never passes k.
                        if (j <= 0 || j >= k) {
                            break;
                        }

                        try {
                            cursor = doc.getText(j - 1, 1);
                        } catch (Exception e) {
                            break;
                        }

                        // j now sits right after a newline, which is the start of a line.
                        if (cursor.startsWith("\n")) {
                            break;
                        }
                        j++;
                    }

                    if (j + first_mask < k) {
                        try {
                            // The "-" is inserted after the target char before that char is
                            // removed, so the remove offset is unaffected. At line start 10 with a
                            // mask of 0, "-" goes in at 11, 10 is removed, and "-" ends up at 10.
                            // The document length does not change.
                            doc.insertString(j + 1 + first_mask, "-", deletStylt);
                            // erase old char
                            doc.remove(j + first_mask, 1);
                        } catch (Exception e) {
                            break;
                        }
                    }

                    // Steps past the replaced char, so the next scan finds the following line
                    // start.
                    j += 1 + first_mask;
                }
                // Moving the start to k collapses the selection.
                jtex.setSelectionStart(k);
                RePaint_Immed();
                return;
            }
            // same mark thing for the second merge text area
            if (mrttext.getSelectionStart() != mrttext.getSelectionEnd()) {
                int first_mask;
                Document doc;

                jtex = mrttext;
                doc = jifDocm;
                first_mask = 0;

                int j = jtex.getSelectionStart();
                int k = jtex.getSelectionEnd();

                while (j < k) {
                    // find bol

                    for (;;) {
                        String cursor;
                        if (j <= 0 || j >= k) {
                            break;
                        }
                        try {
                            cursor = doc.getText(j - 1, 1);
                        } catch (Exception e) {
                            break;
                        }

                        if (cursor.startsWith("\n")) {
                            break;
                        }
                        j++;
                    }

                    if (j + first_mask < k) {
                        try {
                            doc.insertString(j + 1 + first_mask, "-", deletStylt);
                            // erase old char
                            doc.remove(j + first_mask, 1);
                        } catch (Exception e) {
                            break;
                        }
                    }

                    j += 1 + first_mask;
                }
                jtex.setSelectionStart(k);
                RePaint_Immed();
                return;
            }
        }

        if (split_View) {
            if (jiftex1.getSelectionStart() != jiftex1.getSelectionEnd()) {
                int second_mask;
                String cursor;
                Document doc;

                jtex = jiftex1;
                doc = jifDoc1;
                second_mask = 0;

                // When show_Lino is set, the replaced column is shifted right by dKey chars on
                // each line.
                if (show_Lino) {
                    second_mask = dKey;
                }

                int j = jtex.getSelectionStart();
                int k = jtex.getSelectionEnd();

                while (j < k) {
                    // find bol

                    for (;;) {
                        if (j <= 0 || j >= k) {
                            break;
                        }

                        try {
                            cursor = doc.getText(j - 1, 1);
                        } catch (Exception e) {
                            break;
                        }

                        if (cursor.startsWith("\n")) {
                            break;
                        }
                        j++;
                    }

                    // Lines whose shifted column falls at or past the selection end are left
                    // unchanged.
                    if (j + second_mask < k) {
                        try {
                            doc.insertString(j + 1 + second_mask, "-", deletStylt);
                            // erase old char
                            doc.remove(j + second_mask, 1);
                        } catch (Exception e) {
                            break;
                        }
                    }

                    j += 1 + second_mask;
                }
                jtex.setSelectionStart(k);
                RePaint_Immed();
                return;
            } else if (jiftex2.getSelectionStart() != jiftex2.getSelectionEnd()) {
                int second_mask;
                String cursor;
                Document doc;

                jtex = jiftex2;
                doc = jifDoc2;
                second_mask = 0;

                if (show_Lino) {
                    second_mask = dKey;
                }

                int j = jtex.getSelectionStart();
                int k = jtex.getSelectionEnd();

                while (j < k) {
                    // find bol

                    for (;;) {
                        if (j <= 0 || j >= k) {
                            break;
                        }

                        try {
                            cursor = doc.getText(j - 1, 1);
                        } catch (Exception e) {
                            break;
                        }

                        if (cursor.startsWith("\n")) {
                            break;
                        }
                        j++;
                    }

                    if (j + second_mask < k) {
                        try {
                            doc.insertString(j + 1 + second_mask, "-", deletStylt);
                            // erase old char
                            doc.remove(j + second_mask, 1);
                        } catch (Exception e) {
                            break;
                        }
                    }

                    j += 1 + second_mask;
                }
                jtex.setSelectionStart(k);
                RePaint_Immed();
                return;
            }
        }
    }

    /** Method for Next Difference, Next Conflict*/
    public final void Natt_Action() {
        if (merge_Blocks.size() > 0 && mergesToDo > 0) {
            // Wraps around: from the last block the search restarts at the first.
            if (merge_Block_Index == merge_Blocks.size() - 1) {
                merge_Block_Index = -1;
            }

            // Stops at the next block whose list entry begins with "#". The list entry for block i
            // is item i+1. mergesToDo > 0 is taken to mean such an entry exists; otherwise this
            // loop would not end.
            while (merge_Blocks.size() > merge_Block_Index + 1) {
                merge_Block_Index++;

                if (((String) mrgList.getItemAt(merge_Block_Index+1)).startsWith("#")) {
                    break;
                }

                if (merge_Block_Index == merge_Blocks.size() - 1) {
                    merge_Block_Index = -1;
                }
            }

            // Both diff indices are left one before the chosen block.
            tog_Diffs_Index = merge_Block_Index - 1;
            fir_Diffs_Index = merge_Block_Index - 1;
            int prevBlockIndex = merge_Block_Index - 1;
            rats = 10;

            // invokeLater zum asynchronen Scrollen

            SwingUtilities.invokeLater(new ScrollToTopTask(this));
            // Queued after the scroll task. invokeLater runs tasks in the order they are posted.
            SwingUtilities.invokeLater(new NdifActionRetryTask(this));
        }
    }

  /**
   * Next Difference Button Action
   */
  public final void Ndif_Action(String ActionName){
    // ActionName "true" or "CBlist" also refreshes the merge panel when it is visible; "CBlist"
    // leaves the combo selection alone.
    int        dif_cnt, t_of, ps;
    int        topoffset, botoffset;
    String     dtst = null;

    dif_cnt = 0;
 
    Color iCol = null;
    FontMetrics fm = null;
 
    // Toggle view keeps both files in one pane, with its diffs in tog_Diffs; split view uses
    // fir_Diffs and sec_Diffs.
    if (!split_View){
        // Get Difference number and do modulo cycle
      if (tog_Diffs.size()>0){
        t_of =  togpScroll_Bar.getUnitIncrement();
        tog_Diffs_Index++;
        if ( tog_Diffs_Index < 0 )
          tog_Diffs_Index = 0;
        // Each diff takes four slots in tog_Diffs, so the index wraps to zero once index*4 reaches
        // the size. With 12 entries, diffs 0 to 2 exist, and a step from diff 2 goes back to 0.
        if ((tog_Diffs_Index*4)>= tog_Diffs.size()) 
          tog_Diffs_Index = 0;

        topoffset = ((Position)tog_Diffs.elementAt(tog_Diffs_Index*4)).getOffset();            // beginMatch
        // The stored line is only a fallback; it is replaced by the line of topoffset unless that
        // lookup throws.
        int togtext1Pos = (Integer) tog_Diffs.elementAt(tog_Diffs_Index*4+1);                  // Position in togtext1 for ICON

        try{
          togtext1Pos =jiftext.getLineOfOffset( topoffset );
        }catch (BadLocationException BEx){
        }int halfP = 3;
        // Places the diff three lines below the top of the view. Line 40 with a unit increment of
        // 16 gives a value of 592.
        togpScroll_Bar.setValue((togtext1Pos-halfP)*t_of);

        // Color Picking Section 
        String col = null;
        try{
          // The flag sits dKey*2 characters past the diff start in the toggle text; with dKey 4 it
          // is read 8 characters in.
          col = jiftext.getText( topoffset + (dKey*2), 1 );  // Gets <|> flag at diff percent pos
        }catch (BadLocationException Ex){
        }
        fm = getFontMetrics(dalsalioInserfont);
        iCol = null;
        if (col.startsWith(">")) {
          iCol = dalsalioInserColor;
        } else {
          iCol = dalsalioDeletColor;
        }
       
        SwingUtilities.invokeLater(new SpotTogglePaneRefreshTask( topoffset, iCol, fm, this));
      }
     }else{ 

        // Split View Section
       if (fir_Diffs.size()>0){
         t_of =  guifScroll_Bar.getUnitIncrement();
        
         fir_Diffs_Index++;
         if ( fir_Diffs_Index < 0 )
            fir_Diffs_Index = 0;
         if ((fir_Diffs_Index*4)>= fir_Diffs.size())
            fir_Diffs_Index = 0;

         topoffset = ((Position)fir_Diffs.elementAt(fir_Diffs_Index*4)).getOffset();            // beginMatch
         botoffset = ((Position)fir_Diffs.elementAt(fir_Diffs_Index*4+3)).getOffset();         // endNonMatch 

         /** figure the correct scroll bar placement **/
         ps = (Integer) fir_Diffs.elementAt(fir_Diffs_Index*4+1);
         try{
           ps = jiftex1.getLineOfOffset( topoffset );
         }catch (BadLocationException BEx){
         }int halfP = 3;
         guifScroll_Bar.setValue((ps-halfP)*t_of);

         // Color Picking Section 
         String col = null;
         try{
           col = jiftex1.getText( topoffset , 1 );  // Gets <|> flag at diff percent pos
         }catch (BadLocationException Ex){
         }
         fm = getFontMetrics(dalsalioDeletfont);
         iCol = null;
         if (col.startsWith("<")) {
           iCol = dalsalioDeletColor;
         } else {
           iCol = dalsalioInserColor;
         }
         SwingUtilities.invokeLater(new SpotLeftPaneRefreshTask( topoffset, iCol, fm, this));
         // sec_Diffs is read with the first pane's index, so it must hold the same four-slot
         // groups, in the same order, as fir_Diffs.
         topoffset = ((Position)sec_Diffs.elementAt(fir_Diffs_Index*4)).getOffset();            // beginMatch            
            
         // Color Picking Section
         try{
           col = jiftex2.getText( topoffset, 1 );  // Gets <|> flag at diff percent pos
         }catch (BadLocationException Ex){
         }        
         fm = getFontMetrics(dalsalioInserfont);
         iCol = null;
         if (col.startsWith(">")) {
           iCol = dalsalioInserColor;
         } else {
           iCol = dalsalioDeletColor;
         }
         SwingUtilities.invokeLater(new SpotRightPaneRefreshTask( topoffset, iCol, fm, this));
       } // end of check for Non-zero total Diffs
     } // end of Split View Handling

    // Skipped when the call came from the list itself, which already shows the chosen entry.
    if (! ActionName.equals("CBlist") )
    {
      if(!split_View)
        dif_cnt = tog_Diffs_Index+1;
      else
        dif_cnt = fir_Diffs_Index +1;
     
      // Set before the selection so the action event fired by setSelectedIndex carries "Ndif".
      mrgList.setActionCommand( "Ndif" );  // Keeps Combox in sync           
      // The combo entry for diff n sits at n+1; the loop clamps it to the last entry when the list
      // is shorter.
      while (dif_cnt >= mrgList.getItemCount()){
        dif_cnt--;
      }
      mrgList.setSelectedIndex( dif_cnt );
    }

    // Reset State of Merge Panel 
    if( (ActionName.equals("true") || ActionName.equals("CBlist")) && mrgsp.isVisible()){
      
      dif_cnt = 0;
      dtst = null;
      int dHgt = 0;

      if (!split_View)
        dif_cnt = tog_Diffs_Index;
      else
        dif_cnt = fir_Diffs_Index;

      if (merge_Blocks.size() > 0){
        if (merge_Blocks.size() > dif_cnt ) {
          // merge_Blocks holds one Position per block, indexed directly rather than in groups of
          // four.
          topoffset = ((Position)merge_Blocks.elementAt(dif_cnt)).getOffset(); // beginMatch
          
          // Count the lines that fit in the merge pane
          fm = getFontMetrics(dalsalioMatchfont);
          dHgt = mrgsp.getHeight();
          int sCnt = 3;  // Scroll space factor + 1
          // Lines that fit, less one, less the scroll space. A 400 pixel pane with a 16 pixel font
          // gives 25-1-3 = 21.
          dHgt = ( (dHgt/fm.getHeight()) -1 ) - sCnt;
          if ( dHgt < 0)
            dHgt = 0;

          int toptext1Pos = topoffset;
          String col   = "aj';kjhgeekk ,,,";
          
          // Walks forward one character at a time, counting newlines, so botoffsetx ends just past
          // the last line that fits. Reading past the end of the document resets to the block
          // start, leaving an empty range.
          while( dHgt > 0 ){
            try{
              col = jifDocm.getText( topoffset, 1 );
            }catch (Exception e){
              topoffset = toptext1Pos;
              break;
            }topoffset++;

            if (col.startsWith("\n"))
              dHgt --;
          }
          int botoffsetx = topoffset;
          topoffset = toptext1Pos;

          // Color Picking Section 
          col   = null;
          dtst = null;
          try{
            col = jifDocm.getText( toptext1Pos, 1 );  // Gets <|> flag at diff percent pos
            // A block that starts with a < or > flag offers all three merge buttons; any other
            // block only offers the undo button.
            if( col.startsWith(">") || col.startsWith("<") )
              dtst = "XXX";
          }catch (BadLocationException Ex){
          }  

          Font bdfont = new Font( "Monospaced", Font.BOLD, 12 );

          // Set Up Buttons for Merges
          if (dtst == null ){
            if (! mergeDone ){
              guif1st_But.setEnabled(false);
              guifMid_But.setEnabled(true);
              guif2nd_But.setEnabled(false);

              guifMid_But.setText( ReBu.grbGet("bd_UndBut") );
              guifMid_But.setToolTipText( ReBu.grbGet("bd_UndTip") );
              guifMid_But.setFont( bdfont );
              guifMid_But.setMnemonic( 'u' );
              guifMid_But.setActionCommand( "UndB");

              JButton testBtn = new JButton();
              // A fresh JButton supplies the default background, clearing any color left on the
              // side buttons.
              guif1st_But.setBackground(testBtn.getBackground());
              guif2nd_But.setBackground(testBtn.getBackground());

              merge_Block_Index = dif_cnt;  // Allow Merges in Full Only View
            }else{ 
              guifMid_But.setEnabled(true);
              guifMid_But.setText( ReBu.grbGet("bd_UndBut") );
              guifMid_But.setToolTipText( ReBu.grbGet("bd_UndTip") );
              guifMid_But.setFont( bdfont );
              guifMid_But.setMnemonic( 'u' );
              guifMid_But.setActionCommand( "UndB");

              merge_Block_Index = dif_cnt; // Allow Merges in Full Only View
            }
            String fmt = null;
            fmt = ReBu.grbGet("sm_MergeVu");
            Object merFrom[] = new Object[1];
            // Block numbers are shown one-based.
            merFrom[0] = new Integer( dif_cnt+1 );
            jifStatus.setText(MessageFormat.format( fmt, merFrom ));
            jifStatus.paintImmediately(0,0,jifStatus.getWidth(),jifStatus.getHeight());
          }else {
            guif1st_But.setEnabled(true);
            guifMid_But.setEnabled(true);
            guif2nd_But.setEnabled(true);

            guifMid_But.setText( ReBu.grbGet("bd_MidBut") );
            guifMid_But.setToolTipText( ReBu.grbGet("bd_MidTip") );
            guifMid_But.setFont( bdfont );
            guifMid_But.setMnemonic( 'b' );
            guifMid_But.setActionCommand( "MidB");

            // Color the buttons
            guif1st_But.setForeground( dalsalioDeletColor );
            guifMid_But.setForeground( dalsalioMatchColor );
            guif2nd_But.setForeground( dalsalioInserColor );

            merge_Block_Index = dif_cnt;

            String fmt = null;
            fmt = ReBu.grbGet("sm_MergeAt");
            Object merFrom[] = new Object[3];
            // Arguments are the one-based block number, the total number of blocks, and the merges
            // still to do.
            merFrom[0] = new Integer( merge_Block_Index+1 );
            merFrom[1] = new Integer( merge_Blocks.size() );
            merFrom[2] = new Integer( mergesToDo );
            jifStatus.setText(MessageFormat.format( fmt, merFrom ));
            jifStatus.paintImmediately(0,0,jifStatus.getWidth(),jifStatus.getHeight());
          }

          fm = getFontMetrics(dalsalioInserfont);
          iCol = null;
         
          if (col.startsWith(">")) {
            iCol = dalsalioInserColor;
          } else {
            iCol = dalsalioDeletColor;
          }
          
          SwingUtilities.invokeLater(new MergeScrollResetRefreshTask( 
                                         botoffsetx, 
                                         iCol, 
                                         topoffset, 
                                         fm, this));
        }
      }
    } // end of Merge Status Update
  }

  /**
   * Open CVS Merge
   */  
  public final void Ocvs_Action()
  {
  	// The merge opener is created on first use and reused after.
  	if (openMerge == null) {
  		openMerge = 
  			new DalsalioOpenMerge(afr, this);
  	}
  	
  	openMerge.openCcfMerge(serial_No);
  }

  /**
   * Opens the Help Browser
   */    
  public final void openHelp()
  {
    RePaint_Immed();

    // With no browser the address is shown, as the evaluation dialog does.
    if (FileNode.openInBrowser("http://www.helpdocs.example/hthelp.html") != 0)
      JOptionPane.showInputDialog(pcom, ReBu.grbGet("cd_BrowserNF.text"),
        ReBu.grbGet("cd_BrowserNF.title"), JOptionPane.QUESTION_MESSAGE,
        null, null, "http://www.helpdocs.example/hthelp.html");
  }

  /**
   * Open Compare dialog
   */   
  public final boolean Open1_Action(boolean inArchive)
  {
    int      j = 0  ;
    int      determCount = 0;
    String   tpn   =  null ;
    String errs  = null;
    String  determinedSettings[] = new String[50];
    int instance2 = 0;
    int instance3 = 0;
    int instance4 = 0;
    int instance5 = 0;
    boolean gotLocations = false;

    if( viewFopc.getState() ){
      if ( filecomboDialog == null ){
        filecomboDialog = new FileComboDialog( afr, true, inArchive, this );
       
      }
      // The current paths win. The last used paths only seed the dialog when no first path is set,
      // and each one is applied on its own.
      if (fir_pathName != null ){  // dont set if null
        filecomboDialog.setCurrentFirstFile(fir_pathName);  
        filecomboDialog.setCurrentSecondFile(sec_pathName);
      }else{
        if(last_1st_Pth != null){
          filecomboDialog.setCurrentFirstFile(last_1st_Pth.getPath());  
         }  
        if(last_2nd_Pth!= null){
          filecomboDialog.setCurrentSecondFile(last_2nd_Pth.getPath());
        }
      }
      // Histories are passed to the dialog only when they hold entries.
      if(histFirFilesVec.size() > 0)   // seeds recent menu stuff
        filecomboDialog.setFirstFileList(histFirFilesVec); 
      if(histSecFilesVec.size() > 0)
        filecomboDialog.setSecondFileList(histSecFilesVec); 
      if(histParFilesVec.size() > 0)
        filecomboDialog.setParFileList(histParFilesVec);
      
        // Set up the help system
        if ( dalsalioHS == null ){
          // Runs once; the help set is kept in dalsalioHS, and a failure returns false before the
          // dialog is shown.
          try{
            Class sampleClass = dalsalioClass != null ?
                dalsalioClass :
                  (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp"));
            ClassLoader sampleClassLoader = sampleClass.getClassLoader();
            URL localsampleHS = getClass().getResource("help/DalsalioHelp.hs");
            dalsalioHS = new HelpSet(sampleClassLoader, localsampleHS);
          } catch (Exception ee) {
            System.err.println("Help Set help/DalsalioHelp not found");
            return false;
	} catch (ExceptionInInitializerError eir){
            System.err.println("initialization error:");
            eir.getException().printStackTrace();
            return false;
          }
        }
        dalsalioHB = dalsalioHS.createHelpBroker();
        dalsalioHB.setCurrentView("Index");    

      // Show the open dialog
      filecomboDialog.showDialog();

      if ( filecomboDialog.isCompareHit() 
        || filecomboDialog.isMerge2wHit() 
        || filecomboDialog.isMerge3wHit()) {

        fir_pathName  = filecomboDialog.getCurrentFirstFile();   // FiRst PatH NaMe
        sec_pathName  = filecomboDialog.getCurrentSecondFile(); 
        addRecentFiles( fir_pathName, sec_pathName );
        last_1st_Pth = new File( fir_pathName );
        last_2nd_Pth = new File( sec_pathName );
        histFirFilesVec = filecomboDialog.getFirstFileList();
        histSecFilesVec = filecomboDialog.getSecondFileList();
        saveRecents(); // Keep in Sync
        buildRecentFileMenus();

        // Enable Swap
        fileSwap.setEnabled(true);

        if(filecomboDialog.isCompareHit()){
          compare_Dirs = false;
          // Cleared so a plain compare runs no follow-up action.
          Compare_Act_Next = null;
          Compare_Action(false);  
        }
        if(filecomboDialog.isMerge2wHit()){
          merge_Action();
        }
        if(filecomboDialog.isMerge3wHit()){
          if(inArchive){
            par_pathName = filecomboDialog.getCurrentParFile(); // par
            par_fileName = filecomboDialog.getParFileName();
            last_par_Pth = new File( par_pathName );
            histParFilesVec = filecomboDialog.getParFileList();
            saveRecents();
            compare_Dirs = false;
            merge_Way = 3;
            // Names the action run once the pending compare completes.
            Compare_Act_Next = "Smartmerge_Doit";
            Compare_Action(true);
          }else{
            openFileCompare();
          }
        }
      }
      // gotLocations is never set in this method, so once the dialog is shown the result is false.
      // Only with the dialog turned off does it return true, which is what lets Open_merge_Action
      // go on.
      return gotLocations;
    }
    return true;
  }

  /**
   * Open Merge Action
   */ 
  public final void Open_merge_Action()
  {
    RePaint_Immed();
     
    if( Open1_Action(false) ) {
       merge_Way = 2;
       compare_Dirs=false;
       Compare_Act_Next = "merge2Way";
       Compare_Action(true);
    }
  }

  /**
   * Opens the merge dialog
   */ 
  public final void Osav_Action()
  {
  	if (openMerge == null) {
  		openMerge = 
  			new DalsalioOpenMerge(afr, this);
  	}
  	
  	openMerge.openSmfMerge(serial_No);
  }

  
  /**
   * PasteAction
   */ 
  public final void Paste_Action(){
    // The merge panel takes priority and returns. Otherwise only the focused compare pane in split
    // view is pasted into, and toggle view without the merge panel does nothing.
    int t_of = 0;
    int odc = 0;

    // For the Merge Panel
    if( mrgsp.isVisible() ){
      if (!split_View){
        t_of = togpScroll_Bar.getValue();
        int tbmp = mrttext.getCaretPosition();
        int isbx = 0;
        try{
          isbx =mrttext.getLineOfOffset( tbmp );
        }catch (BadLocationException BEx){
        }

        // The line count before the paste lets the deferred fill task measure how many lines the
        // paste added.
        odc = mrttext.getLineCount();
        mrttext.paste();
	    if(curr_Act.equals("Paste")){
          // 10 is the pending command code for this paste; it is only set when the current action
          // is Paste.
          rats = 10 ;
          SwingUtilities.invokeLater(new FillToggleTask( 
                                         isbx, 
                                         t_of, 
                                         odc, this));
        }
      }else{  // Pane Mode
        t_of = guifScroll_Bar.getValue();
        int tbmp = mrgtext.getCaretPosition();
        int isbx = 0;
        try{
          isbx =mrgtext.getLineOfOffset( tbmp );
        }catch (BadLocationException BEx){
        }

        odc = mrgtext.getLineCount();
        mrgtext.paste();
        if(curr_Act.equals("Paste")){ 
          rats = 10 ;
          SwingUtilities.invokeLater(new FillBothPanesTask( isbx, t_of, odc, this));
        }
      }
      return;
      }

      // Compare panes only
      if(split_View){
        if( jtex1_hasFocus ){
          t_of = guifScroll_Bar.getValue();
          int tbmp = jiftex1.getCaretPosition();
          int isbx = 0;
          try{
            isbx =jiftex1.getLineOfOffset( tbmp );
          }catch (BadLocationException BEx){
          }

          odc = jiftex1.getLineCount();
          jiftex1.paste();
          if(curr_Act.equals("Paste")){ 
            rats = 10 ;
            // Pasting into the first pane schedules filling the second, and the branch below does
            // the reverse.
            SwingUtilities.invokeLater(new Fill2ndPaneTask( isbx, odc, this));
          }
        }else{
          if ( jtex2_hasFocus){
            t_of = guifScroll_Bar.getValue();
            int tbmp = jiftex2.getCaretPosition();
            int isbx = 0;
            try{
              isbx =jiftex2.getLineOfOffset( tbmp );
            }catch (BadLocationException BEx){
            }
            odc = jiftex2.getLineCount();
            jiftex2.paste();
            if(curr_Act.equals("Paste")){ 
              rats = 10 ;
              SwingUtilities.invokeLater(new Fill1stPaneTask( isbx, odc, this));
            }
          }
        }
      }
  }

  /**
   * Steps back to the previous merge block whose list entry starts with "#"
   */ 
  public final void Patt_Action(){
    if (merge_Blocks.size()>0 && mergesToDo > 0) {
      // Stepping back from the first block wraps to the last.
      if( merge_Block_Index <= 0 ){
        merge_Block_Index = merge_Blocks.size();
      }
      while (merge_Blocks.size() > (merge_Block_Index-1)){
        merge_Block_Index--;
        // Combo entries sit one past their merge block index, so this reads the entry for the
        // block just stepped to.
        String zdc = (String)mrgList.getItemAt( merge_Block_Index+1 ) ;
        if (zdc.startsWith("#"))
          break;
        if( merge_Block_Index <= 0 ){
          merge_Block_Index = merge_Blocks.size();
        }
      }
      // Set one below the found block because Ndif_Action steps the index forward before using it,
      // so it lands on merge_Block_Index.
      tog_Diffs_Index = merge_Block_Index - 1;
      fir_Diffs_Index = merge_Block_Index - 1;
      int CBox_Item = merge_Block_Index -1;
      rats = 10;
      // invokeLater keeps order, so the scroll reset runs before the next difference step.
      SwingUtilities.invokeLater(new ResetScrollTask(this)); 
      SwingUtilities.invokeLater(new NdifActionTask(this));
    }
  }

  // ----------------------------------------------------
  /**
   * Moves to the previous diff (wrapping to the last one) and
   * spots it; with doMerge, also updates the merge pane.
   */
  public final void Pdif_Action(boolean doMerge) {

    int extraLins = 3;
    Position difPos;
    String tagtext = null;
    Color spotColor = null;
    FontMetrics spfm = null;
    SpotTogglePaneTask sti;
    SpotLeftPaneTask sla;
    SpotRightPaneTask sra;

    if (!split_View) {
      // Toggle View ----------------------
      if (tog_Diffs.size() > 0) {
        int
          ifm = togpScroll_Bar.getUnitIncrement(), // scroll-jump
          offset;

        // step back one diff, wrapping to the last one
        if (--tog_Diffs_Index < 0)
          tog_Diffs_Index = tog_Diffs.size() / 4 - 1;
        // get a diff position
        difPos = (Position)tog_Diffs.elementAt(tog_Diffs_Index * 4);
        offset = difPos.getOffset();
        // The stored line number is used only if getLineOfOffset fails. Otherwise the line is
        // taken from the Position's current offset, which follows edits made since the compare.
        int accountEof = (Integer)tog_Diffs.elementAt(
            tog_Diffs_Index * 4 + 1);

        try {
          accountEof = jiftext.getLineOfOffset(offset);
        } catch (BadLocationException e) {
        }

        // Scrolls so the diff shows extraLins lines below the top. For example, line 20 with a
        // 16-pixel unit increment sets the value to 272.
        togpScroll_Bar.setValue((accountEof - extraLins) * ifm);
        // read the diff tag
        try {
          // In toggle view the diff tag follows the dKey*2-character prefix. ">" marks inserted
          // text and anything else is painted as deleted.
          tagtext = jiftext.getText(offset + dKey * 2, 1);
        } catch (BadLocationException e) {
        }

        spfm = getFontMetrics(dalsalioInserfont);
        if (tagtext.startsWith(">")) spotColor = dalsalioInserColor;
        else spotColor = dalsalioDeletColor;
        sti = new SpotTogglePaneTask(offset, //
            spotColor, spfm, this);
        SwingUtilities.invokeLater(sti);
      }

    } else {
      // Split View ----------------------
      if (fir_Diffs.size() > 0) {
        int ifm = guifScroll_Bar.getUnitIncrement(), // scroll-jump
        offset;

        // step back one diff, wrapping to the last one
        if (--fir_Diffs_Index < 0)
          fir_Diffs_Index = fir_Diffs.size() / 4 - 1;
        // get a diff position
        difPos = (Position)fir_Diffs.elementAt(fir_Diffs_Index * 4);
        offset = difPos.getOffset();
        int accountEof = (Integer)fir_Diffs.elementAt(
            fir_Diffs_Index * 4 + 1);

        try {
          accountEof = jiftex1.getLineOfOffset(offset);
        } catch (BadLocationException e) {
        }

        guifScroll_Bar.setValue((accountEof - extraLins) * ifm);

        try {
          tagtext = jiftex1.getText(offset, 1);
        } catch (BadLocationException e) {
        }
        spfm = getFontMetrics(dalsalioDeletfont);

        if (tagtext.startsWith("<")) spotColor = dalsalioDeletColor;
        else spotColor = dalsalioInserColor;

        sla = new SpotLeftPaneTask(offset, spotColor, spfm, this);
        SwingUtilities.invokeLater(sla);

        // same for the 2nd pane
        difPos = (Position)sec_Diffs.elementAt(fir_Diffs_Index * 4);
        int eoffset = difPos.getOffset();
        try {
          tagtext = jiftex2.getText(eoffset, 1);
        } catch (BadLocationException e) {
        }

        spfm = getFontMetrics(dalsalioInserfont);
        if (tagtext.startsWith(">")) spotColor = dalsalioInserColor;
        else spotColor = dalsalioDeletColor;

        sra = new SpotRightPaneTask(eoffset, spotColor, spfm, this);
        SwingUtilities.invokeLater(sra);
      }

    }

    // update the Block List unless it started this action
    if (!curr_Act.equals("CBlist")) {

      int comboBoxIndex = 0;

      if (!split_View)
        comboBoxIndex = tog_Diffs_Index + 1;
      else
        comboBoxIndex = fir_Diffs_Index + 1;

      // The selection below fires the combo box's action event, so its command is set first. That
      // way the listener can tell the change came from here.
      mrgList.setActionCommand("Pdif");
      // Clamps the index to the last item when the list has fewer entries than the diff index + 1.
      while (comboBoxIndex >= mrgList.getItemCount())
        --comboBoxIndex;

      mrgList.setSelectedIndex(comboBoxIndex);

    }

    if (doMerge) {

      if (mrgsp.isVisible()) {

        int screenIndex = 0;

        Position screenPosition = null;

        if (!split_View)
          screenIndex = tog_Diffs_Index;
        else
          screenIndex = fir_Diffs_Index;

        if (merge_Blocks.size() > 0 && merge_Blocks.size() > screenIndex) {
          // get the merge block position
          screenPosition = (Position)merge_Blocks.elementAt(screenIndex);
          int offset = screenPosition.getOffset();

          FontMetrics mvefm = getFontMetrics(dalsalioMatchfont);
          // height in pixels of the text font
          int txtfonth = mvefm.getHeight();
          int jamth = mrgsp.getHeight(), //
          linesAvailable = jamth / txtfonth;

          // Keeps extraLins lines plus one spare free. For example, a 400-pixel pane with a
          // 16-pixel font gives 25 lines, leaving 21.
          linesAvailable = linesAvailable - extraLins - 1;

          if (linesAvailable < 0)
            linesAvailable = 0;
          int sfrom = offset;

          // move the offset down by the lines that fit in the pane
          String anextc = null;
          int _line = linesAvailable;
          // Moves offset forward past linesAvailable newlines. If the document ends first, getText
          // fails and offset falls back to the block start.
          while (_line > 0) {
            try {
              anextc = jifDocm.getText(offset, 1);
            } catch (Exception e1) {
              offset = sfrom;
              break;
            }
            if (anextc.startsWith("\n"))
              --_line;
            ++offset;
          }

          String aLChar = null;
          boolean gaflag = false;
          try {
            aLChar = jifDocm.getText(sfrom, 1);
            // A block starting with a diff tag is still unmerged, so all three choice buttons
            // apply. Otherwise the block is already resolved and the middle button becomes Undo.
            if (aLChar.startsWith(">") || //
                aLChar.startsWith("<"))
              gaflag = true;
          } catch (BadLocationException e) {
          }

          int bfrom = sfrom;

          Font gnbudFont = new Font("Monospaced", Font.BOLD, 12);

          if (!gaflag) {
            // Before the merge is done, the side buttons are disabled and lose any highlight
            // background. Afterwards they are left as they are.
            if (!mergeDone) {
              guif1st_But.setEnabled(false);
              guifMid_But.setEnabled(true);
              guif2nd_But.setEnabled(false);
              guifMid_But.setText(ReBu.grbGet("bd_UndBut"));
              guifMid_But.setToolTipText(ReBu.grbGet("bd_UndTip"));
              guifMid_But.setFont(gnbudFont);
              guifMid_But.setMnemonic('u');
              guifMid_But.setActionCommand("UndB");
              // reset the side buttons to the default background
              JButton gobut = new JButton();
              guif1st_But.setBackground(gobut.getBackground());
              guif2nd_But.setBackground(gobut.getBackground());
              merge_Block_Index = screenIndex;
            } else {
              guifMid_But.setEnabled(true);
              guifMid_But.setText(ReBu.grbGet("bd_UndBut"));
              guifMid_But.setToolTipText(ReBu.grbGet("bd_UndTip"));
              guifMid_But.setFont(gnbudFont);
              guifMid_But.setMnemonic('u');
              guifMid_But.setActionCommand("UndB");
              merge_Block_Index = screenIndex;
            }
            String stFormat = ReBu.grbGet("sm_MergeVu");
            Object[] args = {new Integer(screenIndex + 1)};
            jifStatus.setText(MessageFormat.format(stFormat, args));
            // update Status Text
            jifStatus.paintImmediately(0, 0, jifStatus.getWidth(), //
                jifStatus.getHeight());
          } else {
            guif1st_But.setEnabled(true);
            guifMid_But.setEnabled(true);
            guif2nd_But.setEnabled(true);
            guifMid_But.setText(ReBu.grbGet("bd_MidBut"));
            guifMid_But.setToolTipText(ReBu.grbGet("bd_MidTip"));
            guifMid_But.setFont(gnbudFont);
            guifMid_But.setMnemonic('b');
            guifMid_But.setActionCommand("MidB");
            guif1st_But.setForeground(dalsalioDeletColor);
            guifMid_But.setForeground(dalsalioMatchColor);
            guif2nd_But.setForeground(dalsalioInserColor);
            merge_Block_Index = screenIndex;
            String stFormat = ReBu.grbGet("sm_MergeAt");
            Object[] args = {new Integer(merge_Block_Index + 1), //
                new Integer(merge_Blocks.size()), //
                new Integer(mergesToDo)};
            jifStatus.setText(MessageFormat.format(stFormat, args));
            // update Status Text
            jifStatus.paintImmediately(0, 0, jifStatus.getWidth(), //
                jifStatus.getHeight());
          }
          MergeScrollResetTask msr = new MergeScrollResetTask(offset,
              aLChar.startsWith(">") ? dalsalioInserColor : dalsalioDeletColor,
              bfrom, getFontMetrics(dalsalioInserfont), this);
          SwingUtilities.invokeLater(msr);
        }
      }
    }
  }

  // ----------------------------------------------------
  public final void Print_Action() {

    // Paints every part synchronously so the screen is current before the print text is built.
    RePaint_Immed();

    jifStatus.setText(ReBu.grbGet("sm_Printing"));
    jifStatus.paintImmediately(0, 0, jifStatus.getWidth(), //
        jifStatus.getHeight());

    // Each tab grows to as many spaces as reach the next stop, so the output needs more room than
    // jSize.
    pdata = new char[jSize * Math.max(4, tabsat * 2)];

    int lineOfst = 0, // offset of the current line start
    dunPtr = 0, // data output pointer
    currtpt; // current column
    char currc;
    // expand tabs to spaces:
    for (int idx = 0; idx < jSize; idx++) {
      currc = jifbuf.charAt(idx);
      // A '\r' also starts a new line. When '\r' is the text's line end it is written as '\n', so
      // a "\r\n" pair gives '\r' followed by '\n'.
      if (currc == '\r') {
        lineOfst = dunPtr + 1;
        if (EOLC == '\r')
          currc = '\n';
      }

      if (currc == '\n')
        lineOfst = dunPtr + 1;

      if (currc == '\t') {
        // column after the line-number prefix, counted from 0
        currtpt = dunPtr - lineOfst - dKey * 2 - 1;
        // next tab stop
        int tKount = (currtpt + tabsat) / tabsat * tabsat;

        while (currtpt < tKount) {
          pdata[dunPtr] = ' ';
          currtpt = currtpt + 1;
          dunPtr = dunPtr + 1;
        }
      } else {
        pdata[dunPtr] = currc;
        dunPtr = dunPtr + 1;
      }
    }
    int bCount = dunPtr;

    TextArea pta = new TextArea();
    pta.setText(new String(pdata, 0, bCount));

    String paParams1, paParams2;

    DateFormat dateFormat = //
    new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    NumberFormat numFormatO = //
    new DecimalFormat("###,###,##0");

    String paex = "                             ";

    File _filePointer;
    String _fileName;

    if (compare_Dirs) {
      _filePointer = new File(fir_CompareDir);
      paParams1 = "[1st dir]" + " " + dateFormat.format(
          new Date(_filePointer.lastModified()));
      paParams1 = paParams1 + " " + fir_CompareDir;
    } else {
      _filePointer = new File(fir_pathName);
      _fileName = numFormatO.format(_filePointer.length());
      // Right-aligns the formatted size in a 12-character field. For example, "1,234" has 5
      // characters and gets 7 spaces before it.
      paParams1 = "[1st file]" + paex.substring(_fileName.length(), 12);
      paParams1 = paParams1 + _fileName;
      paParams1 = paParams1 + " " + dateFormat.format(
          new Date(_filePointer.lastModified()));
      paParams1 = paParams1 + " " + fir_pathName;
    }

    if (compare_Dirs) {
      _filePointer = new File(sec_CompareDir);
      paParams2 = "[2nd dir]" + " " + dateFormat.format(
          new Date(_filePointer.lastModified()));
      paParams2 = paParams2 + " " + sec_CompareDir;
    } else {
      _filePointer = new File(sec_pathName);
      _fileName = numFormatO.format(_filePointer.length());
      paParams2 = "[2nd file]" + paex.substring(_fileName.length(), 12);
      paParams2 = paParams2 + _fileName;
      paParams2 = paParams2 + " " + dateFormat.format(
          new Date(_filePointer.lastModified()));
      paParams2 = paParams2 + " " + sec_pathName;
    }

    FontMetrics mpfm = getFontMetrics(dalsalioMatchfont);
    // Average width of one digit in the text font, passed to the print job along with the prefix
    // width dKey * 2.
    int numMaxWidth = mpfm.stringWidth("0123456789") / 10;

    // Print the text here
    PrintJobThread ptj = new PrintJobThread( //
        afr, //
        pta,
        dKey * 2,
        paParams1, paParams2, dalsalioMatchfont.getSize(), //
        numMaxWidth,
        dalsalioMatchfont.isBold(),
        dalsalioMatchfont.isItalic(), dalsalioInserfont.isBold(),
        dalsalioInserfont.isItalic());
    // Printing runs on its own thread, so this method returns at once. The status only says the
    // job is queued.
    ptj.start();

    jifStatus.setText(ReBu.grbGet("sm_Queued"));

  }

  public final void RePaint_Immed() {
    paintImmediately(0, 0, getWidth(), getHeight());
    guiffrak.paintImmediately(0, 0, guiffrak.getWidth(), guiffrak.getHeight());
    guifrrak.paintImmediately(0, 0, guifrrak.getWidth(), guifrrak.getHeight());
    guifmrak.paintImmediately(0, 0, guifmrak.getWidth(), guifmrak.getHeight());
    guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
    guifobar.paintImmediately(0, 0, guifobar.getWidth(), guifobar.getHeight());
    guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
    sphoScroll_Bar.paintImmediately(0, 0, sphoScroll_Bar.getWidth(), //
        sphoScroll_Bar.getHeight());
    // update Status Text
    jifStatus.paintImmediately(0, 0, jifStatus.getWidth(), //
        jifStatus.getHeight());
    if (mrgsp.isVisible())
      mrgsp.paintImmediately(0, 0, mrgsp.getWidth(), //
          mrgsp.getHeight());
    // paint the active scroll bars and diff marks
    if (!split_View) {
      togpScroll_Bar.paintImmediately(0, 0, togpScroll_Bar.getWidth(), //
          togpScroll_Bar.getHeight());
      guiftog_Scm.paintImmediately(0, 0, guiftog_Scm.getWidth(), //
          guiftog_Scm.getHeight());
    } else {
      guifScroll_Bar.paintImmediately(0, 0, guifScroll_Bar.getWidth(), //
          guifScroll_Bar.getHeight());
      guif1st_Scm.paintImmediately(0, 0, guif1st_Scm.getWidth(), //
          guif1st_Scm.getHeight());
      guif2nd_Scm.paintImmediately(0, 0, guif2nd_Scm.getWidth(), //
          guif2nd_Scm.getHeight());
    }
  }

  // ----------------------------------------------------
  /**
   * Redoes the last undone edit, if a text area that allows
   * editing has the focus.
   */
  public final void Redo_Action() {

    // Redo works only on the merge texts while the merge pane is shown, or on the two panes in
    // split view. In toggle view without a merge pane nothing happens.
    if (mrgsp.isVisible()) {
      if (mgext_hasFocus || mtext_hasFocus) {

      try {
        undo.redo();
      } catch (CannotRedoException cre) {
        System.out.println("Unable to redo: " + cre);
      }

      // The menus are refreshed even when redo failed, so their state matches the UndoManager.
      updateRedoMenu();
      refreshUndoState();

      }
    } else if (split_View) {
      if (jtex1_hasFocus || jtex2_hasFocus) {

      try {
        undo.redo();
      } catch (CannotRedoException cre) {
        System.out.println("Unable to redo: " + cre);
      }

      updateRedoMenu();
      refreshUndoState();

      }
    }

  }

  public final void updateRedoMenu() {

    if (undo.canRedo()) {
      editRedo.setEnabled(true);
      // The item is labelled with the edit that redo would repeat.
      editRedo.setText(undo.getRedoPresentationName());
    } else {
      editRedo.setEnabled(false);
      editRedo.setText("Redo");
    }

  }

  // ----------------------------------------------------
  /**
   * Do a fresh Re-Compare View of file differences.
   */
  public final void Refr_Action() {

    // Views are rebuilt only once something has been compared, that is, when a line count is
    // non-zero.
    reWrapBars();

    if (tog_lines != 0 || //
        fir_lines != 0) {

      if (!split_View) {
        Toge_Action();
      } else {
        if (!split_Vert)
          Hori_Action();
        else
          Vert_Action();
      }
    }

    // Lays out the container again after the view has changed.
    gcon.invalidate();
    gcon.validate();
  }

  // ----------------------------------------------------
  // replace the current diff in the first pane by the
  // matching text of the second pane
  public final void Rep1_Action() {

    // Works only in split view with no merge pane and a current diff. An index of -1 means no diff
    // has been visited yet.
    if (mrgsp.isVisible())
      return;

    if (!split_View)
      return;

    if (fir_Diffs_Index < 0)
      return;

    Position difPos;

    difPos = (Position)fir_Diffs.elementAt(fir_Diffs_Index * 4);
    int difPed = difPos.getOffset(); // start of the diff in first

    difPos = (Position)fir_Diffs.elementAt(fir_Diffs_Index * 4 + 3);
    int _line = difPos.getOffset(); // end of the diff in first

    difPos = (Position)sec_Diffs.elementAt(fir_Diffs_Index * 4);
    int boln = difPos.getOffset(); // start of the diff in second

    difPos = (Position)sec_Diffs.elementAt(fir_Diffs_Index * 4 + 3);
    int bfol = difPos.getOffset(); // end of the diff in second

    // width of the line-number prefix
    int prefixLen = 0;
    if (show_Lino)
      prefixLen = dKey;

    String chktext1 = null, //
    chktext2 = null;

    try {
      chktext1 = jiftex1.getText(difPed, 6);
      jiftex1.getText(_line, 6);
      chktext2 = jiftex2.getText(boln, 6);
      jiftex2.getText(bfol, 6);
    } catch (BadLocationException e) {
    }

    // no prefix where the text starts with the "|" tag
    int facl = prefixLen;
    // A diff Position points past the line-number prefix. Text starting with "|" has no prefix, so
    // nothing is stepped back.
    if (chktext1.startsWith("|"))
      facl = 0;
    int sixpl = prefixLen;
    if (chktext2.startsWith("|"))
      sixpl = 0;

    int fnsp = difPed - facl;
    int bCol = boln - sixpl;

    // select text
    jiftex1.setSelectionStart(fnsp);
    // The end Position is included, so the selection ends one character past it.
    jiftex1.setSelectionEnd(_line + 1);

    Cut_Action();

    // select text
    jiftex2.setSelectionStart(bCol);
    jiftex2.setSelectionEnd(bfol + 1);

    Copy_Action();

    jiftex1.setCaretPosition(fnsp);
    jiftex1.paste();

    fir_Is_Dirty = true;

    // point the diff entry at the pasted text
    fir_Diffs.removeElementAt(fir_Diffs_Index * 4);
    Position pos = null;
    // The pasted text carries the second pane's prefix, so the diff start lies sixpl characters
    // past the paste point.
    int ptoffset = fnsp + sixpl;
    try {
      pos = jifDoc1.createPosition(ptoffset);
    } catch (Exception bl) {
    }
    fir_Diffs.insertElementAt(pos, fir_Diffs_Index * 4);

    fir_Diffs.removeElementAt(fir_Diffs_Index * 4 + 3);
    pos = null;
    try {
      // The end keeps the length the block had in the second pane. For example, with bCol 100,
      // sixpl 6 and bfol 150, the end is 44 past the start.
      pos = jifDoc1.createPosition(ptoffset + //
          (bfol - bCol - sixpl));
    } catch (Exception bl) {
    }
    fir_Diffs.insertElementAt(pos, fir_Diffs_Index * 4 + 3);

    // Collapses the second pane's selection at the copied block's start.
    jiftex2.setSelectionStart(bCol);
    jiftex2.setSelectionEnd(bCol);

    if (show_Idif)
      scheduleRefresh(true);

    String cgtext = null;

    try {
      cgtext = jiftex1.getText(ptoffset, 1);
    } catch (BadLocationException e1) {
    }

    Color paintColor = null;
    FontMetrics sufm;

    sufm = getFontMetrics(dalsalioInserfont);
    if (cgtext.startsWith(">"))
      paintColor = dalsalioInserColor;
    else
      paintColor = dalsalioDeletColor;
    FirstPaneSpotTask spt = null;
    spt = new FirstPaneSpotTask(paintColor, ptoffset, sufm, this);

    SwingUtilities.invokeLater(spt);

  }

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
        scheduleRefresh( true );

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
    if( this.last_JFC_Siz != null ) // if ....Save Dialog has been displayed before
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

  // ----- Compute the differences within the toggle pane's text data

   /* Scans the marker column of each line of the toggle pane's data and
       records the start and end of every diff block */

      public final void computeToggleDiffs() {

        jifDoct = jiftext.getDocument();

        int cr_count;
        boolean doneMRKR = false;
        boolean firDiff  = false;

        // Whole selection is disabled only for a directory compare shown in tree view. Both
        // single-side selections start disabled either way.
        if ( compare_Dirs && viewFtre.getState()) {
             editSelt.setEnabled(false);
             editSel1.setEnabled(false);
             editSel2.setEnabled(false);
        } else {
             editSelt.setEnabled(true);
             editSel1.setEnabled(false);
             editSel2.setEnabled(false);
        }

	if ( tog_Diffs.size() > 0 ) {
	    tog_Diffs.removeAllElements();
	    tod_Diffs.removeAllElements();
	}
	// Both vectors are rebuilt from scratch on every call, and -1 means no block is current.
	tog_Diffs_Index   = -1;
	tog_lines    = 0;

	int tod_From = 0;

	int vi;
	// A line starts at offset 0 and after each '\n', and tog_lines counts lines from 1. For
	// example, lines 1 ' ', 2 '<', 3 '<', 4 '>', 5 ' ' give tog_Diffs [start of line 2, 2, 5, end
	// of line 4] and tod_Diffs [start of line 2, 2, 4, end of line 4].
	for ( vi = 0; vi < dSiz; vi++ ) {
          cr_count = 0;
          if ( vi > 0 ) {
            if ( ddata[vi-1] == '\n' ) {
              cr_count = 1;
            }
          } else {
            cr_count = 1;
          }
	  if ( cr_count > 0 ) {

            tog_lines++;
            // The marker column sits dKey+dKey characters past each line start, so with dKey of 3
            // the seventh character of the line is tested. Every line start plus that offset must
            // lie inside ddata, and offsets in ddata must equal offsets in jifDoct so the
            // positions created below land on the right text.
            if ( ddata[vi+dKey+dKey] != ' ') {

              // A '<' inside an open block adds nothing. A marker other than ' ', '<' or '>'
              // neither opens nor closes a block.
              if ( ddata[vi+dKey+dKey] == '<' && firDiff == false ) {
                  
                firDiff = true;
                doneMRKR = true;
		try {
	            // Document positions move with later edits, so the stored block bounds stay on
	            // their text while the pane changes.
	            Position  diff_Key_Pos = jifDoct.createPosition( vi );
		    tog_Diffs.addElement( diff_Key_Pos );
		    tog_Diffs.addElement( new Integer( tog_lines ) );

		    tod_Diffs.addElement( diff_Key_Pos );
		    tod_Diffs.addElement( new Integer( tog_lines ) );

                } catch ( Exception e ) {
			JOptionPane.showMessageDialog( pcom, 
                                  e.getClass().getName() + ": " +
                                  e.getMessage(), "Dalsalio Error 002", 
				  JOptionPane.ERROR_MESSAGE );
		}
              }

              // A block that opens on '>' has no '<' lines, so tod_Diffs gets 0 in that slot.
              // Lines 2 '>', 3 '>', 4 ' ' give tod_Diffs [start of line 2, 0, 4, end of line 3].
              if ( ddata[vi+dKey+dKey] == '>' ) {

		if ( firDiff == false ) {
                    firDiff = true;
		    try {
	                Position  diff_Key_Pos = jifDoct.createPosition( vi );
		        tog_Diffs.addElement( diff_Key_Pos );
		        tog_Diffs.addElement( new Integer( tog_lines ) );

		        tod_Diffs.addElement( diff_Key_Pos );
		        tod_Diffs.addElement( new Integer( 0 ) );

                    } catch ( Exception e ) {
			JOptionPane.showMessageDialog( pcom, 
                                  e.getClass().getName() + ": " +
                                  e.getMessage(), "Dalsalio Error 002", 
				  JOptionPane.ERROR_MESSAGE );
		    }
                } else {
                    // Only the first '>' line after a block opened by '<' is kept. Clearing
                    // doneMRKR means later '>' lines in the same block leave tod_From alone.
                    if ( tod_From == 0 && doneMRKR == true ) {
                        tod_From = tog_lines;
                        doneMRKR = false; 
                    }
                }
              }

            } else {

                // A block is closed by the first unmarked line, and the number stored is that
                // line's number, not the number of the last marked line.
                if ( firDiff == true ) {
                    firDiff = false;

                    tog_Diffs.addElement( new Integer( tog_lines ) );
                    if ( tod_From == 0 ) {
                      tod_Diffs.addElement( new Integer( tog_lines ) );
                    } else {
                      tod_Diffs.addElement( new Integer( tod_From  ) );
                    }
                    tod_From = 0;
                    doneMRKR = false;

		    try {
	                // vi-1 is the '\n' that ends the block's last line, so the end position stays
	                // inside the block.
	                Position  diff_Key_Pos = jifDoct.createPosition( vi-1 );
		        tog_Diffs.addElement( diff_Key_Pos );
		        tod_Diffs.addElement( diff_Key_Pos );

                    } catch ( Exception e ) {
			JOptionPane.showMessageDialog( pcom, 
                          e.getClass().getName() + ": " +
                          e.getMessage(), "Dalsalio Error 002", 
			  JOptionPane.ERROR_MESSAGE );
		    }
                }
	    }
          }
        }
	// A block still open when the data ends is closed here. vi now equals dSiz, so the end
	// position is the last character and the stored number is the last line's own number.
	if ( firDiff == true ) {

	    firDiff = false;
	    tog_Diffs.addElement( new Integer( tog_lines ) );
            if ( tod_From == 0 ) {
                tod_Diffs.addElement( new Integer( tog_lines ) );
            } else {
                tod_Diffs.addElement( new Integer( tod_From  ) );
            }
            tod_From = 0;
            doneMRKR = false;

	    try {
	        Position  diff_Key_Pos = jifDoct.createPosition( vi-1 );
	        tog_Diffs.addElement( diff_Key_Pos );
	        tod_Diffs.addElement( diff_Key_Pos );

            } catch ( Exception e ) {
		JOptionPane.showMessageDialog( pcom, 
                     e.getClass().getName() + ": " +
                     e.getMessage(), "Dalsalio Error 002", 
		     JOptionPane.ERROR_MESSAGE );
	    }
        }
    }

  // ----- Shift actions for the shift button and menu

    public final void ShiftD_Action() {
        /* Set menus for ShiftD */

        shifButton.setIcon(
          new ImageIcon(this.getClass().getResource("buttonicons/ShiftD.gif")));
        shifButton.setToolTipText(ReBu.grbGet("tb_ShiD.text"));
        // In the three shift actions shiftPos becomes "Drive", "Neutral" or "Reverse". The menu
        // item for the current position is disabled and the other two are enabled.
        shiftPos = "Drive";
        toolShiR.setEnabled(true);
        toolShiN.setEnabled(true);
        toolShiD.setEnabled(false);

        // JComboBox.getItemAt returns null outside the list, which String.valueOf turns into
        // "null". An entry starting with "~"
        // triggers the matching action at once.
        if ( String.valueOf(mrgList.getItemAt(merge_Block_Index + 1)).startsWith("~") ){
             this.Natt_Action();
        }
    }

 

    public final void ShiftN_Action() {
        /* Set menus for ShiftN */

        shifButton.setIcon(
          new ImageIcon(this.getClass().getResource("buttonicons/ShiftN.gif")));
        shifButton.setToolTipText(ReBu.grbGet("tb_ShiN.text"));
        shiftPos = "Neutral";
        toolShiR.setEnabled(true);
        toolShiN.setEnabled(false);
        toolShiD.setEnabled(true);

    }

    public final void ShiftR_Action() {
        /* Set menus for ShiftR */

        shifButton.setIcon(
          new ImageIcon(this.getClass().getResource("buttonicons/ShiftR.gif")));
        shifButton.setToolTipText(ReBu.grbGet("tb_ShiR.text"));
        shiftPos = "Reverse";
        toolShiR.setEnabled(false);
        toolShiN.setEnabled(true);
        toolShiD.setEnabled(true);

        if ( String.valueOf(mrgList.getItemAt(merge_Block_Index + 1)).startsWith("~") ){
             this.Patt_Action();
        }
    }

    /**
     * Schedules the shift handling on the event dispatch thread.
     */

    public final void Shift_Action() {
        rats = 6;
	// invokeLater queues the task on the event dispatch thread and returns at once. The task runs
	// after the current event has been handled.
	SwingUtilities.invokeLater(new ShiftActionTask(this));
    }

  // ----- Action handlers for user commands


    public final void openFileCompare( ) {   

      int DOF_COM = 0;

        int DOS_COM = 0;
        Object fturePanel = null;
        Object opcomPanel = null;
        String [] filePairID = new String[50];
        int pi = 0;
        int pk = 0;
        int SD_ID = 0;
        int Opt_ID = 0;

        this.RePaint_Immed();

  // Reset mode to remove any scroll lock handling and pop dialog

        if ( mrgsp.isVisible() ) {
            // If the merge split pane is visible it is painted straight away. Otherwise the two
            // scroll bars go to mrgp and mrtp in opposite ways for single and split view.
            // Smartmerge_Doit repeats this step.
            mrgsp.paintImmediately( 0, 0,
                          this.mrgsp.getWidth(),
                          this.mrgsp.getHeight() );
        } else {
            if ( ! split_View ) {
               this.mrgp
                    .setVerticalScrollBar( inviScroll_Bar );
               this.mrtp
                    .setVerticalScrollBar( mergScroll_Bar );
            } else {
               this.mrtp
                    .setVerticalScrollBar( inviScroll_Bar );
               this.mrgp
                    .setVerticalScrollBar( mergScroll_Bar );
            }
        }

        // Nothing beyond the repaint happens unless viewFopc is checked.
        if ( viewFopc.getState() ) {
            // The dialog is built once and reused, and the current files and history are pushed
            // into it on every call.
            if ( surecomboDialog == null ) {
                surecomboDialog = new FileComboDialog( afr, true, true, this );
            }
            surecomboDialog.setCurrentFirstFile( fir_pathName );
            surecomboDialog.setCurrentSecondFile( sec_pathName );
            if ( par_pathName != null ) {
                surecomboDialog.setCurrentParFile( par_pathName );
            } else if ( this.last_par_Pth != null) {
                surecomboDialog.setCurrentParFile( last_par_Pth.getPath() );
            }
            // A history list is passed to the dialog only when it is non-empty.
            if ( histFirFilesVec.size() > 0 ) {
                    surecomboDialog.setFirstFileList( histFirFilesVec );
            }
            if ( histSecFilesVec.size() > 0 ) {
                    surecomboDialog.setSecondFileList( histSecFilesVec );
            }
            if ( histParFilesVec.size() > 0 ) {
                    surecomboDialog.setParFileList( histParFilesVec );
            }

            // The help set is loaded once and kept in dalsalioHS. If loading throws an Exception,
            // the method returns before the dialog is shown.
            if (dalsalioHS == null) { // 1st time
                try {

            // Help set is loaded with the class loader of DalsalioComp
                    Class dalsalioCls = dalsalioClass;
                    if (dalsalioCls == null) {
                        dalsalioClass = dalsalioCls =
                          loadClass( "com.dalsalio.dalsalio.DalsalioComp" );
                    }
                    ClassLoader cl = dalsalioCls.getClassLoader();
                    URL hsURL = getClass().getResource("help/DalsalioHelp.hs");
                    dalsalioHS = new HelpSet(cl, hsURL);
                } catch (Exception ee) {
                    System.err.println("Help Set help/DalsalioHelp not found");
                    return;
                } catch (ExceptionInInitializerError eie) {
                    System.err.println("initialization error:");
                    eie.getException().printStackTrace();
                }
            }
            // A new help broker is created on every call.
            dalsalioHB = dalsalioHS.createHelpBroker();
            dalsalioHB.setCurrentView( "Index" );

    // dialog for compare with parent designation
            surecomboDialog.showDialog();
            if ( surecomboDialog.isMerge3wHit() ) { // Smartmerge request

                  fir_pathName = surecomboDialog.getCurrentFirstFile();
                  sec_pathName = surecomboDialog.getCurrentSecondFile();
                  par_pathName = surecomboDialog.getCurrentParFile();
                  par_fileName = surecomboDialog.getParFileName();
                 
                  addRecentFiles( fir_pathName, sec_pathName );
                  last_par_Pth   = new File( par_pathName );

                  // The history vectors are replaced by the dialog's lists before they are saved
                  // and the menus rebuilt, and all of this happens before the merge starts.
                  histFirFilesVec = 
                        surecomboDialog.getFirstFileList();
                  histSecFilesVec =
                        surecomboDialog.getSecondFileList();
                  histParFilesVec =
                        surecomboDialog.getParFileList();
                  saveRecents();
                  buildRecentFileMenus();
                  this.Smartmerge_Doit();
            }
        }
    }

    public final void Smartmerge_Doit() {

        if ( mrgsp.isVisible() ) {
            mrgsp.paintImmediately( 0, 0,
                          this.mrgsp.getWidth(),
                          this.mrgsp.getHeight() );
        } else {
            if ( ! split_View ) {
               this.mrgp
                    .setVerticalScrollBar( inviScroll_Bar );
               this.mrtp
                    .setVerticalScrollBar( mergScroll_Bar );
            } else {
               this.mrtp
                    .setVerticalScrollBar( inviScroll_Bar );
               this.mrgp
                    .setVerticalScrollBar( mergScroll_Bar );
            }
        }
        // These fields are set before Compare_Action(true) is called, which clears a
        // directory-compare flag left over from an earlier run.
        compare_Dirs = false;
        merge_Way    = 3;
        Compare_Act_Next = "merge3Way";
        Compare_Action( true );
    }

    /**
     *  Fills a box in the given colour at the character position and
     *   redraws that character in the component's background colour.
     */

    public final void SpotLite(JTextComponent source_comp, int marker_pos_1,
                   FontMetrics metrics, Color lite_color) {

        // This draws straight onto the component's Graphics outside of painting, so the next
        // repaint of that area erases the highlight.
        Graphics g1 = source_comp.getGraphics(); 
        TextUI   ui = source_comp.getUI();
        Document doc = null;

        int JMTFmtrc_V_Offset = metrics.getAscent();
     			           // Shift descent baseline above the character
        int RollLen___ = metrics.charWidth( '>' );

        Rectangle b_rect;
        try {
            // An offset with no view location returns without drawing anything.
            b_rect = ui.modelToView( source_comp, marker_pos_1 );
        } catch( BadLocationException ble ) {
            g1.dispose();
            return;
        }

        // The box is as wide as '>', and in a monospaced font that equals every character's width.
        g1.setColor( lite_color );
        g1.fillRect( b_rect.x, b_rect.y, RollLen___, b_rect.height ); 

        g1.setColor( source_comp.getBackground() );
        Document doc_1 = null;

        try {
          String s_1 = source_comp.getText( marker_pos_1, 1 );
          // drawString takes a baseline, so the row top plus the ascent puts the glyph inside the
          // box. Because it is drawn in the background colour, the character shows cut out of the
          // highlight. If reading the character fails, only the filled box remains.
          g1.drawString( s_1, b_rect.x, b_rect.y + JMTFmtrc_V_Offset );
        } catch ( BadLocationException ee ) {
        }
        g1.dispose();
    }

    /**
     * Shows the style dialog and applies the chosen fonts and colours
     *  to the text panes, meters and buttons.
     */

    public final void Styles_Action() {

        this.RePaint_Immed();

 // Show dialog etc..

        if ( styleDialog == null ) {
            styleDialog = new StyleDialog( afr, true );
        }

        // The dialog always opens on the DC_ and DF_ defaults, not on the colours and fonts last
        // chosen.
        this.styleDialog.setCurrentMatchBackColor( DC_matcg );
        this.styleDialog.setCurrentMatchForeColor( DC_match );
        this.styleDialog.setCurrentInserBackColor( DC_inseg );
        this.styleDialog.setCurrentInserForeColor( DC_inser );
        this.styleDialog.setCurrentDeletBackColor( DC_deleg );
        this.styleDialog.setCurrentDeletForeColor( DC_delet );
        this.styleDialog.setCurrentChangBackColor( DC_chang );
        this.styleDialog.setCurrentSeletBackColor( DC_seleg );
        this.styleDialog.setCurrentSeletForeColor( DC_selec );

        this.styleDialog.setCurrentMatchFont( DF_match );
        this.styleDialog.setCurrentInserFont( DF_inser );
        this.styleDialog.setCurrentDeletFont( DF_delet );
        
        this.styleDialog.showDialog();
        // Cancelling leaves every colour and font unchanged.
        if ( this.styleDialog.isOKHit() == false ) {
             return;
        }

        dalsalioMatchfont = this.styleDialog.getCurrentMatchFont();
        dalsalioInserfont = this.styleDialog.getCurrentInserFont();
        dalsalioDeletfont = this.styleDialog.getCurrentDeletFont();

        dalsalioMatchBackg = this.styleDialog.getCurrentMatchBackColor();
        dalsalioMatchColor = this.styleDialog.getCurrentMatchForeColor();

        dalsalioInserBackg = this.styleDialog.getCurrentInserBackColor();
        dalsalioInserColor = this.styleDialog.getCurrentInserForeColor();

        dalsalioDeletBackg = this.styleDialog.getCurrentDeletBackColor();
        dalsalioDeletColor = this.styleDialog.getCurrentDeletForeColor();

        dalsalioChangBackg = this.styleDialog.getCurrentChangBackColor();

        dalsalioSelecBackg = this.styleDialog.getCurrentSeletBackColor();
        dalsalioSelecColor = this.styleDialog.getCurrentSeletForeColor();

        this.applyFontStyles();

        jiftext.setBackground( dalsalioMatchBackg );
        mrgtext.setBackground( dalsalioMatchBackg );
        mrttext.setBackground( dalsalioMatchBackg );

        mrgp.setBackground( dalsalioMatchBackg );
        mrtp.setBackground( dalsalioMatchBackg );
        jiftex1.setBackground( dalsalioMatchBackg );
        jiftex2.setBackground( dalsalioMatchBackg );

        jiftext.setSelectionColor( dalsalioSelecBackg );
        jiftex1.setSelectionColor( dalsalioSelecBackg );
        jiftex2.setSelectionColor( dalsalioSelecBackg );
        mrgtext.setSelectionColor( dalsalioSelecBackg );
        mrttext.setSelectionColor( dalsalioSelecBackg );

        // The meters use the match background, so an insert or delete background equal to it would
        // not show on them. In that case the text colours are used for the meters instead.
        if ( dalsalioInserBackg.equals(dalsalioMatchBackg) ||
               dalsalioDeletBackg.equals(dalsalioMatchBackg) ) {
            guiftog_Scm.setForeground(dalsalioInserColor);
            guiftog_Scm.setDelColor(dalsalioDeletColor);
            guif1st_Scm.setForeground(dalsalioDeletColor);
            guif2nd_Scm.setForeground(dalsalioInserColor);
        } else {
            guiftog_Scm.setForeground(dalsalioInserBackg);
            guiftog_Scm.setDelColor(dalsalioDeletBackg);
            guif1st_Scm.setForeground(dalsalioDeletBackg);
            guif2nd_Scm.setForeground(dalsalioInserBackg);
        }
        // A change background equal to the match background is passed as null rather than as a
        // colour the meters would show against an identical background.
        if ( dalsalioChangBackg.equals(dalsalioMatchBackg) ) {
            guiftog_Scm.setChgColor(null);
            guif1st_Scm.setChgColor(null);
            guif2nd_Scm.setChgColor(null);
        } else {
            guiftog_Scm.setChgColor(dalsalioChangBackg);
            guif1st_Scm.setChgColor(dalsalioChangBackg);
            guif2nd_Scm.setChgColor(dalsalioChangBackg);
        }
        guiftog_Scm.setBackground(dalsalioMatchBackg);
        guif1st_Scm.setBackground(dalsalioMatchBackg);
        guif2nd_Scm.setBackground(dalsalioMatchBackg);
 
        guifMrg_But.setBackground(dalsalioMatchBackg);
        guifMrg_But.setForeground(dalsalioMatchColor);

        mrgList.setBackground(dalsalioMatchBackg);
        mrgList.setForeground(dalsalioMatchColor);

        guiffir_But.setForeground(dalsalioDeletColor);
        guiffir_But.setBackground(dalsalioDeletBackg);
        guifsec_But.setForeground(dalsalioInserColor);
        guifsec_But.setBackground(dalsalioInserBackg);

        guif1st_But.setForeground(dalsalioDeletColor);
        guifMid_But.setForeground(dalsalioMatchColor);
        guif2nd_But.setForeground(dalsalioInserColor);

           // Select which branch depending on split state
        if ( ! this.split_View ) {

             // In single view inserted text gets its own colour. In split view inserted text uses
             // the match colour and only deleted text keeps its own. The current view is then
             // rebuilt by its action.
             StyleConstants.setForeground( matchStylt, dalsalioMatchColor ); 
             StyleConstants.setForeground( inserStylt, dalsalioInserColor ); 
             StyleConstants.setForeground( deletStylt, dalsalioDeletColor );

             this.Toge_Action();
        } else {
             StyleConstants.setForeground( matchStylt, dalsalioMatchColor ); 
             StyleConstants.setForeground( inserStylt, dalsalioMatchColor ); 
             StyleConstants.setForeground( deletStylt, dalsalioDeletColor );

             if ( ! split_Vert ) {
                this.Hori_Action( );
             } else {
                this.Vert_Action( );
             }
          
        }
    }

  // ---- Shows the support page of the help set
 
    public final void showSupportHelp() {

        this.RePaint_Immed();
        // This is the same one-time help set load as in openFileCompare, and on failure nothing is
        // shown.
        if ( dalsalioHS == null ) { // 1st time
            try {

  // Help set is loaded with the class loader of DalsalioComp
                Class dalsalioCls = dalsalioClass;
                if (dalsalioCls == null) {
                    dalsalioClass = dalsalioCls =
                      loadClass( "com.dalsalio.dalsalio.DalsalioComp" );
                }
                ClassLoader cl = dalsalioCls.getClassLoader();
                URL hsURL = getClass().getResource("help/DalsalioHelp.hs");
                dalsalioHS = new HelpSet(cl, hsURL);
            } catch (Exception ee) {
                System.err.println("Help Set help/DalsalioHelp not found");
                return;
            } catch (ExceptionInInitializerError eie) {
                System.err.println("initialization error:");
                eie.getException().printStackTrace();
           }
        }
        dalsalioHB = dalsalioHS.createHelpBroker();
        dalsalioHB.setCurrentView( "Index" );
        // The help window opens on the "support" entry with the Index view.
        dalsalioHB.setCurrentID( "support" );
        dalsalioHB.setDisplayed(true); 
    }

  // Swaps the first and second files, or directories, and compares again

    public final void Swap_Action() {
      String temp_Str;


        if ( ! compare_Dirs ) {
            // Both paths are required, and if either is missing nothing is swapped or compared.
            if ( this.fir_pathName == null ) return;
            if ( this.sec_pathName == null ) return; 

            temp_Str       = this.fir_pathName;
            this.fir_pathName  = sec_pathName;
            sec_pathName   = temp_Str;
            // The file names are swapped along with the paths so each name stays paired with its
            // path.
            temp_Str       = this.fir_fileName;
            this.fir_fileName  = sec_fileName;
            sec_fileName   = temp_Str;

            // The recent lists are stored in the swapped order before the new compare starts.
            this.addRecentFiles( fir_pathName, sec_pathName );
            this.saveRecents();
            this.buildRecentFileMenus();

            this.compareFiles();
        } else {
            if ( this.fir_CompareDir == null ) return;
            if ( this.sec_CompareDir == null) return; 
            temp_Str = this.fir_CompareDir;
            this.fir_CompareDir = sec_CompareDir;
            sec_CompareDir      = temp_Str;
            // last_1cd_Dir and last_2cd_Dir also follow the swap.
            this.last_1cd_Dir   = new File( fir_CompareDir );
            this.last_2cd_Dir   = new File( sec_CompareDir );
            this.addRecentDirs( fir_CompareDir, sec_CompareDir );
            this.saveRecents();
            this.buildRecentDirMenus();
            this.Dir_CompSel_Action();
        }
    }

//  ----------------------------------- ToggleAction ------------------------------------
//  Shows the Toggle (i.e. Unified View) of both files, rebuilding its text first when
//  it is not ready, and keeps the current scroll position.
    public final void Toge_Action()
    {
        // With a folder compare showing the folder tree, only the trees are rebuilt; the text
        // panes, meters and scroll state are left untouched.
        if (compare_Dirs && viewFtre.getState())
        {
            split_View     = false;
            viewVert.setEnabled(true);
            viewHori.setEnabled(true);
            viewToge.setEnabled(false);
            editSelt.setEnabled(false);
            editSel1.setEnabled(false);
            editSel2.setEnabled(false);
            if (folDiff == null)
            {
               folDiff = new DalsalioFolDiff(this);
            }
            folDiff.buildTrees(false);
            return;
        }
        else
        {
            editSelt.setEnabled(true);
            editSel1.setEnabled(false);
            editSel2.setEnabled(false);
            editRep1.setEnabled(false);
            editRep2.setEnabled(false);
            rep1Button.setEnabled(false);
            rep2Button.setEnabled(false);

            fileSave1AS.setEnabled(false);
            fileSave2AS.setEnabled(false);
            sav1Button.setEnabled(false);
            sav2Button.setEnabled(false);

            // Cut, paste and mark are offered in this view only while the merge pane is shown.
            if (mrgsp.isVisible())
            {
                editCut.setEnabled(true);
                editPaste.setEnabled(true);
                editMark.setEnabled(true);
                markButton.setEnabled(true);
                pasteButton.setEnabled(true);
            }
            else
            {
                editCut.setEnabled(false);
                editPaste.setEnabled(false);
                editMark.setEnabled(false);
                markButton.setEnabled(false);
                pasteButton.setEnabled(false);
            }
        }
//      set the scrollpane/scrollbar modes
        lefp.setHorizontalScrollBar(inhoScroll_Bar);
        rigp.setHorizontalScrollBar(inhoScroll_Bar);
        togp.setHorizontalScrollBar(sphoScroll_Bar);
//      set the guifSplit splitPanel
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // Divider size 0 at location 0.0 with no right component leaves togp as the only visible
        // pane.
        this.setDividerSize(0);
        this.setDividerLocation(0.0);
        this.setLeftComponent(togp);
        this.setRightComponent(null);
//      Load the unified text into the text area in sections of 64k characters.
        if (!tog_Ready)
        {
            jiftext.setBackground(dalsalioMatchBackg);
            int arrsize   = 65536;
            int siz = dSiz;
            // The first section replaces the old text with setText and later ones append. Example:
            // dSiz 150000 gives sections of 65536, 65536 and 18928 characters. When dSiz is 0 the
            // loop does not run and the area keeps its previous text.
            for (int strbuf_inx = 0; strbuf_inx < siz; strbuf_inx += arrsize)
            {
                if (strbuf_inx+arrsize < siz)
                {
                    if (strbuf_inx == 0)
                        jiftext.setText(new String(ddata, strbuf_inx, arrsize));
                    else
                        jiftext.append(new String(ddata, strbuf_inx, arrsize));
                }
                else
                {
                    if (strbuf_inx == 0)
                        jiftext.setText(new String(ddata, strbuf_inx, (siz - strbuf_inx)));
                    else
                        jiftext.append(new String(ddata, strbuf_inx, (siz - strbuf_inx)));
                }
            }
            // The text was replaced, so the stored position is reset.
            jtextPos  = -1;
            // Diff blocks and line count are computed before they are handed to the meter.
            computeToggleDiffs();
            tog_Ready   = true;
            guiftog_Scm.setNumoflines(tog_lines);
            guiftog_Scm.setDifBlocks(tog_Diffs);
            guiftog_Scm.setDelBlocks(tod_Diffs);
            guiftog_Scm.setChgBlocks(sec_Diffs);
        }

        pcom.setCursor (busy_Cursor);
        jiftext.setFont(dalsalioMatchfont);
        mrttext.setFont(dalsalioMatchfont);

        jiftext.getCaret().setVisible(true);
        // The meter background is the match background, so an insert or delete background equal to
        // it would not show; the text colors are used for the meters instead.
        if (dalsalioInserBackg.equals(dalsalioMatchBackg) || 
            dalsalioDeletBackg.equals(dalsalioMatchBackg))    
        {
            guiftog_Scm.setForeground(dalsalioInserColor);
            guiftog_Scm.setDelColor(dalsalioDeletColor);
            guif1st_Scm.setForeground(dalsalioDeletColor);
            guif2nd_Scm.setForeground(dalsalioInserColor);
        }
        else                                    
        {
            guiftog_Scm.setForeground(dalsalioInserBackg);
            guiftog_Scm.setDelColor(dalsalioDeletBackg);
            guif1st_Scm.setForeground(dalsalioDeletBackg);
            guif2nd_Scm.setForeground(dalsalioInserBackg);
        }
        // A change background equal to the match background gets no change color at all.
        if (dalsalioChangBackg.equals(dalsalioMatchBackg))
        {
            guiftog_Scm.setChgColor(null);
            guif1st_Scm.setChgColor(null);
            guif2nd_Scm.setChgColor(null);
        }
        else
        {
            guiftog_Scm.setChgColor(dalsalioChangBackg);
            guif1st_Scm.setChgColor(dalsalioChangBackg);
            guif2nd_Scm.setChgColor(dalsalioChangBackg);
        }
        guiftog_Scm.setBackground(dalsalioMatchBackg);
        guiftog_Scm.setVisible(true);
        guif1st_Scm.setVisible(false);
        guif2nd_Scm.setVisible(false);
//      set the style colors ...
        applyFontStyles();
        StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground(inserStylt, dalsalioInserColor);
        StyleConstants.setForeground(deletStylt, dalsalioDeletColor);

        FontMetrics     fontMetrics = getFontMetrics(dalsalioMatchfont);
//      keep the scroll value of the view that was shown so far
        int spl_Value = 0;
        // These reads must stay before split_View is overwritten below, because it still names the
        // view that was shown until now.
        if (split_View && spl_Ready)
        {
            spl_Value = guifScroll_Bar.getValue();
        }
        if (!split_View && tog_Ready)
        {
            spl_Value = togpScroll_Bar.getValue();
        }
        split_View = false;
//      reset the pointer cursor back to default    
        pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        guifScroll_Bar.setVisible(false);
        togpScroll_Bar.setVisible(true);
        viewVert.setEnabled(true);
        viewHori.setEnabled(true);
        viewToge.setEnabled(false);
        // One arrow click scrolls one text line vertically and one 'X' width horizontally.
        togpScroll_Bar.setUnitIncrement(fontMetrics.getHeight());
        sphoScroll_Bar.setUnitIncrement(fontMetrics.charWidth('X'));

        pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // Queued so the saved value is applied after the current event has been handled, not in
        // the middle of the pane switch.
        SwingUtilities.invokeLater(new SplitTopScrollTask(this, spl_Value, this));
    }

//  -------------------------------- showToolbarOptions ---------------------------------
    public final void showToolbarOptions() 
    {
        RePaint_Immed();
        if (toolbaroptsDialog == null)
            toolbaroptsDialog = new ToolbarOptsDialog(afr, true, this_dalsalio);
        
        toolbaroptsDialog.showCentered();
        // Toolbar visibility is read from the checkboxes only after the dialog returns.
        rewrapBarsNow();
        guiftolb.setVisible(viewTbar.isSelected());
        guifedib.setVisible(viewEbar.isSelected());
        guifopvb.setVisible(viewObar.isSelected());
        guifstyb.setVisible(viewYbar.isSelected());

        guifvewb.setVisible(viewVbar.isSelected());
        guifnavb.setVisible(viewNbar.isSelected());

        // The merge list follows the navigation bar checkbox.
        mrgList.setVisible(viewNbar.isSelected());
        guifcedb.setVisible(viewCbar.isSelected());

        // Invalidate then validate so the container lays out again with the bars shown or hidden.
        gcon.invalidate();
        gcon.validate();
    }

//  -------------------------------- showFolderDiff ---------------------------------
    public final void showFolderDiff()
    {
        RePaint_Immed();
        if (folDiff == null)
            folDiff = new DalsalioFolDiff(this);
        
        folDiff.loadFolderTree();
    }

////////////////////////////////// Action Methods Follow ///////////////////////////////

//  ------------------------------------ Undo_Action ------------------------------------
    public final void Undo_Action()
    {
        // Undo acts only when a merge text has focus while the merge pane is shown, or a file text
        // has focus in split view; in the Toggle view it does nothing.
        if (mrgsp.isVisible())
        {
            if (mgext_hasFocus || mtext_hasFocus)
            {
                try
                {
                    undo.undo();
                }
                catch (CannotUndoException ex)
                {
                    System.out.println("Unable to undo: " + ex);
                }
                refreshUndoState();
                updateRedoMenu();
            }
        }
        else if (split_View)
        {
            if (jtex1_hasFocus || jtex2_hasFocus)
            {
                try
                {
                    undo.undo();
                }
                catch (CannotUndoException ex)
                {
                    System.out.println("Unable to undo: " + ex);
                }
                refreshUndoState();
                updateRedoMenu();
            }
        }
    }

//  ----------------------------------- refreshUndoState ----------------------------------
    public final void refreshUndoState()
    {
        // As long as an edit can be undone, the text that has focus is marked dirty.
        if (undo.canUndo())
        {
            editUndo.setEnabled(true);
            editUndo.setText(undo.getUndoPresentationName());

            if (mrgsp.isVisible())
            {
                if (mgext_hasFocus || mtext_hasFocus)
                    merge_Is_Dirty = true;
            }
            else if (split_View)
            {
                if (jtex1_hasFocus)
                {
                    fir_Is_Dirty = true;
                    // With show_Idif on, an edit to either file schedules a refresh of the
                    // differences.
                    if (show_Idif)
                        scheduleRefresh(true);
                }
                if (jtex2_hasFocus)
                {
                    sec_Is_Dirty = true;
                    if (show_Idif)
                        scheduleRefresh(true);
                }
            }
        }
        else
        {
            // Back to the plain label when nothing can be undone.
            editUndo.setEnabled(false);
            editUndo.setText("Undo");
        }
    }

//  ------------------------------------ Vert_Action ------------------------------------
//  Shows both files side by side, rebuilding the two panes first when they are not
//  ready, and keeps the current scroll position.
    public final void Vert_Action()
    {
        // Folder tree case: only the split flags and menus change before the trees are rebuilt;
        // the text panes are left as they are.
        if (compare_Dirs && viewFtre.getState())
        {
            split_View     = true;
            split_Vert     = true;
            viewVert.setEnabled(false);
            viewHori.setEnabled(true);
            viewToge.setEnabled(true);
            editSelt.setEnabled(false);
            editSel1.setEnabled(false);
            editSel2.setEnabled(false);
            if (folDiff == null)
            {
               folDiff = new DalsalioFolDiff(this);
            }
            folDiff.buildTrees(false);
            return;
        }
        editSelt.setEnabled(false);
        editSel1.setEnabled(true);
        editSel2.setEnabled(true);
        // Editing is offered only for file compares that have a second path or a merge name set.
        if (!compare_Dirs && (sec_pathName != null || sec_mergName != null))
        {
            editCut.setEnabled(true);
            editPaste.setEnabled(true);
            editMark.setEnabled(true);
            markButton.setEnabled(true);
            pasteButton.setEnabled(true);
            // While the merge pane is shown the files cannot be replaced or saved, and their text
            // areas are made read-only below.
            if (mrgsp.isVisible())
            {
                editRep1.setEnabled(false);
                editRep2.setEnabled(false);
                rep1Button.setEnabled(false);
                rep2Button.setEnabled(false);
                fileSave1AS.setEnabled(false);
                fileSave2AS.setEnabled(false);
                sav1Button.setEnabled(false);
                sav2Button.setEnabled(false);
            }
            else
            {
                editRep1.setEnabled(true);
                editRep2.setEnabled(true);
                rep1Button.setEnabled(true);
                rep2Button.setEnabled(true);
                fileSave1AS.setEnabled(true);
                fileSave2AS.setEnabled(true);
                sav1Button.setEnabled(true);
                sav2Button.setEnabled(true);
            }
        }
        else
        {
            editCut.setEnabled(false);
            editPaste.setEnabled(false);
            editMark.setEnabled(false);
            editRep1.setEnabled(false);
            editRep2.setEnabled(false);
            markButton.setEnabled(false);
            pasteButton.setEnabled(false);
            rep1Button.setEnabled(false);
            rep2Button.setEnabled(false);
        }
//      set the scrollpane/scrollbar modes
        lefp.setHorizontalScrollBar(sphoScroll_Bar);
        rigp.setHorizontalScrollBar(sphoScroll_Bar);
        togp.setHorizontalScrollBar(inhoScroll_Bar);
//      set the guifSplit splitPanel
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.setDividerSize(divider_Size);
        // Divider centered so each file gets half the width.
        this.setDividerLocation(0.5);
        this.setLeftComponent(lefp);
        this.setRightComponent(rigp);
//      Load both texts into their text areas in sections of 64k characters.
        if (!spl_Ready)
        {
            jiftex1.setBackground(dalsalioMatchBackg);
            jiftex2.setBackground(dalsalioMatchBackg);
            int arrsize   = 65536;
            // Same 64k-section loading as the Toggle view, once for each file with its own length,
            // d1in and d2in.
            for (int strbuf_inx = 0; strbuf_inx < d1in; strbuf_inx += arrsize)
            {
                if (strbuf_inx+arrsize < d1in)
                {
                    if (strbuf_inx == 0)
                        jiftex1.setText(new String(ddat1, strbuf_inx, arrsize));
                    else
                        jiftex1.append(new String(ddat1, strbuf_inx, arrsize));
                }
                else
                {
                    if (strbuf_inx == 0)
                        jiftex1.setText(new String(ddat1, strbuf_inx, (d1in - strbuf_inx)));
                    else
                        jiftex1.append(new String(ddat1, strbuf_inx, (d1in - strbuf_inx)));
                }
            }
            for (int strbuf_inx = 0; strbuf_inx < d2in; strbuf_inx += arrsize)
            {
                if (strbuf_inx+arrsize < d2in)
                {
                    if (strbuf_inx == 0)
                        jiftex2.setText(new String(ddat2, strbuf_inx, arrsize));
                    else
                        jiftex2.append(new String(ddat2, strbuf_inx, arrsize));
                }
                else
                {
                    if (strbuf_inx == 0)
                        jiftex2.setText(new String(ddat2, strbuf_inx, (d2in - strbuf_inx)));
                    else
                        jiftex2.append(new String(ddat2, strbuf_inx, (d2in - strbuf_inx)));
                }
            }
            jtex1Pos  = -1;
            jtex2Pos  = -1;
            if (!mrgsp.isVisible())
            {
                jiftex1.setEditable(true);
                jiftex2.setEditable(true);
            }
            else
            {
                jiftex1.setEditable(false);
                jiftex2.setEditable(false);
            }
            computeDiffPositions();
            spl_Ready   = true;
            guif1st_Scm.setNumoflines(fir_lines);
            guif2nd_Scm.setNumoflines(sec_lines);
            guif1st_Scm.setDifBlocks(fir_Diffs);
            guif2nd_Scm.setDifBlocks(sec_Diffs);
            // Each meter takes the other pane's diff blocks as its change blocks.
            guif1st_Scm.setChgBlocks(sec_Diffs);
            guif2nd_Scm.setChgBlocks(fir_Diffs);
        }

        pcom.setCursor (busy_Cursor);
        jiftex1.setFont(dalsalioMatchfont);
        jiftex2.setFont(dalsalioMatchfont);
        mrgtext.setFont(dalsalioMatchfont);
        guifScroll_Bar.setVisible(true);
        togpScroll_Bar.setVisible(false);
//      set the style colors ...
        applyFontStyles();
        StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground(inserStylt, dalsalioInserColor);
        StyleConstants.setForeground(deletStylt, dalsalioDeletColor);

        FontMetrics     fontMetrics = getFontMetrics(dalsalioMatchfont);
        if (dalsalioInserBackg.equals(dalsalioMatchBackg) || 
            dalsalioDeletBackg.equals(dalsalioMatchBackg))    
        {
            guiftog_Scm.setForeground(dalsalioInserColor);
            guiftog_Scm.setDelColor(dalsalioDeletColor);
            guif1st_Scm.setForeground(dalsalioDeletColor);
            guif2nd_Scm.setForeground(dalsalioInserColor);
        }
        else                                    
        {
            guiftog_Scm.setForeground(dalsalioInserBackg);
            guiftog_Scm.setDelColor(dalsalioDeletBackg);
            guif1st_Scm.setForeground(dalsalioDeletBackg);
            guif2nd_Scm.setForeground(dalsalioInserBackg);
        }
        if (dalsalioChangBackg.equals(dalsalioMatchBackg))
        {
            guiftog_Scm.setChgColor(null);
            guif1st_Scm.setChgColor(null);
            guif2nd_Scm.setChgColor(null);
        }
        else
        {
            guiftog_Scm.setChgColor(dalsalioChangBackg);
            guif1st_Scm.setChgColor(dalsalioChangBackg);
            guif2nd_Scm.setChgColor(dalsalioChangBackg);
        }
        guiftog_Scm.setBackground(dalsalioMatchBackg);
        guif1st_Scm.setBackground(dalsalioMatchBackg);
        guif2nd_Scm.setBackground(dalsalioMatchBackg);
        guiftog_Scm.setVisible(false);
        guif1st_Scm.setVisible(true);
        guif2nd_Scm.setVisible(true);
//      keep the scroll value of the view that was shown so far
        int spl_Value = 0;
        // Read before split_View and split_Vert are set below, for the same reason as in
        // Toge_Action.
        if (split_View && spl_Ready)
        {
            spl_Value = guifScroll_Bar.getValue();
        }
        if (!split_View && tog_Ready)
        {
            spl_Value = togpScroll_Bar.getValue();
        }
        split_View = true;
        split_Vert = true;
//      reset the pointer cursor back to default    
        pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        viewVert.setEnabled(false);
        viewHori.setEnabled(true);
        viewToge.setEnabled(true);
        guifScroll_Bar.setUnitIncrement(fontMetrics.getHeight());
        sphoScroll_Bar.setUnitIncrement(fontMetrics.charWidth('X'));

        // As in Toge_Action, the saved scroll value is applied after the current event.
        SwingUtilities.invokeLater(new SplitCenterFollowTask(this, spl_Value, this));
    }

//  ----------------------------------- openWebsite ------------------------------------
    public final void openWebsite()
    {
        RePaint_Immed();
        if (FileNode.openInBrowser("http://www.vendor.example/") != 0)
            JOptionPane.showInputDialog(pcom, ReBu.grbGet("cd_BrowserNF.text"),
                ReBu.grbGet("cd_BrowserNF.title"), JOptionPane.QUESTION_MESSAGE,
                null, null, "http://www.vendor.example/");
    }

//  ----------------------------------- Writes_Action ------------------------------------
    public final void Writes_Action()
    {
        RePaint_Immed();
        if (writeDialog == null)
            writeDialog = new WriteDialog(afr, true);
        
        // The reused dialog starts from the option in effect.
        writeDialog.setCurrentEOLs(EOL_options);
        writeDialog.showWithSelection();
        // On cancel the previous EOL option is kept.
        if (!writeDialog.getOKHit())
            return;
        
        EOL_options        = writeDialog.getCurrentEOLs();
    }

    /**
     * Puts the pair (dir1, dir2) at the front of the recent folder lists. An equal pair already
     * stored is moved to the front; a new pair is inserted at the front and the lists are trimmed
     * to 8, so both vectors keep the same length.
     */
    public final void addRecentDirs(String dir1, String dir2)
    {
        int ipos1 = 0;
        int ipos2 = 0;
        while(true)
        {
            ipos1 = recent1stDirsVec.indexOf(dir1, ipos1);
            if ((ipos1 == -1) || (ipos1 == recent1stDirsVec.size()))
            {
                recent1stDirsVec.insertElementAt(dir1, 0);
                recent2ndDirsVec.insertElementAt(dir2, 0);
                // The size is at most 9 here, so dropping index 8 keeps the eight newest pairs.
                if (recent1stDirsVec.size() > 8)
                {
                    recent1stDirsVec.removeElementAt(8);
                    recent2ndDirsVec.removeElementAt(8);
                }
                return;
            }
            // The pair matches only if dir2 sits at the very index where dir1 was found. Example:
            // firsts [A, B, A], seconds [X, Y, Z], adding (A, Z): index 0 holds X, so the search
            // resumes at 1, finds A at 2 with Z at 2, and the lists become [A, A, B] and [Z, X,
            // Y].
            ipos2 = recent2ndDirsVec.indexOf(dir2, ipos1);
            if (ipos2 != ipos1)
            {
                ipos1 += 1;
            }
            else
            {
                recent1stDirsVec.removeElementAt(ipos1);
                recent1stDirsVec.insertElementAt(dir1, 0);
                recent2ndDirsVec.removeElementAt(ipos2);
                recent2ndDirsVec.insertElementAt(dir2, 0);
                return;
            }
        }
    }

    
    
    /**
     * Same rule as addRecentDirs for file pairs: a stored pair with fp1 and fp2 at one index moves
     * to the front, and any other pair is inserted at the front with the lists cut back to 8.
     */
    public final void addRecentFiles(String fp1, String fp2)
    {
        int start = 0;
        int ipos1 = 0;
        int ipos2 = 0;
        while(true)
        {
            if (start < recent1stFilesVec.size())
            {
                int inx;
                ipos1 = -1;
                for (inx = start; inx < recent1stFilesVec.size(); inx++)
                {
                    if (((String) recent1stFilesVec.elementAt(inx)).equals(fp1))
                    {
                        ipos1 = inx;
                        break;
                    }
                }
                if (ipos1 == -1)
                {
                    recent1stFilesVec.insertElementAt(fp1, 0);
                    recent2ndFilesVec.insertElementAt(fp2, 0);
                    if (recent1stFilesVec.size() > 8)
                    {
                        recent1stFilesVec.removeElementAt(8);
                        recent2ndFilesVec.removeElementAt(8);
                    }
                    return;
                }
                ipos2 = -1;
                // Only indexes from ipos1 on are scanned, so ipos2 equals ipos1 just when fp2 is
                // stored at the same index as fp1.
                for (inx = ipos1; inx < recent2ndFilesVec.size(); inx++)
                {
                    if (((String) recent2ndFilesVec.elementAt(inx)).equals(fp2))
                    {
                        ipos2 = inx;
                        break;
                    }
                }
                if (ipos2 == ipos1)
                {
                    recent1stFilesVec.removeElementAt(ipos1);
                    recent1stFilesVec.insertElementAt(fp1, 0);
                    recent2ndFilesVec.removeElementAt(ipos2);
                    recent2ndFilesVec.insertElementAt(fp2, 0);
                    return;
                }
                // On a mismatch the search for fp1 resumes after the index just tried.
                start = ipos1 + 1;
            }
            else
            {
                // Reached once every index has been tried, or at once when the list is empty, so
                // the pair is new.
                recent1stFilesVec.insertElementAt(fp1, 0);
                recent2ndFilesVec.insertElementAt(fp2, 0);
                if (recent1stFilesVec.size() > 8)
                {
                    recent1stFilesVec.removeElementAt(8);
                    recent2ndFilesVec.removeElementAt(8);
                }
                break;
            }
        }
    }

  /*****************************************************************************/
  /* Show the compare results and set up menus, buttons and meters             */
  /*****************************************************************************/
  public final void displayCompareResults (boolean readOnly, boolean useDiffy, boolean resetView)
    {
      // Tasks posted with invokeLater run in the order they are posted: start, first chunk shown,
      // text loaded, status message, done.
      SwingUtilities.invokeLater (new ProgressHideTask (this));
      buildDiffBuffers (readOnly);
      // The undo handler is added again below: taken off first, the refill of the panes is no
      // edit and each later edit is kept once. The edits of the last compare go with it.
      jiftex1.getDocument ().removeUndoableEditListener (undoHandler);
      jiftex2.getDocument ().removeUndoableEditListener (undoHandler);
      undo.discardAllEdits ();
      if (!compare_Dirs || !viewFtre.getState ())
       {
        if (!split_View)
         {
          // spl_Ready stays false until buildSplitView has run again below.
          spl_Ready = false;
          jiftext.setBackground (dalsalioMatchBackg);
          // text is loaded in chunks of 64K characters
          int chunkSize = 65536;
          for (int pos = 0; pos < dSiz; pos += chunkSize)
           {
            // Every chunk but the last is full. For dSiz 150000 the chunks start at 0, 65536 and
            // 131072, and the last one holds 18928 characters. The first chunk replaces the old
            // text and the rest are appended.
            if (pos + chunkSize < dSiz)
             {
              if (pos == 0)
                jiftext.setText (new String (ddata, pos, chunkSize));
              else
                jiftext.append (new String (ddata, pos, chunkSize));
             }
            else if (pos == 0)
              jiftext.setText (new String (ddata, pos, dSiz - pos));
            else
              jiftext.append (new String (ddata, pos, dSiz - pos));
           }
          jtextPos = -1;
         }
        jiftex1.setBackground (dalsalioMatchBackg);
        jiftex2.setBackground (dalsalioMatchBackg);
        int chunkSize = 65536;
        int unusedPos = 0;
        int unusedCount = 0;
        int pos1;
        // first chunk of each side is set before the rest is appended
        for (pos1 = 0; pos1 < 1; pos1 += chunkSize)
         {
          if (pos1 + chunkSize < d1in)
            jiftex1.setText (new String (ddat1, pos1, chunkSize));
          else
            jiftex1.setText (new String (ddat1, pos1, d1in - pos1));
         }
        int pos2;
        for (pos2 = 0; pos2 < 1; pos2 += chunkSize)
         {
          if (pos2 + chunkSize < d2in)
            jiftex2.setText (new String (ddat2, pos2, chunkSize));
          else
            jiftex2.setText (new String (ddat2, pos2, d2in - pos2));
         }
        // Posted after both sides have their first chunk and before the rest is appended.
        SwingUtilities.invokeLater (new RepaintTask (this));
        for (; pos1 < d1in; pos1 += chunkSize)
         {
          if (pos1 + chunkSize < d1in)
            jiftex1.append (new String (ddat1, pos1, chunkSize));
          else
            jiftex1.append (new String (ddat1, pos1, d1in - pos1));
         }
        int chunkSize2 = 65536;
        for (; pos2 < d2in; pos2 += chunkSize2)
         {
          if (pos2 + chunkSize2 < d2in)
            jiftex2.append (new String (ddat2, pos2, chunkSize2));
          else
            jiftex2.append (new String (ddat2, pos2, d2in - pos2));
         }
        // Both sides become editable whatever readOnly is.
        jiftex1.setEditable (true);
        jiftex2.setEditable (true);
        jtex1Pos = -1;
        jtex2Pos = -1;
       }
      else
       {
        int unusedFlag = 1;
       }
      SwingUtilities.invokeLater (new SetAttrStatusTask (this));
      // Width of '0' in the match font.
      tabcharwide = getFontMetrics (dalsalioMatchfont).charWidth ('0');
      // tog_Ready and spl_Ready record which views have been built. Split mode does not build the
      // together view.
      if (!split_View)
       {
        computeToggleDiffs ();
        tog_Ready = true;
        computeDiffPositions ();
        spl_Ready = true;
       }
      else
       {
        computeDiffPositions ();
        spl_Ready = true;
        tog_Ready = false;
       }
      if (!compare_Dirs && !readOnly)
       {
        String pattern = ReBu.grbGet ("sm_FileCompareFin");
        String blank = " ";
        String message;
        // With pipeOn the counts come from jiffer or differ, chosen by useDiffy. Otherwise they
        // come from xifferMetric. Metrics 2, 3 and 4 fill the pattern's arguments in that order.
        if (pipeOn)
         {
          if (!useDiffy)
            message = MessageFormat.format (pattern, new Integer (jiffer.getMetric (2)), new Integer (jiffer.getMetric (3)),
                                            new Integer (jiffer.getMetric (4)));
          else
            message = MessageFormat.format (pattern, new Integer (differ.getMetric (2)), new Integer (differ.getMetric (3)),
                                            new Integer (differ.getMetric (4)));
         }
        else if (!useDiffy)
          message = MessageFormat.format (pattern, new Integer (xifferMetric[2]), new Integer (xifferMetric[3]),
                                          new Integer (xifferMetric[4]));
        else
          message = MessageFormat.format (pattern, new Integer (xifferMetric[2]), new Integer (xifferMetric[3]),
                                          new Integer (xifferMetric[4]));
        SwingUtilities.invokeLater (new StatusTextTask (message, this));
       }
      // Save and print follow func_Eval only when minor_Release is -1. Any other value enables
      // them.
      if (minor_Release == -1)
       {
        fileSave.setEnabled (func_Eval);
        filePrint.setEnabled (func_Eval);
       }
      else
       {
        fileSave.setEnabled (true);
        filePrint.setEnabled (true);
       }
      optsIgno.setEnabled (true);
      optsShow.setEnabled (true);
      optsBifo.setEnabled (true);
      optsEnco.setEnabled (true);
      bifoButton.setEnabled (true);
      ignoButton.setEnabled (true);
      showButton.setEnabled (true);
      if (!compare_Dirs)
       {
        fileMerge.setEnabled (allow_merges);
        fileSMerge.setEnabled (allow_merges);
        // With major_Release at -100, RCS save and the side saves follow func_Eval, and the
        // toolbar visibility is left unchanged.
        if (major_Release == -100)
         {
          fileSaveRCS.setEnabled (func_Eval);
          if (readOnly)
           {
            fileSave1AS.setEnabled (false);
            fileSave2AS.setEnabled (false);
           }
          else
           {
            if (split_View)
             {
              // Undo edits are tracked only for editable split views.
              jifDoc1.addUndoableEditListener (undoHandler);
              jifDoc2.addUndoableEditListener (undoHandler);
             }
            fileSave1AS.setEnabled (func_Eval);
            fileSave2AS.setEnabled (func_Eval);
           }
         }
        else
         {
          fileSaveRCS.setEnabled (true);
          if (readOnly)
           {
            // A read-only compare hides the toolbar. Otherwise it follows the viewCbar setting.
            guifcedb.setVisible (false);
            fileSave1AS.setEnabled (false);
            fileSave2AS.setEnabled (false);
           }
          else
           {
            if (split_View)
             {
              jifDoc1.addUndoableEditListener (undoHandler);
              jifDoc2.addUndoableEditListener (undoHandler);
             }
            guifcedb.setVisible (viewCbar.isSelected ());
            fileSave1AS.setEnabled (true);
            fileSave2AS.setEnabled (true);
           }
         }
       }
      else
       {
        guifcedb.setVisible (false);
        fileMerge.setEnabled (false);
        fileSMerge.setEnabled (false);
        fileSaveRCS.setEnabled (false);
        fileSave1AS.setEnabled (false);
        fileSave2AS.setEnabled (false);
       }
      // HTML save follows func_Eval only when key_Type is -2.
      if (key_Type == -2)
        fileSaveHTML.setEnabled (func_Eval);
      else
        fileSaveHTML.setEnabled (true);
      fileSaveMerg.setEnabled (false);
      editCopy.setEnabled (true);
      if (!compare_Dirs && split_View)
       {
        editCut.setEnabled (true);
        editPaste.setEnabled (true);
        editMark.setEnabled (true);
        editRep1.setEnabled (true);
        editRep2.setEnabled (true);
       }
      else
       {
        editCut.setEnabled (false);
        editPaste.setEnabled (false);
        editMark.setEnabled (false);
        editRep1.setEnabled (false);
        editRep2.setEnabled (false);
       }
      editFlip.setEnabled (false);
      editUndo.setEnabled (false);
      editRedo.setEnabled (false);
      // Runs before the meters are given their line counts and diff lists.
      clearScreen (false, resetView);
      guiftog_Scm.setNumoflines (tog_lines);
      guif1st_Scm.setNumoflines (fir_lines);
      guif2nd_Scm.setNumoflines (sec_lines);
      guiftog_Scm.setDifBlocks (tog_Diffs);
      guiftog_Scm.setDelBlocks (tod_Diffs);
      // The together meter gets the second side's diffs as its other diffs. Each side meter gets
      // the opposite side's list.
      guiftog_Scm.setChgBlocks (sec_Diffs);
      guif1st_Scm.setDifBlocks (fir_Diffs);
      guif2nd_Scm.setDifBlocks (sec_Diffs);
      guif1st_Scm.setChgBlocks (sec_Diffs);
      guif2nd_Scm.setChgBlocks (fir_Diffs);
      guiffir_But.setForeground (dalsalioDeletColor);
      guiffir_But.setBackground (dalsalioDeletBackg);
      guifsec_But.setForeground (dalsalioInserColor);
      guifsec_But.setBackground (dalsalioInserBackg);
      // meters use background colors unless they match the normal background
      if (!dalsalioInserBackg.equals (dalsalioMatchBackg) && !dalsalioDeletBackg.equals (dalsalioMatchBackg))
       {
        guiftog_Scm.setForeground (dalsalioInserBackg);
        guiftog_Scm.setDelColor (dalsalioDeletBackg);
        guif1st_Scm.setForeground (dalsalioDeletBackg);
        guif2nd_Scm.setForeground (dalsalioInserBackg);
       }
      else
       {
        guiftog_Scm.setForeground (dalsalioInserColor);
        guiftog_Scm.setDelColor (dalsalioDeletColor);
        guif1st_Scm.setForeground (dalsalioDeletColor);
        guif2nd_Scm.setForeground (dalsalioInserColor);
       }
      // A change color equal to the match background is passed as null instead.
      if (dalsalioChangBackg.equals (dalsalioMatchBackg))
       {
        guiftog_Scm.setChgColor (null);
        guif1st_Scm.setChgColor (null);
        guif2nd_Scm.setChgColor (null);
       }
      else
       {
        guiftog_Scm.setChgColor (dalsalioChangBackg);
        guif1st_Scm.setChgColor (dalsalioChangBackg);
        guif2nd_Scm.setChgColor (dalsalioChangBackg);
       }
      guiftog_Scm.setBackground (dalsalioMatchBackg);
      guif1st_Scm.setBackground (dalsalioMatchBackg);
      guif2nd_Scm.setBackground (dalsalioMatchBackg);
      mrgList.setForeground (dalsalioMatchColor);
      mrgList.setBackground (dalsalioMatchBackg);
      // The caret and scroll steps are set for whichever view is showing: togpScroll_Bar for
      // together and guifScroll_Bar for split. sphoScroll_Bar is set in both.
      if (!split_View)
       {
        applyFontStyles ();
        StyleConstants.setForeground (matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground (inserStylt, dalsalioInserColor);
        StyleConstants.setForeground (deletStylt, dalsalioDeletColor);
        jiftext.getCaret ().setVisible (true);
        viewVert.setEnabled (true);
        viewHori.setEnabled (true);
        viewToge.setEnabled (false);
        FontMetrics fontMetrics = getFontMetrics (dalsalioMatchfont);
        togpScroll_Bar.setUnitIncrement (fontMetrics.getHeight ());
        // Scrolling steps one line height vertically and one 'X' width horizontally.
        sphoScroll_Bar.setUnitIncrement (fontMetrics.charWidth ('X'));
       }
      else
       {
        applyFontStyles ();
        StyleConstants.setForeground (matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground (inserStylt, dalsalioInserColor);
        StyleConstants.setForeground (deletStylt, dalsalioDeletColor);
        // The menu item for the current orientation is disabled, so only the other one can be
        // chosen.
        if (!split_Vert)
         {
          viewVert.setEnabled (true);
          viewHori.setEnabled (false);
         }
        else
         {
          viewVert.setEnabled (false);
          viewHori.setEnabled (true);
         }
        viewToge.setEnabled (true);
        FontMetrics fontMetrics = getFontMetrics (dalsalioMatchfont);
        guifScroll_Bar.setUnitIncrement (fontMetrics.getHeight ());
        sphoScroll_Bar.setUnitIncrement (fontMetrics.charWidth ('X'));
       }
      vertButton.setEnabled (true);
      horiButton.setEnabled (true);
      togeButton.setEnabled (true);
      printButton.setEnabled (true);
      if (!compare_Dirs)
       {
        smrgButton.setEnabled (allow_merges);
        mergButton.setEnabled (allow_merges);
        copyButton.setEnabled (true);
        findButton.setEnabled (true);
        nexdButton.setEnabled (true);
        predButton.setEnabled (true);
       }
      if (!compare_Dirs && split_View)
       {
        markButton.setEnabled (true);
        pasteButton.setEnabled (true);
        rep1Button.setEnabled (true);
        rep2Button.setEnabled (true);
        if (readOnly)
         {
          refrButton.setEnabled (false);
          viewRelo.setEnabled (false);
          sav1Button.setEnabled (false);
          sav2Button.setEnabled (false);
         }
        else
         {
          refrButton.setEnabled (true);
          viewRelo.setEnabled (true);
          sav1Button.setEnabled (true);
          sav2Button.setEnabled (true);
         }
       }
      else
       {
        markButton.setEnabled (false);
        pasteButton.setEnabled (false);
        rep1Button.setEnabled (false);
        rep2Button.setEnabled (false);
        sav1Button.setEnabled (false);
        sav2Button.setEnabled (false);
       }
      opupButton.setEnabled (false);
      viewGoUp.setEnabled (false);
      mrgList.setEnabled (true);
      toolNdif.setEnabled (true);
      toolPdif.setEnabled (true);
      toolFind.setEnabled (true);
      toolNext.setEnabled (true);
      // "<...>" sits at index 0, so difference #n lands at index n.
      mrgList.removeAllItems ();
      mrgList.addItem ("<...>");
      // each difference takes four entries in the diff vectors
      int diffCount = fir_Diffs.size () / 4;
      // The together view counts from tog_Diffs instead.
      if (!split_View)
        diffCount = tog_Diffs.size () / 4;
      for (int diffNum = 0; diffNum < diffCount; diffNum++)
        mrgList.addItem (new StringBuffer ("#").append (diffNum + 1).toString ());
      // If more than one auto flag is set, each action runs in turn (diff, then HTML, then RCS),
      // each followed by closeAfterAutoSave.
      if (auto_Diff)
       {
        save_Action ();
        closeAfterAutoSave ();
       }
      if (auto_Html)
       {
        SavHTML_Action ();
        closeAfterAutoSave ();
       }
      if (auto_RCS)
       {
        SavRCS_Action ();
        closeAfterAutoSave ();
       }
      // Predefined cursor 0 is Cursor.DEFAULT_CURSOR.
      pcom.setCursor (Cursor.getPredefinedCursor (0));
      boolean readOnlyCopy = readOnly;
      rats = 1;
      // The done task receives readOnly as it was at the end of this call.
      SwingUtilities.invokeLater (new ScrollBlockIncrementTask (readOnlyCopy, this));
    }

  /**
   * Rebuilds the recent directory menu from scratch. Each first directory becomes a submenu
   * holding one item for its paired second directory.
   */
  public final void buildRecentDirMenus ()
    {
      // recent2ndDirsVec must hold at least as many entries as recent1stDirsVec, or elementAt
      // throws ArrayIndexOutOfBoundsException.
      int size = recent1stDirsVec.size ();
      RecentDirectories.removeAll ();
      for (int i = 1; i <= size; i++)
       {
        String firstDir = (String) recent1stDirsVec.elementAt (i - 1);
        JMenu menu = new JMenu ();
        menu.setText (new StringBuffer (String.valueOf (ReBu.grbGet ("mi_1stit.text"))).append (firstDir).toString ());
        RecentDirectories.add (menu);
        String secondDir = (String) recent2ndDirsVec.elementAt (i - 1);
        JMenuItem item = new JMenuItem ();
        // The listener receives the first directory as the action command. The second directory
        // appears only in the item text.
        item.setActionCommand (firstDir);
        item.setText (new StringBuffer (String.valueOf (ReBu.grbGet ("mi_2ndit.text"))).append (secondDir).toString ());
        menu.add (item);
        item.addActionListener (SecDListener);
       }
    }

  /**
   * Same layout as the directory menu, but rfm1 and rfm2 are reallocated to the list size and keep
   * references to every menu and item built.
   */
  public final void buildRecentFileMenus ()
    {
      // recent2ndFilesVec must be at least as long as recent1stFilesVec.
      int size = recent1stFilesVec.size ();
      RecentFiles.removeAll ();
      rfm1 = new JMenu[size];
      rfm2 = new JMenuItem[size];
      for (int i = 1; i <= size; i++)
       {
        String firstFile = (String) recent1stFilesVec.elementAt (i - 1);
        rfm1[i - 1] = new JMenu ();
        rfm1[i - 1].setText (new StringBuffer (String.valueOf (ReBu.grbGet ("mi_1stit.text"))).append (firstFile).toString ());
        RecentFiles.add (rfm1[i - 1]);
        String secondFile = (String) recent2ndFilesVec.elementAt (i - 1);
        rfm2[i - 1] = new JMenuItem ();
        rfm2[i - 1].setActionCommand (firstFile);
        rfm2[i - 1].setText (new StringBuffer (String.valueOf (ReBu.grbGet ("mi_2ndit.text"))).append (secondFile).toString ());
        rfm1[i - 1].add (rfm2[i - 1]);
        rfm2[i - 1].addActionListener (SecFListener);
       }
    }

 /**
  * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers need
  * no catch. Only the message is carried over, not the cause.
  */
 public static Class loadClass(String className)
    {
      try
      {
        return Class.forName(className);

      } catch (ClassNotFoundException ex)
      {
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }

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
      blank = new String(new char[Math.abs(int6 - int7) / 2 + 2]).replace('\0', ' ');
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
      compareFiles();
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
      compareFiles();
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

    /**
     * Returns 0 once the output has been read and the views refreshed, or -1 on a pipe error, a
     * compare error or an interrupt. The compare worker writes into a pipe that this method drains
     * into jifbuf on the calling thread, so the call blocks until the compare ends. Swing work is
     * posted with invokeLater.
     */
    public final int runCompare(boolean merge) {

        SwingUtilities.invokeLater(new ProgressStartTask(this ));
        // xiff_Case is the inverse of ignore_Case: true means case counts.
        boolean xiff_Case = true;

        if (ignore_Case)
         xiff_Case = false;

        boolean xiff_Case4merge = true;

        if (ignore_Case_4Merge)
         xiff_Case4merge = false;

        // All eight metric counters are zeroed at the start of every run.
        xifferMetric[0] = 0;
        xifferMetric[1] = 0;
        xifferMetric[2] = 0;
        xifferMetric[3] = 0;
        xifferMetric[4] = 0;
        xifferMetric[5] = 0;
        xifferMetric[6] = 0;
        xifferMetric[7] = 0;

        PipedWriter p_wr = null;
        PipedReader p_rd = null;

        jifbuf = new StringBuffer();

        try {


         // The pipe must exist before the worker is built, because the writer end goes to its
         // constructor and the reader is drained below.
         p_wr = new PipedWriter( );
         p_rd = new PipedReader( p_wr );

       } catch( Exception e ) {

         System.err.println( "Error: " + e.toString() );
       }

       jiffer     = null;
       differ     = null;
       boolean diffying = false;
       int jiff_or_merge = 0;
       
       // goodKey is false only for serial_No -3, which is also that field's default.
       if (serial_No == -3)
        goodKey = false;
       else
        goodKey = true;

       int ifrom = 0;
       int ithru = 0;

       int mfrom = 0;
       int mthru = 0;

       // Normal and merge compares share one field range, ifld_Begi to ifld_Endi. With the option
       // off, 0 to 0 is passed.
       if (ignore_Field) {
        ifrom = ifld_Begi;
        ithru = ifld_Endi;
       }

       if (ignore_Field_4Merge) {
        mfrom = ifld_Begi;
        mthru = ifld_Endi;
       }       

       int f_size = 1;

       if (!(compare_Dirs)) {

        if (!merge) {
   
          if (jiff_Onsw) {
       
              jiffer = new Jiffy( fir_pathName, sec_pathName, p_wr,
                                 show_Only, false, false, false,
                                 ignore_Whitespace, xiff_Case,
                                 show_Lino, show_Text, context, false,
                                 false, false, false, false, "",
                                 "", ifrom, ithru, tabsat, smat_Exts );


                                                                                            
                  jiffer.setkeyRnot( goodKey );
                  jiffer.setFileEncoding( file_Encoding );
                  jiffer.set1stReader( fir_Reader );
                  jiffer.set2ndReader( sec_Reader );
                  if ( ignore_Rexps )
                   jiffer.setRegExs( qtreis, qtrei );
                  jiffer.setBlanks( ignore_Blanklines );
                  jiffer.setEOL( "\n" );

                  if ( !pipeOn )  {
                   jiffer.setpipRnot( false );
                   jiffer.setStrBuf( jifbuf );
                   jiffer.setDalsalioComp( this_dalsalio );    
                  }
                  else {   
                   jiffer.setpipRnot( true );
                  }

                  jiffer.setPriority( ifferPri );                   
                  jiffer.start();

          } else { // diff

            diffying     = true;
            jiff_or_merge = 0;


            differ = new Diffy( fir_pathName, sec_pathName, p_wr,
                                show_Only, false, false, false,
                                ignore_Whitespace, xiff_Case,
                                show_Lino, show_Text, context, false,
                                false, false, false, "",
                                 "", ifrom, ithru, tabsat );

                

                differ.setkeyRnot( goodKey );
                differ.setFileEncoding( file_Encoding );
                differ.set1stReader( fir_Reader );
                differ.set2ndReader( sec_Reader );
                if ( ignore_Rexps )
                 differ.setRegExs( qtreis, qtrei );
                differ.setBlanks( ignore_Blanklines );
                differ.setEOL( "\n" );

                if ( !pipeOn )  {
                 differ.setpipRnot( false );
                 differ.setStrBuf( jifbuf );
                 differ.setDalsalioComp( this_dalsalio );    
                }
                else {   
                 differ.setpipRnot( true );
                }

                differ.setPriority( ifferPri );                   
                differ.start();

          }

          } else {    // merge true

             // Merging uses Jiffy unless merge_Way is 2 and jiff_Onsw is off. Only then does Diffy
             // run and jiff_or_merge become 1.
             if ((merge_Way != 2 ) || (jiff_Onsw)) { // jiff

              jiffer = new Jiffy( fir_pathName, sec_pathName, p_wr,
                                  false, false, false, false,
                                  ignore_Whitespace_4Merge, xiff_Case4merge,
                                  show_Lino, false, context, false,
                                  false, false, false, false, "",
                                  "", mfrom, mthru, tabsat, smat_Exts );


                                                                                        
                  jiffer.setkeyRnot( goodKey );
                  jiffer.setFileEncoding( file_Encoding );
                  jiffer.set1stReader( fir_Reader );
                  jiffer.set2ndReader( sec_Reader );
                  if ( ignore_Rexps_4Merge )
                   jiffer.setRegExs( qtreis, qtrei );
                  jiffer.setBlanks( ignore_Blanklines_4Merge );
                  jiffer.setEOL( "\n" );

                  if ( !pipeOn )  {
                   jiffer.setpipRnot( false );
                   jiffer.setStrBuf( jifbuf );
                   jiffer.setDalsalioComp( this_dalsalio );    
                  }
                  else {   
                   jiffer.setpipRnot( true );
                  }

                  jiffer.setPriority( ifferPri );                   
                  jiffer.start();                


              } else {	// diff
                
                 diffying = true;
                 jiff_or_merge = 1;


               differ = new Diffy( fir_pathName, sec_pathName, p_wr,
                                   false, false, false, false,
                                   ignore_Whitespace_4Merge, xiff_Case4merge,
                                   show_Lino, false, context, false,
                                   false, false, false, "",
                                   "", mfrom, mthru, tabsat );



                  differ.setkeyRnot( goodKey );
                  differ.setFileEncoding( file_Encoding );
                  differ.set1stReader( fir_Reader );
                  differ.set2ndReader( sec_Reader );
                  


                  if ( ignore_Rexps_4Merge )
                   differ.setRegExs( qtreis, qtrei );
                  differ.setBlanks( ignore_Blanklines_4Merge );
                  differ.setEOL( "\n" );

                  if ( !pipeOn )  {
                   differ.setpipRnot( false );
                   differ.setStrBuf( jifbuf );
                   differ.setDalsalioComp( this_dalsalio );    
                  }
                  else {   
                   differ.setpipRnot( true );
                  }

                  differ.setPriority( ifferPri );                   
                  differ.start();

                

             } // end run jiffer diff /merge

          } // end merge true


        } else {

          boolean xiffCaseDirs = true;


          // Folder names compare case-insensitively when OSName starts with Win, OS/2 or Mac. With
          // the default OSName of a single space none of these match, so the comparison stays
          // case-sensitive.
          if ( OSName.startsWith( "Win" ) )
           xiffCaseDirs = false;
          if ( OSName.startsWith( "OS/2" ) )
           xiffCaseDirs = false;
          if ( OSName.startsWith( "Mac" ) )
           xiffCaseDirs = false;

              jiffer = new Jiffy( fir_FolderLis, sec_FolderLis, p_wr,
                                           false, false, false, false,
                                           false, xiffCaseDirs, false,
                                           false, 1, igno_mdat,
                                           igno_Fsiz, veri_Cbxb, veri_Ctxt,
                                           true, fir_CompareDir, sec_CompareDir,
                                           0, 0, tabsat, 0 );

              // Directory compares always pass true here, whatever goodKey holds. The file
              // encoding and readers are not set in this mode.
              jiffer.setkeyRnot( true );

              if ( ignore_Rexps )
               jiffer.setRegExs( qtreis, qtrei );

              jiffer.setBlanks( ignore_Blanklines );

              // Per-file text checks inside a folder compare use the normal options for case,
              // whitespace and field, not the merge options.
              jiffer.setVeriTxT( xiff_Case, ignore_Whitespace, ifrom, ithru );
              jiffer.setMats( show_Mats );
              jiffer.setAdds( show_Adds );
              jiffer.setDels( show_Dels );
              jiffer.setChgs( show_Chgs );



              if ( !pipeOn )  {
                jiffer.setpipRnot( false );
                jiffer.setStrBuf( jifbuf );
                jiffer.setDalsalioComp( this_dalsalio );    
               }
               else {   
                jiffer.setpipRnot( true );
               }

               jiffer.setPriority( ifferPri );                   
               jiffer.start();

         } // end jiffy dir compare

          jSize      = 0;

             int v_size = 0;
             f_size = 0;

             int rf = 0;

             // Directory listings are read 2048 chars at a time and file compares 4096. The rerun
             // below uses 8192.
             int b_sz = 4096;

             if (compare_Dirs)
               b_sz = 2048;

             char cbuf[] = new char[b_sz];
             
             int r = 0;
             
             try {

             try {

              // read returns -1 only once the worker closes its end of the pipe, so this loop is
              // what waits for the compare to finish.
              while( (rf = p_rd.read( cbuf )) != -1 ) {

               jifbuf.append(cbuf, 0, rf);



               // Progress is posted on the first read and then once every 20 reads, because r is
               // reset to 20 and counts down to 0. In directory mode r is reset to 1, so every
               // read posts an update.
               if ((pipeOn) && (r < 1)) {

                 if (jiffer != null ) {
                  v_size = (int) (jiffer.getLength());
                  f_size = (int) (jiffer.getPointer());
                 }

                 if (differ != null ) {
                  v_size = (int) (differ.getLength());
                  f_size = (int) (differ.getPointer());
                 }

                   SwingUtilities.invokeLater(new ProgressUpdateTask2( v_size,
                                                                       f_size,
                                                                       this ));
                
                  r = 20;                  
                 if (compare_Dirs) 
                  r = 1;                
               }

                 r--;               

              } // end while
              
               } // end try
               catch( Exception e ) {

                System.err.println( "Error: " + e.toString() );
                try {
                    p_rd.close( );
                    p_wr.close();
                } catch(Exception eio) {
                    System.err.println("Error: " + eio.toString());
                }
                return (-1);
               }
             } finally {
		// This close runs on every exit from the read, including after the catch above has already
		// closed the pipe. A failing close here makes the method return -1 even after a complete
		// read.
		try 
                {
       		    p_rd.close( );
       	            p_wr.close();
                } 
       
                catch(Exception eio) 
                {
                    System.err.println("Error: " + eio.toString());
                    return (-1);
                }
                 
              }   
             

               SwingUtilities.invokeLater( new ProgressCompleteTask(
                                                              this ) );


               String excp_M = null;

               // Only one of jiffer and differ is non-null here, since both were cleared before a
               // worker was chosen.
               if (jiffer != null)
                excp_M = jiffer.getExcepMessage();

              if (differ != null)
               excp_M = differ.getExcepMessage(); 

               if (excp_M != null) { // error from jiff/diff

                   SwingUtilities.invokeLater( new ShowCompareErrorTask( this ) );



                   // A malformed-input message gets the encoding-specific text with file_Encoding
                   // filled in. Any other message is shown as it is.
                   if (excp_M.startsWith("sun.io.MalformedInputException")){
                    String ec_err1 = ReBu.grbGet("cd_EncodeIOError.text");
                    Object[] iea1 = { file_Encoding };

                    JOptionPane.showMessageDialog(pcom,
                                                  java.text.MessageFormat.format( ec_err1, iea1 ),
                                                  ReBu.grbGet( "cd_CompareIOError.title" ),
                                                  JOptionPane.ERROR_MESSAGE);
                   } else {
                    JOptionPane.showMessageDialog(pcom, excp_M,
                                                  ReBu.grbGet( "cd_CompareIOError.title" ),
                                                  JOptionPane.ERROR_MESSAGE);
                   }


                   // The cursor goes back to default before this error path returns -1.
                   pcom.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));


                   return -1;
               }


               // jSize is the length in chars of everything read from the pipe.
               jSize = jifbuf.length();

               // output starting with the marker pairs: compare again with Jiffy
               if ( ( jSize != 0 ) && (jifbuf.charAt(0) == '<')
                                   && (jifbuf.charAt(1) == '>')
                                   && (jifbuf.charAt(29) == '<')
                                   && (jifbuf.charAt(30) == '>')  ) {

                // The rerun always uses Jiffy, with the plain or merge option set chosen by
                // jiff_or_merge. Both worker references and the buffer are replaced, so the first
                // pass's output is discarded.
                p_wr = null;
                p_rd = null;

                try {


                 p_wr = new PipedWriter( );
                 p_rd = new PipedReader( p_wr );

               } catch( Exception e ) {

                 System.err.println( "Error: " + e.toString() );
               }


                 jiffer     = null;
                 differ     = null;
                 jifbuf = new StringBuffer();

               // Cleared so that refreshViews treats the rerun's output as Jiffy output.
               diffying     = false;




                if (jiff_or_merge == 0) {

                    jiffer = new Jiffy( fir_pathName, sec_pathName, p_wr, 
                                        show_Only, false, false, false,
                                        ignore_Whitespace, xiff_Case,
                                        show_Lino, show_Text, context, false,
                                        false, false, false,  false,
                                        "", "", ifrom, ithru,
                                        tabsat, smat_Exts );


                                                                                            
                    jiffer.setkeyRnot( goodKey );
                    jiffer.setFileEncoding( file_Encoding );
                    jiffer.set1stReader( fir_Reader );
                    jiffer.set2ndReader( sec_Reader );
                    if ( ignore_Rexps )
                     jiffer.setRegExs( qtreis, qtrei );
                    jiffer.setBlanks( ignore_Blanklines );
                    jiffer.setEOL( "\n" );

                    if ( !pipeOn )  {
                     jiffer.setpipRnot( false );
                     jiffer.setStrBuf( jifbuf );
                     jiffer.setDalsalioComp( this_dalsalio );    
                    }
                    else {   
                     jiffer.setpipRnot( true );
                    }

                       jiffer.setPriority( ifferPri );                   
                       jiffer.start();


                 } else { // merge

                         jiffer = new Jiffy( fir_pathName, sec_pathName, p_wr,
                                            false, false, false, false,
                                           ignore_Whitespace_4Merge, xiff_Case4merge,
                                           show_Lino, false, context, false,
                                           false, false, false, false,
                                           "", "", mfrom, mthru, tabsat, smat_Exts );


                                                                    
                              jiffer.setkeyRnot( goodKey );
                              jiffer.setFileEncoding( file_Encoding );
                              jiffer.set1stReader( fir_Reader );
                              jiffer.set2ndReader( sec_Reader );
                              if ( ignore_Rexps_4Merge )
                               jiffer.setRegExs( qtreis, qtrei );
                              jiffer.setBlanks( ignore_Blanklines_4Merge );
                              jiffer.setEOL( "\n" );

                              if ( !pipeOn )  {
                               jiffer.setpipRnot( false );
                               jiffer.setStrBuf( jifbuf );
                               jiffer.setDalsalioComp( this_dalsalio );    
                              }
                              else {   
                               jiffer.setpipRnot( true );
                              }

                              jiffer.setPriority( ifferPri );                   
                              jiffer.start();

                }

            try {

              // Checked after the rerun worker has started but before its output is read.
              if (Thread.interrupted())  // Clears interrupted status!
                  throw new InterruptedException();
            } catch (InterruptedException ie) {
                  // We've been interrupted: no more differing.
               System.err.println("DalsalioComp caught interrupt diff/jiff");                  
               return -1;
            }
            jSize = 0;
            v_size = 0;
            f_size = 0;

            cbuf = new char[8192];

             r = 0;
             
             try {

             try {

              while( (rf = p_rd.read( cbuf )) != -1 ) {

               jifbuf.append(cbuf, 0, rf);




               if ((pipeOn) && (r < 1)) {

                 if (jiffer != null ) {
                  v_size = (int) (jiffer.getLength());
                  f_size = (int) (jiffer.getPointer());
                 }

                 if (differ != null ) {
                  v_size = (int) (differ.getLength());
                  f_size = (int) (differ.getPointer());
                 }

                   SwingUtilities.invokeLater( new ProgressUpdateTask( v_size,
                                                                        f_size,
                                                                        this ));
                 r = 20;                 
               }

                 r--;

              } // end while
              
               } // end try
               catch( Exception e ) {

                System.err.println( "Error: " + e.toString() );
                try {
                    p_rd.close( );
                    p_wr.close();
                } catch(Exception eio) {
                    System.err.println("Error: " + eio.toString());
                }
                return (-1);
               }
             } finally {
		try 
                {
       		    p_rd.close( );
       	            p_wr.close();
                } 
       
                catch(Exception eio) 
                {
                    System.err.println("Error: " + eio.toString());
                    return (-1);
                }
                 
              }                 


               jSize = jifbuf.length();

               displayCompareResults( merge, diffying, false );

               return 0;
               }

               displayCompareResults( merge, diffying, false );

               return 0;
  }

 // end


  /**
   * Clears folder mode and any queued follow-up action before starting a file compare.
   */
  public final void compareFiles( ) {    
    
     compare_Dirs = false;
     Compare_Act_Next = null;
     this.Compare_Action(false);
    
   }

   
   
  /**
   * Returns true while evaluation days remain and both clock checks pass. The evaluation dialog is
   * shown unless fork_Run is set and key_Type is above 100.
   */
  public final boolean checkEvalPeriod(){
  
   // For key_Type above 100 the period and start date come from the key. For example, key_Type 130
   // gives 30 days counted from born_On.
   if (key_Type > 100) {
    eval_period = key_Type - 100;
    install_Date = born_On;
   }

   // With no start date the count starts now, so the full period remains.
   if (install_Date == null)
    install_Date = new Date();


             long now_Utime = (( new Date() ).getTime()) / 1000;

    
             long begin_Utime = (install_Date.getTime()) / 1000;
             // Days are whole and truncated. A start 3.5 days ago with the default 21-day period
             // gives elapsed 3 and remain 18.
             long elapsed_Utime = (now_Utime - begin_Utime) / 86400;
             long remain_Utime = ((long) eval_period) - elapsed_Utime;
             
    
    String eval_Message = null; 
    boolean legal_Act = false;
    
             
    if (remain_Utime > 0) {
     eval_Message = ReBu.grbGet("cd_EvalPeriod.text");
      
      // key_Type -4, the field default, uses a different message text.
      if (key_Type == -4)
       eval_Message = ReBu.grbGet( "cd_EvalLimits.text" );
     
     
     
     if (key_Type > 100) {
     
      // runNowsecs records the time of this check in seconds since the epoch.
      runNowsecs = now_Utime;
     
      // remain can exceed eval_period + 1 only when the start date lies ahead of the clock. With
      // key_Type 130 that needs born_On at least two days in the future, because division
      // truncates toward zero.
      if (remain_Utime > (key_Type - 99)) {
       JOptionPane.showMessageDialog(pcom,
                                     ReBu.grbGet( "cd_BTTF1.text" ),
                                     ReBu.grbGet( "cd_BTTF.title" ),
                                     JOptionPane.ERROR_MESSAGE);
                                               
       return false;
      }
     
      if (recents_Date != null) {
     
      // recents_Date may be at most 1800 seconds, half an hour, ahead of the current time.
      if (now_Utime + 1800 < (recents_Date.getTime()) / 1000) {
       JOptionPane.showMessageDialog(pcom,
                                     ReBu.grbGet( "cd_BTTF2.text" ),
                                     ReBu.grbGet( "cd_BTTF.title" ),
                                     JOptionPane.ERROR_MESSAGE);                                        
       return false;
      }
     }
    }
      Object[] ep = { new Long(remain_Utime) };
     // The remaining days fill the message's placeholder, and the path of the preferences entry
     // under user_Home is appended.
     eval_Message = java.text.MessageFormat.format(
                                    eval_Message, ep ) + user_Home 
                                + w_fileSeparator + dalsalio_Prefs + "\n";
     legal_Act = true;
    } else {
    eval_Message = ReBu.grbGet( "cd_EvalExpire.text" );
    eval_Message = eval_Message + user_Home 
                                + w_fileSeparator + dalsalio_Prefs + "\n";
    legal_Act = false;
   }
    if (!fork_Run || (key_Type <= 100)) {
    
    
     EvaluDialog evaluDialog = new EvaluDialog(afr, true, key_Type); 
     evaluDialog.setEvaluMessage( eval_Message );
     evaluDialog.initLayout();     
     evaluDialog.showDialog();
    }
    // The expiry message is still shown when false is returned here. Only the two clock checks
    // return before the dialog.
    return legal_Act;
   }

   public final String getFirDir() {

    return fir_CompareDir;
   }

   
   public final String getFileSeparator() {

    return w_fileSeparator;
   }

  /**
   * Reads the position from the scroll bar of whichever view is showing and posts the alignment to
   * the event thread.
   */
  public final void syncScrollPosition() {

   int ycal = 0;

   if (!split_View)
    ycal = togpScroll_Bar.getValue();
   else
    ycal = guifScroll_Bar.getValue();

   rats = 10;

   SwingUtilities.invokeLater( new ScrollPanesDiffTask( ycal, this ));
  }

  public final void syncGuifTo(int ival) {

   int ycal = ival;

   // Acts only in split view. The value goes to the posted task unchanged.
   if (!split_View) return;

   SwingUtilities.invokeLater( new Fill1stLineTask( ycal, this ));
  }

  
  public final void syncTogpTo(int ival) {

   int ycal = ival;
   if (!split_View) return;

   SwingUtilities.invokeLater( new FillToggleSecondTask( ycal, this ));
  }

  

  public final void syncSingleTo(int ival) {

   int ycal = ival;
   // Acts only in the single, non-split view.
   if (split_View) return;

   SwingUtilities.invokeLater( new FillToggleFirstTask( ycal, this ));

  }

   public final JFrame getDalsalioFrame(){
     return fr;
   }

   
    /**
     * Walks up the parent chain. Returns the component itself if it is a Frame, or null when no
     * ancestor is one.
     */
    public static Frame getFrameForComponent(Component ctrls) {

        if (ctrls == null) return (null);

        if  (ctrls instanceof Frame)
         return ( (Frame) ctrls );

        return (getFrameForComponent( ctrls.getParent() ));

    }

//-------------- Misc utilities -----------------------------------

	// Read last session settings ..

    @SuppressWarnings("unchecked")
    public final void getSavedSettings(JFrame jiffy_Frame, DalsalioComp dalsalio_Comp, boolean forked_Copy) {

		FileInputStream       file_InputS = null;
		try {
			if (!forked_Copy)	{
				// With user_Home "/home/u" and separator "/", this opens
				// "/home/u/.dalsalio/DalsalioSettings.sob". A null user_Home becomes the text "null"
				// in the path.
				file_InputS = new FileInputStream(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs).append(w_fileSeparator).append("DalsalioSettings.sob").toString());
				}
			else	{
				file_InputS = new FileInputStream(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs).append(w_fileSeparator).append("ForkedSettings.sob").toString());
				}

			// Entries follow in one fixed order and are matched only by position. Adding, removing
			// or reordering a read shifts every later value and usually ends in a
			// ClassCastException. The writer must use the same sequence.
			ObjectInputStream   object_InputS = new ObjectInputStream(file_InputS);

// All keeper compare settings & options ...

			Boolean         ignore_Case_Read = (Boolean) object_InputS.readObject();
			Boolean         ignore_Whitespace_Read = (Boolean) object_InputS.readObject();
			Integer         tabsat_Read = (Integer) object_InputS.readObject();
			Boolean			show_Only_Read = (Boolean) object_InputS.readObject();	
			Boolean			show_Text_Read = (Boolean) object_InputS.readObject();
			Integer			context_Read = (Integer) object_InputS.readObject();	
			Boolean			show_Lino_Read = (Boolean) object_InputS.readObject();

			Font	  	    dalsalioMatchfont_Read = (Font ) object_InputS.readObject();
			Font 		    dalsalioInserfont_Read = (Font ) object_InputS.readObject();
			Font	  	    dalsalioDeletfont_Read = (Font ) object_InputS.readObject();

			Color	  		dalsalioMatchBackg_Read = (Color) object_InputS.readObject();
			Color	  		dalsalioMatchColor_Read = (Color) object_InputS.readObject();

			Color	  	  	dalsalioInserColor_Read = (Color) object_InputS.readObject();
			Color	  	  	dalsalioDeletColor_Read = (Color) object_InputS.readObject();
// Toolbar state
			Boolean 		toolBar_Visible = (Boolean) object_InputS.readObject();
// Read but not applied
			Boolean dalsalioFiller = (Boolean) object_InputS.readObject(); 
			Boolean			split_View_Read = (Boolean) object_InputS.readObject();
			Boolean			split_Vert_Read = (Boolean) object_InputS.readObject();
			dalsalio_Comp.O_frBounds = (Rectangle) object_InputS.readObject();
			dalsalio_Comp.O_guBounds = (Rectangle) object_InputS.readObject();
            fType_Desc = (Vector) object_InputS.readObject();
			fType_Exts = (Vector) object_InputS.readObject();
            Integer fType_Selt_Read = (Integer) object_InputS.readObject();

// Apply the settings read above ...

			dalsalio_Comp.ignore_Case = ignore_Case_Read;
			dalsalio_Comp.ignore_Whitespace = ignore_Whitespace_Read;
			dalsalio_Comp.tabsat = tabsat_Read;
			dalsalio_Comp.show_Only = show_Only_Read;	
			dalsalio_Comp.show_Text = show_Text_Read;
			dalsalio_Comp.context = context_Read;	
			dalsalio_Comp.show_Lino = show_Lino_Read;
			dalsalio_Comp.dalsalioMatchfont = dalsalioMatchfont_Read;
			dalsalio_Comp.dalsalioInserfont = dalsalioInserfont_Read;
			dalsalio_Comp.dalsalioDeletfont = dalsalioDeletfont_Read;
			dalsalio_Comp.dalsalioMatchBackg = dalsalioMatchBackg_Read;
			dalsalio_Comp.dalsalioMatchColor = dalsalioMatchColor_Read;
			dalsalio_Comp.dalsalioInserColor = dalsalioInserColor_Read;
			dalsalio_Comp.dalsalioDeletColor = dalsalioDeletColor_Read;
			// Insert and delete backgrounds start out equal to the match background. The stored
			// values come in later and replace them.
			dalsalio_Comp.dalsalioInserBackg = dalsalio_Comp.dalsalioMatchBackg;
			dalsalio_Comp.dalsalioDeletBackg = dalsalio_Comp.dalsalioMatchBackg;
			// viewTbar, viewFtre, the view menu items, the scroll bars, meters, buttons, mrgList
			// and the styles must already exist, or the read stops at the first one still null.
			dalsalio_Comp.viewTbar.setSelected(toolBar_Visible);
			dalsalio_Comp.split_View = split_View_Read;
			dalsalio_Comp.split_Vert = split_Vert_Read;
            fType_Selt = fType_Selt_Read;

// Adjust display/GUI per the settings read ...

            if (!split_View) {

// Conditional coloring etc.

                guifScroll_Bar.setVisible(false);
                togpScroll_Bar.setVisible(true);
                guiftog_Scm.setVisible(true);
				dalsalio_Comp.applyFontStyles();

                StyleConstants.setForeground(matchStylt, dalsalio_Comp.dalsalioMatchColor);
                StyleConstants.setForeground(inserStylt, dalsalio_Comp.dalsalioInserColor);
                StyleConstants.setForeground(deletStylt, dalsalio_Comp.dalsalioDeletColor);

                dalsalio_Comp.viewVert.setEnabled(true);
                dalsalio_Comp.viewHori.setEnabled(true);
                dalsalio_Comp.viewToge.setEnabled(false);
            }
            else {
                guifScroll_Bar.setVisible(true);
                togpScroll_Bar.setVisible(false);
                guif1st_Scm.setVisible(true);
                guif2nd_Scm.setVisible(true);
				dalsalio_Comp.applyFontStyles();

                StyleConstants.setForeground(matchStylt, dalsalio_Comp.dalsalioMatchColor);
                StyleConstants.setForeground(inserStylt, dalsalio_Comp.dalsalioInserColor);
                StyleConstants.setForeground(deletStylt, dalsalio_Comp.dalsalioDeletColor);

                if (!split_Vert) {
                    dalsalio_Comp.viewVert.setEnabled( true );
                    dalsalio_Comp.viewHori.setEnabled( false );
                    dalsalio_Comp.viewToge.setEnabled( true );
                    // Only the horizontal-split choice changes orientation. Otherwise the pane
                    // keeps its current orientation.
                    dalsalio_Comp.setOrientation(JSplitPane.VERTICAL_SPLIT);
                }
                else {
                    dalsalio_Comp.viewVert.setEnabled( false );
                    dalsalio_Comp.viewHori.setEnabled( true );
                    dalsalio_Comp.viewToge.setEnabled( true );
                }
            }

			guiffir_But.setForeground(dalsalio_Comp.dalsalioDeletColor);
			guiffir_But.setBackground(dalsalio_Comp.dalsalioDeletBackg);
			guifsec_But.setForeground(dalsalio_Comp.dalsalioInserColor);
			guifsec_But.setBackground(dalsalio_Comp.dalsalioInserBackg);

			guif1st_But.setForeground(dalsalio_Comp.dalsalioDeletColor);
			guifMid_But.setForeground(dalsalio_Comp.dalsalioMatchColor);
		 	guif2nd_But.setForeground(dalsalio_Comp.dalsalioInserColor);
			mrgList.setForeground(dalsalio_Comp.dalsalioMatchColor);
			mrgList.setBackground(dalsalio_Comp.dalsalioMatchBackg);

// Overwrite color settings if ins or del bg set = match bg

            if (dalsalio_Comp.dalsalioInserBackg.equals(dalsalio_Comp.dalsalioMatchBackg) || dalsalio_Comp.dalsalioDeletBackg.equals(dalsalio_Comp.dalsalioMatchBackg)) {
                guiftog_Scm.setForeground(dalsalio_Comp.dalsalioInserColor);
                guiftog_Scm.setDelColor(dalsalio_Comp.dalsalioDeletColor);
                guif1st_Scm.setForeground(dalsalio_Comp.dalsalioDeletColor);
                guif2nd_Scm.setForeground(dalsalio_Comp.dalsalioInserColor);
            }
            else {
                guiftog_Scm.setForeground(dalsalio_Comp.dalsalioInserBackg);
                guiftog_Scm.setDelColor(dalsalio_Comp.dalsalioDeletBackg);
                guif1st_Scm.setForeground(dalsalio_Comp.dalsalioDeletBackg);
                guif2nd_Scm.setForeground(dalsalio_Comp.dalsalioInserBackg);
            }
// Change color lockout trigger
            if (dalsalio_Comp.dalsalioChangBackg.equals(dalsalio_Comp.dalsalioMatchBackg)) {
                guiftog_Scm.setChgColor(null);  // This will prevent color setting
                guif1st_Scm.setChgColor(null);
                guif2nd_Scm.setChgColor(null);
            }
			else	{
                guiftog_Scm.setChgColor(dalsalio_Comp.dalsalioChangBackg);  
                guif1st_Scm.setChgColor(dalsalio_Comp.dalsalioChangBackg);
                guif2nd_Scm.setChgColor(dalsalio_Comp.dalsalioChangBackg);
            }
			guiftog_Scm.setBackground(dalsalio_Comp.dalsalioMatchBackg); 
			guif1st_Scm.setBackground(dalsalio_Comp.dalsalioMatchBackg); 
			guif2nd_Scm.setBackground(dalsalio_Comp.dalsalioMatchBackg); 

			// Settings only hide a toolbar. A selected box leaves the bar's visibility as it was.
			if (!dalsalio_Comp.viewTbar.isSelected()) dalsalio_Comp.guiftolb.setVisible(false);

			dalsalio_Comp.show_Subs = ((Boolean) object_InputS.readObject()).booleanValue();

			EOL_options = (String) object_InputS.readObject();

			// Read only to keep the stream position. The value is not used.
			Boolean legacy_Flag = (Boolean) object_InputS.readObject();
			Boolean igno_mdat_Read = (Boolean) object_InputS.readObject();
			dalsalio_Comp.igno_mdat = igno_mdat_Read;
			Boolean igno_Fsiz_Read = (Boolean) object_InputS.readObject();
			dalsalio_Comp.igno_Fsiz = igno_Fsiz_Read;
			Boolean veri_Cbxb_Read = (Boolean) object_InputS.readObject();
			dalsalio_Comp.veri_Cbxb = veri_Cbxb_Read;
			Boolean ftreeState = (Boolean) object_InputS.readObject();
            dalsalio_Comp.viewFtre.setState(ftreeState);

            Boolean ignore_Field_Read = (Boolean) object_InputS.readObject();
			// The ignore_Field flag read just above is not applied. ignore_Field itself comes from
			// a later entry.
			dalsalio_Comp.ifld_Begi = ((Integer) object_InputS.readObject()).intValue();
			dalsalio_Comp.ifld_Endi = ((Integer) object_InputS.readObject()).intValue();

            dalsalio_Comp.jiff_Onsw = ((Boolean) object_InputS.readObject()).booleanValue();

            dalsalio_Comp.smat_Exts = ((Integer) object_InputS.readObject()).intValue();

			// A cast from Object to a primitive unboxes. A null entry throws a
			// NullPointerException and a non-Boolean entry throws a ClassCastException. Either one
			// ends the read.
			dalsalio_Comp.asav_Sets_Prompt = (boolean) object_InputS.readObject();
			dalsalio_Comp.asav_Sets_Quiet = (boolean) object_InputS.readObject();

            dalsalio_Comp.file_Encoding = (String) object_InputS.readObject();
            dalsalio_Comp.save_Encoding = (String) object_InputS.readObject();
            dalsalio_Comp.igno_Subs = (String) object_InputS.readObject();
			dalsalio_Comp.veri_Ctxt = (boolean) object_InputS.readObject();

            // Not applied. ignore_Rexps is set from a later entry.
            Boolean ignore_Rexps_Read = (Boolean) object_InputS.readObject();
            Color inserBackground = (Color) object_InputS.readObject();
            Color deletBackground = (Color) object_InputS.readObject();
            Color selecForground = (Color) object_InputS.readObject();
            Color selecBackground = (Color) object_InputS.readObject();

            // These replace the match-background copies made above.
            dalsalio_Comp.dalsalioInserBackg = inserBackground;
            dalsalio_Comp.dalsalioDeletBackg = deletBackground;
            dalsalio_Comp.dalsalioSelecColor = selecForground;
            dalsalio_Comp.dalsalioSelecBackg = selecBackground;
			// Reapplied so the buttons show the stored backgrounds, not the match background set
			// earlier.
			guiffir_But.setBackground(dalsalio_Comp.dalsalioDeletBackg);
			guifsec_But.setBackground(dalsalio_Comp.dalsalioInserBackg);
            jiftext.setSelectionColor(dalsalio_Comp.dalsalioSelecBackg);
            jiftex1.setSelectionColor(dalsalio_Comp.dalsalioSelecBackg);
            jiftex2.setSelectionColor(dalsalio_Comp.dalsalioSelecBackg);

			dalsalio_Comp.dalsalioChangBackg = (Color) object_InputS.readObject();
			dalsalio_Comp.ignore_Blanklines = (boolean) object_InputS.readObject();

			dalsalio_Comp.ignore_Field = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Rexps = (boolean) object_InputS.readObject();
// Retrieve query strings from store						
			dalsalio_Comp.qtrei  = (int) object_InputS.readObject();
			// qtrei is not checked against the length of this array.
			dalsalio_Comp.qtreis = (String[]) object_InputS.readObject();

// Merge version options etc.

			dalsalio_Comp.ignore_Case_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Whitespace_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Blanklines_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Field_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Rexps_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.igno_Typs = (String) object_InputS.readObject();

// Options Bar

			dalsalio_Comp.O_frlocation = (Point) object_InputS.readObject();
			Boolean optionsBarSelected = (Boolean) object_InputS.readObject();
            dalsalio_Comp.viewObar.setSelected(optionsBarSelected);
	        // Hides the options bar only when unselected.
	        if (!dalsalio_Comp.viewObar.isSelected()) dalsalio_Comp.guifopvb.setVisible(false);

// Report options

			dalsalio_Comp.show_Idif = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Ipct = ((Integer) object_InputS.readObject()).intValue();
			dalsalio_Comp.show_Istr = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Ichr = ((Boolean) object_InputS.readObject()).booleanValue();

// Conditional Edit bar Toolbar

			Boolean editBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewEbar.setSelected(editBarSelected);
	        if (!dalsalio_Comp.viewEbar.isSelected())	dalsalio_Comp.guifedib.setVisible(false);

			dalsalio_Comp.show_Mats = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Adds = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Dels = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Chgs = ((Boolean) object_InputS.readObject()).booleanValue();

			Boolean navBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewNbar.setSelected(navBarSelected);
	        // An unselected navigation bar also hides mrgList.
	        if (!dalsalio_Comp.viewNbar.isSelected())	{
				dalsalio_Comp.guifnavb.setVisible(false);
			    dalsalio_Comp.mrgList.setVisible(false);
			}

			Boolean styleBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewYbar.setSelected(styleBarSelected);
	        if (!dalsalio_Comp.viewYbar.isSelected()) dalsalio_Comp.guifstyb.setVisible(false);

			Boolean viewBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewVbar.setSelected(viewBarSelected);
	        if (!dalsalio_Comp.viewVbar.isSelected()) dalsalio_Comp.guifvewb.setVisible(false);

// Conditional Context bar Toolbar

			Boolean contextBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewCbar.setSelected(contextBarSelected);
	        if (!dalsalio_Comp.viewCbar.isSelected()) dalsalio_Comp.guifcedb.setVisible(false);

// Shift button image and tooltip
			shiftPos = (String) object_InputS.readObject();
			// A null shiftPos throws here. Any prefix other than "Neu" or "Rev" leaves the
			// button's icon and tooltip unchanged.
			if (shiftPos.startsWith("Neu")) {
				shifButton.setIcon( new ImageIcon(getClass().getResource("buttonicons/ShiftN.gif")) );
				shifButton.setToolTipText(ReBu.grbGet("tb_ShiN.text")); }
			else if (shiftPos.startsWith("Rev")) {
				shifButton.setIcon( new ImageIcon(getClass().getResource("buttonicons/ShiftR.gif")) );
				shifButton.setToolTipText(ReBu.grbGet("tb_ShiR.text")); }

			// Only ForkedSettings.sob carries these trailing entries. The regular file ends before
			// them.
			if (forked_Copy) {
				 Integer serial_No_Read		 =  (Integer) object_InputS.readObject();
				 Integer major_Release_Read = (Integer) object_InputS.readObject();
				 Integer minor_Release_Read =  (Integer) object_InputS.readObject();
				 born_On	 	   =  (Date)    object_InputS.readObject();
				 product_Id	 =  (String)  object_InputS.readObject();
				 distr_To		 =  (String)  object_InputS.readObject();
				 Integer key_Type_Read		 =  (Integer) object_InputS.readObject();

				 serial_No 	 	= serial_No_Read;
				 major_Release 	= major_Release_Read;
				 minor_Release 	= minor_Release_Read;
				 key_Type 	 	= key_Type_Read;
				}

            object_InputS.close();
        
		} catch (Exception exc_09) {
			if (file_InputS != null) try { file_InputS.close(); } catch (IOException ce) { }
// Settings that could not be read keep their current values
        }

	}

  // END getSavedSettings


//--------------------- Misc. utilities ---------------------------

	// Retrieve most recent second directory used from this session.
	
	public final String getSecDir() 
	{ return this.sec_CompareDir; }

	
	/**
	 * When the mrj.version system property is set, the item is built without a mnemonic. Otherwise
	 * the given character is used.
	 */
	public final JMenuItem createMenuItem(String label, char mnemonic) {

		String osName = System.getProperty("mrj.version");
		JMenuItem item = null;
		if (osName == null) {
            item = new JMenuItem(label, mnemonic);
        }
		else {
			item = new JMenuItem(label);
		}
		return item; 
	}

	
	//  Read recents stored in DalsalioRecents.sob.
	//-------------------------------------------------

	@SuppressWarnings("unchecked")
	public final void grfdlid(DalsalioComp dalsalio_Comp) {

		FileInputStream       file_InputS = null;
		try {
// Last modified date of the recents file
            File recInfoFile = new File(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs).append(w_fileSeparator).append("DalsalioRecents.sob").toString());
			// File.lastModified returns 0 for a missing file, so on a first run recents_Date is
			// set to the epoch before the open below fails.
			this.recents_Date = new Date(recInfoFile.lastModified());  
        
			file_InputS = new FileInputStream(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs).append(w_fileSeparator).append("DalsalioRecents.sob").toString());
			ObjectInputStream   object_InputS = new ObjectInputStream(file_InputS);
			// Each vector is replaced as it is read. A failure partway through keeps the ones
			// already replaced and the earlier values of the rest.
			dalsalio_Comp.recent1stFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.recent2ndFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.recent1stDirsVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.recent2ndDirsVec = (Vector) object_InputS.readObject();

			// Menus are rebuilt only when the second-side list has entries. The first-side list is
			// not checked.
			if (dalsalio_Comp.recent2ndFilesVec.size() > 0 )	{
				dalsalio_Comp.buildRecentFileMenus();
				}
			if (dalsalio_Comp.recent2ndDirsVec.size() > 0 )  {
				dalsalio_Comp.buildRecentDirMenus();
			    }

// FileChooser default directories

			File first_Jif_Dir = (File) object_InputS.readObject();
			// A null entry keeps the directory default already held. The same rule applies to each
			// value read below.
			if (first_Jif_Dir != null) last_1st_Dir = first_Jif_Dir;

			Date jiff_Install_Date = (Date) object_InputS.readObject();
			if (jiff_Install_Date != null) install_Date = jiff_Install_Date;  

			File second_Jif_Dir = (File) object_InputS.readObject();
			if (second_Jif_Dir != null) last_2nd_Dir = second_Jif_Dir;

			File first_1cd_Dir = (File) object_InputS.readObject();
			if (first_1cd_Dir != null) last_1cd_Dir = first_1cd_Dir;

			File second_1cd_Dir = (File) object_InputS.readObject();
			if (second_1cd_Dir != null) last_2cd_Dir = second_1cd_Dir;

			File par_File_Dir = (File) object_InputS.readObject();
			if (par_File_Dir != null) last_par_Dir = par_File_Dir;

			File jif_File_Dir = (File) object_InputS.readObject();
			if (jif_File_Dir != null) last_Jif_Dir = jif_File_Dir;

			File mrg_File_Dir = (File) object_InputS.readObject();
			if (mrg_File_Dir != null) last_Mrg_Dir = mrg_File_Dir;

			File htm_File_Dir = (File) object_InputS.readObject();
			if (htm_File_Dir != null) last_Htm_Dir = htm_File_Dir;

			Dimension fch_Dialog_Siz = (Dimension) object_InputS.readObject();
			if (fch_Dialog_Siz != null) last_FCD_Siz = fch_Dialog_Siz;

			File rcs_File_Dir = (File) object_InputS.readObject();
			if (rcs_File_Dir != null) last_Rcs_Dir = rcs_File_Dir;

			File first_1cd_Pth = (File) object_InputS.readObject();
			if (first_1cd_Pth != null) last_1st_Pth = first_1cd_Pth;

			File second_1cd_Pth = (File) object_InputS.readObject();
			if (second_1cd_Pth != null) last_2nd_Pth = second_1cd_Pth;

			File par_File_Pth = (File) object_InputS.readObject();
			if (par_File_Pth != null) last_par_Pth = par_File_Pth;

			Date prefs_Prior = (Date) object_InputS.readObject();
			// Stored into later.
			if (prefs_Prior != null) later = prefs_Prior;

			File ccf_File_Dir = (File) object_InputS.readObject();
			if (ccf_File_Dir != null) last_ccf_Dir = ccf_File_Dir;

			File ccf_File_Pth = (File) object_InputS.readObject();
			if (ccf_File_Pth != null) last_ccf_Pth = ccf_File_Pth;

			File smf_File_Dir = (File) object_InputS.readObject();
			if (smf_File_Dir != null) last_smf_Dir = smf_File_Dir;

			File smf_File_Pth = (File) object_InputS.readObject();
			if (smf_File_Pth != null) last_smf_Pth = smf_File_Pth;

			dalsalio_Comp.histFirFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.histSecFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.histParFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.histFirFoldrVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.histSecFoldrVec = (Vector) object_InputS.readObject();

			Dimension jifFChoo_Dialog_Siz = (Dimension) object_InputS.readObject();
			if (jifFChoo_Dialog_Siz != null) last_JFC_Siz = jifFChoo_Dialog_Siz;

			object_InputS.close();
		  
		} catch ( Exception exc_08 ) {
			if (file_InputS != null) try { file_InputS.close(); } catch (IOException ce) { }
		// First time
			}

		// This runs after the try as well, including on a first run with no recents file. The
		// history and recent vectors must be non-null here, because an exception from this point
		// on is not caught.
		if (dalsalio_Comp.histFirFilesVec.size() == 0) {
// if there are files in rec_Files use them as default history ...
			int ix, recsize = dalsalio_Comp.recent1stFilesVec.size();
			if (recsize > 0) {
			for (ix = 0; ix < recsize; ix++) {
				dalsalio_Comp.histFirFilesVec.addElement(
				dalsalio_Comp.recent1stFilesVec.elementAt(ix));
				}
			}
		}
		if (dalsalio_Comp.histSecFilesVec.size() == 0) {
			int ix, recsize = dalsalio_Comp.recent2ndFilesVec.size();
			if (recsize > 0) {
			for (ix = 0; ix < recsize; ix++) {
				dalsalio_Comp.histSecFilesVec.addElement(
				dalsalio_Comp.recent2ndFilesVec.elementAt(ix));
				}
			}
		}
		// Folder history is seeded the same way, from the recent directory lists.
		if (dalsalio_Comp.histFirFoldrVec.size() == 0) {
// if there are dir's in rec_dirs use them as initial default ...
			int ix, recsize = dalsalio_Comp.recent1stDirsVec.size();
			if (recsize > 0) {
			for (ix = 0; ix < recsize; ix++) {
				dalsalio_Comp.histFirFoldrVec.addElement(
				dalsalio_Comp.recent1stDirsVec.elementAt(ix));
				}
			}
		}
		if (dalsalio_Comp.histSecFoldrVec.size() == 0) {
			int ix, recsize = dalsalio_Comp.recent2ndDirsVec.size();
			if (recsize > 0) {
			for (ix = 0; ix < recsize; ix++) {
				dalsalio_Comp.histSecFoldrVec.addElement(
				dalsalio_Comp.recent2ndDirsVec.elementAt(ix));
				}
			}
		}   
    }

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
  }

 //runLazyInit()  
  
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
          if (fos != null) try { fos.close(); } catch (IOException ce) { }
      }   
  }

/** saveRecents()
 *
 */
// save data structures
public final void saveRecents()   {
	// update dirs to latest and write. . .
    FileOutputStream fileStream = null;
    try   {
        fileStream = new FileOutputStream(new StringBuffer(
			String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs)
			.append(w_fileSeparator).append("DalsalioRecents.sob").toString());
        ObjectOutputStream objStream = new ObjectOutputStream(fileStream);
		
        // The order of these writeObject calls is the layout of DalsalioRecents.sob, so any reader
        // must read the objects back in exactly this sequence and types.
        objStream.writeObject(recent1stFilesVec);
        objStream.writeObject(recent2ndFilesVec);
        objStream.writeObject(recent1stDirsVec);
        objStream.writeObject(recent2ndDirsVec);

        objStream.writeObject(last_1st_Dir);
        objStream.writeObject(install_Date);
        objStream.writeObject(last_2nd_Dir);
        objStream.writeObject(last_1cd_Dir);
        objStream.writeObject(last_2cd_Dir);
        objStream.writeObject(last_par_Dir);
        objStream.writeObject(last_Jif_Dir);
        objStream.writeObject(last_Mrg_Dir);
        objStream.writeObject(last_Htm_Dir);
        objStream.writeObject(last_FCD_Siz);
        objStream.writeObject(last_Rcs_Dir);
		
        objStream.writeObject(last_1st_Pth);
        objStream.writeObject(last_2nd_Pth);
        objStream.writeObject(last_par_Pth);

        objStream.writeObject(later);
		objStream.writeObject(last_ccf_Dir);
        objStream.writeObject(last_ccf_Pth);
        objStream.writeObject(last_smf_Dir);
        objStream.writeObject(last_smf_Pth);
        
		// Each history is cut to 20 entries by removing index 20 repeatedly. A size of 23 removes
		// three times and keeps entries 0 to 19.
		int size1 = histFirFilesVec.size();
		if (size1 > 20)
			for (int dpp = 20; dpp < size1; dpp++)
				histFirFilesVec.removeElementAt(20);
        objStream.writeObject(histFirFilesVec);

		int size2 = histSecFilesVec.size();
		if (size2 > 20)
			for (int dpp = 20; dpp < size2; dpp++)
				histSecFilesVec.removeElementAt(20);
        objStream.writeObject(histSecFilesVec);

		int size3 = histParFilesVec.size();
		if (size3 > 20)
			for (int dpp = 20; dpp < size3; dpp++)
				histParFilesVec.removeElementAt(20);
        objStream.writeObject(histParFilesVec);

		int size4 = histFirFoldrVec.size();
		if (size4 > 20)
			for (int dpp = 20; dpp < size4; dpp++)
				histFirFoldrVec.removeElementAt(20);
        objStream.writeObject(histFirFoldrVec);

		int size5 = histSecFoldrVec.size();
		if (size5 > 20)
			for (int dpp = 20; dpp < size5; dpp++)
				histSecFoldrVec.removeElementAt(20);
        objStream.writeObject(histSecFoldrVec);
		
        objStream.writeObject(last_JFC_Siz);

        objStream.flush();
        objStream.close();
    }   catch (IOException ioException)   {
		// Any write failure is reported in a dialog only, and the method returns normally.
		JOptionPane.showMessageDialog(pcom,
		   new StringBuffer(String.valueOf(ioException.getClass().getName())).
		   append(": ").append(ioException.getMessage()).toString(),
			"Dalsalio Error 007", JOptionPane.ERROR_MESSAGE);
		if (fileStream != null) try { fileStream.close(); } catch (IOException ce) { }
    }
}

/** set button sizes, except under the Motif look and feel
  */
public final void setButtonSize(JButton bbTon, Dimension size)   {
	// Under Motif the button keeps the size its look and feel gives it.
	if (LAFName.startsWith("CDE/Motif"))
		return;
	bbTon.setMaximumSize(size);
	bbTon.setMinimumSize(size);
	bbTon.setPreferredSize(size);
}

/** Compare colours
 */
public final void setDefaultColors()   {
	// set Insert & Delete colours according to background
	if (dalsalioInserBackg.equals(dalsalioMatchBackg) ||
		dalsalioDeletBackg.equals(dalsalioMatchBackg)) {
		guiftog_Scm.setForeground(dalsalioInserColor);
        guiftog_Scm.setDelColor(dalsalioDeletColor);
        guif1st_Scm.setForeground(dalsalioDeletColor);
        guif2nd_Scm.setForeground(dalsalioInserColor);
	}
	
	else {
		guiftog_Scm.setForeground(dalsalioInserBackg);
        guiftog_Scm.setDelColor(dalsalioDeletBackg);
        guif1st_Scm.setForeground(dalsalioDeletBackg);
        guif2nd_Scm.setForeground(dalsalioInserBackg);
	}

	// A change background equal to the match background is passed on as null instead of the
	// colour.
	if (dalsalioChangBackg.equals(dalsalioMatchBackg)){
		guiftog_Scm.setChgColor(null);
		guif1st_Scm.setChgColor(null);
		guif2nd_Scm.setChgColor(null);
	}
	else {
		guiftog_Scm.setChgColor(dalsalioChangBackg);
		guif1st_Scm.setChgColor(dalsalioChangBackg);
		guif2nd_Scm.setChgColor(dalsalioChangBackg);
	}
	
	guiftog_Scm.setBackground(dalsalioMatchBackg);
	guif1st_Scm.setBackground(dalsalioMatchBackg);
	guif2nd_Scm.setBackground(dalsalioMatchBackg);
	
}

 // end setDefaultColors()

/** setMetrics
  * 	(re)assign compare metrics
  */
public final void setMetrics(int algo, int nump, int windo, int dist, int matDif, int matSim, int noMatDif, int monDif)   {
	// The slot order is fixed (0 algo through 7 monDif), so code reading xifferMetric depends on
	// these positions.
	xifferMetric[0] = algo;
	xifferMetric[1] = nump;
	xifferMetric[2] = windo;
	xifferMetric[3] = dist;
	xifferMetric[4] = matDif;
	xifferMetric[5] = matSim;
	xifferMetric[6] = noMatDif;
	xifferMetric[7] = monDif;
}

/** buildDiffBuffers
 *    Splits the combined compare buffer into the first file buffer (ddat1)
 *    and the second file buffer (ddat2). A line flagged '<' belongs only to
 *    the first file, a line flagged '>' only to the second. After each such
 *    block the shorter side is padded with '|' lines so both stay aligned.
 */
public final void buildDiffBuffers(boolean inhibit) {
	int leftOnly = 0;   // '<' lines in the current block
	int rightOnly = 0;  // '>' lines in the current block

	// The 10000 spare chars leave room for the padding rows appended at the end, which also grow
	// dSiz.
	ddata = new char[jSize + 10000];
	int paddLine = 0;
	// With inhibit the output is padded to about 18 rows. Each line start after the first lowers
	// paddLine, so 5 lines leave 14 filler rows.
	if (inhibit)
		paddLine = 18;

	// find the width of the line number columns
	if (show_Lino && !compare_Dirs)   {
		// The scan starts at 1, skips leading spaces and looks just past the first number. If a
		// '>' follows directly, the width is taken as half that run.
		dKey = 1;
		while ((dKey < jSize) && (jifbuf.charAt(dKey) == ' '))
			dKey++;
		if (jSize > 2 && jifbuf.charAt(dKey + 1) == '>')
			dKey = (dKey + 1) / 2;
		else
			while ((dKey < jSize) && (jifbuf.charAt(dKey) != ' '))
				dKey++;
	} else
		dKey = 0;

	// lino_Width keeps the number column width found for this compare.
	lino_Width = dKey;

	if (jSize > 0)
		jifbuf.getChars(0, jSize, ddata, 0);

	int col;

	// switch 13s to 10s
	if (EOLC == '\r')
		for (col = 0; col < jSize; col++)
			if (ddata[col] == '\r')
				ddata[col] = '\n';

	dSiz = jSize;

	boolean newLine = true;
	boolean printit1 = true;
	boolean printit2 = true;
	
	lastnew = 0;
	longlin = 0;

	// The 40000 spare chars in each buffer hold the '|' rows added to align the two sides.
	ddat1 = new char[dSiz + 40000];
	ddat2 = new char[dSiz + 40000];
	d1in = 0;
	d2in = 0;
	for (int cdx = 0; cdx < dSiz; cdx++) {

		if (cdx > 0) {
			newLine = false;
			if (ddata[cdx - 1] == '\n')  {
				newLine = true;
				paddLine--;
				if (longlin < cdx - lastnew)
					longlin = cdx - lastnew;
				lastnew = cdx;
			}
		}
		if (newLine)   {
			printit1 = true;
			printit2 = true;
			// Each line holds two line number fields of dKey chars each, then a flag at offset
			// 2*dKey. A '<' line belongs only to the first file, a '>' line only to the second,
			// and a ' ' line to both.
			if  (ddata[cdx + dKey + dKey] != ' ') {
				if (ddata[cdx + dKey + dKey] == '<')  {
					printit2 = false;
					leftOnly++;
				}
				if (ddata[cdx + dKey + dKey] == '>')  {
					printit1 = false;
					rightOnly++;
				}
			} else  {
				// The block sizes are kept here because the equalize loops below count leftOnly
				// and rightOnly down to zero.
				int leftSaved = leftOnly;
				int rightSaved = rightOnly;
				if (leftOnly != 0 || rightOnly != 0) {
					// equalize
					while (rightOnly > leftOnly)  {
						ddat1[d1in] = '|';
						d1in++;
						ddat1[d1in] = '\n';
						d1in++;
						rightOnly--;
					}
					while (leftOnly > rightOnly)  {
						ddat2[d2in] = '|';
						d2in++;
						ddat2[d2in] = '\n';
						d2in++;
						leftOnly--;
					}
					// With inhibit, both sides get min(leftSaved, rightSaved) more '|' rows. For 3
					// and 1 that is one more pair.
					if (inhibit)   {
						if (rightSaved >= leftSaved)
							for (; leftSaved > 0; leftSaved--)  {
								ddat1[d1in] = '|';
								d1in++;
								ddat1[d1in] = '\n';
								d1in++;
								ddat2[d2in] = '|';
								d2in++;
								ddat2[d2in] = '\n';
								d2in++;
							}
						else
							for (; rightSaved > 0; rightSaved--)  {
								ddat1[d1in] = '|';
								d1in++;
								ddat1[d1in] = '\n';
								d1in++;
								ddat2[d2in] = '|';
								d2in++;
								ddat2[d2in] = '\n';
								d2in++;
							}
					}
				}
				leftOnly = 0;
				rightOnly = 0;
			}
			// copy the line numbers of each side
			if  (show_Lino) {
                if (printit1)
    				for (col = 0; col < dKey; col++)  {
    					ddat1[d1in] = ddata[cdx + col];
    					d1in++;
    				}
                if (printit2)
    				for (col = 0; col < dKey; col++)  {
    					ddat2[d2in] = ddata[cdx + dKey + col];
    					d2in++;
    				}
				// This skips both number fields so cdx points at the flag char, which is then
				// copied like the rest of the line.
				cdx = cdx + dKey + dKey;
			}
		}
		// put a copy of all other data
		if (printit1)   {
			ddat1[d1in] = ddata[cdx];
			d1in++;
		}
		if (printit2)   {
			ddat2[d2in] = ddata[cdx];
			d2in++;
		}
	}
	// at the end equalize
	int leftSaved = leftOnly;
	int rightSaved = rightOnly;
	if (leftOnly != 0 || rightOnly != 0)  {
		while (rightOnly > leftOnly)  {
			ddat1[d1in] = '|';
			d1in++;
			ddat1[d1in] = '\n';
			d1in++;
			rightOnly--;
		}
		while (leftOnly > rightOnly)  {
			ddat2[d2in] = '|';
			d2in++;
			ddat2[d2in] = '\n';
			d2in++;
			leftOnly--;
		}
		if (inhibit)   {
			if (rightSaved >= leftSaved)
				for (; leftSaved > 0; leftSaved--)  {
					ddat1[d1in] = '|';
					d1in++;
					ddat1[d1in] = '\n';
					d1in++;
					ddat2[d2in] = '|';
					d2in++;
					ddat2[d2in] = '\n';
					d2in++;
				}
			else
				for (; rightSaved > 0; rightSaved--)  {
					ddat1[d1in] = '|';
					d1in++;
					ddat1[d1in] = '\n';
					d1in++;
					ddat2[d2in] = '|';
					d2in++;
					ddat2[d2in] = '\n';
					d2in++;
				}
		}
	}

	// fill with '|\n' for cosmetics
	String mtLine = "                         ";
	String diMark = "|\n";
	String padding;

	if (!show_Lino)
		padding = diMark;
	else
		padding = new StringBuffer(String.valueOf(mtLine.substring(0, dKey * 2))).append(diMark).toString();

	while  (paddLine > 0)   {
		ddat1[d1in] = '|';
		d1in++;
		ddat2[d2in] = '|';
		d2in++;
		ddat1[d1in] = '\n';
		d1in++;
		ddat2[d2in] = '\n';
		d2in++;
		// The padding row also goes into jifbuf and ddata, so the combined buffer keeps the same
		// row count as ddat1 and ddat2.
		jifbuf.append(padding);
		jSize += (padding.length());
		for (int cdx = 0; cdx < padding.length(); cdx++) {
			ddata[dSiz] = padding.charAt(cdx);
			dSiz++;
		}
		paddLine--;
	}
	// fill to the longest line width
	if (d1in + longlin + 1 > ddat1.length) ddat1 = Arrays.copyOf(ddat1, d1in + longlin + 1);
	if (d2in + longlin + 1 > ddat2.length) ddat2 = Arrays.copyOf(ddat2, d2in + longlin + 1);
	for (int dis = 0; dis < longlin; dis++)  {
		ddat1[d1in] = ' ';
		d1in++;
		ddat2[d2in] = ' ';
		d2in++;
	}

	// add the end of line feed
	ddat1[d1in] = '\n';
	d1in++;
	ddat2[d2in] = '\n';
	d2in++;
}

/** show_Action
  *	Shows the display settings dialog and redoes the compare or repaints as needed.
  */
public final void show_Action()  {
	// check old settings, if they change, run compare ...
	RePaint_Immed();

	// These copies of the settings taken before the dialog show which changes need a new compare.
	int ctabsat = tabsat;
	boolean cshow_Only = show_Only;
	boolean cshow_Lino = show_Lino;

	int ccontext = context;
	boolean cshow_Text = show_Text;

	boolean cshow_Idif = show_Idif;
	int cshow_Ipct = show_Ipct;
	boolean cshow_Istr = show_Istr;
	boolean cshow_Ichr = show_Ichr;

	if (showDialog == null)
		showDialog = new ShowDialog(afr, true);
	showDialog.setCurrentTabs(tabsat);
	showDialog.setCurrentOnly(show_Only);
	showDialog.setCurrentCont(context);
	showDialog.setCurrentText(show_Text);

	showDialog.setCurrentInln(show_Idif);
	showDialog.setCurrentPct(show_Ipct);
	showDialog.setCurrentSstr(show_Istr);
	showDialog.setCurrentCbyc(show_Ichr);

	showDialog.setCurrentLino(show_Lino);
	showDialog.showDialog();

	tabsat = showDialog.getCurrentTabs();
	show_Only = showDialog.isCurrentOnly();
	context = showDialog.getCurrentCont();
	show_Text = showDialog.isCurrentText();
	show_Lino = showDialog.isCurrentLino();

	show_Idif = showDialog.isCurrentInln();
	show_Ipct = showDialog.getCurrentPct();
	show_Istr = showDialog.isCurrentSstr();
	show_Ichr = showDialog.isCurrentCbyc();

	// Changes to layout, line numbers, tabs, text or context alter the compare buffers and need a
	// full compare. A percent change only needs a re-diff, and the inline flags only need a
	// repaint.
	if (show_Only != cshow_Only || show_Lino != cshow_Lino
		    || tabsat != ctabsat || show_Text != cshow_Text
			|| context != ccontext)  {
		// nothing compared yet
		if (differ == null && jiffer == null)
			return;
		int retval = JOptionPane.showConfirmDialog(pcom, ReBu.grbGet("cd_ReDoComp.text"),
			ReBu.grbGet("cd_ReDoComp.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (retval != JOptionPane.YES_OPTION)
			return;
		// A visible merge pane means the compare is rerun as a merge, with folder compare turned
		// off.
		if (mrgsp.isVisible())   {
			if (merge3Way)   {
				Compare_Act_Next = "merge3Way";
				compare_Dirs = false;
				Compare_Action(true);
			} else   {
				Compare_Act_Next = "merge_Action";
				compare_Dirs = false;
				Compare_Action(true);
			}
		} else   {
			if  (!compare_Dirs)   {
				Compare_Act_Next = null;
				Compare_Action(false);
			} else
				Dir_CompSel_Action();
		}
	} else if  (show_Ipct != cshow_Ipct)
			scheduleRefresh(true);
	else if  (show_Idif != cshow_Idif ||
		   show_Istr != cshow_Istr || show_Ichr != cshow_Ichr)
			RePaint_Immed();
}
}
