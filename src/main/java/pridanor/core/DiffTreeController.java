/*
 * Builds Swing tree models for a left side, a right side and a combined view, either by walking
 * two directories on disk or by reading a diff results file whose lines start with ' ', '<' or
 * '>'. Each side keeps a Hashtable from "KEY:" plus relative path to a DiffInfo whose node sits in
 * that side's model, so the diff reader, the directory walkers and the public lookups share
 * entries. On the disk route the calls run setLeftDirectory and setRightDirectory, then
 * createFirstDefaultTreeModel and createSecondDefaultTreeModel, then fillOutFirstTree and
 * fillOutSecondTree, then populate; createFirstAndSecondDefaultTreeModels builds both sides from
 * the diff file alone.
 */
package pridanor.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This class controls the different DefaultTreeModels.
 * 
 */
public class DiffTreeController {

	/**
	 * Left-side entries keyed by "KEY:" plus relative path; the root of a directory walk is stored
	 * under the bare "KEY:" key with an empty path.
	 */
	private Hashtable firstHashtable = new Hashtable();
	/**
	 * Right-side counterpart of firstHashtable, with the same key scheme.
	 */
	private Hashtable secondHashtable = new Hashtable();
	/**
	 * Combined-tree entries keyed by the one-character line prefix plus relative path, so a path
	 * listed with both '<' and '>' keeps two separate entries.
	 */
	private Hashtable togetherHashtable = new Hashtable();
	private String leftDirectory;
	/**
	 * Set by createFirstDefaultTreeModel and used as the base for relative paths when
	 * fillOutSecondTree walks the left directory again; empty if canonicalization failed.
	 */
	private String leftDirectoryCanonicalPath;
	private String rightDirectory;
	/**
	 * Set by createSecondDefaultTreeModel and used as the base for relative paths in
	 * fillOutFirstTree; empty if canonicalization failed.
	 */
	private String rightDirectoryCanonicalPath;
	private DefaultTreeModel firstDefaultTreeModel;
	private DefaultTreeModel secondDefaultTreeModel;
	private DefaultTreeModel togetherDefaultTreeModel;
	private String javaVersion;
	/**
	 * Null unless the runtime defines the mrj.version property; a non-null value switches
	 * compareNamesAsFiles to case-insensitive string comparison.
	 */
	private String mrjVersion;

	public DiffTreeController() {
		// Both values are read once here and consulted by compareNamesAsFiles on every sibling
		// comparison.
		Properties properties = new Properties(System.getProperties());
		javaVersion = properties.getProperty("java.version");
		mrjVersion = properties.getProperty("mrj.version");
	}

	/**
	 * Returns the text after the last platform separator, or the whole string if there is none; on
	 * a '/' system "src/a/B.java" gives "B.java".
	 */
	private String calcNameFromPath(String pathString) {
		String nameString = pathString;
		int ii = pathString.lastIndexOf(File.separator);
		if (ii != -1) {
			nameString = pathString.substring(ii + 1);
		}
		return nameString;
	} // calcNameFromPath

	/**
	 * Returns everything before the last separator, without one leading separator, or "" for a
	 * top-level path; "src/a/B.java" gives "src/a", and "B.java" gives "", which callers treat as
	 * a child of the root.
	 */
	private String calcParentNameFromPath(String pathString) {
		String parentNameString = "";
		int ii = pathString.lastIndexOf(File.separator);
		if (ii != -1) {
			parentNameString = pathString.substring(0, ii);
			if (parentNameString.startsWith(File.separator)) {
				parentNameString = parentNameString.substring(1);
			}
		}
		return parentNameString;
	} // calcParentNameFromPath

	/**
	 * Takes the text after the first occurrence of basePath anywhere in currentPath and drops one
	 * leading separator; with base "/home/u/left" and current "/home/u/left/src/A.java" the result
	 * is "src/A.java". An equal path gives "", the root key, and a currentPath that does not
	 * contain basePath also gives "".
	 */
	private String calcRelativePath(String currentPath, String basePath) {
		String relativePath = "";
		int ii = currentPath.indexOf(basePath);
		if (ii != -1) {
			relativePath = 
				currentPath.substring(ii + basePath.length());
			if (relativePath.startsWith(File.separator)) {
				relativePath = relativePath.substring(1);
			}
		}
		return relativePath;
	} // calcRelativePath

