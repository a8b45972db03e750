/*
 * Compares two text files line by line on its own thread and writes a diff listing, either to a
 * PipedWriter or, when pipe output is turned off, to a caller's StringBuffer. run drives
 * everything: it decodes the column ranges, may transcode both inputs to UTF-8 temporary files,
 * then reads one line from each side through readFirstLine and readSecondLine and tests the pair
 * with String.equals or linesMatch. Matching lines go to emitLine; a mismatch hands control to
 * alignRegions, which reads ahead until a window of lines lines up again, emits the deleted,
 * inserted or changed block and sets firstNext and secondNext to where the main loop resumes. All
 * output passes through appendOutput's char buffer, and the metrics array both collects the counts
 * and supplies the numbers the emit methods print. run reads the fields set by the constructor and
 * setters, so those must be set before the thread is started.
 */
package com.dalsalio.dalsalio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PipedWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.regexp.RE;

/**
 * One instance performs one comparison, since a Thread can be started only once; the public fields
 * mix configuration with the working state shared by run and the private helpers.
 */
public class Jiffy extends Thread {
  public String	firstName;
  public String	secondName;
  public PipedWriter  output;
  /**
   * True makes emitLine hold back matched lines, printing only context lines or a single separator
   * per run of matches; run forces it on when contextEnabled is set.
   */
  public boolean	contextMode;
  public boolean	showHeaders;
  public boolean	countOnly;
  public boolean	simpleCompare;
  public boolean	ignoreBlanks;
  public boolean	caseSensitive;
  public boolean	ignoreWhitespace;
  public boolean	showMatches;
  public boolean	showDeletes;
  public boolean	showChanges;
  public boolean	summaryMode;
  public boolean	showAdds;
  public boolean	checkFileStats;
  public boolean	checkFileContents;
  public boolean	ignoreRightColumns;
  public boolean	ignoreLeftColumns;
  public boolean	contextEnabled;
  public boolean	showLineNumbers;
  public boolean	verifyText;
  public boolean	verifyAll;
  public boolean	noLimit;
  /**
   * Bounds for the number of consecutive equal lines alignRegions requires before it treats two
   * regions as realigned; between them the window grows as a third of the lines read, and
   * windowPad is added on top.
   */
  public int		minWindow;
  public int		maxWindow;
  public int		contextLines;
  /**
   * A range value up to 999 is one column; a larger value packs two columns as value/1000 and
   * value%1000, which run decodes into the start and end fields below.
   */
  public int		firstRange;
  public int		secondRange;
  /**
   * Filled only by run: columns firstStart..secondStart and firstEnd..secondEnd, 1-based and
   * inclusive, are cut out before lines are compared, and a firstEnd of 0 means there is only one
   * range. linesMatch and normalizeLine read these fields, so they hold zeros until run has set
   * them.
   */
  public int		firstStart;
  public int		firstEnd;
  public int		secondStart;
  public int		secondEnd;
  public int		tabWidth;
  public int		windowPad;
  public int		regexCount;
  public int		verifyLeft;
  public int		verifyRight;
  /**
   * Counters: [0] the first side's printed counter, [1] the second side's, [2] matched lines, [3]
   * first-side lines deleted or changed, [4] second-side lines inserted or changed, [5] deletion
   * blocks, [6] insertion blocks, [7] change blocks. metrics[2] + metrics[3] is the number of
   * first-side lines already consumed, which the emit methods print as block positions.
   */
  public int		metrics[] = new int[ 8 ];
  /**
   * First-side byte offset at the last progress repaint request; appendOutput compares
   * firstPointer against it.
   */
  public int		lastFlushPos = 0;
  /**
   * Pass number that selects which temporary UTF-8 files run writes and which it only reads.
   */
  public int		smPass;
  /**
   * Capacity and fill level of charBuffer; run sizes it from numberWidth, and appendOutput writes
   * it out before it would overflow.
   */
  public int		charBufferSize;
  public int		charBufferCount;
  public String	firstDirectory;
  public String	secondDirectory;
  public String	excepMessage = null;
  public String	regexes[];
  public String	fileEncoding; // encoding name used to read the files
  public RE		compiledRegexes[];
  public RandomAccessFile	firstFile;
  public RandomAccessFile	secondFile;
  /**
   * 64 KB read-ahead window over the first file, shared by readFirstLine and the re-reads done by
   * emitSkipped.
   */
  public byte			firstByteReadBuffer[] = new byte[ 65536 ];
  /**
   * Inclusive byte range of the file currently held in firstByteReadBuffer; the initial -1 values
   * force the first read to load the buffer.
   */
  public long			firstBufferStartPointer = -1;
  public long			firstBufferEndPointer = -1;
  public byte			secondByteReadBuffer[] = new byte[ 65536 ];
  public long			secondBufferStartPointer = -1;
  public long			secondBufferEndPointer = -1;
  /**
   * Stays -1 until run has opened the file; run closes each file only when its length was set.
   */
  public long			firstLength = -1;
  public long			secondLength = -1;
  public char[]		charBuffer;
  public String		firstLine;
  public String		secondLine;
  /**
   * Byte offset where the line being read starts; readFirstLine reads from here.
   */
  public long			firstPointer;
  public long			secondPointer;
  /**
   * Byte offset of the following line, set by readFirstLine; the main loop copies it into
   * firstPointer at each step, and alignRegions and run rewind a side by assigning it.
   */
  public long			firstNext;
  public long			secondNext;
  /**
   * Set by run after transcoding; makes the line readers decode bytes as UTF-8 instead of the
   * platform default charset.
   */
  public boolean		firstUftEight;
  public boolean		secondUftEight;
  public Reader		firstReader;
  public Reader		secondReader;
  /**
   * Lookahead storage rebuilt by every alignRegions call: entry l holds the l-th line read past
   * the mismatch and the byte offset where it starts, so any of them can become the new resume
   * point.
   */
  public Vector<Long>		firstPositions;
  public Vector<Long>		secondPositions;
  public Vector<String>	firstLines;
  public Vector<String>	secondLines;
  public boolean		pipeOutput;
  public DalsalioComp		dalsalioComp = null;
  public StringBuffer		outputBuffer = null;
  public String		eol;
  public String		fileSeparator;
  public String		defaultEncoding;
  public String		effectiveEncoding;
  // cache storage
  public String		cachedPaths[] = new String[1000];
  /**
   * Ring cache of file comparison results for linesMatch, keyed by the first side's path and
   * cleared by run after each aligned region; a cacheIndex of -1 means nothing is stored yet, so
   * the next entry goes to slot 0.
   */
  public boolean		cachedResults[] = new boolean[1000];
  public int			cacheIndex = 0;
  /**
   * Number of lookahead lines after which alignRegions stops searching and reports everything read
   * as one change.
   */
  public int			blockMax = 2000;

  /**
   * Copies the options into fields and gives the rest defaults; blank-line ignoring, the show
   * filters, encoding, regexes and output mode are not parameters and are changed afterwards
   * through the setters.
   */
  public Jiffy(
   String 	firstName,
   String 	secondName,
   PipedWriter  output,
   boolean	contextMode,
   boolean	simpleCompare,
   boolean	showHeaders,
   boolean	countOnly,
   boolean	ignoreWhitespace,
   boolean	caseSensitive,
   boolean	showLineNumbers,
   boolean	contextEnabled,
   int		contextLines,
   boolean	ignoreLeftColumns,
   boolean	ignoreRightColumns,
   boolean	checkFileContents,
   boolean	checkFileStats,
   boolean	summaryMode,
   String	firstDirectory,
   String	secondDirectory,
   int		firstRange,
   int		secondRange,
   int		tabWidth,
   int		windowPad
  ) {
    String blockMaxProperty;
    Properties myProps;

    this.firstName			= firstName;
    this.secondName			= secondName;
    this.output				= output;
    this.contextMode			= contextMode;
    this.showHeaders			= showHeaders;
    this.countOnly			= countOnly;
    this.ignoreWhitespace		= ignoreWhitespace;
    this.caseSensitive			= caseSensitive;
    this.showLineNumbers		= showLineNumbers;
    this.contextEnabled			= contextEnabled;
    this.contextLines			= contextLines;
    this.ignoreLeftColumns		= ignoreLeftColumns;
    this.ignoreRightColumns		= ignoreRightColumns;
    this.checkFileContents		= checkFileContents;
    this.checkFileStats			= checkFileStats;
    this.summaryMode			= summaryMode;
    this.firstDirectory			= firstDirectory;
    this.secondDirectory		= secondDirectory;
    this.firstRange			= firstRange;
    this.secondRange			= secondRange;
    this.tabWidth			= tabWidth;
    this.windowPad			= windowPad;

    // Plain String.equals is used in run only when nothing has to be normalised: no summary
    // listing, no column range, case-sensitive and whitespace-significant comparison; every other
    // setup goes through linesMatch.
    this.simpleCompare			= true;
    if( summaryMode ) this.simpleCompare = false;
    if( firstRange != 0 ) this.simpleCompare = false;
    if( caseSensitive == false ) this.simpleCompare = false;
    if( ignoreWhitespace ) this.simpleCompare = false;
    fileEncoding			= null;
    noLimit				= false;

    excepMessage	= null;
    regexCount		= 0;
    regexes		= new String[ 10 ];

    this.minWindow = 3;
    this.maxWindow = 6;
    // With minWindow 1 the third-of-lines scaling in alignRegions is skipped, so summary listings
    // realign on windowPad + 1 equal lines.
    if( summaryMode ) this.minWindow = 1;
    // Only summary runs that check file contents or stats use the cache; -1 marks it empty.
    if( summaryMode && (
	  checkFileContents || checkFileStats ) ){
      for( int i = 0; i < 1000; i++ ){
        this.cachedPaths[ i ] = null;
      }
      cacheIndex = -1;
    }

    this.ignoreBlanks			= false;
    this.showMatches			= true;
    this.showAdds			= true;
    this.showDeletes			= true;
    this.showChanges			= true;
    this.eol				= "\n";

    this.charBufferCount		= 0;
    this.pipeOutput			= true;
    this.lastFlushPos			=0;
    this.firstReader			= null;
    this.secondReader			= null;
    this.firstUftEight			= false;
    this.secondUftEight			= false;
    this.smPass				= 1;
    this.verifyText			= false;
    this.verifyAll			= true;
    this.verifyLeft			= 0;
    this.verifyRight			= 0;

    myProps = new Properties( System.getProperties() );
    // dalsalio.block.max overrides the 2000-line region cap. A value that is not an integer makes
    // parseInt throw out of the constructor.
    blockMaxProperty = myProps.getProperty( "dalsalio.block.max" );
    if( null != blockMaxProperty ){
      this.blockMax = Integer.parseInt( blockMaxProperty );
    }
    return;
  }

