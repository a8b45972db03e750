package pridanor.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree entry for one compared file or directory: its comparison status, diff statistics and paths.
 */
public class DiffInfo {

    /**
     * Comparison status codes; every new entry starts as UNKNOWN.
     */
    public static final int UNKNOWN = 0;

    public static final int LEFT_ONLY = 1;

    public static final int RIGHT_ONLY = 2;

    public static final int DIFFERENT = 3;

    public static final int SAME = 4;

    public static final int MISSING = 5;

    private int status = UNKNOWN;

    private long deleteBlocks;

    private long insertBlocks;

    private long changeBlocks;

    private long linesMatched;

    private long linesDeleted;

    private long linesInserted;

    private boolean directory;

    private String name;

    private String relativePath;

    private String absolutePath;

    private DefaultMutableTreeNode treeNode;

    public DiffInfo() {
    }

    public DiffInfo(final String name) {
        this.name = name;
    }

    /**
     * return absolute path
     * 
     * @return absolutePath (String)
     */
    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * return changeBlocks- which is a long value
     * 
     * @return long value
     */
    public long getChangeBlocks() {
        return changeBlocks;
    }

    /**
     * return deleteBlocks- which is a long value
     * 
     * @return long value
     */
    public long getDeleteBlocks() {
        return deleteBlocks;
    }

    /**
     * return insertBlocks- which is a long value
     * 
     * @return long value
     */
    public long getInsertBlocks() {
        return insertBlocks;
    }

    /**
     * return linesDeleted- which is a long value
     * 
     * @return long value
     */
    public long getLinesDeleted() {
        return linesDeleted;
    }

    /**
     * return linesInserted- which is a long value
     * 
     * @return long value
     */
    public long getLinesInserted() {
        return linesInserted;
    }

    /**
     * return linesMatched- which is a long value
     * 
     * @return long value
     */
    public long getLinesMatched() {
        return linesMatched;
    }

    /**
     * return name
     * 
     * @return name (String)
     */
    public String getName() {
        return name;
    }

    /**
     * return relativePath
     * 
     * @return relativePath (String)
     */
    public String getRelativePath() {
        return relativePath;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBlocks() {
        // Sum of the three block counts, e.g. 2 delete + 3 insert + 1 change = 6; a -1 from a
        // failed parse is added as is.
        return deleteBlocks + insertBlocks + changeBlocks;
    }

    public DefaultMutableTreeNode getTreeNode() {
        return treeNode;
    }

    /**
     * return directory: boolean value that tells us whether we have found a
     * directory
     * 
     * @return boolean value
     */
    public boolean isDirectory() {
        return directory;
    }

    /**
     * Reads the number before the keyword: "  12 Delete Blocks" gives 12. Returns -1 if the
     * keyword is missing or the prefix is not a number.
     */
    private long parseLine(final String s, final String keyword) {
        long value = -1;
        final int idx = s == null ? -1 : s.indexOf(keyword);
        if (idx != -1) {
            final String valStr = s.substring(0, idx);
            try {
                value = Long.parseLong(valStr.trim());
            } catch (final NumberFormatException nfe) {
                // leave the value at -1
            }
        }
        return value;
    }

    /**
     * set absolute path to absolutePath property
     * 
     * @param absolutePath
     *            (String)
     */
    public void setAbsolutePath(final String absolutePath) {
        this.absolutePath = absolutePath;
    }

    /**
     * set boolean value to directory property
     * 
     * @param directory
     *            boolean
     */
    public void setDirectory(final boolean directory) {
        this.directory = directory;
    }

    /**
     * set linesDeleted to linesDeleted property
     * 
     * @param linesDeleted
     *            (long)
     */
    public void setLinesDeleted(final long linesDeleted) {
        this.linesDeleted = linesDeleted;
    }

    /**
     * set linesInserted to linesInserted property
     * 
     * @param linesInserted
     *            (long)
     */
    public void setLinesInserted(final long linesInserted) {
        this.linesInserted = linesInserted;
    }

    /**
     * set linesMatched to linesMatched property
     * 
     * @param linesMatched
     *            (long)
     */
    public void setLinesMatched(final long linesMatched) {
        this.linesMatched = linesMatched;
    }

    /**
     * set relativePath to relativePath property
     * 
     * @param relativePath
     *            (String)
     */
    public void setRelativePath(final String relativePath) {
        this.relativePath = relativePath;
    }

    /**
     * Expects six statistics lines in a fixed order after three header lines; a line whose keyword
     * does not match sets that value to -1.
     */
    public void setStatsFromJiffyOutput(final String jiffyOutput) {
        final BufferedReader rdr = new BufferedReader(new StringReader(jiffyOutput));
        try {
            // skip the three header lines
            rdr.readLine();
            rdr.readLine();
            rdr.readLine();
            deleteBlocks = parseLine(rdr.readLine(), " Delete Blocks");
            insertBlocks = parseLine(rdr.readLine(), " Insert Blocks");
            changeBlocks = parseLine(rdr.readLine(), " Change Blocks");
            linesMatched = parseLine(rdr.readLine(), " Lines The Same");
            linesDeleted = parseLine(rdr.readLine(), " Lines Deleted");
            linesInserted = parseLine(rdr.readLine(), " Lines Inserted");
        } catch (final IOException e) {
            // Do nothing
        } finally {
            try {
                rdr.close();
            } catch (final Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Only the part from the last separator on is parsed, so earlier output is ignored. Returns
     * false and leaves the stats unchanged when there is no separator.
     */
    public boolean setStatsFromJiffyOutput(final StringBuffer jiffyOutput) {
        boolean rval = false;
        final String str = jiffyOutput.toString();
        final int idx = str.lastIndexOf("- - - - - -");
        if (idx != -1) {
            // The separator line itself is the first of the three header lines skipped.
            setStatsFromJiffyOutput(str.substring(idx));
            rval = true;
        }
        return rval;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setTreeNode(final DefaultMutableTreeNode treeNode) {
        this.treeNode = treeNode;
    }

    /**
     * return name
     * 
     * @return name (String)
     */
    @Override
    public String toString() {
        // The tree shows this text as the node label.
        return name;
    }
}
