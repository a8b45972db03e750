package com.dalsalio.dalsalio;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.regexp.RE;

//  The Viffy class verifies whether two files have differing lines
public class Viffy {
	public String firstFileName;
	public String secondFileName;
	public Reader firstReader;
	public Reader secondReader;
	public boolean ignoreWhitespace;
	public boolean caseSensitive;
	public boolean ignoreBlanks;
	public int firstFieldRange;
	public int secondFieldRange;
	public int firstFieldStart;
	public int secondFieldStart;
	public int secondFieldEnd;
	public int firstFieldEnd;
	public int tabSize;
	public int regexCount;
	public String[ ] regexes;
	public RE[ ] compiledRegexes;
	public String fileEncoding;
	
	/**
	 Construct a Viffy object.
	 @param first  The name of the first file to compare.
	 @param second  The name of the second file to compare.
	 */
	 public Viffy( String first, String second, boolean wl, boolean cs, int range, int range1, int tabsz, String fileEncoding ) {
		firstFileName       = first;
		secondFileName      = second;
		ignoreWhitespace    = wl;
		caseSensitive       = cs;
		firstFieldRange     = range;
		secondFieldRange    = range1;
		tabSize             = tabsz;
		this.fileEncoding   = fileEncoding;
		regexCount          = 0;
		regexes             = new String[10];
		ignoreBlanks        = false;
		firstReader         = null;
		secondReader        = null;
	}

	/**
	 Compare lines for equality after cutting out the ignored fields
	 @param s1  The first string to compare
	 @param s2  The second string to compare
	 @param ignoreWhiteSpace  Whether or not blanks and tabs are to be ignored
	 @param caseSensitive  Whether or not the compare is case sensitive
	 @return  Whether or not the two strings are similar.
	 */
	private final boolean linesEqual( String s1, String s2, boolean ignoreWhiteSpace, boolean caseSensitive, boolean ignoreCmd, boolean ignoreCmt, boolean ignoreWd, boolean ignoreExt, boolean ignoreCls, String ext0, String ext1, int fieldRange, int fieldRange1, int tabsz ) {
		boolean linesEqual;
		char[ ] chars  = null;
		StringBuffer sb = null;
		StringBuffer sb1 = null;
		String s0 = null;
		String t0 = null;
		String t1 = null;
		String t2 = null;
		StringBuffer sb2 = null;
		// Fields are cut only when a range is set; otherwise whole lines are compared.
		if( ignoreCls == false && fieldRange != 0 ) {
			s0 = s1;
			t0 = s2;
			// expand tabs
			if( s1.indexOf( 0x09 ) != -1 ) { 
				sb  = new StringBuffer( s1 );
				sb2 = new StringBuffer();
				int len   = sb.length();
				int col = 1;
				for( int i = 0; i < len; ++i ) {
					char ch = sb.charAt( i );
					if( ch == 0x09 ) {
						// Pads to the next multiple of tabsz with 1-based columns. With tabsz 8, a
						// tab at column 3 gives 6 spaces and the next character lands at column 9.
						// tabsz must be positive.
						int x = ( col - 1 );// col
						x += tabsz;// tabsize
						x = ( x / tabsz * tabsz );
						while( x > ( col - 1 ) ) {
							sb2.append( ' ' );
							++col;
						}
					}
					else {
						sb2.append( ch );
						++col;
					}
				}
				s0 = sb2.toString();
			}
			// expand tabs
			if( s2.indexOf( 0x09 ) != -1 ) { 
				sb1 = new StringBuffer( s2 );
				sb2 = new StringBuffer();
				int len   = sb1.length();
				int col = 1;
				for( int i = 0; i < len; ++i ) {
					char ch = sb1.charAt( i );
					if( ch == 0x09 ) {
						int x = ( col - 1 );// col
						x += tabsz;// tabsize
						x = ( x / tabsz * tabsz );
						while( x > ( col - 1 ) ) {
							sb2.append( ' ' );
							++col;
						}
					}
					else {
						sb2.append( ch );
						++col;
					}
				}
				t0 = sb2.toString();
			}
			// With two fields, pass 0 cuts the higher one (the *End columns) first. This keeps the
			// lower field's column numbers valid for pass 1.
			for( int c = 0; c < 2; ++c ) {
				int i4 = 0;
				int i5 = 0;
				if( c == 0 ) {// packed field, if any
					if( firstFieldEnd == 0) {
						continue;
					}
					i4 = firstFieldEnd;
					i5 = secondFieldEnd;
				}
				else {
					// Pass 1 works on pass 0's output.
					if( firstFieldEnd > 0 ) { // continue from the first pass
						s0 = t1;
						t0 = t2;
					}
					i4 = firstFieldStart;
					i5 = secondFieldStart;
				}
				// Columns are 1-based and inclusive. The line keeps characters before i4 and from
				// index i5 on, so 73,80 removes indices 72..79. A begin beyond the line keeps it
				// whole, and an end at or past the last-but-one character drops the tail.
				if( i4 > s0.length() ) {
					t1 = s0;
				}
				else if( i4 == 1 ) {
					if( i5 >= ( s0.length() - 1 ) ) {
						t1="";
					}
					else {
						t1 = s0.substring( i5 );
					}
				}
				else {
					String x4 = s0.substring( 0, ( i4 - 1 ) );
					String x5 = "";
					if( i5 >= ( s0.length() - 1 ) ) {
						x5 = "";
					}
					else {
						x5 = s0.substring( i5 );
					}
					t1 = x4.concat( x5 );
				}
				if( i4 > t0.length() ) {
					t2 = t0;
				}
				else if( i4 == 1 ) {
					if( i5 >= ( t0.length() - 1 ) ) {
						t2 = "";
					}
					else {
						t2 = t0.substring( i5 );
					}
				}
				else {
					String x4 = t0.substring( 0, ( i4 - 1 ) );
					String x5 = "";
					if( i5 >= ( t0.length() - 1 ) ) {
						x5 = "";
					}
					else {
						x5 = t0.substring( i5 );
					}
					t2 = x4.concat( x5 );
				}
			}
		}
		else {
			t1 = s1;
			t2 = s2;

		}
		// compare, optionally without blanks and tabs
		if( ignoreWhiteSpace == false ) {
			if( caseSensitive == true ) {
				linesEqual = t1.equals( t2 );
			}
			else {
				linesEqual = t1.equalsIgnoreCase( t2 );
			}
		}
		else {
			// Only spaces and tabs are stripped before comparing.
			chars = new char[t1.length() + 20];
			sb2   = new StringBuffer( "" );
			if ( t1.length() > 0 ) {
				t1.getChars( 0, t1.length(), chars, 0 );
				for ( int i = 0; i < t1.length(); ++i ) {
					if ( ( chars[i] != ' ' ) && ( chars[i] != '\t' ) ) {
						sb2.append( chars[i] );
					}
				}
			}
			t1    = new String( sb2 );
			chars = new char[t2.length() + 20];
			sb2   = new StringBuffer( "" );
			if ( t2.length() > 0 ) {
				t2.getChars( 0, t2.length(), chars, 0 );
				for ( int i = 0; i < t2.length(); ++i ) {
					if ( ( chars[i] != ' ' ) && ( chars[i] != '\t' ) ) {
						sb2.append( chars[i] );
					}
				}
			}
			t2 = new String( sb2 );
			if( caseSensitive == true ) {
				linesEqual = t1.equals( t2 );
			}
			else {
				linesEqual = t1.equalsIgnoreCase( t2 );
			}
		}
		return linesEqual;
	}
	
