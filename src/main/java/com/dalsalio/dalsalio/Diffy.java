package com.dalsalio.dalsalio;

import java.io.File;
import java.io.IOException;
import java.io.PipedWriter;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.apache.regexp.RE;

/**
 * Worker thread that compares two files line by line, the default engine beside Jiffy. Both files
 * are read whole through SourceReader and their lines are paired as a longest common
 * subsequence (Myers' O(ND) algorithm), so a difference of any size is found wherever the files
 * realign. The listing it writes to output, or to outputBuffer when pipeOutput is false, is the
 * one Jiffy writes for a line compare, and metrics count the same things: 0 first-side line
 * number, 1 second-side line number, 2 matched lines, 3 first-side lines deleted or changed, 4
 * second-side lines added or changed, 5 deletion blocks, 6 insertion blocks, 7 change blocks.
 * A file with more lines than a SourceReader holds gets the "<>" marker instead, and the callers
 * then run Jiffy.
 */
public class Diffy extends Thread {
  public DalsalioComp	dalsalioComp = null;
  public long		progressValue = 0;	// first-side position in bytes, for the progress bar

  // Chars 0-1 and 29-30 are "<>": the output that asks the caller for a Jiffy run.
  private static final String tooManyLines = "<> too many lines for Diffy  <>";

  private String	firstName;
  private String	secondName;
  private PipedWriter	output;
  private boolean	contextMode;
  private boolean	countOnly;
  private boolean	ignoreWhitespace;
  private boolean	caseSensitive;
  private boolean	showLineNumbers;
  private boolean	contextEnabled;
  private int		contextLines;
  private int		firstRange;
  private int		secondRange;
  private int		firstStart;
  private int		firstEnd;
  private int		secondStart;
  private int		secondEnd;
  private int		tabWidth;
  private int		numberWidth;
  private int		regexCount = 0;
  private RE		compiledRegexes[];
  private boolean	ignoreBlanks = false;
  private boolean	noLimit = false;
  private boolean	pipeOutput = true;
  private String	fileEncoding = null;
  private String	eol = "\n";
  private String	excepMessage = null;
  private Reader	firstReader = null;
  private Reader	secondReader = null;
  private StringBuffer	outputBuffer = null;
  private StringBuffer	charBuffer = new StringBuffer();
  private long		firstLength = -1;
  private long		lastFlushPos = 0;
  private int		metrics[] = new int[ 8 ];
  private FileNode	firstLines[];
  private FileNode	secondLines[];
  private int		firstIds[];		// line keys numbered: equal keys, equal ids
  private int		secondIds[];
  private int		firstMatch[];		// second-side line paired with each first-side line, or -1

  /**
   * Takes Jiffy's arguments less its summary flag and window pad. simpleCompare, showHeaders and
   * the four folder-listing options (columns, contents, stats, directories) are only used by
   * Jiffy's folder compares: all callers pass false and "" here, and Diffy ignores them.
   */
  public Diffy(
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
   String	firstDirectory,
   String	secondDirectory,
   int		firstRange,
   int		secondRange,
   int		tabWidth
  ) {
    this.firstName		= firstName;
    this.secondName		= secondName;
    this.output			= output;
    this.contextMode		= contextMode;
    this.countOnly		= countOnly;
    this.ignoreWhitespace	= ignoreWhitespace;
    this.caseSensitive		= caseSensitive;
    this.showLineNumbers	= showLineNumbers;
    this.contextEnabled		= contextEnabled;
    this.contextLines		= contextLines;
    this.firstRange		= firstRange;
    this.secondRange		= secondRange;
    this.tabWidth		= tabWidth;
  }

