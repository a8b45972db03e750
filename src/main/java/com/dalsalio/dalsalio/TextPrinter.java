package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

// TextPrinter. A brain-dead printer for text.

public class TextPrinter implements Printable {

   public int markerColumn;
   public Font monoFont;
   public Font diffFont;
   public Font markedFont;
   public PageFormat pageFormat;
   public ArrayList pages;
   public TextArea textArea;
   public String header;
   public String footer;
   public String printDate;
   public int charWidth;

   /**
    * Create a new TextPrinter with some text and formatting information.
    * 
    * @param parent The parent frame.
    * @param textarea The text to print.
    * @param marker Column for the marker.
    * @param logname The first title line of each page.
    * @param tograph The second title line of each page.
    * @param fontSize Text font size.
    * @param charWidth The display width of a character in pixels.
    * @param boldDiff Indicates if difference font needs to be bold.
    * @param italicDiff Indicates if difference font needs to be italic.
    * @param boldMarked Indicates if marked difference font needs to be bold.
    * @param italicMarked Indicates if marked difference font needs to be italic.
    */
   public TextPrinter(
      Frame parent,
      TextArea textarea,
      int marker,
      String logname,
      String tograph,
      int fontSize,
      int charWidth,
      boolean boldDiff,
      boolean italicDiff,
      boolean boldMarked,
      boolean italicMarked) {

      this.textArea = textarea;
      markerColumn = marker;

      header = logname;
      footer = tograph;

      // Printing fonts
      monoFont = new Font("Monospaced", Font.PLAIN, fontSize);

      // Changed differences font
      if (boldDiff || italicDiff) {
         // Bold wins when both bold and italic are requested.
         if (boldDiff)
            diffFont = new Font("Monospaced", Font.BOLD, fontSize);
         else
            diffFont = new Font("Monospaced", Font.ITALIC, fontSize);
      } else
         diffFont = new Font("Monospaced", Font.PLAIN, fontSize);

      // Different marked differences font
      if (boldMarked || italicMarked) {
         // Bold wins when both bold and italic are requested.
         if (boldMarked)
            markedFont = new Font("Monospaced", Font.BOLD, fontSize);
         else
            markedFont = new Font("Monospaced", Font.ITALIC, fontSize);
      } else
         markedFont = new Font("Monospaced", Font.PLAIN, fontSize);

      this.charWidth = charWidth;

      // Start day
      DateFormat lDateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
      // The date is taken once at construction, so every page carries the same time.
      lDateFormat.setTimeZone(TimeZone.getDefault());
      // Date when run
      printDate = lDateFormat.format(new Date());

   } // End of TextPrinter creator
	
   /**
    * Calculate the number of pages required to print the text.
    * 
    * @return Page count.
    */
   public final int countPages(PageFormat pageFormat) {

      // Paginates again on each call and does not store the result in pages.
      ArrayList pages = paginate(pageFormat);
      return pages.size();
        
   } // End of countPages
	
   /**
    * Implementation of <code>Printable</code> interface.
    * 
    * @param graphics The graphis context.
    * @param aPageFormat The current page layout.
    * @param pageIndex The current page number.
    */
   public final int print(Graphics graphics, PageFormat aPageFormat, int pageIndex) throws PrinterException {

      // Paginate only if it hasn't been done before, or the format changed
      if (pageFormat != aPageFormat) {
         pageFormat = aPageFormat;
         pages = paginate(pageFormat);
      }

      // See if there is more than one page
      if (pageIndex >= pages.size()) {
         // Returning NO_SUCH_PAGE past the last page ends the print job.
         return NO_SUCH_PAGE;
      }

      graphics.setColor(Color.white);
      int ix = (int)pageFormat.getImageableX();
      int iy = (int)pageFormat.getImageableY();      
      int iw = (int)pageFormat.getImageableHeight(); // apparently height & width are reversed
      int ih = (int)pageFormat.getImageableWidth(); // apparently height & width are reversed
      graphics.fillRect(ix, iy, iw-ix, ih-iy);
      
      
      // TODO: Are we required to restore the old font???
      graphics.setFont(monoFont);
      graphics.setColor(Color.black);
      drawPage(graphics, pageFormat, pageIndex);
      return PAGE_EXISTS;

   } // TextPrinter.print()
	