  /**
   * Compares two files in 64 KB chunks and returns true only when both end together with every
   * chunk equal; failing to open either file gives false. The loop breaks on the first differing
   * byte or when the two reads return different counts, leaving firstBytesRead other than -1,
   * which the finally block turns into false.
   */
  private final boolean filesEqual( String firstAbsolutePath, String secondAbsolutePath ){
    FileInputStream	firstFIS = null;
    FileInputStream	secondFIS = null;
    byte		firstByteBuffer[] = new byte[ 65536 ];
    byte		secondByteBuffer[] = new byte[ 65536 ];
    int			firstBytesRead = 0;
    int			secondBytesRead = 0;
    int			byteIndex;
    boolean		returnValue = true;

    try {
      firstFIS = new FileInputStream( firstAbsolutePath );
      secondFIS = new FileInputStream( secondAbsolutePath );
      while( ( firstBytesRead = firstFIS.read( firstByteBuffer ) ) != -1 ){
        secondBytesRead = secondFIS.read( secondByteBuffer );
        if( firstBytesRead != secondBytesRead ){
          break;
        }
        for( byteIndex = 0; byteIndex < firstBytesRead; byteIndex++ ) {
          if( firstByteBuffer[ byteIndex ] != secondByteBuffer[ byteIndex ] ){
              break;
          }
        }
        if( byteIndex < firstBytesRead ) break;
      }
    } catch (IOException e) {
    } finally {
      if( null == firstFIS ){
        return( false );
      }
      if( null == secondFIS ){
        try {
          firstFIS.close();
        } catch( IOException e ) {
        }
        return( false );
      }
      // -1 means the first stream was read to its end with every chunk equal, so the second stream
      // must be at its end too; one more read checks that.
      if( firstBytesRead != -1 ) {
        returnValue = false;
      } else {
          try {
              secondBytesRead = secondFIS.read( secondByteBuffer );
          } catch( IOException e ) {
              return( false );
          }
          if( secondBytesRead != -1 ) {
              returnValue = false;
          }
      }
      try {
        firstFIS.close();
      } catch( IOException e ) {
        return( false );
      }
      try {
        secondFIS.close();
      } catch( IOException e ) {
        return( false );
      }
    }
    return( returnValue );
  }

  /**
   * Sums every character of the first countLines entries of secondLines after normalizeLine,
   * weighted by its 1-based line and column, so moved characters or lines change the value.
   * Example: a single line "ab" gives 97*1*1 + 98*1*2 = 293. The sum is int arithmetic and wraps
   * on large blocks.
   */
  private final int checksum(
    int countLines,
    boolean ignoreWhitespace,
    boolean caseSensitive,
    int firstRange,
    int secondRange,
    int tabWidth
  ){
    int returnValue = 0;

    for( int i = 0; i < countLines; i++ ){
      String line = (String) secondLines.elementAt( i );
      line = normalizeLine(
        line,
        ignoreWhitespace,
        caseSensitive,
        firstRange,
        secondRange,
        tabWidth
      );
      int length = line.length();
      int localCheck = 0;
      for( int j = 0; j < length; j++ ){
        localCheck = localCheck + ( line.charAt( j ) * ( i + 1 ) * ( j + 1 ) );
      }
      returnValue = returnValue + localCheck;
    }
    return( returnValue );
  }

  private final void emitChange(
    int firstCount,
    int secondCount,
    boolean ignoreWhitespace,
    boolean caseSensitive,
    int firstRange,
    int secondRange,
    int tabWidth
  ) throws IOException {
    int lowLineNumber = 0;
    int highLineNumber = 0;
    int checkSum = 0;

    lowLineNumber = metrics[ 2 ] + metrics[ 3 ];
    highLineNumber = lowLineNumber + firstCount - 1;
    checkSum = checksum(
      secondCount,
      ignoreWhitespace,
      caseSensitive,
      firstRange,
      secondRange,
      tabWidth
    );
    String line = new StringBuffer( "@C: " )
                    .append( lowLineNumber )
                    .append( ", " )
                    .append( highLineNumber )
                    .append( "= " )
                    .append( checkSum )
                    .append( "~ " )
                    .append( secondCount )
                    .append( eol )
                    .toString();
    appendOutput( line );
    metrics[ 3 ] = metrics[ 3 ] + firstCount;
    metrics[ 0 ] = metrics[ 0 ] + firstCount;
    metrics[ 4 ] = metrics[ 4 ] + secondCount;
    metrics[ 0 ] = metrics[ 0 ] + secondCount;
  }

  private final void emitBlock( int firstCount, boolean showHeaders,
	char deleteOrChange, int secondCount, boolean countOnly,
	boolean showLineNumbers, int numberWidth )
	throws IOException {
    String		line;
    String		lowNumber;
    int			lowLineNumber;
    int			highLineNumber;
    int			index;

    lowLineNumber = metrics[ 2 ] + metrics[ 3 ];
    highLineNumber = lowLineNumber + firstCount - 1;
    if( showHeaders || countOnly ) {
      if( showHeaders ) {
        if( firstCount > 1 ) {
          line = new StringBuffer( "@" ).append( deleteOrChange ).append( ": " )
                  .append( lowLineNumber ).append( ", " ).append( highLineNumber )
                  .append( eol )
                  .toString();
          appendOutput( line );
        } else {
          line = new StringBuffer( "@" ).append( deleteOrChange ).append( ": " )
                  .append( lowLineNumber )
                  .append( eol )
                  .toString();
          appendOutput( line );
        }
      } else {
        // lowLineNumber counts the lines before the block, so adding 1 gives the 1-based position
        // of its first line.
        lowNumber = Integer.toString( lowLineNumber + 1 );
        line = new StringBuffer( "d" ).append( lowNumber ).append( " " )
                .append( firstCount ).append( eol ).toString();
        appendOutput( line );
      }
    }
    metrics[ 3 ] = metrics[ 3 ] + firstCount;

    // see if we're only counting
    if( countOnly ) {
      metrics[ 0 ] = metrics[ 0 ] + firstCount;
      return;
    }

    // not only counting
    for( index = 0; index < firstCount; index++ ) {
      metrics[ 0 ] = metrics[ 0 ] + 1;
      // Summary listings: lines starting "   <DIR>" are printed but taken back out of the count,
      // while other lines may be hidden by the show filters after they were counted.
      if( summaryMode ) {
        line = (String) firstLines.elementAt( index );

        // folders are listed but not counted
        if( line.startsWith( "   <DIR>" ) ) {
          metrics[ 0 ] = metrics[ 0 ] - 1;
        } else if( deleteOrChange == 'D' ) {
          // test for del/chg rules
          if( ! showDeletes ) {
            continue;
          }
        } else {	// CHANGE DIFF
          // A first-side line whose text from index 33 on also appears, from the same index, in a
          // second-side line of this change counts as changed, otherwise as a pure deletion; each
          // kind is dropped when its flag is off. Lines shorter than 35 characters can never match
          // here.
          if( showChanges == false || showDeletes == false ) {
            boolean bDeleteOnly = true;
            String lfTestLine = " ";
            if( line.length() >= 35 ) {
              lfTestLine = line.substring( 33 );
            }
            for( int j = 0; j < secondCount; j++ ) {
              String rtTestLine = (String) secondLines.elementAt( j );
              if( rtTestLine.length() >= 35 ) {
                if( lfTestLine.equals( rtTestLine.substring( 33 ) ) ) {
                  bDeleteOnly = false;
                  break;
                }
              }
            }
            if( ( bDeleteOnly == false && showChanges == false )
             || ( bDeleteOnly == true  && showDeletes == false ) ) {
              continue;
            }
          }
        }
      }
      if( showLineNumbers == false ) {
        line = new StringBuffer( "<" ).append( firstLines.elementAt( index ) )
                .append( eol ).toString();
      } else {
        Integer thisMetric = metrics[ 0 ];
        lowNumber = thisMetric.toString();
        // Numbered form: the first-side counter right-aligned in numberWidth, a blank second-side
        // column of numberWidth spaces, then '<'. The ten-space literal holds numberWidth to at
        // most 10. Example: numberWidth 4 and metrics[0] 12 give "  12    <text".
        line = new StringBuffer( "          ".substring( lowNumber.length(), numberWidth ) )
                .append( lowNumber )
                .append( "          ".substring( 0, numberWidth ) )
                .append( "<" )
                .append( firstLines.elementAt( index ) )
                .append( eol )
                .toString();
      }
      appendOutput( line );
    }
  }

  private final void emitAdded(
	int secondCount, boolean showHeaders, char deleteOrChange,
	int firstCount, boolean countOnly, boolean showLineNumbers, int numberWidth,
	boolean ignoreWhitespace, boolean caseSensitive, int firstRange, int secondRange, int tabWidth )
	throws IOException {
    String		line;
    String		lowNumber;
    int			lowLineNumber;
    int			index;
    int			j;
    int			checkSum;

    lowLineNumber = metrics[ 2 ] + metrics[ 3 ];
    if( showHeaders || countOnly ) {
      if( showHeaders ) {
        checkSum = checksum(
          secondCount,
          ignoreWhitespace,
          caseSensitive,
          firstRange,
          secondRange,
          tabWidth
        );
        line = new StringBuffer( "@I: " ).append( lowLineNumber ).append( ", " )
                .append( lowLineNumber ).append( "= " ).append( checkSum ).append( "~ " )
                .append( secondCount ).append( eol )
                .toString();
        appendOutput( line );
        // The header-only path adds both counts here and returns, so the metrics[4] update at the
        // end is not applied a second time.
        metrics[ 1 ] = metrics[ 1 ] + secondCount;
        metrics[ 4 ] = metrics[ 4 ] + secondCount;
      	return;
      }
      lowNumber = Integer.toString( lowLineNumber );
      line = new StringBuffer( "a" ).append( lowNumber ).append( " " ).append( secondCount )
        .append( eol ).toString();
      appendOutput( line );
    }

    for( index = 0; index < secondCount; index++ ) {
      metrics[ 1 ] = metrics[ 1 ] + 1;
      if( summaryMode ) {
        line = (String) secondLines.elementAt( index );

        // folders are listed but not counted
        if( line.startsWith( "   <DIR>" ) ) {
          metrics[ 1 ] = metrics[ 1 ] - 1;
        } else if( deleteOrChange == 'I' ) {
          // test for add/chg rules
          if( showAdds == false ) {
            continue;
          }
        } else {	// CHANGE DIFF
          // Mirror of emitBlock's test with the sides swapped: a second-side line whose tail
          // matches a first-side line of the change is a change, otherwise a pure insertion.
          if( showChanges == false || showAdds == false ) {
            boolean bAddOnly = true;
            String rtTestLine = " ";
            if( line.length() >= 35 ) {
              rtTestLine = line.substring( 33 );
            }
            for( j = 0; j < firstCount; j++ ) {
              String lfTestLine = (String) firstLines.elementAt( j );
              if( lfTestLine.length() >= 35 ) {
                if( rtTestLine.equals( lfTestLine.substring( 33 ) ) ) {
                  bAddOnly = false;
                  break;
                }
              }
            }
            if( ( bAddOnly == false && showChanges == false )
             || ( bAddOnly == true  && showAdds == false ) ) {
              continue;
            }
          }
        }
      }
      if( countOnly )  {
        line = new StringBuffer( String.valueOf( secondLines.elementAt( index ) ) ).append( eol )
                .toString();
        appendOutput( line );
        continue;
      }

      if( ! showLineNumbers ) {
        line = new StringBuffer( ">" ).append( secondLines.elementAt( index ) )
                .append( eol )
		.toString();
      } else {
        Integer thisMetric = metrics[ 1 ];
        lowNumber = thisMetric.toString();
        // Numbered form: a blank first-side column of numberWidth spaces, then the second-side
        // counter right-aligned in numberWidth, then '>'. Example: numberWidth 4 and metrics[1] 7
        // give "       7>text".
        line = new StringBuffer( "          ".substring( 0, numberWidth ) )
                .append( "          ".substring( lowNumber.length(), numberWidth ) )
                .append( lowNumber )
                .append( ">" )
                .append( secondLines.elementAt( index ) )
                .append( eol )
                .toString();
      }
      appendOutput( line );
    }
    metrics[ 4 ] = metrics[ 4 ] + secondCount;
  }