	/**
	 * Orders two names for the sibling sort in findInsertionIndex. On a runtime whose java.version
	 * starts with "1.1", or where mrj.version is set, it compares strings, ignoring case when the
	 * separator is a backslash or mrj.version is set; otherwise it uses File.compareTo, whose case
	 * sensitivity follows the platform.
	 */
	private int compareNamesAsFiles(String left, String right) {
		int ii = 0;
		if ((javaVersion.startsWith("1.1")) || (mrjVersion != null)) {
			if (File.separatorChar == '\\' || mrjVersion != null) {
				ii = (left.toLowerCase()).compareTo(right.toLowerCase());
			}
			else {
				ii = left.compareTo(right);
			}
		}
		else {
			ii = (new File(left)).compareTo(new File(right));
		}
		return ii;
	} // compareNamesAsFiles

	/**
	 * Builds both side models from the diff file alone, without touching the disk. Each root holds
	 * a DiffInfo with an empty name and path that is not put in a hashtable, so top-level entries
	 * attach through the empty parent name. Nested entries need their parent directory line to
	 * come earlier in the file, since createNode looks the parent up by key.
	 */
	public void createFirstAndSecondDefaultTreeModels(String fileToOpen) {
		//
		// Create left 'directory' DiffInfo and DeFaultMutableTreeNode.
		//
		String nameString = "";
		String relativePathString = "";
		DiffInfo diffInfo = new DiffInfo(nameString);
		diffInfo.setRelativePath(relativePathString);
		DefaultMutableTreeNode firstOuterNode = new DefaultMutableTreeNode(diffInfo);
		diffInfo.setTreeNode(firstOuterNode);
		//
		// Create right 'directory' DiffInfo and DeFaultMutableTreeNode.
		//
		nameString = "";
		relativePathString = "";
		DiffInfo rightDiffInfo = new DiffInfo(nameString);
		rightDiffInfo.setRelativePath(relativePathString);
		DefaultMutableTreeNode secondOuterNode = new DefaultMutableTreeNode(rightDiffInfo);
		rightDiffInfo.setTreeNode(secondOuterNode);
		//
		// Open the diff results file
		//
		BufferedReader diffReader = null;
		File diffFile = new File(fileToOpen);
		try {
			diffReader = new BufferedReader(new FileReader(diffFile));
			String diffLineString = diffReader.readLine();
			while (diffLineString != null) {
				// The first character selects the case below; lines starting with anything other
				// than ' ', '<' or '>' are read and skipped.
				String prefixString = diffLineString.substring(0, 1);
				//
				// the relative path follows the first space after the last colon
				//
				int firstSpaceIndex = 
					diffLineString.indexOf(" ", diffLineString.lastIndexOf(":"));
				relativePathString =
					diffLineString.substring(firstSpaceIndex + 1);
				if (relativePathString.startsWith(File.separator)) {
					relativePathString = 
						relativePathString.substring(1);
				}
				nameString = calcNameFromPath(relativePathString);
				String parentNameString = 
					calcParentNameFromPath(relativePathString);

				if (prefixString.equals(" ")) {
					//
					// Common to both, add it to the first and second Hashtables
					//
					createNode(diffLineString,
							   nameString,
							   relativePathString,
							   parentNameString,
							   firstHashtable, 
							   firstOuterNode,
							   4);
					createNode(diffLineString,
							   nameString,
							   relativePathString,
							   parentNameString,
							   secondHashtable, 
							   secondOuterNode,
							   4);
											
				}
				else if (prefixString.equals("<")) {
					//
					// Left-only entry, add it to the first 
					// and second Hashtables
					//
					DiffInfo diTemp = (DiffInfo) firstHashtable.get("KEY:" + relativePathString);
					if (diTemp == null) {
						diTemp = createNode(diffLineString,
										    nameString,
										    relativePathString,
										    parentNameString,
										    firstHashtable, 
										    firstOuterNode,
										    1);
					}
						
					DiffInfo rightDiTemp = (DiffInfo) secondHashtable.get("KEY:" + relativePathString);
					if (rightDiTemp == null) {
						rightDiTemp = createNode(diffLineString,
												 nameString,
												 relativePathString,
												 parentNameString,
												 secondHashtable, 
												 secondOuterNode,
												 5);
					}
					int diTempStatus = diTemp.getStatus();
					int rightDiTempStatus = rightDiTemp.getStatus();
					//
					// Set it in both trees
					//
					if (diTempStatus == 5) {
						diTemp.setStatus(3);
						rightDiTemp.setStatus(3);
					}
					else if ((diTempStatus != 1) ||
						     (rightDiTempStatus != 5)) {
						if ((diTempStatus == 1) &&
							(rightDiTempStatus == 2)) {
							diTemp.setStatus(3);
							rightDiTemp.setStatus(3);
						}
					}
				}
				else if (prefixString.equals(">")) {
					//
					// Right-only entry, add it to the first 
					// and second Hashtables
					DiffInfo rightDiTemp = (DiffInfo) secondHashtable.get("KEY:" + relativePathString);
					if (rightDiTemp == null) {
						rightDiTemp = createNode(diffLineString,
											     nameString,
											     relativePathString,
											     parentNameString,
											     secondHashtable, 
											     secondOuterNode,
											     2);
					}
					DiffInfo diTemp = (DiffInfo) firstHashtable.get("KEY:" + relativePathString);
					if (diTemp == null) {
						diTemp = createNode(diffLineString,
									nameString,
									relativePathString,
									parentNameString,
									firstHashtable, 
									firstOuterNode,
									5);
					}
					
					int diTempStatus = diTemp.getStatus();
					int rightDiTempStatus = rightDiTemp.getStatus();
					//
					// Set it in both trees
					//
					if (rightDiTempStatus == 5) {
						diTemp.setStatus(3);
						rightDiTemp.setStatus(3);
					}
					else if ((rightDiTempStatus != 2) ||
						     (diTempStatus != 5)) {
						if ((rightDiTempStatus == 2) &&
							(diTempStatus == 1)) {
							diTemp.setStatus(3);
							rightDiTemp.setStatus(3);
						}
					}
				}

				diffLineString = diffReader.readLine();
			}
		}
		catch (FileNotFoundException fnfe) {
		} 
		catch (IOException ioe) {
			ioe.printStackTrace(); 
		}
		finally {
			try {
				if (diffReader != null) {
					diffReader.close();
				}
			}
			catch (IOException ioex) {
			}
		}
		// The models are built even after a missing or unreadable file, holding only the nodes
		// read so far, possibly just the empty roots.
		firstDefaultTreeModel = new DefaultTreeModel(firstOuterNode);
		secondDefaultTreeModel = new DefaultTreeModel(secondOuterNode);
	} // createFirstAndSecondDefaultTreeModels

