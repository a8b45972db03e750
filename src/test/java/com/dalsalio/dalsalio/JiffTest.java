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

  // Columns 73 to 80 are ignored, so two 73-char lines that differ in column 1 still differ, in
  // the text verify and in the listing.
  @Test
  public void textVerifyKeepsTheColumnsBeforeTheIgnoredField() throws Exception {
    String a = write( "a73.txt", "A" + "x".repeat( 71 ) + "1\n" );
    String b = write( "b73.txt", "B" + "x".repeat( 71 ) + "2\n" );
    assertEquals( 100, jiff( "-bxt", "-f73,80", a, b ) );
    assertEquals( "Files NOT Matched\n", output );
    assertEquals( 0, jiff( "-f73,80", a, b ) );
    assertTrue( output, output.startsWith( " 1  <A" ) );
  }

  // A -q expression that does not compile is left out, as the compare leaves it out.
  @Test
  public void textVerifySkipsABadExpression() throws Exception {
    assertEquals( 100, jiff( "-bxt", "-q(", firstName, secondName ) );
    assertEquals( "Files NOT Matched\n", output );
  }

  // A file of 1,000,000,000 bytes or more keeps the 12-column size field of the listing, so its
  // byte verify still runs: two such files that differ in one byte are listed as changed.
  @Test
  public void folderListingOfAGigabyteFile() throws Exception {
    File a = folder.newFolder( "ga" ), b = folder.newFolder( "gb" );
    for( File f : new File[] { new File( a, "big.bin" ), new File( b, "big.bin" ) } ) {
      java.io.RandomAccessFile r = new java.io.RandomAccessFile( f, "rw" );
      r.setLength( 1000000000L );
      if( f.getParentFile().equals( b ) ) { r.seek( 500 ); r.write( 'x' ); }
      r.close();
      f.setLastModified( 1000000000000L );
    }
    assertEquals( 0, jiff( "-bxb", "-m", a.getPath(), b.getPath() ) );
    assertTrue( output, output.endsWith( "Files Matched=0  Files Changed=1  Files Deleted=0  Files Added=0\n" ) );
  }

  // Runs a DalsalioDiff in this JVM, with a new home folder, and returns what it writes.
  private String run( com.dalsalio.inside.DalsalioDiff diff, java.io.PipedReader in ) throws Exception {
    System.setProperty( "user.home", folder.newFolder().getPath() );
    diff.start();
    StringBuilder text = new StringBuilder();
    char chars[] = new char[ 4096 ];
    int count;
    while( ( count = in.read( chars ) ) != -1 ) text.append( chars, 0, count );
    diff.join();
    return( text.toString() );
  }

  // The text verify of two Readers, with no file names, reads the Readers.
  @Test( timeout = 60000 )
  public void textVerifyOfTwoReaders() throws Exception {
    for( String second : new String[] { "x\ny\n", "x\nZ\n" } ) {
      java.io.PipedWriter out = new java.io.PipedWriter();
      java.io.PipedReader in = new java.io.PipedReader( out );
      com.dalsalio.inside.DalsalioDiff diff = new com.dalsalio.inside.DalsalioDiff( out );
      diff.set1stReader( new java.io.StringReader( "x\ny\n" ) );
      diff.set2ndReader( new java.io.StringReader( second ) );
      diff.setVerifyTxt( true );
      run( diff, in );
      assertEquals( 0, diff.getStatus() );
      assertEquals( second.equals( "x\ny\n" ), diff.getFilesMatchResult() );
    }
  }

  // Ignored types, separated by ';', leave those files out of a folder compare; an empty list
  // leaves nothing out.
  @Test( timeout = 60000 )
  public void folderCompareLeavesOutIgnoredTypes() throws Exception {
    File a = folder.newFolder( "ta" ), b = folder.newFolder( "tb" );
    new File( a, "old.BAK" ).createNewFile();
    new File( b, "new.txt" ).createNewFile();
    String types[] = { ".BAK;.TMP", "" };
    int deleted[] = { 0, 1 };
    for( int i = 0; i < types.length; i++ ) {
      java.io.PipedWriter out = new java.io.PipedWriter();
      java.io.PipedReader in = new java.io.PipedReader( out );
      com.dalsalio.inside.DalsalioDiff diff = new com.dalsalio.inside.DalsalioDiff( out );
      diff.set1stFolder( a.getPath() );
      diff.set2ndFolder( b.getPath() );
      diff.setIgnoreTyps( types[ i ] );
      run( diff, in );
      assertEquals( 0, diff.getStatus() );
      assertEquals( types[ i ], deleted[ i ], diff.getFilesDeleted() );
      assertEquals( types[ i ], 1, diff.getFilesAdded() );
    }
  }
}