  /**
   * Closes a run of matched lines in context mode: prints a dotted separator when lines were
   * hidden, then re-reads and prints the last matched lines of the run, whose byte offsets run
   * kept in the 50-slot lineStorage ring. countLines is the length of the run and lineStorageIndex
   * the slot of its last line.
   */
  private final void emitSkipped( long lineStorage[ ], int lineStorageIndex,
      int contextLines, int countLines, boolean showLineNumbers,
      int numberWidth ) throws IOException {

    int			index;

    // More than twice contextLines matched lines means some were neither leading nor trailing
    // context, so one line with numberWidth-1 dots per column marks the gap.
    if( countLines > ( 2 * contextLines ) ) {
      String dots = "..........";
      String line = new StringBuffer( " " )
                     .append( dots.substring( 1, numberWidth ) )
                     .append( " " )
                     .append( dots.substring( 1, numberWidth ) )
                     .append( " " )
                     .append( eol )
                     .toString();
      appendOutput( line );
    }

    // A run of at most contextLines was already printed in full as leading context by emitLine.
    if( countLines <= contextLines ) return;

    // Prints contextLines trailing lines, or fewer when part of the run already went out as
    // leading context. Example: contextLines 3 and countLines 5 printed 3 leading lines earlier
    // and print 2 here, with no separator.
    index = contextLines;
    if( countLines > contextLines && countLines < ( 2 * contextLines ) ) {
      index = countLines - contextLines;
    }

    // The counters already include these lines from emitLine's first pass; stepping them back lets
    // emitLine count them again so the printed numbers come out right. Example: metrics[0] 20 and
    // index 2 drop to 18 and print as 19 and 20.
    metrics[ 0 ] = metrics[ 0 ] - index;
    metrics[ 1 ] = metrics[ 1 ] - index;
    metrics[ 2 ] = metrics[ 2 ] - index;
    while( index > 0 ) {
      // The oldest wanted line lies index-1 slots before lineStorageIndex; a negative slot wraps
      // to the end of the 50-entry ring.
      int slot = lineStorageIndex - index + 1;
      if( slot < 0 ) {
        slot = slot + 50;
      }
      // Reading through firstPointer also changes firstNext and the read buffer, so run keeps its
      // own copy of the pointer and restores firstNext afterwards.
      firstPointer = lineStorage[ slot ];
      emitLine(
	readFirstLine(),
	false,
	false,
	false,
	showLineNumbers,
	false,
	contextLines,
	0,
	numberWidth
      );
      index = index - 1;
    }
  }

  /**
   * Counts one matched line on both sides and prints it according to the mode: outside context
   * mode as " text" or with both counters. In context mode with contextEnabled only the first
   * contextLines lines of a run, while countLines is below contextLines, are printed through a
   * recursive call with contextMode false; later ones wait for emitSkipped. In context mode
   * without contextEnabled only a separator is printed, when skipped is true.
   */
  private final void emitLine( String line, boolean contextMode, boolean skipped,
      boolean countOnly, boolean showLineNumbers, boolean contextEnabled,
      int contextLines, int countLines, int numberWidth ) throws IOException {

    metrics[ 0 ] = metrics[ 0 ] + 1;
    metrics[ 1 ] = metrics[ 1 ] + 1;
    metrics[ 2 ] = metrics[ 2 ] + 1;

    // In summary listings "   <DIR>" lines are not counted, and with showMatches off the other
    // matched lines are counted but not printed.
    if( summaryMode ) {
      if( line.startsWith( "   <DIR>" ) ) {
        metrics[ 0 ] = metrics[ 0 ] - 1;
        metrics[ 1 ] = metrics[ 1 ] - 1;
        metrics[ 2 ] = metrics[ 2 ] - 1;
      } else {
        if( showMatches == false ) {
          return;
        }
      }
    }

    // countOnly keeps the counts and prints no matched lines.
    if( countOnly ) {
      return;
    }

    if( contextMode == false ) {
      String outLine;
      if( showLineNumbers == false ) {
        outLine = new StringBuffer( " " ).append( line ).append( eol )
                .toString();
      } else {
        Integer thisInt1 = metrics[ 0 ];
        Integer thisInt2 = metrics[ 1 ];
        String number1 = thisInt1.toString();
        String number2 = thisInt2.toString();
        outLine = new StringBuffer( "          ".substring( number1.length(), numberWidth ) )
               .append( number1 )
               .append( "          ".substring( number2.length(), numberWidth ) )
               .append( number2 )
               .append( " " )
               .append( line )
               .append( eol )
               .toString();
      }
      appendOutput( outLine );
      return;
    }

    if( contextEnabled == false ) {
      if( skipped ) {     // first skipped line
        String dots = "..........";
        String outLine = new StringBuffer( " " )
                       .append( dots.substring( 1, numberWidth ) )
                       .append( " " )
                       .append( dots.substring( 1, numberWidth ) )
                       .append( " " )
                       .append( eol )
                       .toString();
        appendOutput( outLine );
      }

      return;
    }

    // The counts are undone because the recursive call adds them again.
    if( countLines < contextLines ) {
      metrics[ 0 ] = metrics[ 0 ] - 1;
      metrics[ 1 ] = metrics[ 1 ] - 1;
      metrics[ 2 ] = metrics[ 2 ] - 1;
      emitLine(
	line,
	false,
	skipped,
	countOnly,
	showLineNumbers,
	false,
	contextLines,
	countLines,
	numberWidth
      );
    }

  }