	/**
	 * Requires setLeftDirectory first. Stores the canonical path of the left directory, which
	 * makeTree and later fillOutSecondTree use as the base for relative paths, and builds the left
	 * model from a full walk of the disk.
	 */
	public void createFirstDefaultTreeModel() {
		File file = new File(leftDirectory);
		try {
			leftDirectoryCanonicalPath = file.getCanonicalPath();
		}
		catch (IOException ioe) {
			System.out.println("canonical path failed");
			leftDirectoryCanonicalPath = "";
		}

		DefaultMutableTreeNode defaultMutableTreeNode = 
			makeTree(file, firstHashtable, leftDirectoryCanonicalPath);
		firstDefaultTreeModel = new DefaultTreeModel(defaultMutableTreeNode);
	} // createFirstDefaultTreeModel

	/**
	 * Creates one entry with the given status, marks it a directory when the line contains
	 * "<DIR>", stores it under "KEY:" plus its path (replacing any entry there) and inserts its
	 * node among the parent's children in sorted name order. The parent DiffInfo must already be
	 * in the table; if it has no node the entry is placed under outerNode instead.
	 */
	private DiffInfo createNode(String diffLineString,
	         					String nameString,
								String relativePathString,
								String parentNameString,
								Hashtable hashtable, 
								DefaultMutableTreeNode outerNode,
								int inWhichFile) {
		DiffInfo diTemp = new DiffInfo(nameString);
		diTemp.setRelativePath(relativePathString);
		diTemp.setStatus(inWhichFile);
		int renameIndex = diffLineString.indexOf("<DIR>");
		if (renameIndex != -1) {
			diTemp.setDirectory(true);
		}
		DefaultMutableTreeNode mutableTreeNode = 
			new DefaultMutableTreeNode(diTemp);
		diTemp.setTreeNode(mutableTreeNode);
		hashtable.put("KEY:" + relativePathString, 
					  diTemp);
		if (parentNameString.equals("")) {
			int whereToInsert =
				findInsertionIndex(outerNode, nameString);
			outerNode.insert(mutableTreeNode, 
							 whereToInsert);
		}
		else {
			DiffInfo parentDi =
			 	(DiffInfo) hashtable.get("KEY:" + parentNameString);
			DefaultMutableTreeNode parentNode = parentDi.getTreeNode();
			if (parentNode == null) {
				int whereToInsert =
					findInsertionIndex(outerNode, nameString);
				outerNode.insert(mutableTreeNode, 
								 whereToInsert);
			}
			else {
				int whereToInsert =
					findInsertionIndex(parentNode, nameString);
				parentNode.insert(mutableTreeNode, 
								  whereToInsert);
			}
		}
		return diTemp;
	} // createNode