	/**
	 Set the "first file" reader to use for comparisons.
	 @param reader  The "first file" reader to use for comparisons
	 */
	public final void set1stReader( Reader reader ) {
		firstReader = reader;
	}
	
	/**
	 Set the "second file" reader to use for comparisons.
	 @param reader  The "second file" reader to use for comparisons
	 */
	public final void set2ndReader( Reader reader ) {
		secondReader = reader;
	}
	
	/**
	 Set the "ignore blank line" flag to use for comparisons.
	 @param ba  The "ignore blankline" flag to use for comparisons
	 */
	public final void setBlanks( boolean ba ) {
		ignoreBlanks = ba;
	}
	/** Set the -q regular expressions; changed lines matching one are ignored. */
	public final void setRegExs( String[ ] regs, int cnt ) {
		if( cnt > 0 ) { // ignore regular expressions
			regexes          = new String[cnt];
			compiledRegexes  = new RE[cnt];
		}
		regexCount = cnt;
		for( int i = 0; i < cnt; ++i ) {// collect reg exprsions
			regexes[i] = regs[i];
			try {
				compiledRegexes[i] = new RE( regexes[i] );
			}
			catch( Exception et1 ) {
				System.err.println( "RE error: " + regexes[i] );
			}
		}
	}
	
	/**
	 Verify two files.
	 @return -1 for error, 1 if no differing lines are found, 0 if the files differ
	 */
	public final int verify()
	{
		// Returns 1 until the first differing line is found.
		int returnCode = 1;
		firstFieldStart = firstFieldRange;
		firstFieldEnd = 0;
		secondFieldStart = secondFieldRange;
		secondFieldEnd = 0;
		// a value above 999 packs two columns as value / 1000 and value % 1000
		if( firstFieldRange > 999 ) {
			firstFieldStart = firstFieldRange / 1000;
			firstFieldEnd = firstFieldRange % 1000;
		}
		if( secondFieldRange > 999 ) {
			secondFieldStart = secondFieldRange / 1000;
			secondFieldEnd = secondFieldRange % 1000;
		}
		// After the swap, *Start holds the lower field (10..20) and *End holds the higher one
		// (73..80).
		if( ( firstFieldRange > 999 ) && ( firstFieldStart > firstFieldEnd ) ) {
			// keep the packed fields in ascending order
			int tmp = firstFieldStart;
			firstFieldStart = firstFieldEnd;
			firstFieldEnd = tmp;
			tmp = secondFieldStart;
			secondFieldStart = secondFieldEnd;
			secondFieldEnd = tmp;
		}
		BufferedReader bfr  = null;
		BufferedReader bfr1 = null;
		try 
		{
			// A supplied reader takes precedence over the file name. A null encoding uses the
			// platform default.
			if( ( firstReader != null ) )
			{
				bfr  = new BufferedReader( firstReader );
			}
			else {
				if ( fileEncoding == null ) {
					bfr  = new BufferedReader( new FileReader( firstFileName ) );
				}
				else {
					FileInputStream is1 = new FileInputStream( firstFileName );
					bfr  = new BufferedReader( new InputStreamReader( is1,fileEncoding ) );
				}
			}
			if( ( secondReader != null ) )
			{
				bfr1 = new BufferedReader( secondReader );
			}
			else {
				if ( fileEncoding == null ) {
					bfr1 = new BufferedReader( new FileReader( secondFileName ) );
				}
				else {
					FileInputStream is2 = new FileInputStream(secondFileName);
					bfr1 = new BufferedReader( new InputStreamReader( is2,fileEncoding ) );
				}
			}
			// gets* and match* pick which side reads a new line. After a skip, only that side
			// advances and the other line is compared again.
			String s1 = "BOF";
			String s2 = "BOF";
			boolean gets1 = true;
			boolean gets2 = true;
			boolean match1 = true;
			boolean match2 = true;
			boolean firEof = false;
			boolean secEof = false;
			while ( returnCode == 1 ) {
				if ( gets1 || match1 ) {
					s1 = bfr.readLine();
				}
				if ( gets2 || match2 ) {
					s2 = bfr1.readLine();
				}
				// Once a side has ended it stays ended. Its marker text rarely equals a real line,
				// so the other side's extra lines count as differences.
				if (firEof) {
					s1 = null;
				}
				if (secEof) {
					s2 = null;
				}
				// Both sides ended together, so no difference was found.
				if ( ( s1 != null ) || ( s2 != null ) ) {
					if ( s1 == null ) {
						firEof = true;
						s1 = "Firfile is at EOF, BUT Secfile isn't";
					}
					if ( s2 == null ) {
						secEof = true;
						s2 = "Secfile is at EOF, BUT Firfile isn't";
					}
					// Equal lines advance both sides.
					gets1 = true;
					gets2 = true;
					match1 = true;
					match2 = true;
					if ( !linesEqual( s1, s2, ignoreWhitespace, caseSensitive, false, false, false, false, false, "",  "", firstFieldRange, secondFieldRange, tabSize ) ) {
						gets1 = false;
						gets2 = false;
						match1 = false;
						match2 = false;
						// 1. Scan for regular expressions; only the matching side reads on
						if ( regexCount > 0 ) {
							int i = 0;
							for ( i = 0; i < regexCount; ++i ) {
								if ( compiledRegexes[i] == null ) {
									continue;
								}
								match1 = compiledRegexes[i].match( s1 );
								match2 = compiledRegexes[i].match( s2 );
								if( match1 || match2 ) {
									break;
								}
							}
							// A matched pattern skips the matching side's line.
							if( i < regexCount ) {
								continue; // try again
							}
						}
						// 2. Considering possibility for blank lines
						gets1  = false;
						gets2  = false;
						match1 = false;
						match2 = false;
						// Blank or whitespace-only lines are skipped on their own side. This lets
						// trailing blank lines past the other side's end pass.
						if ( ignoreBlanks ) {
							int i = 0;
							while( i < s1.length() && Character.isWhitespace( s1.charAt( i ) ) ) {
								++i;
							}
							if( i == s1.length() ) {
								gets1 = true;
							}
							i = 0;
							while( i < s2.length() && Character.isWhitespace( s2.charAt( i ) ) ) {
								++i;
							}
							if( i == s2.length() ) {
								gets2 = true;
							}
							if( gets1 || gets2 ) {
								continue; // loop again
							}
						}
						// 3. The lines differ
						returnCode = 0;
					}
				}
				else {
					break;
				}
			}
		}
		catch (IOException e ) {
			// Read or open failures give -1.
			returnCode = -1;
		}
		// A reader that was never opened throws here and is caught, which also gives -1.
		try {
			bfr.close();
		}
		catch( Exception e1 ) {
			returnCode = -1;
		}
		try {
			bfr1.close();
		}
		catch (Exception e2 ) {
			returnCode = -1;
		}
		return returnCode;
	}
}
