package com.dalsalio.dalsalio;

import java.io.File;
import java.io.FilenameFilter;

/** File name filter that accepts files that end with ".key" in any letter case. */
public final class KeyFileFilter implements FilenameFilter {
    public final boolean accept( File dir, String name ) {
        // Lowercasing first means ".KEY" and ".Key" also match. dir is ignored.
        if ( name.toLowerCase().endsWith( ".key" ) ) {
            return true;
        } else {
            return false;
        }
    }
}
