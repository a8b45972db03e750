/*
 * Exports a comparison of two texts as a set of linked HTML pages: a frameset main page, a
 * toolbar, a side-by-side frameset, a stacked frameset, and three colour-coded listings (together,
 * 1st and 2nd). writeDiffPages reads colours, fonts, encoding and separators from static fields
 * filled by setDiffColorsAndFonts and setOutputSettings, so those must be called before it. The
 * listing pages are written through writeLine, which writes to the shared static currentWriter,
 * and writeDiffPages points that writer at each listing before writing it. Each listing is split
 * into lines at CR, LF or CRLF, and a marker character at a fixed offset in each line picks the
 * line's style span. Afterwards the info page and icons are copied from class resources into the
 * output folder, and I/O failures are shown in an error dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.swing.JOptionPane;

/**
   This class writes out the differences between the two files
   as HTML.
 */

public class HtmlDiffExporter {

	/** Current writer. */
	public static BufferedWriter currentWriter = null;

	/**
	   Writes out the differences between the two files as HTML.
	   @param firstFileString The base name used for links between the pages.
	   @param outputString The output file name.
	   @param utilString The output directory.
	   @param frame The Frame of DalsalioComp
	   @param dalsalioComp Dalsalio Component
	   @param inputFirstString The 1st file name.
	   @param inputSecondString The 2nd file name.
	   @param num1 The number of characters in chars0.
	   @param num2 The number of characters in chars1.
	   @param num3 The number of characters in chars2.
	   @param slotLength The width of the line prefix before the change marker.
	   @param chars0 The text of the together view.
	   @param chars1 The text of the 1st file view.
	   @param chars2 The text of the 2nd file view.
	*/
	public final void
	writeDiffPages (String firstFileString, String outputString,
			String utilString, Frame frame, DalsalioComp dalsalioComp,
			String inputFirstString, String inputSecondString,
			int num1, int num2, int num3, int slotLength,
			char[] chars0, char[] chars1, char[] chars2)
	{
		// The four fixed pages go through PrintStreams and the three listings through
		// BufferedWriters; all start as null so the finally block closes only those opened before
		// any failure.
		PrintStream output1, output2, output3, output4;
		BufferedWriter output5, output6, output7;
		output1 = output2 = output3 = output4 = null;
		output5 = output6 = output7 = null;
		
		try
		{
			File file2, file3;
			// Base name for the links: the part of firstFileString before its first dot, or all of
			// it when there is no dot.
			int slashIndex = firstFileString.indexOf ('.');
			if (slashIndex == -1) slashIndex = firstFileString.length ();
			// The frame pages link to names built from firstFileString, while the pages are
			// written under names built from outputString. Both must share the same base name for
			// the links to resolve. outputString ends with firstFileString, so its dot is looked for
			// in that last part only: a dot in a folder name does not cut the path.
			String firstFileString1 = escapeHtml(firstFileString.substring(0,slashIndex));
			// Example: with firstFileString "diff.html" and outputString "/out/my.dir/diff.html"
			// (21 characters), the search starts at 21 - 9 = 12, finds the dot at 16 and gives
			// outputString0 "/out/my.dir/diff", while firstFileString1 is "diff".
			slashIndex = outputString.indexOf ('.', outputString.length () - firstFileString.length ());
			if (slashIndex == -1) slashIndex = outputString.length ();
			String outputString0 = outputString.substring(0,slashIndex);
			// Write main.html file
			FileOutputStream fOutputStream = new FileOutputStream(outputString0+".html");
			// PrintStream does not throw on write errors, so for the four fixed pages only a
			// failure to open the file reaches the IOException handler.
			output1 = new PrintStream(fOutputStream);
			output1.println("<HTML>");
			output1.println("<HEAD>");
			output1.println("<META name=\"GENERATOR\" content=\""
					+ "Northwind Labs, Dalsalio 5.4\">");
			output1.println("<TITLE>Dalsalio Differences</TITLE>");
			output1.println("</HEAD>");
			// A 108-pixel top row holds the toolbar; the rest is the frame named jifs, which
			// starts with the info page and is where the toolbar's view links open.
			output1.println("<FRAMESET ROWS=\"108,*\">");
			output1.println("<FRAME SRC=\"" + firstFileString1 + "_bar.html\""
					+ " NAME=\"bar\" MARGINHEIGHT=\"0\" MARGINWIDTH=\"0"+"\">");
			output1.println("<FRAME SRC=\"DalsalioInfo.html\""
					+ " NAME=\"jifs\" MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\">");
			output1.println("</FRAMESET>");
			output1.println ("</HTML>");
			// Write tool bar
			fOutputStream = new FileOutputStream (outputString0+"_bar.html");
			output2 = new PrintStream (fOutputStream);
			output2.println("<HTML>");
			output2.println("<HEAD>");
			output2.println("<META name=\"GENERATOR\" content=\""
					+ "Northwind Labs, Dalsalio 5.4\">");
			output2.println("<TITLE>Dalsalio Bar</TITLE>");
			// Links in the toolbar that name no target of their own open in the jifs frame, so
			// choosing a view replaces the lower frame and keeps the bar.
			output2.println("<BASE TARGET=\"jifs\">");
			output2.println("<style type=\"text/css\">");
			output2.println(".mbar { font-family: Arial; font-size: 14px; " +
							"color: #44A998; font-weight: bold }");
			output2.println("a.mbar { font-family: Arial; font-size: 14px; " +
							"color: #44A998; font-weight: bold; " +
							"text-decoration: none }");
			output2.println("a:hover.mbar { color: #00DD00; " +
							"text-decoration: none }");
			output2.println("</style>");
			output2.println("</HEAD>");
			output2.println("<BODY aLink=#DD0000 bgColor=WHITE link=#44A998 text=BLACK vlink=#44A998");
			output2.println("topMargin=0 leftMargin=0");
			output2.println("marginheight=\"0\" marginwidth=\"0\">");
			output2.println("<TABLE BORDER=\"1\" CELLPADDING=\"1\" CELLSPACING=\"0\""
					+ " WIDTH=\"100%\">");
			output2.println("<TR>");
			output2.println("<TD WIDTH=17% align=middle>");
			output2.println("<a href=\"http://www.northwind.example/\" TARGET=_blank>");
			output2.println("<IMG SRC=\"images/guiff_up.gif\" border=0"
					+ " height=64 width=64></a>");
			output2.println("</TD>");
			output2.println("<TD WIDTH=43% ALIGN=\"LEFT\">");
			output2.println("<FONT SIZE=3>");
			output2.println("<a class=\"mbar\" href=\"" +
							firstFileString1 + "_tog.html\">");
			output2.println("<IMG SRC=\"buttonicons/together.gif\" border=0>"
							+ "<B> View Compare Together</B><BR>");
			output2.println("</a>");
			output2.println("<a class=\"mbar\" href=\"" +
							firstFileString1 + "_vert.html\">");
			output2.println("<IMG SRC=\"buttonicons/vertical.gif\" border=0>"
							+ "<B> View Compare Side-by-Side</B><BR>");
			output2.println("</a>");
			output2.println("<a class=\"mbar\" href=\"" +
							firstFileString1 + "_hori.html\">");
			output2.println("<IMG SRC=\"buttonicons/horizontal.gif\" border=0>"
							+ "<B> View Compare Split Horizontally</B><BR>");
			output2.println("</a>");
			output2.println("</TD>");
			output2.println("<TD WIDTH=40% ALIGN=\"CENTER\">");
			output2.println("<FONT COLOR=GREEN SIZE=4>");
			output2.println ("Dalsalio 5.4");
			output2.println("<FONT COLOR=GRAY SIZE=4>");
			output2.println("Compare");
			output2.println("W3 Viewer<BR></FONT><FONT SIZE=4>");
			output2.println("<a class=\"mbar\" href=\"http://www.northwind.example/\" "
					+ "TARGET=_blank>");
			output2.println("by Northwind Labs</a><BR>");
			output2.println("</FONT><FONT COLOR=BLACK SIZE=2>");
			output2.println ("Copyright &copy; 1998-2002, All rights reserved.");
			output2.println("</FONT>");
			output2.println("</TD>");
			output2.println("</TR>");
			output2.println("</TABLE>");
			
			output2.println("<TABLE BORDER=\"1\" CELLPADDING=\"0\" CELLSPACING=\"0\""
					+ " WIDTH=\"100%\">");
			output2.println("<TR>");
			// toHexColor gives six hex digits with no leading '#', and that value is written as
			// the attribute as it stands.
			String hexColor = toHexColor(backgroundColor);
			output2.println("<TD WIDTH=\"50%\" ALIGN=\"CENTER\""
						+ " BGCOLOR=\"" + hexColor + "\">");
			hexColor = toHexColor (deleteColor);
			output2.println("<FONT SIZE=3 " + "COLOR=\"" + hexColor + "\">");
			// File names are escaped before being placed in the page; the 1st file is shown in the
			// delete color and the 2nd in the insert color.
			output2.println ("<B> [1st File]: " + escapeHtml(inputFirstString) + "</B>");
			output2.println("</TD>");
			hexColor = toHexColor (backgroundColor);
			output2.println("<TD WIDTH=\"50%\" ALIGN=\"CENTER\""
					+ " BGCOLOR=\"" + hexColor + "\">");
			hexColor = toHexColor (insertColor);
			output2.println("<FONT SIZE=3 " + "COLOR=\"" + hexColor + "\">");
			output2.println ("<B> [2nd File]: " + escapeHtml(inputSecondString) + "</B>");
			output2.println("</TD>");
			output2.println("</TR>");
			output2.println("</TABLE>");
			output2.println ("</BODY>");
			output2.println("</HTML>");

			// Write vertical.html file
			fOutputStream = new FileOutputStream(outputString0+"_vert.html");
			output3 = new PrintStream(fOutputStream);
			output3.println("<HTML>");
			output3.println("<HEAD>");
			output3.println("<META name=\"GENERATOR\" content=\""
					+ "Northwind Labs, Dalsalio 5.4\">");
			output3.println("<TITLE>Dalsalio Vertical Split View</TITLE>");
			output3.println("</HEAD>");
			// Both split views show the same _1st and _2nd pages; they differ only in COLS (side
			// by side) versus ROWS (stacked).
			output3.println("<FRAMESET COLS=\"50%,50%\">");
			output3.println("<FRAME SRC=\"" + firstFileString1 + "_1st.html\""
					+ " NAME=\"fir\" SCROLLING=YES>");
			output3.println("<FRAME SRC=\"" + firstFileString1 + "_2nd.html\""
					+ " NAME=\"sec\" SCROLLING=YES>");
			output3.println("</FRAMESET>");
			output3.println ("</HTML>");
			
			// Write horizontal.html file
			fOutputStream = new FileOutputStream(outputString0+"_hori.html");
			output4 = new PrintStream(fOutputStream);
			output4.println("<HTML>");
			output4.println("<HEAD>");
			output4.println("<META name=\"GENERATOR\" content=\""
					+ "Northwind Labs, Dalsalio 5.4\">");
			output4.println("<TITLE>Dalsalio Horizontal Split View</TITLE>");
			output4.println("</HEAD>");
			output4.println("<FRAMESET ROWS=\"50%,50%\">");
			output4.println("<FRAME SRC=\"" + firstFileString1 + "_1st.html\""
					+ " NAME=\"fir\" SCROLLING=YES>");
			output4.println("<FRAME SRC=\"" + firstFileString1 + "_2nd.html\""
					+ " NAME=\"sec\" SCROLLING=YES>");
			output4.println("</FRAMESET>");
			output4.println ("</HTML>");
			
			// Write together.html file
			int numStart0 = 0;
			int lineEndLength = 0;
			char symbol0 = 'X';
			// pause0 is subtracted from every font size, so a 12 pt font is written as 10 pt;
			// pause1 is a one-character step used to look back before a line end and to skip the
			// marker.
			int pause0 = 2;
			int pause1 = 1;
			String endTags0 = "";
			fOutputStream = new FileOutputStream(outputString0+"_tog.html");
			// A null encoding uses OutputStreamWriter's default charset; an unknown charset name
			// throws UnsupportedEncodingException, an IOException, so it reaches the error dialog.
			if (encoding == null) {
				output5 = new BufferedWriter(new OutputStreamWriter(fOutputStream));
			} else {
				output5 = new BufferedWriter(new OutputStreamWriter(fOutputStream,encoding));
			}
			// writeLine writes only to this shared static writer, so it has to be switched to each
			// listing's writer before that listing's lines are written.
			currentWriter = output5;
			writeLine("<HTML>");
			writeLine("<HEAD>");
			writeLine("<META name=\"GENERATOR\" content=\""
					+ "Northwind Labs, Dalsalio 5.4\">");
			writeLine("<TITLE>Dalsalio Together Differences</TITLE>");
			writeLine("<STYLE>");
			writeLine("<!--");
			// These sizes, styles and weights are computed once here and reused by the 1st and 2nd
			// listings, so this section has to run before them.
			int matchFontSize = matchFont.getSize() - pause0;
			String matchFontStyle = "Normal";
			// getStyle returns a bit mask, so a bold italic font sets both the italic style and
			// the bold weight.
			if ((matchFont.getStyle() & Font.ITALIC) != 0) {
				matchFontStyle = "italic";
			}
			String matchFontWeight = "Normal";
			if ((matchFont.getStyle() & Font.BOLD) != 0) {
				matchFontWeight = "bold";
			}
			hexColor = toHexColor (matchColor);
			writeLine("\tBODY { font-size: " + matchFontSize+"pt }");
			writeLine("\tSPAN.match { font-size: " + matchFontSize+"pt;"+
						" font-style: " + matchFontStyle + ";" +
						" font-weight: " + matchFontWeight + ";" +
						" color: " + hexColor + " }");
			int insertFontSize = insertFont.getSize() - pause0;
			hexColor = toHexColor (insertColor);
			String insertFontStyle = "Normal";
			if ((insertFont.getStyle() & Font.ITALIC) != 0) {
				insertFontStyle = "italic";
			}
			String insertFontWeight = "Normal";
			if ((insertFont.getStyle() & Font.BOLD) != 0) {
				insertFontWeight = "bold";
			}
			writeLine("\tSPAN.insert { font-size: " + insertFontSize+"pt;"+
						" font-style: " + insertFontStyle + ";" +
						" font-weight: " + insertFontWeight + ";" +
						" color: " + hexColor + " }");
			int deleteFontSize = deleteFont.getSize() - pause0;
			hexColor = toHexColor (deleteColor);
			String deleteFontStyle = "Normal";
			if ((deleteFont.getStyle() & Font.ITALIC) != 0) {
					deleteFontStyle = "italic";
			}
			String deleteFontWeight = "Normal";
			if ((deleteFont.getStyle() & Font.BOLD) != 0) {
					deleteFontWeight = "bold";
			}
			writeLine("\tSPAN.delete { font-size: " + deleteFontSize+"pt;"+
				" font-style: " + deleteFontStyle + ";" +
				" font-weight: " + deleteFontWeight + ";" +
				" color: " + hexColor + " }");
			writeLine("-->");
			writeLine("</STYLE>");
			writeLine("</HEAD>");
			hexColor = toHexColor (backgroundColor);
			String hexColor2 = toHexColor (matchColor);
			writeLine("<BODY BGCOLOR=\"" + hexColor + "\" TEXT=\"" + hexColor2 + "\">");
			writeLine("<PRE>");
			// The loop runs to num1 inclusive because a line is written only once the scan has
			// passed its terminator: at each position it looks back one or two characters to see
			// whether a line just ended and how long the terminator was.
			for (int charsCtr0 = 0; charsCtr0 <= num1; charsCtr0++) {
				lineEndLength = 0;
				if (charsCtr0 > 0) {
					// Example: for "ab\r\ncd\n" with num1 7, at position 4 the LF at 3 follows a
					// CR at 2, so lineEndLength is 2 and "ab" (start 0, length 4 - 0 - 2) is
					// written; at 7 the LF at 6 gives length 1 and "cd" (start 4, length 7 - 4 -
					// 1).
					if (chars0[charsCtr0-1] == '\n') {
						lineEndLength = 1;
						if (charsCtr0 > 1) {
							if (chars0[charsCtr0 - pause1 - pause1] == '\r') {
								lineEndLength = 2;
							}
						}
					} else if (chars0[charsCtr0-1] == '\r') {
						if (chars0[charsCtr0] != '\n') {
							lineEndLength = 1;
						}
					}
					if (lineEndLength > 0) {
						// The line without its terminator; its length equals charsCtr0 - numStart0
						// - lineEndLength, which the substring calls below use as their end index.
						String fileName1 = String.copyValueOf (chars0,numStart0,charsCtr0
								- numStart0 - lineEndLength);
						// A together line has its marker after two prefixes of slotLength
						// characters each, so with slotLength 5 the marker is at offset 10: a
						// space for a matching line, '<' for a deleted one, '>' for an inserted
						// one; every line must be long enough to hold it.
						if (chars0[numStart0+slotLength+slotLength] == ' ') {
							// A new span is opened, after closing the previous one, only when the
							// marker differs from the previous line's, so a run of lines with one
							// marker shares a single span.
							if (symbol0 != chars0[numStart0+slotLength+slotLength]) {
								writeLine(endTags0 + "<SPAN " +
										"CLASS=\"match\">" + escapeHtml(fileName1));
								endTags0 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1));
							}
						} else if (chars0[numStart0+slotLength+slotLength] == '<') {
							if (symbol0 != chars0[numStart0+slotLength+slotLength]) {
								// For a deleted line the '<' marker is written as the entity text
								// "&lt", while the text before it (offsets 0 to 2 * slotLength)
								// and the text after it are escaped separately.
								writeLine(endTags0 + "<SPAN " +
										"CLASS=\"delete\">" +
										escapeHtml(fileName1.substring (0, slotLength
										+ slotLength)) + "&lt" +
										escapeHtml(fileName1.substring (slotLength
										+ slotLength + pause1,
										charsCtr0 - numStart0 - lineEndLength)));
								endTags0 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1.substring (0, slotLength
										+ slotLength)) + "&lt" +
										escapeHtml(fileName1.substring (slotLength
										+ slotLength + pause1,
										charsCtr0 - numStart0 - lineEndLength)));
							}
						} else if (chars0[numStart0+slotLength+slotLength] == '>') {
							if (symbol0 != chars0[numStart0+slotLength+slotLength]) {
								writeLine(endTags0 + "<SPAN " +
										"CLASS=\"insert\">" + escapeHtml(fileName1));
								endTags0 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1));
							}
						}
						// A line whose marker is none of the three is not written, but its marker
						// still becomes symbol0, so the next written line opens a fresh span;
						// numStart0 then moves to the first character of the next line.
						symbol0 = chars0[numStart0+slotLength+slotLength];
						numStart0 = charsCtr0;
					}
				}
			}
			// Spans are otherwise closed only when the next one opens, so the span of the last run
			// is closed here.
			writeLine("</SPAN>");
			writeLine("</PRE>");
			writeLine("</BODY>");
			writeLine("</HTML>");
			// Flushing moves the buffered listing into the file now; the writer itself stays open
			// until the finally block.
			output5.flush();
			
			// Write 1st.html file
			
			int numStart1 = 0;
			char symbol1 = 'X';
			String endTags1 = "";
			fOutputStream = new FileOutputStream(outputString0+"_1st.html");
			if (encoding == null) {
				output6 = new BufferedWriter(new OutputStreamWriter(fOutputStream));
			} else {
				output6 = new BufferedWriter(new OutputStreamWriter(fOutputStream,encoding));
			}
			currentWriter = output6;
			writeLine("<HTML>");
			writeLine("<HEAD>");
			writeLine("<META name=\"GENERATOR\" content=\""
					+ "Northwind Labs, Dalsalio 5.4\">");
			writeLine("<TITLE>Dalsalio 1st Differences</TITLE>");
			writeLine("<STYLE>");
			writeLine("<!--");
			// hexColor2 still holds the match color computed for the together page, so the match
			// style is the same on every listing.
			writeLine("\tBODY { font-size: " + matchFontSize+"pt }");
			writeLine("\tSPAN.match { font-size: " + matchFontSize+"pt;"+
						" font-style: " + matchFontStyle + ";" +
						" font-weight: " + matchFontWeight + ";" +
						" color: " + hexColor2 + " }");
			hexColor = toHexColor (insertColor);
			writeLine("\tSPAN.insert { font-size: " + insertFontSize+"pt;"+
						" font-style: " + insertFontStyle + ";" +
						" font-weight: " + insertFontWeight + ";" +
						" color: " + hexColor + " }");
			hexColor = toHexColor (deleteColor);
			writeLine("\tSPAN.delete { font-size: " + deleteFontSize+"pt;"+
						" font-style: " + deleteFontStyle + ";" +
						" font-weight: " + deleteFontWeight + ";" +
						" color: " + hexColor + " }");
			writeLine("-->");
			writeLine("</STYLE>");

			writeLine("</HEAD>");
			hexColor = toHexColor (backgroundColor);
			hexColor2 = toHexColor (matchColor);
			writeLine("<BODY BGCOLOR=\"" + hexColor + "\" TEXT=\"" + hexColor2 + "\">");
			writeLine("<PRE>");
			for (int charsCtr1 = 0; charsCtr1 <= num2; charsCtr1++) {
				lineEndLength = 0;
				if (charsCtr1 > 0) {
					if (chars1[charsCtr1-1] == '\n') {
						lineEndLength = 1;
						if (charsCtr1 > 1) {
							if (chars1[charsCtr1 - pause1 - pause1] == '\r') {
								lineEndLength = 2;
							}
						}
					} else if (chars1[charsCtr1-1] == '\r') {
						if (chars1[charsCtr1] != '\n') {
							lineEndLength = 1;
						}
					}
					if (lineEndLength > 0) {
						String fileName1 = String.copyValueOf (chars1,numStart1,charsCtr1
								- numStart1 - lineEndLength);
						// A line starting with '|' is tested before the marker offset is read and
						// uses the insert style on this page; its symbol is '|' rather than '>',
						// so a switch between such lines and '>' lines closes and reopens an
						// insert span.
						if (chars1[numStart1] == '|') {
							if (symbol1 != chars1[numStart1]) {
								writeLine(endTags1 + "<SPAN " +
										"CLASS=\"insert\">" + escapeHtml(fileName1));
								endTags1 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1));
							}
						} else if (chars1[numStart1+slotLength] == ' ') {
							if (symbol1 != chars1[numStart1+slotLength]) {
								writeLine(endTags1 + "<SPAN " +
										"CLASS=\"match\">" + escapeHtml(fileName1));
								endTags1 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1));
							}
						} else if (chars1[numStart1+slotLength] == '<') {
							if (symbol1 != chars1[numStart1+slotLength]) {
								writeLine(endTags1 + "<SPAN " +
										"CLASS=\"delete\">" +
										escapeHtml(fileName1.substring (0, slotLength)) +
										"&lt" +
										escapeHtml(fileName1.substring (slotLength
										+ pause1, charsCtr1 - numStart1 - lineEndLength)));
								endTags1 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1.substring(0,slotLength)) +
										"&lt" +
										escapeHtml(fileName1.substring (slotLength
										+ pause1, charsCtr1 - numStart1 - lineEndLength)));
							}
						} else if (chars1[numStart1+slotLength] == '>') {
							if (symbol1!= chars1[numStart1+slotLength]) {
								writeLine(endTags1 + "<SPAN " +
										"CLASS=\"insert\">" + escapeHtml(fileName1));
								endTags1 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1));
							}
						}
						// The recorded symbol follows the same choice as the tests above: '|' for
						// lines that start with it, otherwise the marker at offset slotLength.
						if (chars1[numStart1] == '|') {
							symbol1 = chars1[numStart1];
						} else {
							symbol1 = chars1[numStart1+slotLength];
						}
						numStart1 = charsCtr1;
					}
				}
			}
			writeLine("</SPAN>");
			writeLine("</PRE>");
			writeLine("</BODY>");
			writeLine("</HTML>");
			output6.flush();
			// Write 2nd.html file
			int numStart2 = 0;
			char symbol2 = 'X';
			String endTags2 = "";
			
			fOutputStream = new FileOutputStream(outputString0+"_2nd.html");
			if (encoding == null) {
				output7 = new BufferedWriter(new OutputStreamWriter(fOutputStream));
			} else {
				output7 = new BufferedWriter(new OutputStreamWriter(fOutputStream,encoding));
			}
			currentWriter = output7;
			
			writeLine("<HTML>");
			writeLine("<HEAD>");
			writeLine("<META name=\"GENERATOR\" content=\""
					+ "Northwind Labs, Dalsalio 5.4\">");
			writeLine ("<TITLE>Dalsalio 2nd Differences</TITLE>");
			writeLine("<STYLE>");
			writeLine("<!--");
			writeLine("\tBODY { font-size: " + matchFontSize+"pt }");
			writeLine("\tSPAN.match { font-size: " + matchFontSize+"pt;"+
						" font-style: " + matchFontStyle + ";" +
						" font-weight: " + matchFontWeight + ";" +
						" color: " + hexColor2 + " }");
			hexColor = toHexColor (insertColor);
			writeLine("\tSPAN.insert { font-size: " + insertFontSize+"pt;"+
						" font-style: " + insertFontStyle + ";" +
						" font-weight: " + insertFontWeight + ";" +
						" color: " + hexColor + " }");
			hexColor = toHexColor (deleteColor);
			writeLine("\tSPAN.delete { font-size: " + deleteFontSize+"pt;"+
						" font-style: " + deleteFontStyle + ";" +
						" font-weight: " + deleteFontWeight + ";" +
						" color: " + hexColor + " }");
			writeLine("-->");
			writeLine("</STYLE>");
			
			writeLine("</HEAD>");
			hexColor = toHexColor (backgroundColor);
			hexColor2 = toHexColor (matchColor);
			writeLine("<BODY BGCOLOR=\"" + hexColor + "\" TEXT=\"" + hexColor2 + "\">");
			writeLine("<PRE>");
			for (int charsCtr2 = 0; charsCtr2 <= num3; charsCtr2++) {
				lineEndLength = 0;
				if (charsCtr2 > 0) {
					if (chars2[charsCtr2-1] == '\n') {
						lineEndLength = 1;
						if (charsCtr2 > 1) {
							if (chars2[charsCtr2 - pause1 - pause1] == '\r') {
								lineEndLength = 2;
							}
						}
					} else if (chars2[charsCtr2-1] == '\r') {
						if (chars2[charsCtr2] != '\n') {
							lineEndLength = 1;
						}
					}
					if (lineEndLength > 0) {
						String fileName1 = String.copyValueOf (chars2,numStart2,charsCtr2
								- numStart2 - lineEndLength);
						// Lines starting with '|' use the delete style on this page, whereas the
						// 1st page uses the insert style for them.
						if (chars2[numStart2] == '|') {
							if (symbol2 != chars2[numStart2]) {
								writeLine(endTags2 + "<SPAN " +
										"CLASS=\"delete\">" + escapeHtml(fileName1));
								endTags2 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1));
							}
						} else if (chars2[numStart2+slotLength] == ' ') {
							if (symbol2 != chars2[numStart2+slotLength]) {
								writeLine(endTags2 + "<SPAN " +
										"CLASS=\"match\">" + escapeHtml(fileName1));
								endTags2 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1));
							}
						} else if (chars2[numStart2+slotLength] == '<') {
							if (symbol2 != chars2[numStart2+slotLength]) {
								writeLine(endTags2 + "<SPAN " +
										"CLASS=\"delete\">" +
										escapeHtml(fileName1.substring (0, slotLength)) +
										"&lt" +
										escapeHtml(fileName1.substring (slotLength
										+ pause1, charsCtr2 - numStart2 - lineEndLength)));
								endTags2 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1.substring(0,slotLength)) +
										"&lt" +
										escapeHtml(fileName1.substring (slotLength
										+ pause1, charsCtr2 - numStart2 - lineEndLength)));
							}
						} else if (chars2[numStart2+slotLength] == '>') {
							if (symbol2 != chars2[numStart2+slotLength]) {
								writeLine(endTags2 + "<SPAN " +
										"CLASS=\"insert\">" + escapeHtml(fileName1));
								endTags2 = "</SPAN>";
							} else {
								writeLine(escapeHtml(fileName1));
							}
						}
						if (chars2[numStart2] == '|') {
							symbol2 = chars2[numStart2];
						} else {
							symbol2 = chars2[numStart2+slotLength];
						}
						numStart2 = charsCtr2;
					}
				}
			}
			writeLine("</SPAN>");
			
			writeLine("</PRE>");
			writeLine("</BODY>");
			writeLine("</HTML>");
			output7.flush();
			// Copy DalsalioInfo.html to compared output Html files.
			URL url = this.getClass().getResource("DalsalioInfo.html");
			// The pages use relative links ("DalsalioInfo.html", "images/", "buttonicons/"), which
			// resolve only when the pages are written into utilString.
			file2 = new File(utilString + fileSeparator +"DalsalioInfo.html");
			// copyResource replaces any existing file of the same name.
			copyResource (url, file2);
			// Copy guiff_up.gif to compared output Html files.
			url = this.getClass().getResource("images/guiff_up.gif");
			file2 = new File(utilString + fileSeparator
							+ "images" + fileSeparator + "guiff_up.gif");
			// mkdir creates only the last folder, so utilString must already exist; the images
			// folder is checked only when the icon file is not there yet.
			if (!file2.exists() ) {
				file3 = new File (utilString
								+ fileSeparator + "images");
				if (!file3.exists() ) {
					file3.mkdir();
				}
			}
			copyResource (url, file2);
			// Copy together.gif to compared output Html files.
			url = this.getClass().getResource("buttonicons/together.gif");
			file2 = new File(utilString + fileSeparator
							+ "buttonicons" + fileSeparator+ "together.gif");
			if (!file2.exists() ) {
				file3 = new File (utilString
								+ fileSeparator + "buttonicons");
				if (!file3.exists() ) {
					file3.mkdir();
				}
			}
			copyResource (url, file2);
			// Copy vertical.gif to compared output Html files.
			url = this.getClass().getResource("buttonicons/vertical.gif");
			file2 = new File(utilString + fileSeparator
							+ "buttonicons" + fileSeparator+ "vertical.gif");
			// No folder check here: the buttonicons folder was created, if needed, when
			// together.gif was copied, so this copy must stay after that one.
			copyResource (url, file2);
			// Copy horizontal.gif to compared output Html files.
			url = this.getClass().getResource("buttonicons/horizontal.gif");
			file2 = new File(utilString + fileSeparator
							+ "buttonicons" + fileSeparator+ "horizontal.gif");
			copyResource (url, file2);
		}
		catch( IOException e )
		{
			// Failures opening a page, an unknown encoding or a failed resource copy end up here;
			// the dialog is shown over frame, the method returns without rethrowing, and pages
			// already written stay on disk.
			JOptionPane.showMessageDialog( frame, e.getClass().getName() +
									": "+ e.getMessage(),
									"Dalsalio Error 044", JOptionPane.ERROR_MESSAGE );
		}
		catch( UncheckedIOException e )
		{
			// Write errors on the listings arrive wrapped by writeLine, so the dialog reports the
			// wrapped IOException.
			JOptionPane.showMessageDialog( frame, e.getCause().getClass().getName() +
									": "+ e.getCause().getMessage(),
									"Dalsalio Error 044", JOptionPane.ERROR_MESSAGE );
		}
		finally
		{
			// Every opened stream is flushed and closed here whether or not writing succeeded;
			// PrintStream.close does not throw, while each BufferedWriter gets its own try so one
			// failed close does not stop the others.
			if( output1 != null )
			{
				output1.flush();
				output1.close();
			}
			if( output2 != null )
			{
				output2.flush();
				output2.close();
			}
			if( output3 != null )
			{
				output3.flush();
				output3.close();
			}
			if( output4 != null )
			{
				output4.flush();
				output4.close();
			}
			
			if (output5 != null) {
				try {
					output5.flush();
					output5.close();
				} catch (Exception e) {
					// Close failures are only printed to standard error and are not shown in a
					// dialog.
					System.err.println ("Error: " + e.toString());
				}
			}
			if (output6 != null) {
				try {
					output6.flush();
					output6.close();
				} catch (Exception e) {
					System.err.println ("Error: " + e.toString());
				}
			}
			if (output7 != null) {
				try {
					output7.flush();
					output7.close();
				} catch (Exception e) {
					System.err.println ("Error: " + e.toString());
				}
			}
		}
	}

	/** Copies the resource at url into file and closes both streams. */
	static private void copyResource (URL url, File file) throws IOException {
		// try-with-resources closes both streams even when reading or writing fails, and the
		// IOException then propagates to the handler in writeDiffPages.
		try (InputStream iStream = url.openStream(); FileOutputStream oStream = new FileOutputStream (file)) {
			byte[] bytes = new byte[4096];
			int length;
			// read returns the number of bytes filled, at most 4096, or -1 at the end, and only
			// that many bytes are written, so a short final chunk is copied exactly.
			while ((length = iStream.read (bytes)) != -1)
			{
				oStream.write (bytes, 0, length);
			}
		}
	}

	/** convert color to hexadecimal string. */
	static private String toHexColor(Color color)
	{
		// Each component, 0 to 255, becomes two hex digits: value / 16 and value % 16. Example:
		// red 200 gives 12 and 8, written 'C' and '8'.
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		char[] array = new char[10];
		String string;
		
		int number2, number3;
		
		number2 = red / 16;
		number3 = red % 16;
		// Digits below 10 become '0' plus the digit (48 is '0' in ASCII); 10 to 15 become 'A' plus
		// the digit minus 10 (65 is 'A'), so the letters are uppercase.
		if (number2 < 10)
			array[0] = (char) ((char) number2 + 48);
		else
			array[0] = (char) ((char) (number2 - 10) + 65);
		if (number3 < 10)
			array[1] = (char) ((char) number3 + 48);
		else
			array[1] = (char) ((char) (number3 - 10) + 65);
		number2 = green / 16;
		number3 = green % 16;
			if (number2 < 10)
				array[2] = (char) ((char) number2 + 48);
			else
				array[2] = (char) ((char) (number2 - 10) + 65);
			if (number3 < 10)
				array[3] = (char) ((char) number3 + 48);
			else
				array[3] = (char) ((char) (number3 - 10) + 65);
		number2 = blue / 16;
		number3 = blue % 16;
		if (number2 < 10)
			array[4] = (char) ((char) number2 + 48);
		else
			array[4] = (char) ((char) (number2 - 10) + 65);
		if (number3 < 10)
			array[5] = (char) ((char) number3 + 48);
		else
			array[5] = (char) ((char) (number3 - 10) + 65);
		// Only the first six of the ten slots are filled and used; Color(200, 16, 255) gives
		// "C810FF".
		string = new String(array,0,6);
		return string;
	}
	
	/** Encode text for HTML output. */
	static private String escapeHtml (String text) {
		// Each of &, <, > and " becomes its entity and every other character is copied unchanged,
		// so "a<b" becomes "a&lt;b"; an empty text gives an empty string.
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': buffer.append("&amp;"); break;
			case '<': buffer.append("&lt;"); break;
			case '>': buffer.append("&gt;"); break;
			case '"': buffer.append("&quot;"); break;
			default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
	
	/** Write the line out. */
	static private void writeLine (String string) {
		// Write failures are passed on unchecked, so errors on the together, 1st and 2nd pages
		// reach the error dialog in writeDiffPages.
		try {
			// Every line ends with lineSeparator, so the listings use whatever line break
			// setOutputSettings supplied.
			currentWriter.write (string + lineSeparator);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * These static fields are shared by every instance and read by writeDiffPages; encoding may be
	 * null, which selects the default charset.
	 */
	public static String encoding;
	public static String fileSeparator;
	public static String lineSeparator;
	
	/**
	   Sets encoding, file separator and line separator.
	   @param encoding The character encoding of the written pages, or null for the default.
	   @param fileSeparator The separator placed between path parts.
	   @param lineSeparator The text appended to every written line.
	*/
	public final void setOutputSettings (String encoding, String fileSeparator, String lineSeparator) {
		// Assigning through this still sets the static fields, so the most recent call on any
		// instance applies to all of them.
		this.encoding = encoding;
		this.fileSeparator = fileSeparator;
		this.lineSeparator = lineSeparator;
	}
	
	/**
	 * Colors and fonts, also static and shared; writeDiffPages converts the colors with toHexColor
	 * and reads size and style from the fonts, so setDiffColorsAndFonts must run before it.
	 */
	public static Color
	backgroundColor, matchColor,
    insertColor, deleteColor;
	
	public static Font matchFont;
	public static Font deleteFont;
	public static Font insertFont;
    
	/**
	   Sets background color, Match, Delete and Insert colors.
	   @param backgroundColor The page background color.
	   @param matchColor The color of matching lines.
	   @param deleteColor The color of deleted lines.
	   @param insertColor The color of inserted lines.
	   @param matchFont The font of matching lines.
	   @param deleteFont The font of deleted lines.
	   @param insertFont The font of inserted lines.
	*/
	public final void setDiffColorsAndFonts (Color backgroundColor, Color matchColor,
			Color deleteColor,
			Color insertColor,
			Font matchFont,
			Font deleteFont,
			Font insertFont) {
		// Each parameter is stored in the static field of the same name, whatever the parameter
		// order.
		this.backgroundColor = backgroundColor;
		this.matchColor = matchColor;
		this.insertColor = insertColor;
		this.deleteColor = deleteColor;
		this.matchFont = matchFont;
		this.deleteFont = deleteFont;
		this.insertFont = insertFont;
	}
}
