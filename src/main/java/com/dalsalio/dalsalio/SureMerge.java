/*
 * Parses command-line options and file paths into a DalsalioSureMerge, runs it, and exits with its
 * status. Options are matched by lowercase prefix in a fixed order, so the earliest matching test
 * wins, and any other argument starting with a dash prints usage and returns. Plain arguments fill
 * first, second, parent (only once -s has been seen) and result in that order. Relative paths are
 * then prefixed with the working directory and the -q expressions are passed on. An exit hook is
 * attached before the merger is started and joined.
 */
package com.dalsalio.dalsalio;

import com.dalsalio.inside.DalsalioSureMerge;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/* Command line wrapper that runs DalsalioSureMerge stand alone without the GUI. */
public class SureMerge {
	public static void main( String[] args ) throws IOException {
		// pgm becomes 1 with -s and lets a third path be taken as the parent; ff and q hold the
		// ignore-field start and end columns, and sc counts the -q expressions stored in qts.
		String first = null, second = null, parent = null, result = null;
		int pgm = 0, ff = 0, sc = 0, q = 0;
	    String[ ] qts = new String[6];

	    DalsalioSureMerge sm = new DalsalioSureMerge();
	    
		for( int i = 0; i < args.length; ++i ) {
			// force lower case
			String arg = args[i].toLowerCase();
			// file line ending formatting
			if( arg.startsWith( "-ed" ) ) {
				sm.setEOLOption( "DOS" );
			}
			else if( arg.startsWith( "-em" ) ) {
				sm.setEOLOption( "MACOS" );
			}
			else if( arg.startsWith( "-eu" ) ) {
				sm.setEOLOption( "UNIX" );
			}
			else if( arg.startsWith( "-enf" ) ) {
				// substring(4) strips the four-character option, so -enfUTF8 yields "UTF8"; the
				// value must be attached to the option, not given as the next argument.
				sm.setFileEncoding( args[i].substring( 4 ) );
			}
			else if( arg.startsWith( "-ens" ) ) {
				sm.setSaveEncoding( args[i].substring( 4 ) );
			}
			// program mode
			else if( arg.startsWith( "-sure" ) || arg.startsWith( "-s" ) ) {
				pgm = 1;
			}
			// expand block
			else if( arg.startsWith( "-x" ) ) {
				int s = 0, c = 0;
				// Skips to the first digit and parses the rest, so -x3 gives 3, while -x3a or a
				// missing number gives 0.
				while( c < arg.length() && !Character.isDigit( arg.charAt( c ) ) ) {
					++c;
				}
				if( c < arg.length() ) {
					String t1 = arg.substring( c );
					try { s = Integer.parseInt( t1 ); } catch( Exception et1 ) { s = 0; }
				}
				sm.setExpandedBlock( s );
			}
			// tab expansion
			else if( arg.startsWith( "-tab" ) ) {
				// Without a parsable number the tab size stays at 8, so -tab alone or -tabx gives
				// 8.
				int s = 8;
				// read in TABSIZE
				int c = 0;
				while( c < arg.length() && !Character.isDigit( arg.charAt( c ) ) ) {
					++c;
				}
				if( c < arg.length() ) {
					String t1 = arg.substring( c );
					try { s = Integer.parseInt( t1 ); } catch( Exception et1 ) { s = 8; }
				}
				sm.setTabSize( s );
			}
			// ignore whitespace
			else if( arg.startsWith( "-white" ) || arg.startsWith( "-w" ) ) {
				sm.setIgnoreWhitespace( true );
			}
			// ignore case
			else if( arg.startsWith( "-case" ) || arg.startsWith( "-c" ) ) {
				sm.setIgnoreCase( true );
			}
			//  ignore blank lines
			else if( arg.startsWith( "-k" ) ) {
				sm.setIgnoreBlank( true );
			}
			// ignore field
			else if( arg.startsWith( "-f" ) ) {
				// read in "first" FIELD column
				int n1 = 0, n2 = 0, c = 0;
				while( c < arg.length() && !Character.isDigit( arg.charAt( c ) ) ) {
					++c;
				}
				if( c < arg.length() ) {
					// The comma must come at or after the first digit; for -f73,80 the digit scan
					// stops at index 2, the comma sits at 4, and n1 becomes 73.
					int comma = arg.indexOf( ',' );
					if( comma != -1 && comma >= c ) {
						String t1 = arg.substring( c, comma );
						try {
							n1 = Integer.parseInt( t1 );
						}
						catch( Exception en1 ) {
							// bad input clears the field
							n1 = 0;
							q = 0;
						}
					}
				}
				// a further -f packs its column into the same value
				if( ff == 0 ) {
					ff = n1;
				}
				else if( ff < 1000 ) {
					ff *= 1000;
					ff += n1;
				}
				// read in "second" FIELD column
				c = arg.indexOf( ',' ) + 1;
				// indexOf returned -1, so there is no comma and the end column cannot be read.
				if( c == 0 ) {
					// bad input clears the field
					ff = 0;
					q = 0;
				}
				else {
					String t1 = arg.substring( c );
					try {
						n2 = Integer.parseInt( t1 );
					}
					catch( Exception en1 ) {
						// bad input clears the field
						ff = 0;
						n2 = 0;
					}
				}
				// End columns are packed the same way, so the example above gives q = 80020.
				if( q == 0 ) {
					q = n2;
				}
				else if( q < 1000 ) {
					q *= 1000;
					q += n2;
				}
				// safe guard
				if( q <= ff ) {
					ff = 0;
					q = 0;
				}
				if( ff == 0 || q == 0 ) {
					ff = 0;
					q = 0;
				}
				sm.setIgnoreField( ff, q );
			}
			// quietly ignore changed lines, ie -q// or -qSTUFF
			else if( arg.startsWith( "-q" ) ) {
				// qts has six slots; later -q options only produce the warning.
				if( sc < qts.length ) {
					qts[sc] = args[i].substring( 2 );
					++sc;
				}
				else {
					System.err.println( "SureMerge Warning: Maximum of 6 ignore expressions, rest discarded." );
				}
			}
			// help
			else if( arg.startsWith( "-help" ) || arg.startsWith( "-h" ) || arg.startsWith( "-" ) ) {
				printUsage();
				return;
			}
			else {
				// A fourth plain argument without -s, or a fifth with it, finds every slot full
				// and exits with code 101.
				if( first == null ) {
					first = args[i];
					sm.set1stFile( first );
				}
				else if( second == null ) {
					second = args[i];
					sm.set2ndFile( second );
				}
				else if( parent == null && pgm == 1 ) {
					parent = args[i];
					sm.setParentFile( parent );
				}
				else if( result == null ) {
					result = args[i];
					sm.setResultFile( result );
				}
				else {
					printUsage();
					System.exit( 101 );
				}
			}
		}
	    // Since slots fill in order, a set result means first and second are set too, so the path
	    // code below never sees them null.
	    if( result == null ) {
			printUsage();
			System.exit( 102 );
	    }

	    // The System properties serve as defaults, so the lookups return the JVM's separator and
	    // working directory.
	    Properties props = new Properties( System.getProperties( ) );
		String SEP = props.getProperty( "file.separator" );
		String USERPATH = props.getProperty( "user.dir" );
		// First file
		File trialFile = new File( first );
		// Relative names are joined to user.dir and re-sent to the merger, replacing the value set
		// during parsing.
		if( !trialFile.isAbsolute() ) {
	        first = new StringBuffer().append( USERPATH ).append( SEP ).append( first ).toString();
			sm.set1stFile( first );
		}
		// Second file
		trialFile = new File( second );
		if( !trialFile.isAbsolute() ) {
	        second = new StringBuffer().append( USERPATH ).append( SEP ).append( second ).toString();
			sm.set2ndFile( second );
		}
		// Result file
		trialFile = new File( result );
		if( !trialFile.isAbsolute() ) {
	        result = new StringBuffer().append( USERPATH ).append( SEP ).append( result ).toString();
			sm.setResultFile( result );
		}
		if( parent != null ) {
			trialFile = new File( parent );
			if( !trialFile.isAbsolute() ) {
		        parent = new StringBuffer().append( USERPATH ).append( SEP ).append( parent ).toString();
				sm.setParentFile( parent );
			}
		}
	    
		// ignore regular expressions
		if( sc > 0 ) {
			sm.setQtRexs( qts, sc );
		}
		// The hook and the merger refer to each other, and this link is made before start.
		SureMergeExitHook exitHook = new SureMergeExitHook();
		exitHook.setSureMerge( sm );
		sm.setDalsalioExit( exitHook );
		sm.start( );
        // Blocks until the merger finishes; an interrupt is swallowed and execution proceeds to
        // the exit.
        try { sm.join(); }
        catch( InterruptedException ei ) {}
	    if( parent != null ) {
	    	System.err.println( "SureMerge Parent=" + parent );
	    }
		if( first != null ) {
	    	System.err.println( "SureMerge 1st   =" + first );
	    }
	    if( second != null ) {
	    	System.err.println( "SureMerge 2nd   =" + second );
	    }
		if( result != null ) {
	    	System.err.println( "SureMerge Result=" + result );
	    }
		// The process exit code is the merger's own status.
		System.exit( sm.getStatus() );
	}
	