  /**
   * Called with firstNext and secondNext at the first mismatching pair. Each pass reads one more
   * line pair into the lookahead vectors at index l and tests a window of windowSize lines ending
   * at l: first the last first-side lines against the start of the second side (a deletion), then
   * the reverse (an insertion), then each window against every earlier offset of the other side (a
   * change). The first hit emits the block, points firstNext and secondNext at the first realigned
   * line of each side and returns, so run compares and prints those lines as common lines.
   */
  private final void alignRegions(
	boolean showHeaders, boolean countOnly, boolean ignoreWhitespace, boolean caseSensitive,
        boolean showLineNumbers, int numberWidth, boolean ignoreLeftColumns,
        boolean ignoreRightColumns, boolean checkFileContents, boolean checkFileStats,
	boolean summaryMode, String firstDirectory, String secondDirectory,
	int firstRange, int secondRange, int tabWidth, int windowPad
      ) throws IOException {
    int	l;			// lines read so far
    int	k;			// window position
    int	m;
    int	x;
    int	z;
    int	windowSize;		// number of matching lines required
    int	deleteQuantity;		// count of deletions
    int	changeQuantity;
    int	countChange;
    int	maxItems = 10;		// initial array size
    int	readIncrement = 100;	// array size increment
    int	firstEOF = -1;		// line index where the first file ended
    int	secondEOF = -1;		// line index where the second file ended
    int startOffset;
    boolean matched;
    boolean reverseMatched;

    firstPositions = new Vector<Long>( maxItems, readIncrement );
    secondPositions = new Vector<Long>( maxItems, readIncrement );
    firstLines = new Vector<String>( maxItems, readIncrement );
    secondLines = new Vector<String>( maxItems, readIncrement );

      // Pair 0 is the known mismatch, so matching starts with l = 1.
      l = 0;
      windowSize = minWindow;
      while( true ) {

        // store the position and line of both sides
        firstPointer = firstNext;
        secondPointer = secondNext;
        firstPositions.addElement( new Long( firstPointer ) );
        secondPositions.addElement( new Long( secondPointer ) );
        if( firstPointer < firstLength ) {
          firstLines.addElement( new String( readFirstLine() ) );
        } else {
          // Past the end of a file a fixed marker line is stored, keeping both vectors the same
          // length; markers on both sides compare equal, so a window can line up on them once both
          // files are exhausted.
          firstLines.addElement( new String( "\r\b-e_O_f-\f\n" ) );
          if( firstEOF == -1 ) {
            // firstEOF and secondEOF record the index of the first marker; when one side ended
            // more than 100 lines before the other, matching is skipped and only reading goes on.
            firstEOF = l;
          }
        }
        if( secondPointer < secondLength ) {
          secondLines.addElement( new String( readSecondLine() ) );
        } else {
          secondLines.addElement( new String( "\r\b-e_O_f-\f\n" ) );
          if( secondEOF == -1 ) {
            secondEOF = l;
          }
        }

        if( l != 0 ) {
          // one side ended more than 100 lines ago: keep reading without matching
          if( ( firstEOF > -1 ) && ( secondEOF == -1 ) ) {
            if( l > firstEOF + 100 ) {
              l++;
              continue;
            }
          } else if( ( secondEOF > -1 ) && ( firstEOF == -1 ) ) {
            if( l > secondEOF + 100 ) {
              l++;
              continue;
            }
          }

          // Example: l 12 gives 12/3 = 4; l 30 gives 10, capped to 6; l 6 gives 2, raised to 3;
          // windowPad is then added. With minWindow 1 the scaling is skipped.
          windowSize = minWindow;
          if( windowSize > 1 ) {
	    windowSize = l / 3;
	    if( windowSize > maxWindow ) {
	      windowSize = maxWindow;
	    }
	    if( windowSize < minWindow ) {
	      windowSize = minWindow;
	    }
	  }
	  windowSize = windowSize + windowPad;

          startOffset = l - 1;
          if( l > windowSize - 1 ) {
            startOffset = windowSize - 1;
          }
          k = l - startOffset;

          // searching for insertions and deletions
          if( l >= windowSize - 1 ) {
            // first we check for a matching window in one direction only
            // that is, this will be either a deletion or an insertion
            matched = true;
            // Compares firstLines[k..] with secondLines[0..]. The (l - m) == 1 exit fires only
            // while the window is shrunk and leaves m one past the last compared index, just as a
            // full loop does.
            for( m = 0; m < windowSize; m++ ) {
              if( linesMatch(
                    (String) firstLines.elementAt( k + m ),
                    (String) secondLines.elementAt( m ),
                    ignoreWhitespace,
                    caseSensitive,
                    ignoreLeftColumns,
                    ignoreRightColumns,
                    checkFileContents,
                    checkFileStats,
                    summaryMode,
                    firstDirectory,
                    secondDirectory,
                    firstRange,
                    secondRange,
                    tabWidth
                  ) != true ) {
                matched = false;
                break;
              }
              if( ( l - m ) == 1 ) {
                m++;
                break;
              }
            }
            if( matched ) {
              // it was a deletion
              deleteQuantity = l - m + 1;
	      // deleteQuantity l - m + 1 equals k, the first-side lines before the matching run.
	      // Example: l 7 and windowSize 3 give 5 deleted lines; firstNext moves to firstLines[5]
	      // and secondNext back to secondLines[0], where the run matched.
	      metrics[5]++;
	      emitBlock(
                deleteQuantity,
                showHeaders,
                'D',
                0,
                countOnly,
                showLineNumbers,
                numberWidth
              );

              // reset firstNext to beginning of next section
              firstNext = ( (Long) firstPositions.elementAt( l - m + 1 ) ).longValue();
              secondNext = ( (Long) secondPositions.elementAt( 0 ) ).longValue();
              return;
            }

	    // did the right hand lines get inserted in the left hand side?
            matched = true;
            for( m = 0; m < windowSize; m++ ) {
              if( linesMatch(
                    (String) secondLines.elementAt( k + m ),
                    (String) firstLines.elementAt( m ),
                    ignoreWhitespace,
                    caseSensitive,
                    ignoreLeftColumns,
                    ignoreRightColumns,
                    checkFileContents,
                    checkFileStats,
                    summaryMode,
                    firstDirectory,
                    secondDirectory,
                    firstRange,
                    secondRange,
                    tabWidth
                  ) != true ) {
                matched = false;
                break;
              }
              if( ( l - m ) == 1 ) {
                m++;
                break;
              }
            }

            if( matched ) {
              // the right hand lines were inserted in the left hand side
              countChange = l - m + 1;
	      // Symmetric to the deletion: the k second-side lines before the matching run are
	      // reported as inserted, and the first side restarts at its first lookahead line.
	      metrics[6]++;
              emitAdded(
                countChange,
                showHeaders,
                'I',
                0,
                countOnly,
                showLineNumbers,
                numberWidth,
		ignoreWhitespace,
		caseSensitive,
		firstRange,
		secondRange,
		tabWidth
              );

              // reset secondNext to beginning of next section
              firstNext = ( (Long) firstPositions.elementAt( 0 ) ).longValue();
              secondNext = ( (Long) secondPositions.elementAt( l - m + 1 ) ).longValue();
              return;
            }

            // it was not a clean deletion nor a clean insertion
            for( m = 1; m <= l; m++ ) {
              // x is the start of the candidate window on the other side; walking m from 1 to l
              // tries every shift. Window slots before index 0 cannot match, and an x of 0 would
              // be the pure deletion or insertion already tested.
              x = m - startOffset;
	      // first side window against an earlier part of the second side
              matched = true;
	      // First-side window at k against the second side starting at x.
	      for( z = 0; z < windowSize; z++ ) {
                if( x < 0 && ( x + z ) < 0 ) {
                  matched = false;
                } else {
                  if( linesMatch(
                         (String) firstLines.elementAt( k + z ),
                         (String) secondLines.elementAt( x + z ),
                         ignoreWhitespace,
                         caseSensitive,
                         ignoreLeftColumns,
                         ignoreRightColumns,
                         checkFileContents,
                         checkFileStats,
                         summaryMode,
                         firstDirectory,
                         secondDirectory,
                         firstRange,
                         secondRange,
                         tabWidth
                      ) != true ) {
                    matched = false;
                    break;
                  }
                  if( ( l - z ) == 1 ) {
		    z++;
                    matched = true;
                    break;
                  }
                }
              }
              if( matched == false ) {
                // second side window against an earlier part of the first side
                reverseMatched = true;
                // After that fails, the second-side window at k against the first side starting at
                // x.
                for( z = 0; z < windowSize; z++ ) {
                  if( x < 0 && ( x + z ) < 0 ) {
                    reverseMatched = false;
                  } else {
                    if( linesMatch(
                           (String) secondLines.elementAt( k + z ),
                           (String) firstLines.elementAt( x + z ),
                           ignoreWhitespace,
                           caseSensitive,
                           ignoreLeftColumns,
                           ignoreRightColumns,
                           checkFileContents,
                           checkFileStats,
                           summaryMode,
                           firstDirectory,
                           secondDirectory,
                           firstRange,
                           secondRange,
                           tabWidth
                        ) != true ) {
                      reverseMatched = false;
                      break;
                    }
                    if( ( l - z ) == 1 ) {
		      z++;
                      reverseMatched = true;
                      break;
                    }
                  }
                }
		if( reverseMatched ) {
		  // After a full window z equals windowSize; stepping it back makes changeQuantity k
		  // (second-side lines before the window) and countChange x (first-side lines before the
		  // match), so the change replaces x first-side lines with k second-side lines.
		  z--;
                  changeQuantity = l - z;
                  countChange = m - z;
                  // Both sides must give at least one line; otherwise the next shift is tried.
                  if( countChange >= 1 && changeQuantity >= 1 ) {
		    // it was a change
		    metrics[ 7 ]++;
		    // With showHeaders and countOnly only the compact "@C" line is written; otherwise
		    // emitBlock prints the first-side lines under its header and emitAdded follows with
		    // showHeaders false, so no second header appears.
		    if( showHeaders == true && countOnly == true ) {
		      emitChange(
                        countChange,
                        changeQuantity,
			ignoreWhitespace,
			caseSensitive,
			firstRange,
			secondRange,
			tabWidth
                      );
		    } else {
		      emitBlock(
                        countChange,
                        showHeaders,
                        'C',
                        changeQuantity,
                        countOnly,
                        showLineNumbers,
                        numberWidth
                      );
		      emitAdded(
                        changeQuantity,
                        false,
                        'C',
                        countChange,
                        countOnly,
                        showLineNumbers,
                        numberWidth,
			ignoreWhitespace,
			caseSensitive,
			firstRange,
			secondRange,
			tabWidth
                      );
		    }
                    firstNext = ( (Long) firstPositions.elementAt( countChange ) ).longValue();
                    secondNext = ( (Long) secondPositions.elementAt( changeQuantity ) ).longValue();
                    return;
                  }
                }
              } else {
		changeQuantity = l - z + 1;
                countChange = m - z + 1;
		if( countChange >= 1 && changeQuantity >= 1 ) {
	          // it was a change
		  metrics[ 7 ]++;
		  if( showHeaders == true && countOnly == true ) {
		    emitChange(
                      changeQuantity,
                      countChange,
		      ignoreWhitespace,
		      caseSensitive,
		      firstRange,
		      secondRange,
		      tabWidth
                    );
		  } else {
		    emitBlock(
                      changeQuantity,
                      showHeaders,
                      'C',
                      countChange,
                      countOnly,
                      showLineNumbers,
                      numberWidth
                    );
		    emitAdded(
		      countChange,
		      false,
		      'C',
		      changeQuantity,
		      countOnly,
		      showLineNumbers,
		      numberWidth,
	   	      ignoreWhitespace,
		      caseSensitive,
		      firstRange,
		      secondRange,
		      tabWidth
		    );
		  }
		  firstNext = ( (Long) firstPositions.elementAt( changeQuantity ) ).longValue();
		  secondNext = ( (Long) secondPositions.elementAt( countChange ) ).longValue();
	          return;
	        }
	      }
            }

	    // Cap on a region: after blockMax lines without realignment (2000 unless dalsalio.block.max
	    // is set), all l lines of both sides are emitted as one change.
	    if( l >= blockMax ) {
	      // it was a change
	      metrics[ 7 ]++;
	      // All l lines of each side go out as one change, and both sides resume at index l, the
	      // last pair read.
	      changeQuantity = l;
	      countChange = l;
	      if( showHeaders == true && countOnly == true ) {
	        emitChange(
                  changeQuantity,
                  countChange,
		  ignoreWhitespace,
		  caseSensitive,
		  firstRange,
		  secondRange,
		  tabWidth
                );
	      } else {
	        emitBlock(
                  changeQuantity,
                  showHeaders,
                  'C',
                  countChange,
                  countOnly,
                  showLineNumbers,
                  numberWidth
                );
	        emitAdded(
		  countChange,
		  false,
		  'C',
		  changeQuantity,
		  countOnly,
	          showLineNumbers,
	  	  numberWidth,
   	          ignoreWhitespace,
	          caseSensitive,
		  firstRange,
		  secondRange,
		  tabWidth
	        );
	      }
	      firstNext = ( (Long) firstPositions.elementAt( changeQuantity ) ).longValue();
	      secondNext = ( (Long) secondPositions.elementAt( countChange ) ).longValue();
	      return;
	    }


          }
          // not yet enough lines to decide
        }
        // No alignment found yet: read another pair.
        l++;
      }
  }