	/**
	 * Right-side counterpart of createFirstDefaultTreeModel; requires setRightDirectory first and
	 * sets rightDirectoryCanonicalPath for fillOutFirstTree.
	 */
	public void createSecondDefaultTreeModel() {
		File file = new File(rightDirectory);
		try {
			rightDirectoryCanonicalPath = file.getCanonicalPath();
		}
		catch (IOException ioe) {
			System.out.println("canonical path failed");
			rightDirectoryCanonicalPath = "";
		}

		DefaultMutableTreeNode defaultMutableTreeNode = 
			makeTree(file, secondHashtable, rightDirectoryCanonicalPath);
		secondDefaultTreeModel = new DefaultTreeModel(defaultMutableTreeNode);
	} // createSecondDefaultTreeModel

	/**
	 * Builds the combined tree from the diff file, appending nodes in file order without sorting;
	 * a child whose parent cannot be found under any prefix goes under the top node.
	 */
	public void createTogetherDefaultTreeModel(String fileToOpen) {
		//
		// Create the top 'directory' DiffInfo and DeFaultMutableTreeNode.
		//
		String nameString = "";
		String relativePathString = "";
		DiffInfo diTemp = new DiffInfo(nameString);
		diTemp.setRelativePath(relativePathString);
		DefaultMutableTreeNode defaultMutableTreeNode = 
			new DefaultMutableTreeNode(diTemp);
		diTemp.setTreeNode(defaultMutableTreeNode);
		DefaultMutableTreeNode topTreeNode = defaultMutableTreeNode;
		String lastDirPrefix = null;
		//
		// Open the diff results file
		//
		BufferedReader diffReader = null;
		File diffFile = new File(fileToOpen);
		try {
			diffReader = new BufferedReader(new FileReader(diffFile));
			String diffLineString = diffReader.readLine();
			while (diffLineString != null) {
				String prefixString = diffLineString.substring(0, 1);
				//
				// the relative path follows the first space after the last colon
				//
				int firstSpaceIndex = 
					diffLineString.indexOf(" ", diffLineString.lastIndexOf(":"));
				relativePathString =
					diffLineString.substring(firstSpaceIndex + 1);
				if (relativePathString.startsWith(File.separator)) {
					relativePathString = 
						relativePathString.substring(1);
				}
				nameString = calcNameFromPath(relativePathString);
				String parentNameString = 
					calcParentNameFromPath(relativePathString);

				diTemp = new DiffInfo(nameString);
				diTemp.setRelativePath(relativePathString);
				// Lines with any other prefix leave the status unset here.
				if (prefixString.equals(" ")) {
					diTemp.setStatus(4);
				}
				else if (prefixString.equals("<")) {
					diTemp.setStatus(1);
				}
				else if (prefixString.equals(">")) {
					diTemp.setStatus(2);
				}
				int renameIndex = diffLineString.indexOf("<DIR>");
				if (renameIndex != -1) {
					diTemp.setDirectory(true);
				}
				
				defaultMutableTreeNode = new DefaultMutableTreeNode(diTemp);
				diTemp.setTreeNode(defaultMutableTreeNode);
				// A repeated prefix and path replaces the table entry, though both nodes stay in
				// the tree.
				togetherHashtable.put(prefixString + relativePathString, 
									  diTemp);
				if (parentNameString.equals("")) {
					topTreeNode.add(defaultMutableTreeNode);
				}
				else {
					DiffInfo parentDi = null;
					parentDi =
						(DiffInfo) togetherHashtable.get(prefixString + parentNameString);
					//
					// Fall back to the prefix of the last directory seen, then to either side
					//
					if (parentDi == null) {
						if (lastDirPrefix != null) {
							parentDi =
								(DiffInfo) togetherHashtable.get(lastDirPrefix + parentNameString);
						}
						if (parentDi == null) {
							parentDi =
								(DiffInfo) togetherHashtable.get(">" + parentNameString);
						}
						if (parentDi == null) {
							parentDi =
								(DiffInfo) togetherHashtable.get("<" + parentNameString);
						}
					}
					DefaultMutableTreeNode parentNode;
					if (parentDi != null) {
						parentNode = parentDi.getTreeNode();
					}
					else {
						parentNode = null;
					}
					if (parentNode != null) {
						parentNode.add(defaultMutableTreeNode);
					}
					else {
						topTreeNode.add(defaultMutableTreeNode);
					}
				}
				//
				// Remember the prefix of the last directory added
				//
				if (renameIndex != -1) {
					lastDirPrefix = new String(prefixString);
				}
				diffLineString = diffReader.readLine();
			}
		}
		catch (FileNotFoundException fnfe) {
		} 
		catch (IOException ioe) {
			ioe.printStackTrace(); 
		}
		finally {
			try {
				if (diffReader != null) {
					diffReader.close();
				}
			}
			catch (IOException ioex) {
			}
		}
		togetherDefaultTreeModel = new DefaultTreeModel(topTreeNode);
	} // createTogetherDefaultTreeModel

