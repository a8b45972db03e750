package com.dalsalio.dalsalio;

import java.io.File;
import java.io.FilenameFilter;

/** File name filter that accepts files that end with ".key" but not ".KEY". */
public final class CaseSensitiveKeyFileFilter implements FilenameFilter {
    public final boolean accept(File dir, String name) {
        // Exact-case check, so ".KEY" or ".Key" names are rejected. dir is unused.
        if (name.endsWith(".key")) {
            return true;
        } else {
            return false;
        }
    }
}
