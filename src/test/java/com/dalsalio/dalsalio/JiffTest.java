package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jiff run as a new user would run it: in its own JVM, with an empty home folder, on two small
 * files that differ by a changed ("TWO"), a deleted ("four") and an added ("six") line.
 */
public class JiffTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String firstName;
  private String secondName;
  private String output;

  @Before
  public void writeFiles() throws IOException {
    firstName = write( "first.txt", "one\ntwo\nthree\nfour\nfive\n" );
    secondName = write( "second.txt", "one\nTWO\nthree\nfive\nsix\n" );
  }

  private String write( String name, String text ) throws IOException {
    File file = folder.newFile( name );
    Writer writer = new FileWriter( file );
    writer.write( text );
    writer.close();
    return( file.getPath() );
  }

  // Runs Jiff's main with a new home folder and returns its exit status; its standard output goes
  // to output. A Jiff that does not end within a minute fails the test.
  private int jiff( String... args ) throws Exception {
    List<String> command = new ArrayList<String>( Arrays.asList(
      new File( System.getProperty( "java.home" ), "bin" + File.separator + "java" ).getPath(),
      "--add-exports", "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED",
      "-Duser.home=" + folder.newFolder().getPath(),
      "-cp", System.getProperty( "java.class.path" ),
      "com.dalsalio.dalsalio.Jiff" ) );
    command.addAll( Arrays.asList( args ) );
    File out = folder.newFile();
    ProcessBuilder builder = new ProcessBuilder( command );
    builder.redirectOutput( out );
    builder.redirectError( ProcessBuilder.Redirect.DISCARD );
    Process process = builder.start();
    boolean ended = process.waitFor( 60, TimeUnit.SECONDS );
    if( ! ended ) process.destroyForcibly();
    assertTrue( "Jiff did not end", ended );
    output = new String( Files.readAllBytes( out.toPath() ) ).replace( "\r\n", "\n" );
    return( process.exitValue() );
  }

  @Test
  public void printsTheDifferencesOfTwoFiles() throws Exception {
    assertEquals( 0, jiff( "-m", firstName, secondName ) );
    assertEquals( " 1 1 one\n"
                  + " 2  <two\n"
                  + "   2>TWO\n"
                  + " 3 3 three\n"
                  + " 4  <four\n"
                  + " 5 4 five\n"
                  + "   5>six\n"
                  + "- - - - - - - - - - - - - - - - - - - - - - -\n"
                  + "Lines Matched=3  Lines Deleted=2  Lines Inserted=2\n", output );
  }

  // -bxb ends with 100 when the files differ and 0 when they are the same.
  @Test
  public void byteVerifyEndsWithItsOwnStatus() throws Exception {
    assertEquals( 100, jiff( "-bxb", firstName, secondName ) );
    assertEquals( "Files NOT Matched\n", output );
    assertEquals( 0, jiff( "-bxb", firstName, firstName ) );
    assertEquals( "Files Matched\n", output );
  }

  // A file named beside a folder is compared as two files, so DalsalioDiff ends with its "2nd File
  // is a Folder" status instead of leaving Jiff waiting on an empty pipe.
  @Test
  public void fileBesideFolderEndsWithAStatus() throws Exception {
    assertEquals( 6, jiff( firstName, folder.getRoot().getPath() ) );
    assertEquals( "", output );
  }
}