  /**
   * Reads, pairs and writes the listing. Matching lines are printed per mode as they come; each
   * run of unpaired lines becomes a deletion, insertion or change block. Ignorable lines (a regex
   * hit, or blank with setBlanks) at the start of such a run are passed over as Jiffy does: a
   * first-side one is printed and counted as a match, a second-side one is dropped.
   */
  public final void run() {
    boolean	isFirst = true;
    int		countLines = 0;
    int		firstIndex = 0;
    int		secondIndex = 0;
    int		firstCount = 0;
    int		secondCount = 0;
    int		hunkEnd1 = 0;
    int		hunkEnd2 = 0;

    // Column ranges as Jiffy reads them: above 999 a value packs two columns as a * 1000 + b.
    firstStart = firstRange;
    firstEnd = 0;
    secondStart = secondRange;
    secondEnd = 0;
    if( firstRange > 999 ) {
      firstStart = firstRange / 1000;
      firstEnd = firstRange % 1000;
    }
    if( secondRange > 999 ) {
      secondStart = secondRange / 1000;
      secondEnd = secondRange % 1000;
    }
    if( firstRange > 999 && firstStart > firstEnd ) {
      int swap;
      swap = firstStart; firstStart = firstEnd; firstEnd = swap;
      swap = secondStart; secondStart = secondEnd; secondEnd = swap;
    }

    // Enabled context implies context mode with at least one context line.
    if( this.contextEnabled ) {
      this.contextMode = true;
      if( this.contextLines == 0 ) {
        this.contextLines = 1;
      }
    }

    // The lengths are the ones Jiffy measures: the files themselves when it reads them directly,
    // otherwise the UTF-8 copies it makes of them. They set the line number width.
    String encoding = fileEncoding;
    if( encoding == null ) encoding = System.getProperty( "file.encoding" );
    boolean transcoded = firstReader != null || secondReader != null
      || !( encoding.equals( "ASCII" ) || encoding.startsWith( "ANSI_X3.4-" )
         || encoding.startsWith( "ISO8859_" ) || encoding.startsWith( "8859_1" )
         || encoding.equals( "UTF8" ) || encoding.equals( "ibm-437" )
         || encoding.equals( "Cp850" ) || encoding.equals( "Cp1252" ) );

    try {
      SourceReader first = new SourceReader( firstName, fileEncoding, firstReader );
      SourceReader second = null;
      boolean firstDone = false;
      try {
        second = new SourceReader( secondName, fileEncoding, secondReader );
        firstLength = readLines( first, firstName, transcoded );
        firstDone = true;
      } finally {
        if( ! firstDone ) {
          closeQuietly( first );
          closeQuietly( second );
        }
      }
      long secondLength = readLines( second, secondName, transcoded );

      if( firstLength < 0 || secondLength < 0 ) {
        appendOutput( tooManyLines + eol );
      } else {
        if( pipeOutput == false && dalsalioComp != null ) {
          dalsalioComp.jifProgress.setMaximum( (int) firstLength );
        }

        // numberWidth is the digit count of the longer length over 10, plus one: 12345 bytes give 5.
        long len2 = ( firstLength > secondLength ) ? firstLength : secondLength;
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

        firstLines = first.lines;
        secondLines = second.lines;
        firstCount = first.count;
        secondCount = second.count;
        HashMap<String, Integer> keys = new HashMap<String, Integer>();
        firstIds = numberKeys( first, keys );
        secondIds = numberKeys( second, keys );

        // A line whose key the other side lacks can never be paired, so only the others go into
        // the search (moved to the front of the id arrays), which keeps files with little in
        // common fast. The pairs found are then mapped back to line numbers.
        int sides[] = new int[ keys.size() ];
        for( int i = 0; i < firstCount; i++ ) sides[ firstIds[ i ] ] |= 1;
        for( int i = 0; i < secondCount; i++ ) sides[ secondIds[ i ] ] |= 2;
        int firstKept[] = keptLines( firstIds, sides );
        int secondKept[] = keptLines( secondIds, sides );
        firstMatch = new int[ firstKept.length ];
        Arrays.fill( firstMatch, -1 );
        pairLines( 0, firstKept.length, 0, secondKept.length );
        int keptMatch[] = firstMatch;
        firstMatch = new int[ firstCount ];
        Arrays.fill( firstMatch, -1 );
        for( int i = 0; i < keptMatch.length; i++ ) {
          if( keptMatch[ i ] >= 0 ) firstMatch[ firstKept[ i ] ] = secondKept[ keptMatch[ i ] ];
        }

        while( true ) {
          // Stops once 321 lines are counted on either side unless noLimit is set, as Jiffy does,
          // and when both files are used up.
          if( ( noLimit != true &&
                ( this.metrics[ 0 ] >= 321 || this.metrics[ 1 ] >= 321 ) ) ||
              ( firstIndex >= firstCount && secondIndex >= secondCount ) ) {
            break;
          }
          if( Thread.interrupted() == true ) {
            throw new InterruptedException();
          }
          if( firstCount > 0 ) {
            progressValue = firstLength * firstIndex / firstCount;
          }

          boolean paired = firstIndex < firstCount && firstMatch[ firstIndex ] == secondIndex;
          // A new run of unpaired lines reaches up to the next paired line or the ends.
          if( ! paired && firstIndex >= hunkEnd1 && secondIndex >= hunkEnd2 ) {
            hunkEnd1 = firstIndex;
            while( hunkEnd1 < firstCount && firstMatch[ hunkEnd1 ] < 0 ) {
              hunkEnd1++;
            }
            hunkEnd2 = ( hunkEnd1 < firstCount ) ? firstMatch[ hunkEnd1 ] : secondCount;
          }

          if( paired || ( firstIndex < hunkEnd1 && ignorable( firstLines[ firstIndex ].text ) ) ) {
            emitLine( firstLines[ firstIndex ].text, isFirst, countLines );
            countLines = countLines + 1;
            // Without context, only the first line after a difference carries the dots marker.
            if( contextEnabled == false )
              isFirst = false;
            if( paired ) secondIndex++;
            firstIndex++;
            continue;
          }
          if( secondIndex < hunkEnd2 && ignorable( secondLines[ secondIndex ].text ) ) {
            secondIndex++;
            continue;
          }

          if( contextEnabled ) {
            emitSkipped( firstIndex, countLines );
          }
          int deleted = hunkEnd1 - firstIndex;
          int inserted = hunkEnd2 - secondIndex;
          if( inserted == 0 ) {
            metrics[ 5 ]++;
            emitDeleted( firstIndex, deleted );
          } else if( deleted == 0 ) {
            metrics[ 6 ]++;
            emitAdded( secondIndex, inserted );
          } else {
            metrics[ 7 ]++;
            emitDeleted( firstIndex, deleted );
            emitAdded( secondIndex, inserted );
          }
          firstIndex = hunkEnd1;
          secondIndex = hunkEnd2;
          isFirst = true;
          countLines = 0;
        }
      }
    } catch( IOException e ) {
      System.err.println( "Diffy Error: " + e.toString() );
      this.excepMessage = e.toString();
    } catch( Exception e ) {
      System.err.println( "Diffy Error: " + e.toString() );
    }

    // Trailing context for the final run of matching lines.
    if( contextEnabled ) {
      emitSkipped( firstIndex, countLines );
    }

    // post computing
    if( ( pipeOutput == false ) && ( dalsalioComp != null ) ) {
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

    // write output completely; closing the pipe tells the reader the compare is done
    flushOutput();
    if( this.output != null ) {
      try {
        this.output.flush();
        this.output.close();
      } catch( Exception e ) {}
    }
  }

  /**
   * Reads all lines of one side into its SourceReader. LF, CR LF and a lone CR each end a line,
   * and a last line without a terminator still counts. Returns the side's length in bytes as
   * Jiffy measures it, or -1 as soon as the side has more lines than the SourceReader holds.
   */
  private final long readLines( SourceReader source, String name, boolean transcoded )
	throws IOException {
    StringBuffer line = new StringBuffer();
    boolean	open = false;		// chars read since the last terminator
    boolean	lastCR = false;
    long	utf8Length = 0;
    int		c;

    try {
      while( ( c = source.reader.read() ) != -1 ) {
        utf8Length += ( c < 0x80 ) ? 1 : ( c < 0x800 || Character.isSurrogate( (char) c ) ) ? 2 : 3;
        if( c == '\n' && lastCR ) {
          lastCR = false;
          continue;
        }
        lastCR = ( c == '\r' );
        if( c == '\n' || c == '\r' ) {
          if( ! addLine( source, line.toString() ) ) return( -1 );
          line.setLength( 0 );
          open = false;
        } else {
          line.append( (char) c );
          open = true;
        }
      }
      if( open && ! addLine( source, line.toString() ) ) return( -1 );
    } finally {
      source.reader.close();
    }
    return( transcoded ? utf8Length : new File( name ).length() );
  }

  private static void closeQuietly( SourceReader source ) {
    if( source == null ) return;
    try {
      source.reader.close();
    } catch( IOException e ) {}
  }

  private final boolean addLine( SourceReader source, String line ) {
    if( source.count == source.lines.length ) return( false );
    source.lines[ source.count++ ] = new FileNode( line, keyOf( line ) );
    return( true );
  }

  /**
   * The form a line is compared in, so that equal keys mean lines Jiffy finds equal: with a
   * column range, tabs are expanded and the ranges cut; then spaces and tabs are dropped and case
   * folded as requested. The folding is per char the one String.equalsIgnoreCase uses.
   */
  private final String keyOf( String line ) {
    if( firstRange != 0 ) {
      if( line.indexOf( '\t' ) != -1 ) {
        // expand tabs to the next tab stop: with tabWidth 4, "ab\tc" becomes "ab  c"
        StringBuffer out = new StringBuffer();
        for( int x = 0; x < line.length(); x++ ) {
          char d = line.charAt( x );
          if( d == '\t' ) {
            do {
              out.append( ' ' );
            } while( out.length() % tabWidth != 0 );
            continue;
          }
          out.append( d );
        }
        line = out.toString();
      }
      // firstEnd..secondEnd is cut first so that cut never shifts the columns of the other one
      if( firstEnd != 0 ) {
        line = cutColumns( line, firstEnd, secondEnd );
      }
      line = cutColumns( line, firstStart, secondStart );
    }

    if( ignoreWhitespace || ! caseSensitive ) {
      StringBuffer key = new StringBuffer( line.length() );
      for( int c = 0; c < line.length(); c++ ) {
        char d = line.charAt( c );
        if( ignoreWhitespace && ( d == ' ' || d == '\t' ) ) {
          continue;
        }
        key.append( caseSensitive ? d : Character.toLowerCase( Character.toUpperCase( d ) ) );
      }
      line = key.toString();
    }
    return( line );
  }

  /**
   * Cuts the 1-based inclusive columns firstColumn..lastColumn out of line, with Jiffy's rules
   * at the line end: cutting 3..5 from "abcdefgh" leaves "abfgh".
   */
  private static String cutColumns( String line, int firstColumn, int lastColumn ) {
    if( firstColumn > line.length() ) {
      return( line );
    }
    String right = ( lastColumn >= line.length() - 1 ) ? "" : line.substring( lastColumn );
    if( firstColumn == 1 ) {
      return( right );
    }
    String left = line.substring( 0, firstColumn - 1 );
    return( left.concat( right ) );
  }

  private static int[] numberKeys( SourceReader source, HashMap<String, Integer> keys ) {
    int ids[] = new int[ source.count ];
    for( int i = 0; i < source.count; i++ ) {
      Integer id = keys.get( source.lines[ i ].key );
      if( id == null ) {
        id = keys.size();
        keys.put( source.lines[ i ].key, id );
      }
      ids[ i ] = id;
    }
    return( ids );
  }

  /**
   * Returns the indexes of the lines whose key is on both sides (sides 3) and moves their ids,
   * in order, to the front of ids.
   */
  private static int[] keptLines( int ids[], int sides[] ) {
    int kept[] = new int[ ids.length ];
    int count = 0;
    for( int i = 0; i < ids.length; i++ ) {
      if( sides[ ids[ i ] ] == 3 ) {
        ids[ count ] = ids[ i ];
        kept[ count++ ] = i;
      }
    }
    return( Arrays.copyOf( kept, count ) );
  }

  /**
   * A line a difference may pass over: it matches one of the regexes, or it is empty or all
   * whitespace while blank lines are ignored.
   */
  private final boolean ignorable( String line ) {
    for( int index = 0; index < regexCount; index++ ) {
      if( compiledRegexes[ index ] != null && compiledRegexes[ index ].match( line ) ) {
        return( true );
      }
    }
    if( ! ignoreBlanks ) {
      return( false );
    }
    for( int index = 0; index < line.length(); index++ ) {
      if( Character.isWhitespace( line.charAt( index ) ) == false ) {
        return( false );
      }
    }
    return( true );
  }

  /**
   * Pairs the equal lines of first-side lines a0..a1-1 and second-side lines b0..b1-1 in
   * firstMatch, as a longest common subsequence. Equal ends are paired at once; the rest is split
   * where the forward and backward searches of Myers' algorithm meet (the middle snake), and each
   * half is paired the same way. No meeting point means no common line.
   */
  private final void pairLines( int a0, int a1, int b0, int b1 ) throws InterruptedException {
    while( a0 < a1 && b0 < b1 && firstIds[ a0 ] == secondIds[ b0 ] ) {
      firstMatch[ a0++ ] = b0++;
    }
    while( a0 < a1 && b0 < b1 && firstIds[ a1 - 1 ] == secondIds[ b1 - 1 ] ) {
      firstMatch[ --a1 ] = --b1;
    }
    if( a0 == a1 || b0 == b1 ) return;

    int n = a1 - a0;
    int m = b1 - b0;
    int delta = n - m;
    boolean oddDelta = ( delta % 2 ) != 0;
    int maxD = ( n + m + 1 ) / 2;
    // forward[ maxD + k ]: furthest first-side x on diagonal k = x - y from the start;
    // backward[ maxD + k ]: the same counted from the ends
    int forward[] = new int[ 2 * maxD + 2 ];
    int backward[] = new int[ 2 * maxD + 2 ];
    Arrays.fill( forward, -1 );
    Arrays.fill( backward, -1 );
    forward[ maxD + 1 ] = 0;
    backward[ maxD + 1 ] = 0;
    int k1start = 0, k1end = 0, k2start = 0, k2end = 0;
    int splitX = -1, splitY = -1;

    search:
    for( int d = 0; d < maxD; d++ ) {
      if( Thread.interrupted() == true ) {
        throw new InterruptedException();
      }
      for( int k1 = -d + k1start; k1 <= d - k1end; k1 += 2 ) {
        int k1Offset = maxD + k1;
        int x1;
        if( k1 == -d || ( k1 != d && forward[ k1Offset - 1 ] < forward[ k1Offset + 1 ] ) ) {
          x1 = forward[ k1Offset + 1 ];
        } else {
          x1 = forward[ k1Offset - 1 ] + 1;
        }
        int y1 = x1 - k1;
        while( x1 < n && y1 < m && firstIds[ a0 + x1 ] == secondIds[ b0 + y1 ] ) {
          x1++;
          y1++;
        }
        forward[ k1Offset ] = x1;
        if( x1 > n ) {
          k1end += 2;		// ran off the right side
        } else if( y1 > m ) {
          k1start += 2;		// ran off the bottom
        } else if( oddDelta ) {
          int k2Offset = maxD + delta - k1;
          if( k2Offset >= 0 && k2Offset < backward.length && backward[ k2Offset ] != -1
           && x1 >= n - backward[ k2Offset ] ) {
            splitX = x1;
            splitY = y1;
            break search;
          }
        }
      }
      for( int k2 = -d + k2start; k2 <= d - k2end; k2 += 2 ) {
        int k2Offset = maxD + k2;
        int x2;
        if( k2 == -d || ( k2 != d && backward[ k2Offset - 1 ] < backward[ k2Offset + 1 ] ) ) {
          x2 = backward[ k2Offset + 1 ];
        } else {
          x2 = backward[ k2Offset - 1 ] + 1;
        }
        int y2 = x2 - k2;
        while( x2 < n && y2 < m && firstIds[ a1 - 1 - x2 ] == secondIds[ b1 - 1 - y2 ] ) {
          x2++;
          y2++;
        }
        backward[ k2Offset ] = x2;
        if( x2 > n ) {
          k2end += 2;
        } else if( y2 > m ) {
          k2start += 2;
        } else if( ! oddDelta ) {
          int k1Offset = maxD + delta - k2;
          if( k1Offset >= 0 && k1Offset < forward.length && forward[ k1Offset ] != -1
           && forward[ k1Offset ] >= n - x2 ) {
            splitX = forward[ k1Offset ];
            splitY = maxD + splitX - k1Offset;
            break search;
          }
        }
      }
    }
    if( splitX >= 0 ) {
      pairLines( a0, a0 + splitX, b0, b0 + splitY );
      pairLines( a0 + splitX, a1, b0 + splitY, b1 );
    }
  }

  /**
   * Counts one matching line on both sides and prints it per mode. Without contextMode every line
   * is printed. With contextMode but context disabled, only a dots line is written for the first
   * line of a run. With context enabled, only the first contextLines lines of the run are printed.
   */
  private final void emitLine( String line, boolean skipped, int countLines ) {
    metrics[ 0 ] = metrics[ 0 ] + 1;
    metrics[ 1 ] = metrics[ 1 ] + 1;
    metrics[ 2 ] = metrics[ 2 ] + 1;
    if( countOnly ) {
      return;
    }
    if( contextMode == false || ( contextEnabled && countLines < contextLines ) ) {
      printMatch( line, metrics[ 0 ], metrics[ 1 ] );
    } else if( contextEnabled == false && skipped ) {
      appendOutput( dotsLine() );
    }
  }

  /**
   * Closes a run of countLines matching lines that ends before first-side line firstIndex: a dots
   * line when the run was longer than twice contextLines, then the run's last lines as trailing
   * context (emitLine printed the leading ones). A run of 2 * contextLines or less is printed
   * whole. The numbers printed are the ones the lines were counted with.
   */
  private final void emitSkipped( int firstIndex, int countLines ) {
    if( countLines > ( 2 * contextLines ) ) {
      appendOutput( dotsLine() );
    }
    if( countLines <= contextLines ) return;

    int index = contextLines;
    if( countLines < ( 2 * contextLines ) ) {
      index = countLines - contextLines;
    }
    for( int back = index; back > 0; back-- ) {
      printMatch( firstLines[ firstIndex - back ].text, metrics[ 0 ] - back + 1,
                  metrics[ 1 ] - back + 1 );
    }
  }

  /**
   * Emits count first-side lines from index on, the deletion or the old half of a change. In
   * countOnly mode only the 1-based header is written: two lines from index 12 give "d13 2".
   */
  private final void emitDeleted( int index, int count ) {
    int lowLineNumber = metrics[ 2 ] + metrics[ 3 ];
    metrics[ 3 ] = metrics[ 3 ] + count;
    if( countOnly ) {
      appendOutput( "d" + ( lowLineNumber + 1 ) + " " + count + eol );
      metrics[ 0 ] = metrics[ 0 ] + count;
      return;
    }
    for( int i = index; i < index + count; i++ ) {
      metrics[ 0 ] = metrics[ 0 ] + 1;
      // With numbers, the blank second column marks a line found only on the first side.
      if( showLineNumbers ) {
        appendOutput( number( metrics[ 0 ] ) + "          ".substring( 0, numberWidth )
                      + "<" + firstLines[ i ].text + eol );
      } else {
        appendOutput( "<" + firstLines[ i ].text + eol );
      }
    }
  }

  /**
   * Emits count second-side lines from index on, the insertion or the new half of a change. In
   * countOnly mode a header "a12 3" (three lines after the first 12 first-side lines) precedes
   * the bare lines.
   */
  private final void emitAdded( int index, int count ) {
    if( countOnly ) {
      appendOutput( "a" + ( metrics[ 2 ] + metrics[ 3 ] ) + " " + count + eol );
    }
    for( int i = index; i < index + count; i++ ) {
      metrics[ 1 ] = metrics[ 1 ] + 1;
      if( countOnly ) {
        appendOutput( secondLines[ i ].text + eol );
      } else if( showLineNumbers ) {
        appendOutput( "          ".substring( 0, numberWidth ) + number( metrics[ 1 ] )
                      + ">" + secondLines[ i ].text + eol );
      } else {
        appendOutput( ">" + secondLines[ i ].text + eol );
      }
    }
    metrics[ 4 ] = metrics[ 4 ] + count;
  }

  private final void printMatch( String line, int firstNumber, int secondNumber ) {
    if( showLineNumbers ) {
      appendOutput( number( firstNumber ) + number( secondNumber ) + " " + line + eol );
    } else {
      appendOutput( " " + line + eol );
    }
  }

  // A line number right-aligned to numberWidth: with numberWidth 4, "12" gets two leading blanks.
  private final String number( int lineNumber ) {
    String digits = Integer.toString( lineNumber );
    return( "          ".substring( digits.length(), numberWidth ) + digits );
  }

  private final String dotsLine() {
    String dots = "..........".substring( 1, numberWidth );
    return( " " + dots + " " + dots + " " + eol );
  }

  /**
   * Collects output and passes it on in chunks of about 8K chars. In buffer mode each pass may
   * post a progress repaint, at most once per 8000 bytes of first-side progress.
   */
  private final void appendOutput( String appendString ) {
    if( charBuffer.length() + appendString.length() > 8192 ) {
      flushOutput();
    }
    charBuffer.append( appendString );
  }

  private final void flushOutput() {
    try {
      if( this.pipeOutput ) {
        output.write( charBuffer.toString() );
      } else {
        this.outputBuffer.append( charBuffer );
        if( ( progressValue - lastFlushPos ) > 8000 ) {
          if( dalsalioComp != null ) {
            SwingUtilities.invokeLater( new ProgressUpdater( this ) );
          }
          lastFlushPos = progressValue;
        }
      }
    } catch( Exception e ) {}
    charBuffer.setLength( 0 );
  }

  public final String getExcepMessage() {
    return( this.excepMessage );
  }

  public final long getLength() {
    return( this.firstLength );
  }

  /**
   * Valid indexes are 0 to 7, as listed for metrics; anything else gives -1.
   */
  public final int getMetric( int metricIndex ) {
    if( metricIndex >= 0 && metricIndex <= 7 ) {
      return( this.metrics[ metricIndex ] );
    }
    return( -1 );
  }

  public final long getPointer() {
    return( this.progressValue );
  }

  // public methods
  public final void set1stReader( Reader firstReader ) {
    this.firstReader = firstReader;
  }

  public final void set2ndReader( Reader secondReader ) {
    this.secondReader = secondReader;
  }

  public final void setBlanks( boolean ignore ) {
    this.ignoreBlanks = ignore;
  }

  public final void setEOL( String eol ) {
    this.eol = eol;
  }

  public final void setFileEncoding( String fileEncoding ) {
    this.fileEncoding = fileEncoding;
  }

  public final void setDalsalioComp( DalsalioComp gc ) {
    this.dalsalioComp = gc;
  }

  /**
   * A count of 0 disables regexes and keeps the old ones. regex must hold at least count entries.
   * A pattern that fails to compile leaves a null slot, which is skipped.
   */
  public final void setRegExs( String regex[], int count ) {
    if( count > 0 ) {
      this.compiledRegexes = new RE[ count ];
    }
    this.regexCount = count;
    for( int i = 0; i < count; i++ ) {
      try {
        this.compiledRegexes[ i ] = new RE( regex[ i ] );
      } catch( Exception e ) {
        System.err.println( "RE error: " + regex[ i ] );
      }
    }
  }

  public final void setStrBuf( StringBuffer strBuf ) {
    this.outputBuffer = strBuf;
  }

  /**
   * True lifts the 321-line stop in run.
   */
  public final void setkeyRnot( boolean key ) {
    this.noLimit = key;
  }

  /**
   * False sends output to the StringBuffer given by setStrBuf and enables progress repaints and
   * the final metrics on dalsalioComp.
   */
  public final void setpipRnot( boolean opnot ) {
    this.pipeOutput = opnot;
  }

}