	/**
	 * Walks the right directory and adds to the left table, as status 5 placeholders, each path
	 * the left side lacks, so the left tree shows right-only paths too. Needs
	 * createFirstDefaultTreeModel and createSecondDefaultTreeModel to have run, for the tables and
	 * rightDirectoryCanonicalPath.
	 */
	public void fillOutFirstTree() {
		File file = new File(rightDirectory);
		fillTree(file,
				 secondHashtable,
				 rightDirectoryCanonicalPath,
				 firstHashtable);
	} // fillOutFirstTree

	/**
	 * Mirror of fillOutFirstTree: walks the left directory and adds status 5 placeholders for
	 * left-only paths to the right table and tree.
	 */
	public void fillOutSecondTree() {
		File file = new File(leftDirectory);
		fillTree(file,
				 firstHashtable,
				 leftDirectoryCanonicalPath,
				 secondHashtable);
	} // fillOutSecondTree

	/**
	 * Walks file depth-first; relative paths are computed against firstDirectoryCanonicalPath and
	 * looked up in secondHashtable, which receives the new entries. These parameters hide the
	 * fields of the same names. The walk goes into every directory, whether or not its own entry
	 * already existed.
	 */
	private void fillTree(File file,
						  Hashtable firstHashtable,
						  String firstDirectoryCanonicalPath,
						  Hashtable secondHashtable) {
		String nameString = file.getName();
		String canonicalPathString;
		try {
			canonicalPathString = file.getCanonicalPath();
		}
		catch (IOException ioe) {
			System.out.println("canonical path failed");
			canonicalPathString = "";
		}
		String relativePathString = 
			calcRelativePath(canonicalPathString, firstDirectoryCanonicalPath);

		DiffInfo diTemp = 
			(DiffInfo) secondHashtable.get("KEY:" + relativePathString);
		// The root, with an empty relative path, is never added here. Because the walk is
		// top-down, a parent is in the table before its children: either it was there already or
		// it was just added.
		if (diTemp == null ) {
			if (!relativePathString.equals("")) {
				diTemp = new DiffInfo(nameString);
				diTemp.setRelativePath(relativePathString);
				diTemp.setStatus(5);
				if (file.isDirectory()) {
					diTemp.setDirectory(true);
				}
				secondHashtable.put("KEY:" + relativePathString, 
									diTemp);
				//
				// Calculate where to insert it
				//
				String parentNameString = 
					calcParentNameFromPath(relativePathString);
				DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(diTemp);
				diTemp.setTreeNode(treeNode);
				DiffInfo parentDi =
					(DiffInfo) secondHashtable.get("KEY:" + parentNameString);
				// A parent entry with no node leaves the new entry in the table but outside any
				// tree.
				DefaultMutableTreeNode parentNode = parentDi.getTreeNode();
				if (parentNode != null) {
					int whereToInsert =
						findInsertionIndex(parentNode, nameString);
					parentNode.insert(treeNode, whereToInsert);
				}
			}
		}

		if (file.isDirectory()) {
			String[] directoryListing = file.list();
			// File.list returns null when the directory cannot be read; that counts as empty.
			int ll = (directoryListing == null) ? 0 : directoryListing.length;
			for (int ii = 0; ii < ll; ii++) {
				File childFile = new File(file, directoryListing[ii]);
				fillTree(childFile,
			 			 firstHashtable,
			 			 firstDirectoryCanonicalPath,
						 secondHashtable);
			}
		}
	} // fillTree