   /**
    * Draw a page of text.
    * 
    * @param graphics The graphics context.
    * @param aPageFormat The current page layout.
    * @param aPageIndex The number of the page to draw.
    */
   public final void drawPage(Graphics graphics, PageFormat aPageFormat, int aPageIndex) {
     
      int xStart = (int)aPageFormat.getImageableX();
      int yStart = (int)aPageFormat.getImageableY();
      int lineHeight = monoFont.getSize();
      int lineNo = 1;

      // The fourth line, the underscore rule, is raised by half a line height.
      int yInc = (int)((float)lineHeight * 0.5f);

      ArrayList lines = (ArrayList) pages.get(aPageIndex);

      for (Iterator iter = lines.iterator(); iter.hasNext();) {
         String line = (String)iter.next();
         
         // The first four lines of each page are the headers built by paginate. Every later line
         // must be longer than markerColumn, or charAt throws.
         if (lineNo < 5) {
            graphics.setFont(monoFont);
         } else {
            if (line.charAt(markerColumn) == '<' || line.charAt(markerColumn) == '>')
               graphics.setFont(markedFont);
            else
               graphics.setFont(diffFont);
         }
         if (lineNo == 4) {
            graphics.drawString(line, xStart, yStart + lineHeight - yInc);
         } else {
            graphics.drawString(line, xStart, yStart + lineHeight);
         }
         // The line advance equals the font point size.
         yStart += monoFont.getSize();
         lineNo++;
      }
   } // TextPrinter.drawPage()

	
   /**
    * Split the text into pages. 
    * Store the lines in an array list, and each page is
    * stored as an <code>ArrayList</code>.
    * 
    * @return The list of pages.
    */
   public final ArrayList paginate(PageFormat aPageFormat) {
		
	   int height = (int)aPageFormat.getImageableHeight();
	   int width = (int)aPageFormat.getImageableWidth();
      int lineHeight = monoFont.getSize();

      // Array holding everything
      ArrayList page_list = new ArrayList();

      // Array holding a single page
      ArrayList curr_page = new ArrayList();

		// Stays 1 until the first header is written, so the empty starting page is never added.
		int firstPage = 1;
		
      // Next page number to use
		int pageNo = 1;
		
		int pheight = (int)aPageFormat.getImageableHeight();	// Start full so the first line begins a page
		
      // Loop through lines of original text								
      StringTokenizer tokens = new StringTokenizer(textArea.getText(), "\n");
      // StringTokenizer skips empty tokens, so blank lines in the text are not printed.
      while (tokens.hasMoreTokens()) {

         String line = tokens.nextToken();
         
			   // A new page starts when the next line would pass the imageable height.
			   if (pheight + lineHeight > height) {

			// Add any partial page in
			if (firstPage == 0) {
				page_list.add(curr_page);				
			   curr_page = new ArrayList();	// Reset
			}
			
			// Create headers
			int lspa = 0;
			int lhdr = 4;
			// Characters per line. For example, 468 pixels at a charWidth of 6 gives 78.
			int rhdr = width/charWidth;
			String cPage = new StringBuffer("Page ").append(pageNo).append(" ").toString();
                        
			// substring(1, k) gives k-1 spaces, where k = rhdr - date length - "Page n " length.
			// For example, 78, 25 and 7 give 45 spaces and a 77 character line. k must lie between
			// 1 and the literal's length.
			String spac = "                                                                                                                                       ".substring(1,rhdr - printDate.length()-cPage.length());
                        
			String l1hdr = new StringBuffer(printDate).append(spac).append(cPage).toString();
			
			// Some ASCII rules
			String hrule = "_";
			// The rule ends up with rhdr-1 underscores: one to start, plus rhdr-2 added here.
			for ( int j =2; j< rhdr; j++) {
				hrule = new StringBuffer(hrule).append("_").toString();
			}
			
			curr_page.add(l1hdr);
			curr_page.add(header);
			curr_page.add(footer);
			curr_page.add(hrule);
			// After the four header lines the page already holds four line heights.
			pheight = lspa + (lhdr * lineHeight);

         firstPage = 0;
			pageNo++;
         }
			
			// Add in line
		   curr_page.add(line);
			pheight += lineHeight;
   		}
        
   	// Add last partial page in
   	page_list.add(curr_page);				
      // The last page is always added, so empty text yields one empty page.
      return page_list;
   } // TextPrinter.paginate()
	

} // End of TextPrinter class
