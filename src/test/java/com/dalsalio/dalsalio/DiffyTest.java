/*
 * Checks Diffy's listing and its eight metrics against fixed expectations and against Jiffy, which
 * runs through the same helper with the same files and flags. Before each test, writeFiles sets
 * firstName and secondName; a test may overwrite them with its own files before comparing. compare
 * starts an engine on a pipe and drains the pipe until it closes, and only then reads the metrics
 * and the StringBuffer the engine filled. The RCS test instead keeps the pipe's own text and sets
 * no buffer.
 */
package com.dalsalio.dalsalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.Writer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Diffy against two small files that differ by a deleted ("two"), a changed ("six") and an
 * inserted line, read the way the callers read it: a StringBuffer filled until the pipe closes,
 * or the pipe itself. Its output must be the listing Jiffy writes for the same files.
 */
public class DiffyTest {

  /**
   * TemporaryFolder gives every test a new folder that is removed afterwards, so files written
   * under the same names by different tests never meet.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Both paths are reset before each test, so a test that points them at other files leaves
   * nothing behind for the next one.
   */
  private String firstName;
  private String secondName;

  @Before
  public void writeFiles() throws IOException {
    // Twelve lines on each side: the second drops line two, uppercases line six and adds one line
    // after nine.
    firstName = write( "first.txt", "one\ntwo\nthree\nfour\nfive\nsix\nseven\neight\nnine\n"
                                    + "ten\neleven\ntwelve\n" );
    secondName = write( "second.txt", "one\nthree\nfour\nfive\nSIX\nseven\neight\nnine\n"
                                      + "inserted\nten\neleven\ntwelve\n" );
  }

  /**
   * Writes the text as given, with no newline added, in the platform's default charset, and
   * returns the path the engines receive.
   */
  private String write( String name, String text ) throws IOException {
    File file = folder.newFile( name );
    Writer writer = new FileWriter( file );
    writer.write( text );
    writer.close();
    return( file.getPath() );
  }

  // Runs an engine with a StringBuffer, as runCompare does without pipeOn: the buffer is complete
  // once the pipe is closed. The metrics go to metrics.
  private String compare( boolean useDiffy, boolean showLineNumbers, boolean contextEnabled,
                          boolean noLimit, int metrics[] ) throws Exception {
    // The reader is connected here, before the engine starts, because an unconnected PipedWriter
    // fails on its first write.
    PipedWriter pipeOut = new PipedWriter();
    PipedReader pipeIn = new PipedReader( pipeOut );
    StringBuffer buffer = new StringBuffer();
    Diffy diffy = null;
    Jiffy jiffy = null;
    // Both branches pass the same leading flags in the same order; Jiffy's constructor takes one
    // more boolean before the two strings and one more int at the end, given as false and 0.
    if( useDiffy ) {
      diffy = new Diffy( firstName, secondName, pipeOut, false, false, false, false, false, true,
                         showLineNumbers, contextEnabled, 1, false, false, false, false, "", "",
                         0, 0, 8 );
      // noLimit is passed to setkeyRnot; only keepsTheEvaluationLimit passes false here.
      diffy.setkeyRnot( noLimit );
      diffy.setEOL( "\n" );
      diffy.setpipRnot( false );
      diffy.setStrBuf( buffer );
      diffy.start();
    } else {
      jiffy = new Jiffy( firstName, secondName, pipeOut, false, false, false, false, false, true,
                         showLineNumbers, contextEnabled, 1, false, false, false, false, false,
                         "", "", 0, 0, 8, 0 );
      jiffy.setkeyRnot( noLimit );
      jiffy.setEOL( "\n" );
      jiffy.setpipRnot( false );
      jiffy.setStrBuf( buffer );
      jiffy.start();
    }
    // Reading until -1 waits for the engine to close its writer, and without reading, the engine
    // would block once the pipe's buffer filled; the characters are dropped because the result
    // comes from the buffer.
    char chars[] = new char[ 4096 ];
    while( pipeIn.read( chars ) != -1 ) {
    }
    pipeIn.close();
    // The metrics are read only after the pipe has closed, so they hold the finished run's counts.
    for( int i = 0; i < 8; i++ ) {
      metrics[ i ] = useDiffy ? diffy.getMetric( i ) : jiffy.getMetric( i );
    }
    return( buffer.toString() );
  }

  @Test
  public void listsEveryLineWithItsMark() throws Exception {
    int metrics[] = new int[ 8 ];
    String output = compare( true, false, false, true, metrics );
    // Every line of both files appears once, in order: a space marks a kept line, '<' a line only
    // in the first file and '>' a line only in the second, so the change shows as "<six" then
    // ">SIX".
    String expected[] = {
      " one", "<two", " three", " four", " five", "<six", ">SIX", " seven", " eight", " nine",
      ">inserted", " ten", " eleven", " twelve"
    };
    assertArrayEquals( expected, output.split( "\n" ) );
    assertEquals( 10, metrics[ 2 ] );   // matched
    assertEquals( 2, metrics[ 3 ] );    // deleted or changed
    assertEquals( 2, metrics[ 4 ] );    // inserted or changed
    assertEquals( 1, metrics[ 5 ] );    // deletion blocks
    assertEquals( 1, metrics[ 6 ] );    // insertion blocks
    assertEquals( 1, metrics[ 7 ] );    // change blocks
  }