	/**
	 * Counts leading children whose names sort at or before nameString and stops at the first that
	 * sorts after, so an equal name goes after its match; for children "a", "c" and the name "b"
	 * the result is 1. It assumes the existing children are already sorted.
	 */
	private int findInsertionIndex(DefaultMutableTreeNode outerNode,
								   String nameString) {
		int index = 0;
		Enumeration entries = outerNode.children();
		while (entries.hasMoreElements()) {
			DefaultMutableTreeNode sibling = (DefaultMutableTreeNode) entries.nextElement();
			DiffInfo diTemp = (DiffInfo) sibling.getUserObject();
			if (compareNamesAsFiles(nameString, diTemp.getName()) >= 0) {
				index++; // not there yet
			}
			else {
				break;
			}
		}
		return index;
	} // findInsertionIndex

	/**
	 * Any value other than "Left" or "Right" counts the combined table.
	 */
	public int getDiCount(String whichFile) {
		int ii = 0;
		if (whichFile.equals("Left")) {
			ii = firstHashtable.size();
		}
		else if (whichFile.equals("Right")) {
			ii = secondHashtable.size();
		}
		else {
			ii = togetherHashtable.size();
		}
		return ii;
	} // getDiCount

	/**
	 * Only "Left" and "Right" are recognised; any other value returns null, unlike getDiCount.
	 */
	public Enumeration getDiEnumeration(String whichFile) {
		Enumeration enumeration = null;
		if (whichFile.equals("Left")) {
			enumeration = firstHashtable.elements();
		}
		else if (whichFile.equals("Right")) {
			enumeration = secondHashtable.elements();
		}
		return enumeration;
	} // getDiEnumeration

	public DefaultTreeModel getFirstDefaultTreeModel() {
		return firstDefaultTreeModel;
	} // getFirstDefaultTreeModel