  /**
   * Reduces a line to the form checksum sums when columns, whitespace or case are ignored: with a
   * column range, tabs are expanded and the ranges cut out, then spaces and tabs are dropped or
   * case folded as requested. The column step reads the range fields set at the start of run.
   */
  private final String normalizeLine( String line, boolean ignoreWhitespace, boolean caseSensitive, int firstRange, int secondRange, int tabWidth ) {
    String bufferPartTwo = null;
    String bufferLeft = null;
    String bufferRight = null;
    int r;

    if( firstRange != 0 ) {
      if( line.indexOf( '\t' ) != -1 ) {
	// expand tabs to the next tab stop
        StringBuffer sb = new StringBuffer( line );
        StringBuffer out = new StringBuffer();
        int max = sb.length();
        int x;
        int column = 1;
        char d;
        for( x = 0; x < max; x++ ) {
          d = sb.charAt( x );
          if( d == '\t' ) {
	    // A tab advances to the next multiple of tabWidth; index is the count of characters
	    // written so far. Example: tabWidth 4 and "ab\tc" put the tab at index 2 with counter 4,
	    // so two spaces give "ab  c"; a tab at index 4 becomes four spaces.
	    int index = column - 1;
	    int counter = ( ( index + tabWidth ) / tabWidth ) * tabWidth;
            while( index < counter ) {
              out.append( ' ' );
	      index++;
	      column++;
            }
	    continue;
          }
          out.append( d );
          column++;
        }
        line = out.toString();
      }

      // cut out the excluded column ranges
      for( r = 0; r < 2; r++ ) {
        // Two passes: the higher range firstEnd..secondEnd is cut first so the lower range's
        // column numbers still hold, then firstStart..secondStart is cut from that result.
        // Example: "abcdefghij" with ranges 2-3 and 6-7 becomes "abcdehij" and then "adehij".
        int firstColumn;
        int lastColumn;
        if( r == 0 ) {
          if( firstEnd == 0 ) continue;
          firstColumn = firstEnd;
          lastColumn = secondEnd;
        } else {
          if( firstEnd > 0 ) line = bufferPartTwo;
          firstColumn = firstStart;
          lastColumn = secondStart;
        }
        // A range starting past the end leaves the line whole; one starting at column 1 keeps only
        // the tail; when lastColumn is at least length - 1, nothing after the range is kept.
        if( firstColumn > line.length() ) {
          bufferPartTwo = line;
        } else {
          if( firstColumn == 1 ) {
            if( lastColumn >= line.length() - 1 ) {
              bufferPartTwo = "";
            } else {
              bufferPartTwo = line.substring( lastColumn );
            }
          } else {
            bufferLeft = line.substring( 0, firstColumn - 1 );
            if( lastColumn >= line.length() - 1 ) {
              bufferRight = "";
            } else {
              bufferRight = line.substring( lastColumn );
            }
            bufferPartTwo = bufferLeft.concat( bufferRight );
          }
        }
      }
      line = bufferPartTwo;
    }

    if( ! ignoreWhitespace ) {
      line = ( caseSensitive ) ? line : line.toLowerCase();
    } else {
      // drop spaces and tabs
      StringBuffer stripped = new StringBuffer( "" );
      for( int c = 0; c < line.length(); c++ ) {
        char d = line.charAt( c );
        if( d != ' ' && d != '\t' ) {
          stripped.append( d );
        }
      }
      line = ( caseSensitive ) ? stripped.toString() : stripped.toString().toLowerCase();
    }
    return( line );
  }


  /**
   * Decides whether two lines count as equal under the active options. Outside summary mode a
   * column range is applied to both lines as in normalizeLine; in summary mode fixed column spans
   * can be dropped; the text is then compared with or without spaces, tabs and case. For summary
   * listings with content or stat checks, equal lines are further decided by comparing the files
   * they name, with results cached.
   */
  private final boolean linesMatch( String firstLine, String secondLine,
      boolean ignoreWhitespace, boolean caseSensitive, boolean ignoreLeftColumns,
      boolean ignoreRightColumns, boolean checkFileContents, boolean checkFileStats,
      boolean summaryMode, String firstDirectory, String secondDirectory,
      int firstRange, int secondRange, int tabWidth
    ) {
    String bufferLeft = null;
    String bufferRight = null;
    String	rightName;
    String	lefLine = null;		// compared part of the first line
    String	rightLine = null;
    String	lefTabLine;			// tab - aligned white space
    String	rightTabLine;
    String	path;
    int		r;				// column range iterations
    String  path2;
    String	lefName;
    boolean	linesEqual;
    boolean  	result = false;
    int verifyresult=0;

    if( summaryMode == false && firstRange != 0 ) {
      lefTabLine = null;
      rightTabLine = null;
      if( firstLine.indexOf( '\t' ) != -1 ) {
        // expand tabs to the next tab stop
        StringBuffer sb = new StringBuffer( firstLine );
        StringBuffer out = new StringBuffer();
        int max = sb.length();
        int x;
        int column = 1;
        char d;
        for( x = 0; x < max; x++ ) {
          d = sb.charAt( x );
          if( d == '\t' ) {
	    int index = column - 1;
	    int counter = ( ( index + tabWidth ) / tabWidth ) * tabWidth;
            while( index < counter ) {
              out.append( ' ' );
	      index++;
	      column++;
            }
	    continue;
          }
          out.append( d );
          column++;
        }
        lefTabLine = out.toString();
      } else {
        lefTabLine = firstLine; // no tabs
      }
      if( secondLine.indexOf( '\t' ) != -1 ) {
        // expand tabs to the next tab stop
        StringBuffer sb = new StringBuffer( secondLine );
        StringBuffer out = new StringBuffer();
        int max = sb.length();
        int x;
        int column = 1;
        char d;
        for( x = 0; x < max; x++ ) {
          d = sb.charAt( x );
          if( d == '\t' ) {
	    int index = column - 1;
	    int counter = ( ( index + tabWidth ) / tabWidth ) * tabWidth;
            while( index < counter ) {
              out.append( ' ' );
	      index++;
	      column++;
            }
	    continue;
          }
          out.append( d );
          column++;
        }
        rightTabLine = out.toString();
      } else {
        rightTabLine = secondLine; // no tabs
      }
      for( r = 0; r < 2; r++ ) {
        int firstColumn;
        int lastColumn;
        if( r == 0 ) {
          if( firstEnd == 0 ) continue;
          firstColumn = firstEnd;
          lastColumn = secondEnd;
        } else {
          // The second pass works on the first pass's results when there was a second range.
          if( firstEnd > 0 ) {
              lefTabLine = lefLine;
              rightTabLine = rightLine;
          }
          firstColumn = firstStart;
          lastColumn = secondStart;
        }
        if( firstColumn > lefTabLine.length() ) {
              lefLine = lefTabLine;
        } else {
          if( firstColumn == 1 ) {
            if( lastColumn >= lefTabLine.length() - 1 ) {
                lefLine = "";
            } else {
                lefLine = lefTabLine.substring( lastColumn );
            }
          } else {
            bufferLeft = lefTabLine.substring( 0, firstColumn - 1 );
            if( lastColumn >= lefTabLine.length() - 1 ) {
                bufferRight = "";
            } else {
                bufferRight = lefTabLine.substring( lastColumn );
            }
            lefLine = bufferLeft.concat( bufferRight );
          }
        }
        if( firstColumn > rightTabLine.length() ) {
              rightLine = rightTabLine;
        } else {
          if( firstColumn == 1 ) {
            if( lastColumn >= rightTabLine.length() - 1 ) {
                rightLine = "";
            } else {
                rightLine = rightTabLine.substring( lastColumn );
            }
          } else {
            bufferLeft = rightTabLine.substring( 0, firstColumn - 1 );
            if( lastColumn >= rightTabLine.length() - 1 ) {
                bufferRight = "";
            } else {
                bufferRight = rightTabLine.substring( lastColumn );
            }
            rightLine = bufferLeft.concat( bufferRight );
          }
        }
      }
    } else {	// summary listings: strip left and right columns
      // Summary cuts apply only when both lines have at least 35 characters; otherwise whole lines
      // are compared. Both flags drop the first 33 characters; ignoreLeftColumns alone keeps
      // characters 0-11 and drops 12-32; ignoreRightColumns alone drops the first 12.
      if( summaryMode && ( ignoreLeftColumns || ignoreRightColumns ) ) {
        if( firstLine.length() < 35 || secondLine.length() < 35 ) {
          lefLine = firstLine;
          rightLine = secondLine;
        } else {
          if( ignoreLeftColumns && ignoreRightColumns ) {
            lefLine = firstLine.substring( 33 );
            rightLine = secondLine.substring( 33 );
          } else {
            if( ignoreLeftColumns ) {
              String lf = firstLine.substring( 0, 12 );
              String rt = secondLine.substring( 0, 12 );
              String lefOther = firstLine.substring( 33 );
              String rightOther = secondLine.substring( 33 );
              lefLine = lf.concat( lefOther );
              rightLine = rt.concat( rightOther );
            } else {
              if( ignoreRightColumns ) {
                lefLine = firstLine.substring( 12 );
                rightLine = secondLine.substring( 12 );
              }
            }
          }
        }
      } else {
        lefLine = firstLine;
        rightLine = secondLine;
      }
    }

    if( ! ignoreWhitespace ) {
      if( caseSensitive ) {
        linesEqual = lefLine.equals( rightLine );
      } else {
        linesEqual = lefLine.equalsIgnoreCase( rightLine );
      }
    } else {
      // compare without spaces and tabs
      StringBuffer lefStripped = new StringBuffer( "" );
      for( int c = 0; c < lefLine.length(); c++ ) {
        char d = lefLine.charAt( c );
        if( d != ' ' && d != '\t' ) {
          lefStripped.append( d );
        }
      }
      StringBuffer rightStripped = new StringBuffer( "" );
      for( int c = 0; c < rightLine.length(); c++ ) {
        char d = rightLine.charAt( c );
        if( d != ' ' && d != '\t' ) {
          rightStripped.append( d );
        }
      }
      if( caseSensitive ) {
        linesEqual = lefStripped.toString().equals( rightStripped.toString() );
      } else {
        linesEqual = lefStripped.toString().equalsIgnoreCase( rightStripped.toString() );
      }
    }

    // summary mode: equal listing lines may still name files with different contents
    if( linesEqual == true && summaryMode == true && ( ( checkFileContents != false ) || ( checkFileStats != false ) ) ){
      // The names start at index 34 and are joined to each side's directory with the platform file
      // separator.
      if( firstLine.length() > 34 && secondLine.length() > 34 ){
        lefName = firstLine.substring( 34 );
        rightName = secondLine.substring( 34 );

        path = firstDirectory + fileSeparator + lefName;
        path2 = secondDirectory + fileSeparator + rightName;

        // Lookup scans from slot 0 to the first empty slot and compares only the first-side path;
        // a hit returns the stored answer without touching the files.
        if( cacheIndex > -1 ){
          // check the cache first
          for( int s = 0; s < 1000; s++){
            if( cachedPaths[ s ] != null ){
              if( ( cachedPaths[ s ] ).equals( path ) ){
                return( cachedResults[ s ] );
              }
            } else {
              break;
            }
          }
        }

        File verifyFile = new File( path );
        File verifyFile2 = new File( path2 );
        // verifyFiles returns 1 for equal and 0 for different; any other value leaves result
        // false, and -1 also forces the byte comparison below, which overrides the stats result
        // whenever it runs.
        if( verifyFile.isFile() || verifyFile2.isFile() ){  // if either one is a file it will proceed ahead
          if( checkFileStats != false ) {
            verifyresult = verifyFiles( path, path2, verifyText, verifyAll, verifyLeft, verifyRight, tabWidth );
            if( verifyresult == 1 ) {
              result = true;
            }
            if( verifyresult == 0 ) {
              result = false;
            }
          }

          if( ( checkFileContents != false ) || ( verifyresult == -1 /* Binary Files */ ) ){
            result = filesEqual( path, path2 );
          }
          // The index wraps from 999 to 0, overwriting the oldest entries; lookups stop at the
          // first empty slot, which after a wrap means all 1000 are searched.
          if( cacheIndex == -1 ){
            cacheIndex = 0;
          } else {
            if( cacheIndex == 999 ){
              cacheIndex = 0;
            } else {
              cacheIndex++;
            }
          }
          cachedPaths[ cacheIndex ] = path;
          cachedResults[ cacheIndex ] = result;
          return( result );
        } else {
          // Neither path is a regular file, for instance a missing entry or a folder, so the lines
          // stay equal and nothing is cached.
          return( true );
        }
      }
    }

    // entries that are no files on either side count as equal
    if( summaryMode == true && linesEqual == true ) {
      if( firstLine.length() > 34 && secondLine.length() > 34 ) {
        lefName = firstLine.substring( 34 );
        rightName = secondLine.substring( 34 );
        path = firstDirectory + fileSeparator + lefName;
        path2 = secondDirectory + fileSeparator + rightName;
        File verifyFile = new File( path );
        File verifyFile2 = new File( path2 );
        if( verifyFile.isFile() || verifyFile2.isFile() ){  // if either one is a file it will proceed ahead
          // found one file at least
        } else {
          linesEqual = true;
        }
      }
    }
    // same name on both sides, but no file on either side: treat as equal
    if( summaryMode == true && linesEqual != true && ignoreLeftColumns != true ) {
      // Only lines that compared unequal get here, and the names must be identical, so any
      // difference lies in the characters before index 34.
      if( firstLine.length() > 34 && secondLine.length() > 34 ) {
        lefName = firstLine.substring( 34 );
        rightName = secondLine.substring( 34 );
        path = firstDirectory + fileSeparator + lefName;
        path2 = secondDirectory + fileSeparator + rightName;
        if( lefName.equals( rightName ) == true ) {
          File verifyFile = new File( path );
          File verifyFile2 = new File( path2 );
          if( verifyFile.isFile() || verifyFile2.isFile() ){  // if either one is a file it will proceed ahead
            // keep the result
          } else {
            linesEqual = true;
          }
        }
      }
    }
    return( linesEqual );
  }