	private static void printUsage() {
	    System.err.println( "Usage: java SureMerge [-options] <First file> <Second file> [Parent file] <Result file>" );
	    System.err.println( "SureMerge Merges two files and saves the result." );
	    System.err.println( "" );
	    System.err.println( "Where options include:" );
	    System.err.println( "    -c -case     : ignore upper/lower Case differences" );
	    System.err.println( "    -ed          : EOLs written for DOS" );
	    System.err.println( "    -em          : EOLs written for MacOS" );
	    System.err.println( "    -eu          : EOLs written for Unix" );
	    System.err.println( "    -enf SPEC    : file encoding format of SPEC" );
	    System.err.println( "                   for First, Second, and Parent files" );
	    System.err.println( "                   defaults to system property" );
	    System.err.println( "                   ie. -enfUTF8 or -enfSJIS" );
	    System.err.println( "    -ens SPEC    : file encoding format of SPEC" );
	    System.err.println( "                   for Result file" );
	    System.err.println( "                   defaults to system property" );
	    System.err.println( "                   ie. -ensUTF8 or -ensSJIS" );
	    System.err.println( "    -fBBB,EEE    : ignore field in columns BBB through EEE" );
	    System.err.println( "                   ie -f73,80 ignores columns 73 through 80" );
	    System.err.println( "    -h -help     : show this Help message" );
	    System.err.println( "    -k           : ignore blanK lines(inserted or deleted)" );
	    System.err.println( "    -q RES       : Quietly ignore changed lines matching regexp RES" );
	    System.err.println( "                   Upto 6 -q options are accumulated" );
	    System.err.println( "                   ie. -q^[:blank:]*//.*$" );
	    System.err.println( "    -s           : SureMerge (3-Way) - requires Parent file" );
	    System.err.println( "    -tab TT      : expand Tabs at TT spaces, applies for -f" );
	    System.err.println( "                   TT defaults to 8, ie. -tab4" );
	    System.err.println( "    -w -white    : ignore White space differences" );
	    System.err.println( "    -x XX        : eXpand the SureMerge Attention AutoFocus" );
	    System.err.println( "                   ie -x3 expands the Attention Focus by 3 lines" );
	}
}