	public String getLeftDirectoryCanonicalPath() {
		return leftDirectoryCanonicalPath;
	} // getLeftDirectoryCanonicalPath

	/**
	 * Finds the entry for the same path on the opposite side: "Left" searches the right table and
	 * "Right" the left; other values give null.
	 */
	public DiffInfo getOtherDi(String whichFile, String relativePath) {
		DiffInfo diTempOther = null;
		if (whichFile.equals("Left")) {
			diTempOther = 
				(DiffInfo)
				secondHashtable.get("KEY:" + relativePath);
		}
		else if (whichFile.equals("Right")) {
			diTempOther = 
				(DiffInfo)
				firstHashtable.get("KEY:" + relativePath);
		}
		return diTempOther;
	} // getOtherDi

	/**
	 * lookUp is a relative path without the "KEY:" prefix, which is added here.
	 */
	public DiffInfo getOurDi(String whichFile, String lookUp) {
		DiffInfo diTempOurs = null;
		if (whichFile.equals("Left")) {
			diTempOurs = 
				(DiffInfo) firstHashtable.get("KEY:" + lookUp);
		}
		else if (whichFile.equals("Right")) {
			diTempOurs = 
				(DiffInfo) secondHashtable.get("KEY:" + lookUp);
		}
		return diTempOurs;
	} // getOurDi

	public String getRightDirectoryCanonicalPath() {
		return rightDirectoryCanonicalPath;
	} // getRightDirectoryCanonicalPath

	public DefaultTreeModel getSecondDefaultTreeModel() {
		return secondDefaultTreeModel;
	} // getSecondDefaultTreeModel

	public DefaultTreeModel getTogetherDefaultTreeModel() {
		return togetherDefaultTreeModel;
	} // getTogetherDefaultTreeModel

	/**
	 * Builds a node for file and, for a directory, one child per listing entry in the order
	 * File.list returns, without sorting. An existing DiffInfo under the same key is reused and
	 * gets the new node; the root is stored with an empty name so its key is the bare "KEY:". No
	 * status is set here; statuses come from populate and fillTree.
	 */
	private DefaultMutableTreeNode makeTree(File file, 
											Hashtable hashtable, 
											String directoryCanonicalPath) {
		String nameString = file.getName();
		String canonicalPathString;
		try {
			canonicalPathString = file.getCanonicalPath();
		}
		catch (IOException ioe) {
			System.out.println("canonical path failed");
			canonicalPathString = "";
		}
		String relativePathString = 
			calcRelativePath(canonicalPathString, directoryCanonicalPath);
	        
		DiffInfo diTemp = 
			(DiffInfo) hashtable.get("KEY:" + relativePathString);
		if ( diTemp == null) {
			if (relativePathString.equals("")) {
				diTemp = new DiffInfo("");
				diTemp.setRelativePath(relativePathString);
				hashtable.put("KEY:" + relativePathString,
							  diTemp);
			}
			else {
				diTemp = new DiffInfo(nameString);
				diTemp.setRelativePath(relativePathString);
				hashtable.put("KEY:" + relativePathString,
							  diTemp);
			}
		}
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(diTemp);
		diTemp.setTreeNode(treeNode);
		if (file.isDirectory()) {
			diTemp.setDirectory(true);
			String[] directoryListing = file.list();
			int ll = (directoryListing == null) ? 0 : directoryListing.length;
			for (int ii = 0; ii < ll; ii++) {
				DefaultMutableTreeNode newNode =
					makeTree(new File(file, directoryListing[ii]), 
							 hashtable,
							 directoryCanonicalPath);
				treeNode.add(newNode);
			}
		}
		return treeNode;
	} // makeTree