  /**
   * Hands the pair to Viffy together with this comparison's regexes, blank-line flag, verify
   * options and encoding, and returns its verify() result; returns 0 when neither path is a
   * regular file.
   */
  private final int verifyFiles( String firstPath, String secondPath, boolean verifyBoolean, boolean verifyAll, int VerifyLeft, int VerifyRight, int tabWidth ){
    File verifyFile;
    File verifyFile2;

    verifyFile = new File( firstPath );
    verifyFile2 = new File( secondPath );

    if((verifyFile.isFile()) || (verifyFile2.isFile())){  // if either one is a file THEN proceed ahead
        int res=-1;
        Viffy vix= new Viffy( firstPath,secondPath,verifyBoolean,verifyAll,VerifyLeft, VerifyRight,tabWidth,fileEncoding);
        vix.setRegExs(regexes, regexCount);
        vix.setBlanks(ignoreBlanks);
        res = vix.verify();
        vix=null;
        return res;
    }
    return (0);
  }

  /**
   * Returns the line starting at firstPointer, without its terminator, and sets firstNext to the
   * byte after it. LF, CR LF and a lone CR end a line, and lines are cut out of a 64 KB window of
   * the file held in firstByteReadBuffer, which is reloaded only when needed.
   */
  private final String readFirstLine() {
    int	start;			// buffer index initial
    int	end;			// buffer index final
    int	lastIndex;		// final buffer index
    int	bytesRead;		// bytes read
    int subtract;		// offset of the line within the buffer
    String thisString;		// return object
    boolean 	crlf;		// line ended by CR LF
    int       pos;		// line length

    // load the buffer when the pointer lies outside of it
    if( firstPointer < firstBufferStartPointer ||
        firstPointer > firstBufferEndPointer ) {
      // A firstPointer outside the buffered byte range, including the initial -1 range and rewinds
      // behind it, reloads the window starting at that pointer. A read error returns a fixed error
      // text instead of a line.
      try {
        firstFile.seek( firstPointer );
        bytesRead = firstFile.read( firstByteReadBuffer );
      } catch( IOException e2 ) {
        return( "Fir at ERR" );
      }
      firstBufferStartPointer = firstPointer;
      firstBufferEndPointer = firstPointer + bytesRead - 1;
    }

    start = 0;
    crlf = false;
    // subtract is the line's offset in the buffer and lastIndex the buffer's last valid index.
    subtract = (int) ( firstPointer - firstBufferStartPointer );
    lastIndex = (int) ( firstBufferEndPointer - firstBufferStartPointer );
    end = start + subtract;

    // scan for a line feed or a lone carriage return
    while( end < lastIndex && firstByteReadBuffer[ end ] != 10 ) {
      // A CR ends the line only when the byte after it is inside the buffer and is not LF; a CR at
      // the buffer's edge is settled after reloading.
      if( firstByteReadBuffer[ end ] == 13 &&
          end < lastIndex - 1 &&
          firstByteReadBuffer[ end + 1 ] != 10 ) {
        break;
      }
      end++;
    }

    // end of buffer reached: reload from the line start and scan again
    if( end == lastIndex ) {
      // Reaching lastIndex means the terminator may lie beyond the buffer; reloading from
      // firstPointer puts the line at offset 0 with the full window after it. The second scan may
      // stop one past lastIndex, which gives an unterminated last line its full length: for the
      // 2-byte file "ab", end stops at 2 and the line is "ab".
      try {
        firstFile.seek( firstPointer );
        bytesRead = firstFile.read( firstByteReadBuffer );
      } catch( IOException e3 ) {
        return( "Fir at ERR" );
      }
      firstBufferStartPointer = firstPointer;
      firstBufferEndPointer = firstPointer + bytesRead - 1;
      subtract = (int) ( firstPointer - firstBufferStartPointer );
      lastIndex = (int) ( firstBufferEndPointer - firstBufferStartPointer );
      end = start + subtract;
      while( end <= lastIndex && firstByteReadBuffer[ end ] != 10 ) {
        if( firstByteReadBuffer[ end ] == 13 &&
            ( end == lastIndex || firstByteReadBuffer[ end + 1 ] != 10 ) ) {
          break;
        }
        end++;
      }
    }

    // check for crlf
    if(
      end > 0 &&
      firstByteReadBuffer[ end - 1 ] == 13 &&
      firstByteReadBuffer[ end ] == 10
    ) {
      // Example: bytes "ab\r\ncd" at offset 0 stop at the LF at index 3 with a CR before it, so
      // pos is 3 - 0 - 1 = 2, the line is "ab" and firstNext is 0 + 2 + 1 + 1 = 4, the 'c'.
      crlf = true;
    }

    // chop
    pos = end - subtract - ( (crlf==false) ? 0 : 1 );
    thisString = null;

    // Transcoded temporary files are UTF-8; other inputs are decoded with the platform default
    // charset. An exception while decoding is printed and null is returned.
    if( firstUftEight == false ) {
        thisString = new String( firstByteReadBuffer, subtract, pos );
    } else {
      try {
        thisString = new String( firstByteReadBuffer, subtract, pos, "UTF8" );
      } catch( Exception e2 ) {
        System.err.println( "Error: " + e2.toString() );
      }
    }

    firstNext = firstPointer + pos + ( (crlf==false) ? 0 : 1 ) + 1;
    return( thisString );
  }	// readFirstLine


  public final String getExcepMessage() {
    return( this.excepMessage );
  }

  public final long getLength() {
    return( this.firstLength );
  }

  /**
   * Valid indices are 0 to 7; any other returns -1.
   */
  public final int getMetric( int metricIndex ) {
    if( metricIndex >= 0 && metricIndex <= 7 ) {
      return( this.metrics[ metricIndex ] );
    }
    return( -1 );
  } // getMetric

  /**
   * Current first-side byte offset, the same value appendOutput uses to pace progress repaints.
   */
  public final long getPointer() {
    return( this.firstPointer );
  }

  /**
   * Collects text in charBuffer and writes it out only when the next string would leave fewer than
   * 12 free chars, so the pipe or StringBuffer receives large chunks; run writes the remainder
   * when it finishes. In StringBuffer mode a flush also schedules a ProgressRepainter on the Swing
   * event thread, but only after firstPointer has moved more than 8000 bytes (2000 in summary
   * mode) since the last one.
   */
  private final void appendOutput( String appendString ) {
    int len;
    int displaySize;

    len = appendString.length();
    displaySize=8000;
    if( summaryMode ) displaySize=2000;

    if( len > ( charBufferSize - charBufferCount - 12 ) ) {
      try {
        if( this.pipeOutput ) {
          output.write( charBuffer, 0, charBufferCount );
        } else {
          this.outputBuffer.append( charBuffer, 0, charBufferCount );
          if( ( (int) firstPointer - lastFlushPos ) > displaySize ) {
            if( dalsalioComp != null ) {
              SwingUtilities.invokeLater( new ProgressRepainter( this ) );
            }
            lastFlushPos = (int) firstPointer;
          }
        }
      } catch( Exception e ) {}
      // The count is reset whether or not the write succeeded; write exceptions are swallowed.
      charBufferCount = 0;
    }
    appendString.getChars( 0, len, charBuffer, charBufferCount );
    charBufferCount = charBufferCount + len;
  }

