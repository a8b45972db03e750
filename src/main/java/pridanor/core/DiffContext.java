/*
 * Runs one comparison of two paths through DalsalioDiff and keeps its outcome. Paths come from the
 * constructor and flags from the setters, and both must be set before diff(). diff() streams the
 * comparison's text back through a pipe into a buffer, then copies the status and either the
 * verify result or the line counts into fields. The getters report only what the latest diff()
 * left there.
 */
package pridanor.core;

import com.dalsalio.inside.DalsalioDiff;

import java.io.PipedReader;
import java.io.PipedWriter;

public class DiffContext {
    private String firstPathName;

    private String secondPathName;

    private boolean showOnlyDiffs;

    private boolean verifyTxt;

    private boolean verifyBxb;

    private int status;

    private long linesMatched;

    private long linesDeleted;

    private long linesInserted;

    private boolean filesMatch;

    /**
     * Leaves both paths null, and no setter fills them in, so diff() then passes null paths to
     * DalsalioDiff.
     */
    public DiffContext() {
    }

    public DiffContext(final String firstPathName, final String secondPathName) {
        this.firstPathName = firstPathName;
        this.secondPathName = secondPathName;
    }

    /**
     * Returns every character read from the pipe until read() gives -1; status and counts are
     * queried only after that loop ends.
     */
    public StringBuffer diff() {
        final StringBuffer sb = new StringBuffer();
        PipedWriter wrt = null;
        PipedReader rdr = null;
        try {
            // The writer is handed to DalsalioDiff and all its output is read back through this
            // pipe.
            wrt = new PipedWriter();
            rdr = new PipedReader(wrt);
        } catch (final Exception e) {
            System.err.println("Error: " + e.toString());
        }

        final DalsalioDiff theDiff = new DalsalioDiff(wrt);
        theDiff.set1stFile(firstPathName);
        theDiff.set2ndFile(secondPathName);
        theDiff.setShowOnlyDiffs(showOnlyDiffs);
        theDiff.setVerifyTxt(verifyTxt);
        theDiff.setVerifyBxb(verifyBxb);
        theDiff.start();

        // output written to piped writer need to be read here
        int amt = 0;
        // Counts characters, not bytes or lines, and is only printed.
        int jsize = 0;
        try {
            final char[] cbuf = new char[4096];
            while ((amt = rdr.read(cbuf)) != -1) {
                sb.append(cbuf, 0, amt);
                // keep summing the size of the read
                jsize += amt;
            }
        } catch (final Exception e) {
            System.err.println("Error: " + e.toString());
        } finally {
            try {
                rdr.close();
                wrt.close();
            } catch (final Exception e) {
                System.err.println("Error: " + e.toString());
            }
        }
        System.out.println("diff, done, checking status");
        System.out.println("diff, done, jsize=" + jsize);

        status = theDiff.getStatus();
        // On a nonzero status, the match flag and counts are left untouched, so they keep values
        // from an earlier call, or false and zero on a new instance.
        if (status != 0) {
            System.out.println("DalsalioDiff status = " + status);
        } else {
            System.out.println("DalsalioDiff status is OK");
            // Either verify mode yields a single yes/no result, so the line counts keep their
            // previous values.
            if ((verifyBxb) || (verifyTxt)) {
                filesMatch = theDiff.getFilesMatchResult();
            } else {
                linesMatched = theDiff.getLinesMatched();
                linesDeleted = theDiff.getLinesDeleted();
                linesInserted = theDiff.getLinesInserted();
                // Zero inserted and zero deleted lines means a match: 12 matched, 0 inserted, 0
                // deleted gives true, while one inserted line gives false.
                filesMatch = (linesInserted == 0 && linesDeleted == 0);

                System.out.println("DalsalioDiff lines matched = " + linesMatched);
                System.out.println("DalsalioDiff lines inserted = " + linesInserted);
                System.out.println("DalsalioDiff lines deleted = " + linesDeleted);
            }
        }
        return sb;
    }

    public boolean getFilesMatchResult() {
        return filesMatch;
    }

    public long getLinesDeleted() {
        return linesDeleted;
    }

    public long getLinesInserted() {
        return linesInserted;
    }

    public long getLinesMatched() {
        return linesMatched;
    }

    public int getStatus() {
        return status;
    }

    public void setShowOnlyDiffs(final boolean showOnlyDiffs) {
        this.showOnlyDiffs = showOnlyDiffs;
    }

    public void setVerifyBxb(final boolean verifyBxb) {
        this.verifyBxb = verifyBxb;
    }

    public void setVerifyTxt(final boolean verifyTxt) {
        this.verifyTxt = verifyTxt;
    }

}