	/**
	 * Sets statuses on entries the directory walks already created, matching each diff line's path
	 * against both tables. A '<' line needs the path in the left table and a '>' line in the right
	 * one, since those entries are used without a null check.
	 */
	public void populate(String fileOne, String fileTwo, String fileToOpen) {
		BufferedReader diffReader = null;
		String diffLineString;

		System.out.println("populate");
		File diffFile = new File(fileToOpen);
		try {
			diffReader = new BufferedReader(new FileReader(diffFile));

			diffLineString = diffReader.readLine();
			while (diffLineString != null) {
				//
				// the relative path follows the first space after the last colon
				//
				int firstSpaceIndex = 
					diffLineString.indexOf(" ", diffLineString.lastIndexOf(":"));
				String relativePathString =
					diffLineString.substring(firstSpaceIndex + 1);
				if (relativePathString.startsWith(File.separator)) {
					relativePathString = 
						relativePathString.substring(1);
				}

				DiffInfo diTemp = (DiffInfo)firstHashtable.get("KEY:" + relativePathString);

				DiffInfo diTemp2 = (DiffInfo)secondHashtable.get("KEY:" + relativePathString);

				// Common lines set 4 on whichever sides hold the path; missing entries are
				// skipped.
				if (diffLineString.substring(0, 1).equals(" ")) {
					if (diTemp != null)
						diTemp.setStatus(4);
					if (diTemp2 != null)
						diTemp2.setStatus(4);
					
					int renameIndex = diffLineString.indexOf("<DIR>");
					if (renameIndex != -1) {
						if (diTemp != null) {
							diTemp.setDirectory(true);
						}
						if (diTemp2 != null) {
							diTemp2.setDirectory(true);
						}
					}
				}
				else if (diffLineString.substring(0, 1).equals("<")) {
					// A path with both '<' and '>' lines ends at 3 whichever comes first: "> a"
					// then "< a" gives right 2, then left 1 with right 2, so both become 3.
					diTemp.setStatus(1);
					if (diTemp2 != null)
						if (diTemp2.getStatus() == 2) {
							diTemp.setStatus(3);
							diTemp2.setStatus(3);
						}
					int renameIndex = diffLineString.indexOf("<DIR>");
					if (renameIndex != -1) {
						diTemp.setDirectory(true);
					}
				}
				else if (diffLineString.substring(0, 1).equals(">")) {
					// Symmetric case: after "< a" the left entry has 1, so "> a" sets both to 3.
					diTemp2.setStatus(2);
					if (diTemp != null)
						if (diTemp.getStatus() == 1) {
							diTemp.setStatus(3);
							diTemp2.setStatus(3);
						}
					int renameIndex = diffLineString.indexOf("<DIR>");
					if (renameIndex != -1) {
						diTemp2.setDirectory(true);
					}
				}
				diffLineString = diffReader.readLine();
			}
		}
		catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} 
		catch (IOException ioe) {
			ioe.printStackTrace(); 
		}
		finally {
			try {
				if (diffReader != null) {
					diffReader.close();
				}
			}
			catch (IOException ioex) {
			}
		}
	}  

	/**
	 * Removes only the table entry; the node stays in its tree model, so getDiCount drops but the
	 * tree model does not change.
	 */
	public void removeOtherDi(String whichFile, String relativePath) {
		if (whichFile.equals("Left")) {
			secondHashtable.remove("KEY:" + relativePath);
		}
		else if (whichFile.equals("Right")) {
			firstHashtable.remove("KEY:" + relativePath);
		}
	} // removeOtherDi

	/**
	 * Same as removeOtherDi but on the side named by whichFile.
	 */
	public void removeOurDi(String whichFile, String relativePath) {
		if (whichFile.equals("Left")) {
			firstHashtable.remove("KEY:" + relativePath);
		}
		else if (whichFile.equals("Right")) {
			secondHashtable.remove("KEY:" + relativePath);
		}
	} // removeOurDi

	/**
	 * Must be set before createFirstDefaultTreeModel and fillOutSecondTree read it.
	 */
	public void setLeftDirectory(String dirName) {
		leftDirectory = dirName;
	} // setLeftDirectory

	/**
	 * Must be set before createSecondDefaultTreeModel and fillOutFirstTree read it.
	 */
	public void setRightDirectory(String dirName) {
		rightDirectory = dirName;
	} // setRightDirectory

} // DiffTreeController