  @Test
  public void numbersLinesOfBothSides() throws Exception {
    int metrics[] = new int[ 8 ];
    String output = compare( true, true, false, true, metrics );
    String expected[] = {
      " 1 1 one", " 2  <two", " 3 2 three", " 4 3 four", " 5 4 five", " 6  <six", "   5>SIX",
      " 7 6 seven", " 8 7 eight", " 9 8 nine", "   9>inserted", "1010 ten", "1111 eleven",
      "1212 twelve"
    };
    assertArrayEquals( expected, output.split( "\n" ) );
  }

  @Test
  public void writesWhatJiffyWrites() throws Exception {
    // Each pair is {line numbers, context}, so all four combinations run through both engines with
    // the limit off.
    boolean options[][] = { { false, false }, { true, false }, { false, true }, { true, true } };
    for( int i = 0; i < options.length; i++ ) {
      int diffyMetrics[] = new int[ 8 ];
      int jiffyMetrics[] = new int[ 8 ];
      String diffyOutput = compare( true, options[ i ][ 0 ], options[ i ][ 1 ], true, diffyMetrics );
      String jiffyOutput = compare( false, options[ i ][ 0 ], options[ i ][ 1 ], true, jiffyMetrics );
      assertEquals( jiffyOutput, diffyOutput );
      assertArrayEquals( jiffyMetrics, diffyMetrics );
    }
  }

  @Test
  public void writesRcsDiffToThePipe() throws Exception {
    // the arguments DalsalioSaveActs passes for an RCS diff
    PipedWriter pipeOut = new PipedWriter();
    PipedReader pipeIn = new PipedReader( pipeOut );
    // Unlike compare, no StringBuffer, EOL or setpipRnot call is made, so the whole result is the
    // text read from the pipe.
    Diffy diffy = new Diffy( firstName, secondName, pipeOut, false, false, false, true, false,
                             true, false, false, 0, false, false, false, false, "", "", 0, 0, 8 );
    diffy.setkeyRnot( true );
    diffy.start();
    StringBuffer output = new StringBuffer();
    char chars[] = new char[ 4096 ];
    int length;
    while( ( length = pipeIn.read( chars ) ) != -1 ) {
      output.append( chars, 0, length );
    }
    pipeIn.close();
    // In RCS form, "d2 1" deletes one line at line two, "d6 1" with "a6 1 / SIX" replaces line
    // six, and "a9 1" appends "inserted" after line nine; the appended text follows its command.
    assertEquals( "d2 1\nd6 1\na6 1\nSIX\na9 1\ninserted\n", output.toString() );
  }

  @Test
  public void keepsTheEvaluationLimit() throws Exception {
    StringBuffer first = new StringBuffer();
    StringBuffer second = new StringBuffer();
    // Row 100 is missing from the second file and row 330 is uppercased, so one difference falls
    // early and one falls late.
    for( int i = 1; i <= 400; i++ ) {
      first.append( "row " ).append( i ).append( "\n" );
      if( i != 100 ) second.append( i == 330 ? "ROW " : "row " ).append( i ).append( "\n" );
    }
    firstName = write( "long1.txt", first.toString() );
    secondName = write( "long2.txt", second.toString() );
    int diffyMetrics[] = new int[ 8 ];
    int jiffyMetrics[] = new int[ 8 ];
    // With the limit on and line numbers shown, Diffy must stop where Jiffy stops and print the
    // same text.
    String diffyOutput = compare( true, true, false, false, diffyMetrics );
    String jiffyOutput = compare( false, true, false, false, jiffyMetrics );
    assertEquals( jiffyOutput, diffyOutput );
    assertEquals( 321, diffyMetrics[ 0 ] );
    assertEquals( 0, diffyMetrics[ 4 ] );      // the change at row 330 is past the limit
  }

  @Test
  public void asksForJiffyWhenAFileHasTooManyLines() throws Exception {
    StringBuffer text = new StringBuffer();
    // Only the first file gets these lines of numbers; the second stays the twelve-line file from
    // writeFiles.
    for( int i = 0; i < 32771; i++ ) {
      text.append( i ).append( "\n" );
    }
    firstName = write( "huge.txt", text.toString() );
    int metrics[] = new int[ 8 ];
    String output = compare( true, false, false, true, metrics );
    // Instead of a listing, the output holds a "<>" line at the start and another at offset 29;
    // the text between them and the metrics are not checked.
    assertEquals( "<>", output.substring( 0, 2 ) );
    assertEquals( "<>", output.substring( 29, 31 ) );
  }
}
