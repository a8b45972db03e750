/*
 * Opens a text source as a BufferedReader and keeps a fixed array of FileNode slots plus an
 * optional counts array.
 */
package com.dalsalio.dalsalio;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class SourceReader {

    public BufferedReader reader;
    public int count;
    public FileNode lines[];
    public int counts[];

    // Construct and open the Reader
    public SourceReader(String file_name, String file_enco, Reader str_input) {
        // Room for 32770 lines is reserved up front; this class never grows the array.
        lines = new FileNode[32770];
        counts = null;
        // A supplied Reader takes precedence, and the file name and encoding are then ignored.
        if (str_input != null){
          reader = new BufferedReader(str_input);
          return;
        }
        try {
            // A null encoding reads with the platform default charset.
            if( file_enco == null){
               reader =  new BufferedReader( new FileReader(file_name) );
            }
            else { 
              FileInputStream f_inp = new FileInputStream(file_name);
              reader = new BufferedReader( new InputStreamReader(f_inp,file_enco) );
            }
        } catch (IOException e) {
            // Any failure to open prints the name and exception, then ends the whole JVM with
            // status 1.
            System.err.println("Diffy can't read file "+file_name);
            System.err.println("Error Exception was:"+e);
            System.exit(1);
        }
    }

    /**
     * counts gets two more slots than lines, 32772 entries, replacing any earlier array.
     */
    public final void allocCounts() { counts = new int[lines.length+2]; }

}
