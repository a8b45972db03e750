package com.dalsalio.inside;

import java.io.File;
import java.io.FilenameFilter;

/**
 *
 * accepts only files whose name ends with .key
 *
 */
final class DalsalioSureMergeKeyFilter implements FilenameFilter {

    /**
     * accepts only files that end with .key (case insensitive).
     *
     */
    public boolean accept(final File dir, final String name) {
        // The directory is ignored; "a.KEY" is accepted, "a.key.bak" is not.
        if (name.toLowerCase().endsWith(".key")) {
            return true;
        } else {
            return false;
        }
    }
}
