package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsalio.inside.DalsalioSureMerge;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SureMerge as a new user runs it: the console merge in a child JVM with a fresh home, and the
 * DalsalioSureMerge library call of the README example.
 */
public class SureMergeTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String write( String name, String text ) throws IOException {
    File file = folder.newFile( name );
    Writer writer = new FileWriter( file );
    writer.write( text );
    writer.close();
    return( file.getPath() );
  }

  private String read( String name ) throws IOException {
    return( new String( Files.readAllBytes( new File( name ).toPath() ) ) );
  }

  // Three-way: each side changes a line of its own, which is taken, and both change "six", which
  // is left between markers for the user.
  @Test
  public void consoleThreeWayMerge() throws Exception {
    String base = "one\ntwo\nthree\nfour\nfive\nsix\nseven\neight\nnine\nten\neleven\ntwelve\n";
    String parent = write( "base.txt", base );
    String first = write( "mine.txt", base.replace( "one", "ONE" ).replace( "six", "six mine" ) );
    String second = write( "theirs.txt", base.replace( "twelve", "TWELVE" )
                                             .replace( "six", "six theirs" ) );
    String result = new File( folder.getRoot(), "merged.txt" ).getPath();

    ProcessBuilder builder = new ProcessBuilder(
        System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
        "--add-exports", "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED",
        "-Duser.home=" + folder.newFolder( "home" ).getPath(),
        "-cp", System.getProperty( "java.class.path" ),
        "com.dalsalio.dalsalio.SureMerge", "-s", first, second, parent, result );
    builder.redirectErrorStream( true );
    Process process = builder.start();
    InputStream in = process.getInputStream();
    String printed = new String( in.readAllBytes() );
    int status = process.waitFor();

    assertEquals( printed, 0, status );
    assertTrue( printed,
                printed.contains( "SureMerge DONE: Changes=3 From 1st=1 From 2nd=1 Attentions=1" ) );
    assertEquals( "ONE\ntwo\nthree\nfour\nfive\n"
                  + "<<<<<<< " + first + "\nsix mine\n=======\nsix theirs\n>>>>>>> " + second + "\n"
                  + "seven\neight\nnine\nten\neleven\nTWELVE\n", read( result ) );
  }

  // Two-way through the library, as in the README: with case ignored only "four" differs, so it
  // is the one block needing attention.
  @Test
  public void apiTwoWayMerge() throws Exception {
    String first = write( "a.txt", "one\ntwo\nthree\nfour\nfive\n" );
    String second = write( "b.txt", "one\nTWO\nthree\n4\nfive\n" );
    String result = new File( folder.getRoot(), "merged.txt" ).getPath();
    final boolean hooked[] = new boolean[ 1 ];
    String home = System.getProperty( "user.home" );
    System.setProperty( "user.home", folder.newFolder( "home" ).getPath() );
    try {
      DalsalioSureMerge sm = new DalsalioSureMerge();
      sm.set1stFile( first );
      sm.set2ndFile( second );
      sm.setResultFile( result );
      sm.setIgnoreCase( true );
      sm.setDalsalioExit( ok -> hooked[ 0 ] = ok );
      sm.start();
      sm.join();

      assertEquals( DalsalioSureMerge.OK, sm.getStatus() );
      assertEquals( 1, sm.getNumberofChanges() );
      assertEquals( 1, sm.getNumberofAttentions() );
    } finally {
      System.setProperty( "user.home", home );
    }
    assertTrue( hooked[ 0 ] );
    assertEquals( "one\ntwo\nthree\n<<<<<<< " + first + "\nfour\n=======\n4\n>>>>>>> " + second
                  + "\nfive\n", read( result ) );
  }
}