  /**
   * Does the whole comparison. Any exception, including the InterruptedException raised when the
   * thread is interrupted between lines, ends the main loop, yet the steps after the try still
   * run: trailing context, metrics to dalsalioComp, the final write, flush and close of output,
   * and closing the files.
   */
  public final void run() {
    boolean 	isFirst = true;
    int  	countLines = 0;
    int  	numberWidth = 0;
    long	lineStorage[] = new long[ 50 ];
    int		lineStorageIndex = 0;
    boolean  	lineMatches;
    boolean  	leftSide;
    boolean  	rightSide;
    long  	savedPointer;
    Properties	myProps;
    String	tempDir;
    String	userName;
    String	userHome;
    String	tempPrefix;
    String	tempFileName1;
    String	tempFileName2;

    firstStart = firstRange;
    firstEnd = 0;
    secondStart = secondRange;
    secondEnd = 0;

    // Example: firstRange 5020 and secondRange 10025 give firstStart 5, firstEnd 20, secondStart
    // 10, secondEnd 25, that is the ranges 5-10 and 20-25.
    if( firstRange > 999 ) {
      firstStart = firstRange / 1000;
      firstEnd = firstRange % 1000;
    }
    if( secondRange > 999 ) {
      secondStart = secondRange / 1000;
      secondEnd = secondRange % 1000;
    }
    // Keeps the higher range in the End fields so it is cut first. Example: firstRange 20005 and
    // secondRange 25010 decode to 20, 5, 25, 10 and are swapped to 5, 20, 10, 25.
    if( firstRange > 999 && firstStart > firstEnd ) {
      int swap;
      swap = firstStart; firstStart = firstEnd; firstEnd = swap;
      swap = secondStart; secondStart = secondEnd; secondEnd = swap;
    }

    myProps = new Properties( System.getProperties() );
    fileSeparator = myProps.getProperty( "file.separator" );
    defaultEncoding = myProps.getProperty( "file.encoding" );
    effectiveEncoding = fileEncoding;
    if( effectiveEncoding == null ) effectiveEncoding = defaultEncoding;


    // transcode to UTF-8 temporary files when readers are given or the encoding is not a plain one
    if( firstReader != null || secondReader != null || !( ( effectiveEncoding.equals("ASCII") )
        || ( effectiveEncoding.startsWith("ANSI_X3.4-")) ||
        ( effectiveEncoding.startsWith("ISO8859_")) ||
        ( effectiveEncoding.startsWith("8859_1")) ||
        ( effectiveEncoding.equals("UTF8"))
        || ( effectiveEncoding.equals("ibm-437"))
        || ( effectiveEncoding.equals("Cp850"))
        || ( effectiveEncoding.equals("Cp1252")) ) ){
      // Reached when a Reader was given or the encoding is not in the listed set: each input is
      // copied through a decoder into a UTF-8 temporary file, and the names and UTF-8 flags are
      // switched so the byte-based line readers decode it. Inputs in a listed encoding are read
      // directly.
      String userPrefix;
      char buffer[] = new char[ 4096 ];
      int readBuffer;
      FileInputStream fstream = null;
      FileOutputStream ostream = null;
      Reader reader = null;
      Writer writer = null;
      userHome = myProps.getProperty( "user.home" );
      userName = myProps.getProperty( "user.name" );
      tempDir = myProps.getProperty( "java.io.tmpdir" );
      // The files go to java.io.tmpdir, or to user.home when that property is missing, and are
      // named by the user name plus a suffix.
      if( tempDir == null ) {
        tempPrefix = new String(userHome + fileSeparator );
      } else {
        tempPrefix = new String( tempDir + fileSeparator );
      }
      if( userName == null ) {
        userPrefix = new String( " gsiusr" );
      } else {
        userPrefix = userName;
      }
      tempFileName1 = new String( tempPrefix + userPrefix + ".ut1" );
      tempFileName2 = new String( tempPrefix + userPrefix + ".ut2" );
      // smPass chooses the files: pass 1 writes both inputs to .ut1 and .ut2; pass 2 writes only
      // the first input, to .ut3, and compares it with .ut1 as that file already stands; pass 3
      // writes nothing and compares .ut3 with .ut2.
      if( this.smPass == 2 ) {
        tempFileName1 = new String( tempPrefix + userPrefix + ".ut3" );
        tempFileName2 = new String( tempPrefix + userPrefix + ".ut1" );
      }
      if( this.smPass == 3 ) {
        tempFileName1 = new String( tempPrefix + userPrefix + ".ut3" );
        tempFileName2 = new String( tempPrefix + userPrefix + ".ut2" );
      }
      try {
        if( this.smPass < 3 ) {
          fstream = new FileInputStream( firstName );
          ostream = new FileOutputStream( tempFileName1 );
          // A supplied Reader is read instead of the decoded file, though the file is still
          // opened.
          if( firstReader != null ){
            reader = new BufferedReader( this.firstReader );
          } else {
            reader = new BufferedReader( new InputStreamReader( fstream, effectiveEncoding ) );
          }
          writer = new BufferedWriter( new OutputStreamWriter( ostream, "UTF8" ) );
          while( ( readBuffer = reader.read( buffer ) ) != -1 ) {
            writer.write( buffer, 0, readBuffer );
          }
          reader.close(); writer.flush(); writer.close();
          fstream.close();
        }
        if( this.smPass < 2 ) {
          fstream = new FileInputStream( secondName );
          ostream = new FileOutputStream( tempFileName2 );
          if( secondReader != null) {
            reader = new BufferedReader( this.secondReader );
          } else {
            reader = new BufferedReader( new InputStreamReader( fstream, effectiveEncoding ) );
          }
          writer = new BufferedWriter( new OutputStreamWriter( ostream, "UTF8" ) );
          while( ( readBuffer = reader.read( buffer ) ) != -1 ) {
            writer.write( buffer, 0, readBuffer );
          }
          reader.close(); writer.flush(); writer.close();
          fstream.close();
        }
      } catch( Exception loopex ) {
        // The error is kept for getExcepMessage, and the names are switched to the temporary files
        // all the same.
        System.err.println( "Error: " + loopex.toString() );
        this.excepMessage = new String( loopex.toString() );
        try {
          if( fstream != null ) fstream.close();
        } catch( IOException e ) {}
        try {
          if( writer != null ) writer.close();
        } catch( IOException e ) {}
        try {
          if( ostream != null ) ostream.close();
        } catch( IOException e ) {}
      }
      this.firstName = tempFileName1;
      this.firstUftEight = true;
      this.secondName = tempFileName2;
      this.secondUftEight = true;
    }

    eol.length();
    this.metrics[ 0 ] = this.metrics[ 1 ] = this.metrics[ 2 ] = this.metrics[ 3 ] = 0;
    this.metrics[ 4 ] = this.metrics[ 5 ] = this.metrics[ 6 ] = this.metrics[ 7 ] = 0;

    // Context output needs at least one context line.
    if( this.contextEnabled ) {
      this.contextMode = true;
      if( this.contextLines == 0 ) {
        this.contextLines = 1;
      }
    }

    try {

      // Open/Read Files
      firstFile = new RandomAccessFile( firstName, "r" );
      firstLength = firstFile.length();
      secondFile = new RandomAccessFile( secondName, "r" );
      secondLength = secondFile.length();
      if( pipeOutput == false && dalsalioComp != null ) {
        dalsalioComp.jifProgress.setMaximum( (int) firstLength );
      }

      // numberWidth is the digit count of the longer file's byte length, at least 2. Example:
      // 12345 bytes give len2 1234, width 4, numberWidth 5 and a char buffer of 5 * 4096.
      long len2;
      len2 = this.firstLength;
      if( secondLength > len2 ) {
        len2 = secondLength;
      }
      len2 = len2 / 10;
      int width = 0;
      while( len2 > 0 ) {
        len2 = len2 / 10;
        width++;
      }
      if( width < 1 ) {
        width = 1;
      }
      numberWidth = width + 1;

      this.charBufferSize = numberWidth * 4096;
      if( this.summaryMode ) {
        this.charBufferSize = 2048;
      }
      this.charBuffer = new char[ charBufferSize ];

      // Both sides start at byte 0.
      firstPointer = secondPointer = firstNext = secondNext = 0;

      while( true ) {	// big while loop

        firstPointer = firstNext;
        secondPointer = secondNext;
        // Stops when both files are at their end or, unless setkeyRnot(true) was called, when
        // either side's counter reaches 321.
        if( ( noLimit != true &&
              ( this.metrics[ 0 ] >= 321 || this.metrics[ 1 ] >= 321 ) ) ||
            ( firstPointer >= firstLength && secondPointer >= secondLength ) ) {
          break;
        }
        if( firstPointer < firstLength ) {
          firstLine = readFirstLine();
        } else {
	  // Fixed text used as the line of a side that has ended; the loop stops only when both sides
	  // have.
	  firstLine = new String( "Fir at EOF 1st" );
        }

        if( secondPointer < secondLength ) {
          secondLine = readSecondLine();
        } else {
          secondLine = new String( "sec_ at EOF 1st" );
        }

        lineMatches = true;
        leftSide = false;
        rightSide = false;

        if( simpleCompare ) {
          if( firstLine.equals( secondLine ) != true ) {
            lineMatches = false;
          }
        } else {
          if( linesMatch(
            firstLine,
            secondLine,
            ignoreWhitespace,
            caseSensitive,
            ignoreLeftColumns,
            ignoreRightColumns,
            checkFileContents,
            checkFileStats,
            summaryMode,
            firstDirectory,
            secondDirectory,
            firstRange,
            secondRange,
            tabWidth
          ) != true ) {
            lineMatches = false;
          }
        }

        if( lineMatches == false  ) {

          // lines matching a user regex are ignorable
          if( regexCount > 0 && summaryMode == false  ) {
            // On a mismatch the first regex, in order, that matches either line decides: matching
            // both lines consumes them as common lines, while matching one sets leftSide or
            // rightSide so only that line is skipped.
            boolean firstLineMatches = false;
            boolean secondLineMatches = false;

            int index;
            for( index = 0; index < regexCount; index++ ) {
              if( compiledRegexes[ index ] != null ) {
                firstLineMatches = compiledRegexes[ index ].match( firstLine );
                secondLineMatches = compiledRegexes[ index ].match( secondLine );
                if( firstLineMatches || secondLineMatches ) {
                  break;
                }
              }
            }
            if( index < regexCount ) {
              lineMatches = true;
              if( firstLineMatches && ! secondLineMatches ) {
                leftSide = true;
              }
              if( ! firstLineMatches && secondLineMatches ) {
                rightSide = true;
              }
            }
          }

          // blank lines are ignorable when requested
          if( ignoreBlanks && summaryMode == false  ) {
            // Empty or whitespace-only lines are ignorable; when only one side is blank, only that
            // line is consumed.
            int index;
            for( index = 0; index < firstLine.length(); index++ ) {
              if( Character.isWhitespace( firstLine.charAt( index ) ) == false ) {
                break;
              }
            }
            if( index == firstLine.length() ) {
              lineMatches = true;
              leftSide = true;
            }
            for( index = 0; index < secondLine.length(); index++ ) {
              if( Character.isWhitespace( secondLine.charAt( index ) ) == false ) {
                break;
              }
            }
            if( index == secondLine.length() ) {
              lineMatches = true;
              rightSide = true;
            }
          }
        }

        if( lineMatches == false ) {
	  // emitSkipped re-reads context lines through firstPointer, so the mismatch's position is
	  // saved first.
	  savedPointer = firstPointer;
          if( contextEnabled ) {
            lineStorageIndex = lineStorageIndex - 1;
            emitSkipped(
	      lineStorage,
	      lineStorageIndex,
	      contextLines,
              countLines,
	      showLineNumbers,
	      numberWidth
            );
          }

          // ok next
          firstNext = savedPointer;
          // alignRegions starts from the mismatching pair itself.
          secondNext = secondPointer;

          if( Thread.interrupted() == true ) {
            throw new InterruptedException();
          }

          alignRegions(
            showHeaders,
            countOnly,
            ignoreWhitespace,
            caseSensitive,
            showLineNumbers,
            numberWidth,
            ignoreLeftColumns,
            ignoreRightColumns,
	    checkFileContents,
	    checkFileStats,
            summaryMode,
            firstDirectory,
            secondDirectory,
            firstRange,
            secondRange,
            tabWidth,
            windowPad
          );


          // Cached file results are kept only within one aligned region.
          if( summaryMode && ( checkFileContents || checkFileStats ) ){
            for( int s = 0; s < 1000; s++){
              cachedPaths[ s ] = null;
            }
            cacheIndex = -1;
	  }
          isFirst = true;
          countLines = 0;
          continue;
        }

        if( lineMatches == true ) {
          if( Thread.interrupted() == true ) {
            throw new InterruptedException();
          }
          // The first line is printed as a common line unless only the second line was ignorable;
          // its offset goes into the 50-slot ring for emitSkipped, which wraps from 49 to 0.
          if( rightSide == false || ( leftSide == true && rightSide == true ) ) {
            if( lineStorageIndex < 0 ) lineStorageIndex = 0;
            lineStorage[ lineStorageIndex ] = this.firstPointer;
            if( lineStorageIndex < 49 ) {
              lineStorageIndex = lineStorageIndex + 1;
            } else {
              lineStorageIndex = 0;
            }
            emitLine(
              firstLine,
              this.contextMode,
              isFirst,
              countOnly,
              showLineNumbers,
              contextEnabled,
              this.contextLines,
              countLines,
              numberWidth
            );
            countLines = countLines + 1;
            // Without contextEnabled the skipped flag is true only for the first matched line of a
            // run, giving one separator per run.
            if( contextEnabled == false )
              isFirst = false;
          }
          if( leftSide == false && rightSide == false ) { continue; }
          // When only one side's line was ignorable, the other side is rewound so its current line
          // is compared again with the next line.
          if( leftSide == true && rightSide == false ) {
            secondNext = secondPointer;
	  }
          if( rightSide == true && leftSide == false  ) {
            firstNext = firstPointer;
          }
        }
      } // end of big while loop

    } catch( Exception e ) {
      System.err.println( "Jiffy Error: " + e.toString() );
    }


    // Prints the trailing context of the final run of matches.
    if( contextEnabled ) {
      try {
        lineStorageIndex = lineStorageIndex - 1;
        emitSkipped(
          lineStorage,
          lineStorageIndex,
          contextLines,
          countLines,
          showLineNumbers,
          numberWidth
        );
      } catch( Exception e ) {}
    }

    // post computing
    if( ( pipeOutput == false ) && ( dalsalioComp != null ) ) {
      // Metrics go to dalsalioComp only in StringBuffer mode.
      dalsalioComp.setMetrics(
        this.metrics[ 0 ],
        this.metrics[ 1 ],
        this.metrics[ 2 ],
        this.metrics[ 3 ],
        this.metrics[ 4 ],
        this.metrics[ 5 ],
        this.metrics[ 6 ],
        this.metrics[ 7 ]
      );
    }

    // write output completely
    if( this.output != null ) {
      // Writes what is left in charBuffer, then flushes and closes output; for a pipe, closing
      // lets the reading end see end of stream.
      try {
        if( this.charBufferCount > 0 ) {
          if( this.pipeOutput ) {
            this.output.write( this.charBuffer, 0, charBufferCount );
          } else {
            this.outputBuffer.append( this.charBuffer, 0, charBufferCount );
          }
        }
        this.output.flush();
        this.output.close();
      } catch( Exception e ) {}
    }

    // close file handles
    if( this.firstLength > -1 ) {
      try {
        this.firstFile.close();
      } catch( Exception e ) {}
    }
    if( this.secondLength > -1 ) {
      try {
        secondFile.close();
      } catch( Exception e ) {}
    }
    return;
  }

