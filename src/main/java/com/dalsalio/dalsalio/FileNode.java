package com.dalsalio.dalsalio;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Comparator;

/**
 * One input line for Diffy: its text and the key it is matched by. The static part opens web
 * pages and sorts file names.
 */
public class FileNode {

  public final String text;   // the line as read, without its terminator
  public final String key;    // the line as compared, after the ignore options

  public FileNode( String text, String key ) {
    this.text = text;
    this.key = key;
  }

  /**
   * Shows url in the desktop's browser, else starts the system's opener on it. Returns 0 when one
   * of them was started and 1 when none could be, so the caller can show the address instead.
   */
  public static int openInBrowser( String url ) {
    try {
      if( Desktop.isDesktopSupported()
       && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ) {
        Desktop.getDesktop().browse( new URI( url ) );
        return( 0 );
      }
    } catch( Exception e ) {}

    String osName = System.getProperty( "os.name" );
    String command[];
    if( osName.startsWith( "Win" ) ) {
      command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
    } else if( osName.startsWith( "Mac" ) ) {
      command = new String[] { "open", url };
    } else {
      command = new String[] { "xdg-open", url };
    }
    try {
      Runtime.getRuntime().exec( command );
    } catch( Exception e ) {
      return( 1 );
    }
    return( 0 );
  }

  /**
   * File-name order, the rule DiffTreeController uses for tree nodes: File.compareTo, which
   * follows the platform's case rules (case-blind on Windows, case-sensitive elsewhere).
   */
  public static int compareFileNames( String left, String right ) {
    return( ( new File( left ) ).compareTo( new File( right ) ) );
  }

  /**
   * Sorts the names of one folder in place in file-name order. A folder listing sorted this way
   * and written with each subfolder's contents after its own line lists entries in the order of
   * the folder trees.
   */
  public static void sortStrings( String strings[] ) {
    Arrays.sort( strings, new Comparator<String>() {
      public int compare( String left, String right ) {
        return( compareFileNames( left, right ) );
      }
    } );
  }

}
