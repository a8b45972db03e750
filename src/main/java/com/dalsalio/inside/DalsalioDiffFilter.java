package com.dalsalio.inside;

import java.io.File;
import java.io.FilenameFilter;

/**
 *
 * filters to test to see if we should include 1st or 2nd argument
 *   as part of the diff
 *
 *   1. ignores files with unwanted file endings
 *   2. ignores subdirs that match a given ignore sub string
 *
 *
 */
final class DalsalioDiffFilter implements FilenameFilter {
    /**
     * Matching mode for both the ignored-subdirectory and the ignored-extension checks.
     */
    private final boolean caseSensitive;
    private final DalsalioDiff diff;

    /**
     * @param caseSensitive case sensitive match
     */
    DalsalioDiffFilter(final boolean caseSensitive, final DalsalioDiff diff) {
        this.caseSensitive = caseSensitive;
        this.diff = diff;
    }

    /**
     * filters out subdirectories whose path ends with one of the ignored
     * sub strings, and files whose name ends with one of the ignored
     * extensions.
     *
     */
    public boolean accept(final File dir, final String name) {
        // is it a dir that we should include
        if (dir != null) {
            final File f = new File(dir, name);
            if (f != null) {
                // Directories are settled here and never reach the extension check below.
                if (f.isDirectory()) {
                    if (diff.igno_Subs != null) {
                        // a subdir should be ignored if it ends with a substring
                        final String path = f.getPath();
                        final int ll = diff.ignosub_list.length;
                        for (int i = ll - 1; i >= 0; i--) {
                            boolean pleiaddir = false;
                            // Either case-sensitive or lower-cased matching; the extension check
                            // below upper-cases instead, with the same effect.
                            if (caseSensitive) {
                                pleiaddir = path.endsWith(diff.ignosub_list[i]);
                            } else {
                                pleiaddir = path.toLowerCase().endsWith(diff.ignosub_list[i].toLowerCase());
                            }
                            if (pleiaddir) {
                                return false;
                            }
                        }
                        return true;
                    } else {
                        return true;
                    }
                }
            }
        }

        // is it a file type we should exclude
        //
        if (diff.igno_Typs != null) {
            // A type list of zero or one character turns extension filtering off.
            if (diff.igno_Typs.length() > 1) {
                // The parsed list is cached on the shared diff object, so a later change to
                // igno_Typs is not seen while the cache is set.
                if (diff.ignoTyp_extensions == null) {
                    // split the ignored types into extensions, each starting at a '.'
                    final String igno_types = diff.igno_Typs;
                    final String[] newum = new String[50];
                    int oiel = 0, iel, nexty = 0;
                    do {
                        iel = igno_types.indexOf('.', nexty);
                        nexty = igno_types.indexOf('.', iel + 1);
                        if (nexty > 0) {
                            // Each entry runs from a '.' to two characters before the next '.',
                            // dropping one separator char: ".txt;.log" gives ".txt" then ".log".
                            newum[oiel] = igno_types.substring(iel, nexty - 1);
                        } else {
                            newum[oiel] = igno_types.substring(iel);
                        }
                        oiel++;
                    } while (nexty >= 0);
                    diff.ignoTyp_extensions = new String[oiel];
                    for (int i = 0; i < oiel; i++) {
                        diff.ignoTyp_extensions[i] = newum[i];
                    }

                }

                // compare upper-cased names when not case sensitive
                String newname = name;
                if (!caseSensitive) {
                    newname = name.toUpperCase();
                }
                for (int i = diff.ignoTyp_extensions.length - 1; i >= 0; i--) {
                    String extMatch = diff.ignoTyp_extensions[i];
                    if (!caseSensitive) {
                        extMatch = diff.ignoTyp_extensions[i].toUpperCase();
                    }
                    // Files are matched by name only, not by path; "A.TXT" matches ".txt" only
                    // when case-insensitive.
                    if (newname.endsWith(extMatch)) {
                        return false;
                    }
                }
                return true;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