  /**
   * Same algorithm as readFirstLine for the second file, with its own 64 KB buffer and byte range,
   * setting secondNext; a read error returns the same error text as the first side.
   */
  private final String readSecondLine() {
    int	start;				// buffer index initial
    int	end;				// buffer index final
    int	lastIndex;			// final buffer index
    int	byteCount;			// bytes read
    int subtract;			// offset of the line within the buffer
    String thisString2;			// return object
    boolean 	crlf;			// line ended by CR LF
    int       pos;			// line length

    // load the buffer when the pointer lies outside of it
    if( secondPointer < secondBufferStartPointer ||
        secondPointer > secondBufferEndPointer ) {
      try {
        secondFile.seek( secondPointer );
        byteCount = secondFile.read( secondByteReadBuffer );
      } catch( IOException e2 ) {
        return( "Fir at ERR" );
      }
      secondBufferStartPointer = secondPointer;
      secondBufferEndPointer = secondPointer + byteCount - 1;
    }

    start = 0;
    crlf = false;
    subtract = (int) ( secondPointer - secondBufferStartPointer );
    lastIndex = (int) ( secondBufferEndPointer - secondBufferStartPointer );
    end = start + subtract;

    // scan for a line feed or a lone carriage return
    while( end < lastIndex && secondByteReadBuffer[ end ] != 10 ) {
      if( secondByteReadBuffer[ end ] == 13 &&
          end < lastIndex - 1 &&
          secondByteReadBuffer[ end + 1 ] != 10 ) {
        break;
      }
      end++;
    }

    // end of buffer reached: reload from the line start and scan again
    if( end == lastIndex ) {
      try {
        secondFile.seek( secondPointer );
        byteCount = secondFile.read( secondByteReadBuffer );
      } catch( IOException e3 ) {
        return( "Fir at ERR" );
      }
      secondBufferStartPointer = secondPointer;
      secondBufferEndPointer = secondPointer + byteCount - 1;
      subtract = (int) ( secondPointer - secondBufferStartPointer );
      lastIndex = (int) ( secondBufferEndPointer - secondBufferStartPointer );
      end = start + subtract;
      while( end <= lastIndex && secondByteReadBuffer[ end ] != 10 ) {
        if( secondByteReadBuffer[ end ] == 13 &&
            ( end == lastIndex || secondByteReadBuffer[ end + 1 ] != 10 ) ) {
          break;
        }
        end++;
      }
    }

    // check for crlf
    if(
      end > 0 &&
      secondByteReadBuffer[ end - 1 ] == 13 &&
      secondByteReadBuffer[ end ] == 10
    ) {
      crlf = true;
    }

    // chop it up
    pos = end - subtract - ( (crlf==false) ? 0 : 1 );
    thisString2 = null;
    if( !this.secondUftEight ){
      thisString2 = new String( secondByteReadBuffer, subtract, pos );
    } else {
      try {
        thisString2 = new String( secondByteReadBuffer, subtract, pos, "UTF8" );
      } catch( Exception e2 ) {
        System.err.println( "Error: " + e2.toString() );
      }
    }
    secondNext = secondPointer + pos + ( (crlf==false) ? 0 : 1 ) + 1;
    return( thisString2 );
  }

  // public methods
  public final void set1stReader( Reader firstReader ) {
    // Setting a Reader on either side makes run transcode the inputs to UTF-8 temporary files, as
    // far as smPass allows.
    this.firstReader = firstReader;
  }

  public final void set2ndReader( Reader secondReader ){
    this.secondReader = secondReader;
  }

  public final void setAdds( boolean show ) {
    // showAdds, showDeletes, showChanges and showMatches act only on summary listings.
    this.showAdds = show;
  }

  public final void setBlanks( boolean ignore ) {
    // Used in run's mismatch handling and handed on to Viffy.
    this.ignoreBlanks = ignore;
  }

  public final void setChgs( boolean show ) {
    this.showChanges = show;
  }

  public final void setDels( boolean show ) {
    this.showDeletes = show;
  }

  public final void setEOL( String eol ) {
    // Text appended after every output line; "\n" by default.
    this.eol = eol;
  }

  public final void setFileEncoding( String fileEncoding ){
    // null means the file.encoding system property is used.
    this.fileEncoding = fileEncoding;
  }

  public final void setDalsalioComp( DalsalioComp gc ) {
    this.dalsalioComp = gc;
  }

  public final void setMats( boolean show ) {
    this.showMatches = show;
  }

  public final void setRegExs( String regex[], int count ) {
    // Copies and compiles each pattern; one that fails to compile is reported and left null, and
    // run skips it. With count 0 the earlier arrays stay in place but no pattern is used.
    if(count > 0){
      this.regexes = new String[ count ];
      this.compiledRegexes = new RE[ count ];
    }

    this.regexCount = count;
    for( int i = 0; i < count; i++ ) {
      this.regexes[ i ] = regex[ i ];
      try {
        this.compiledRegexes[ i ] = new RE( this.regexes[ i ] );
      } catch( Exception e ) {
        System.err.println( "RE error: " + regexes[ i ] );
      }
    }
  }

  public final void setSMPass( int pass ){
    this.smPass=pass;
  }

  public final void setStrBuf( StringBuffer strBuf ) {
    // Target for output after setpipRnot(false).
    this.outputBuffer = strBuf;
  }

  public final void setVeriTxT( boolean verifyAll, boolean verifyText, int verifyLeft, int verifyRight ){
    // Stored only to be passed to Viffy through verifyFiles.
    this.verifyText = verifyText;
    this.verifyAll  = verifyAll;
    this.verifyLeft = verifyLeft;
    this.verifyRight= verifyRight;
  }

  public final void setkeyRnot(boolean key){
    // True lifts run's 321-line limit.
    this.noLimit=key;
  }

  /**
   * False sends output to the StringBuffer given by setStrBuf and enables progress repaints and
   * the final metrics on dalsalioComp.
   */
  public final void setpipRnot(boolean opnot){
    this.pipeOutput=opnot;
  }

}
