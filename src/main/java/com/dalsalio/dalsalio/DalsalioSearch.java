/*
 * Finds the next or previous occurrence of a search field's text and selects it, either in the
 * single view's document or, in split view, in the document of whichever pane has focus. Both
 * directions slide a window the length of the search text over the document one offset at a time,
 * upper-casing both sides when case is ignored. They resume from comp.difrMat, a position each
 * search moves and the other one also reads. A scan wraps around at most once before reporting no
 * match. Results go to comp.jifStatus as formatted messages, and the last* fields carry state
 * between calls so a search that returns to its first match shows the wrap message.
 */
package com.dalsalio.dalsalio;

import java.text.MessageFormat;

import javax.swing.JTextField;

public class DalsalioSearch
{
   /**
    * Offset of the first match in the current run of searches; -1 until one is found, and reset
    * whenever direction, text, case mode or pane changes. Meeting it again selects the wrap
    * message.
    */
   public int lastMatchStart = -1;
   public String lastSearchText = "";
   /**
    * 0 before any search, 1 after findNext, 2 after findPrevious.
    */
   public int lastSearchDirection = 0;
   public boolean lastMatchCase = false;
   /**
    * 0 for the single view, 1 or 2 for the focused split pane.
    */
   public int lastFocusIndex = -1;
   public DalsalioComp comp;

   public DalsalioSearch(DalsalioComp p)
   {
      comp = p;
	}

   public final void findNext(final JTextField textField,final boolean doMatchCase)
   {
      String sNoMatch;
      String sMatched;
      int matchPt = -1;
      int docLen;
      String searchString;
      String docText=null;
      boolean foundIt = false;
      int focusIndex = 0;
      int iTwo = 0;
      int iWidth;
      int iHeight;
      // sMatched keeps the text as typed for the status messages, while searchString may be
      // upper-cased below.
      sMatched=textField.getText();
      searchString=textField.getText();
      // In split view the length comes from the focused pane's document; in the single view
      // focusIndex stays 0.
      if (comp.split_View)
      {
      	if (comp.jtex2_hasFocus)
      	{
         	docLen = comp.jifDoc2.getLength();
		      focusIndex = 2;
         }
      	else
      	{
	         docLen = comp.jifDoc1.getLength();
      		focusIndex = 1;
        	}
      }
      else
      {
         docLen = comp.jifDoct.getLength();
      }
      // A change of direction, text, case mode or pane starts a new run, so the earlier first
      // match no longer counts toward the wrap message.
      if ((lastSearchDirection != 1) ||
          (!sMatched.equals(lastSearchText)) ||
          (lastMatchCase != doMatchCase) ||
          (lastFocusIndex != focusIndex))
      {
      	lastMatchStart = -1;
		}
		// Ignoring case works by upper-casing both this string and every document slice read
		// below.
		if (!doMatchCase)
		{
       	searchString = searchString.toUpperCase();
		}

		// Kept for paintImmediately, which repaints the status line at once instead of waiting for
		// the event queue.
		iWidth = comp.jifStatus.getWidth();
		iHeight = comp.jifStatus.getHeight();

		int bytesTwo = comp.lino_Width*2;
      if (!comp.split_View)
      {
			int a = 0;
			// Scanning resumes at comp.difrMat, which findPrevious also moves, to -1 after a match
			// at offset 0.
			int l = Math.max(comp.difrMat, 0);
			while (true)
			{
      		// A start past the end of the document reports no match without wrapping.
      		if (l <= docLen)
      		{
            	// A match of length n must start at or before docLen - n: docLen 10 and "abc"
            	// allow starts 0 to 7, so offset 8 wraps. If the text is longer than the document,
            	// both passes wrap at once and the search reports no match.
            	if (l > (docLen - searchString.length()))
            	{
               	// past the last possible match: wrap to the top once
               	l = 0; 
               	a++;
               	// Only one wrap per call; on the second the loop falls through to the not-found
               	// report. After wrapping the scan restarts at offset 0.
               	if (a <= 1){continue;}
					}
					else
					{
						try
						{ 
         				// The slice has exactly the search text's length, so startsWith below
         				// amounts to an equality test at offset l.
         				docText = comp.jifDoct.getText(l, searchString.length());
						} catch (Exception ex){}
						if (!doMatchCase) docText = docText.toUpperCase();
		      		if (docText.startsWith(searchString))
						{
               		matchPt = l;
               		// The next findNext resumes just past this match: a match at 4 of length 3
               		// resumes at 7, so overlapping matches are skipped.
               		comp.difrMat = matchPt + searchString.length();
               		foundIt = true;
			   		}
               	else
               	{
               		l++; continue;
						}
					}
       		}   
       		// Reached on a match, after the second wrap, or when the resume offset lies beyond the
       		// document end.
       		if (foundIt == true)
       		{
			   	String sFound = null;
	    	   	// Returning to the run's first match means the search has gone all the way round.
	    	   	if (matchPt == lastMatchStart)
	      		{
               	sFound = ReBu.grbGet("nd_wrap");
				}
     	    	else
     	    	{
               	sFound = ReBu.grbGet("nd_found");
               	if (lastMatchStart == -1) lastMatchStart = matchPt;
               }
         		// Pattern arguments are {0} the typed text and {1} the match offset.
         		Object[] messageArguments = {
         			sMatched, new Integer(matchPt)
         		};
            	MessageFormat formatter = new MessageFormat(sFound);
              	comp.jifStatus.setText(formatter.format(messageArguments));
               comp.jifStatus.paintImmediately(0, 0, iWidth, iHeight);
               comp.sphoScroll_Bar.setValue(0);
              	// Selecting the range in jiftext highlights the match in the single view.
              	comp.jiftext.setSelectionStart(matchPt);
              	comp.jiftext.setSelectionEnd(matchPt+ searchString.length());
				}
				else
				{			   
	         	sNoMatch = ReBu.grbGet("nd_nope");
           	Object[] messageArguments = {
               	sMatched
           	};
           	MessageFormat formatter = new MessageFormat(sNoMatch);
           	comp.jifStatus.setText(formatter.format(messageArguments));
           	comp.jifStatus.paintImmediately(0, 0, iWidth, iHeight);
				}
	     		break;     	
			}
		}
		else
		{
			// Split view repeats the scan above, reading from and selecting in the pane that has
			// focus.
			int a = 0;
			int l = Math.max(comp.difrMat, 0);
			while (true)
			{         
      		if (l <= docLen)
      		{
            	if (l > (docLen - searchString.length()))
            	{
               	// past the last possible match: wrap to the top once
               	l = 0;
               	a++;
	        			if (a <= 1) {continue;}
					}
					else
					{
		    	   		// jtex2_hasFocus picks pane 2's document, otherwise pane 1's, matching the
		    	   		// docLen chosen earlier.
		    	   		if (comp.jtex2_hasFocus)
		     			{
							try
							{
		         			docText = comp.jifDoc2.getText(l, searchString.length());
							} catch (Exception ex){}
			    		}
						else
						{
							try
							{
      	   			docText = comp.jifDoc1.getText(l, searchString.length());
							} catch (Exception ex){}
						}
						if (!doMatchCase) docText = docText.toUpperCase();
      				if (docText.startsWith(searchString))
          		{
                  	matchPt = l;
                  	comp.difrMat = matchPt + searchString.length();
                  	foundIt = true;
	      			}
               	else
               	{
                  	l++;
                  	continue;
             		}
					}
				}
             if (foundIt == true)
             {
		    	   	String sFound = null;
	      			if (matchPt == lastMatchStart)
	      	 		{
                  sFound = ReBu.grbGet("nd_wrap");
                }
     	     			else
     	     			{
                  sFound = ReBu.grbGet("nd_found");
                  if (lastMatchStart == -1) lastMatchStart = matchPt;
                }
         			Object[] messageArguments =
         			{
         			   sMatched, new Integer(matchPt)
        			   };
            	MessageFormat formatter = new MessageFormat(sFound);
              comp.jifStatus.setText(formatter.format(messageArguments));
              comp.jifStatus.paintImmediately(0, 0, iWidth, iHeight);
	         		comp.sphoScroll_Bar.setValue(0);
					   // The selection goes to the same pane the text was read from.
					   if (comp.jtex2_hasFocus)
					   {
			         	comp.jiftex2.setSelectionStart(matchPt);
         				comp.jiftex2.setSelectionEnd(matchPt + searchString.length());
				      }
				      else
				      {
		         		comp.jiftex1.setSelectionStart(matchPt);
		        		comp.jiftex1.setSelectionEnd(matchPt + searchString.length());
						}
			      }
			      else 
			      {			   
	         		sNoMatch = ReBu.grbGet("nd_nope");
         			Object[] messageArguments = {
         				sMatched
         		  };
            	MessageFormat formatter = new MessageFormat(sNoMatch);
         			comp.jifStatus.setText(formatter.format(messageArguments));
              	comp.jifStatus.paintImmediately(0, 0, iWidth, iHeight);
				   }
					break;
			}
		}

      // Recorded after both outcomes so the next call can tell whether it continues this run.
      lastSearchText = sMatched;
      lastSearchDirection = 1;
      lastMatchCase = doMatchCase;
      lastFocusIndex = focusIndex;
   }    

   

   /**
    * Mirror of findNext that scans toward offset 0 and wraps to the end; it records direction 2,
    * so alternating directions resets the wrap tracking.
    */
   public final void findPrevious(final JTextField textField,final boolean doMatchCase)
   {
      String sNoMatch;
      String sMatched;
      int matchPt = -1;
      int docLen;
      String searchString;
      String docText=null;
      boolean foundIt = false;
      int focusIndex = 0;
      int iTwo = 0;
      int iWidth;
      int iHeight;
      sMatched=textField.getText();
      searchString=textField.getText();
      if (comp.split_View)
      {
      	if (comp.jtex2_hasFocus)
      	{
         	docLen = comp.jifDoc2.getLength();
		      focusIndex = 2;
         }
      	else
      	{
	         docLen = comp.jifDoc1.getLength();
      		focusIndex = 1;
        	}
      }
      else
      {
         docLen = comp.jifDoct.getLength();
      }
      // Same run test as findNext, but keyed to direction 2.
      if ((lastSearchDirection != 2) ||
          (!sMatched.equals(lastSearchText)) ||
          (lastMatchCase != doMatchCase) ||
          (lastFocusIndex != focusIndex))
      {
      	lastMatchStart = -1;
		}
		if (!doMatchCase)
		{
       	searchString = searchString.toUpperCase();
	 	 }

		iWidth = comp.jifStatus.getWidth();
		iHeight = comp.jifStatus.getHeight();

		int bytesTwo = comp.lino_Width*2;
      if (!comp.split_View)
      {
			int a = 0;
			// difrMat 0 means no position yet, and -1 a match at offset 0, so the scan starts at the
			// last offset where a match fits: docLen 10 and length 3 give 7.
			if (comp.difrMat <= 0) comp.difrMat = docLen - searchString.length();
			// The start is clamped to the last offset where the text fits: a difrMat of 9 with
			// docLen 10 and length 3 becomes 7. A text longer than the document makes l negative
			// and goes straight to the no-match report.
			int l = Math.min(comp.difrMat, docLen - searchString.length());
			while (true)
			{
      		// The loop only reads offsets of 0 and above.
      		if (l >= 0)
      		{
					try
					{ 
         			docText = comp.jifDoct.getText(l, searchString.length());
					} catch (Exception ex){}
					if (!doMatchCase) docText = docText.toUpperCase();
		      	if (!docText.startsWith(searchString)) {
		      		// At offset 0 without a match, wrap to the end once; a second wrap falls
		      		// through to the not-found report.
		      		if (l != 0) {l--; continue;}
		      		// reached the top without a match: wrap to the bottom once
               	l = docLen - searchString.length(); 
               	a++;
               	if (a <= 1){continue;}
				   	}
				   	else
				   	{
               	matchPt = l;
               	// Stepping one below the match lets the next backward search find an earlier one:
               	// a match at 5 leaves difrMat at 4.
               	comp.difrMat = matchPt - 1;
               	foundIt = true;
				   	}
			   	}
       		if (foundIt == true)
       		{
			   	String sFound = null;
	    	   	if (matchPt == lastMatchStart)
	      		{
               	sFound = ReBu.grbGet("nd_wrap");
				}
     	    	else
     	    	{
               	sFound = ReBu.grbGet("nd_found");
               	if (lastMatchStart == -1) lastMatchStart = matchPt;
               }
         		Object[] messageArguments = {
         			sMatched, new Integer(matchPt)
         		};
            	MessageFormat formatter = new MessageFormat(sFound);
              	comp.jifStatus.setText(formatter.format(messageArguments));
               comp.jifStatus.paintImmediately(0, 0, iWidth, iHeight);
               comp.sphoScroll_Bar.setValue(0);
              	comp.jiftext.setSelectionStart(matchPt);
              	comp.jiftext.setSelectionEnd(matchPt+ searchString.length());
				}
				else
				{			   
	         	sNoMatch = ReBu.grbGet("nd_nope");
           	Object[] messageArguments = {
               	sMatched
           	};
           	MessageFormat formatter = new MessageFormat(sNoMatch);
           	comp.jifStatus.setText(formatter.format(messageArguments));
           	comp.jifStatus.paintImmediately(0, 0, iWidth, iHeight);
				}
	     		break;     	
			}
		}
		else
		{
			int a = 0;
			// Split-view copy of the same backward scan, reading the focused pane's document.
			if (comp.difrMat <= 0) comp.difrMat = docLen - searchString.length();
			int l = Math.min(comp.difrMat, docLen - searchString.length());
			while (true)
			{         
      		if (l >= 0)
      		{
		    	   	if (comp.jtex2_hasFocus)
		     		{
						try
						{
		         		docText = comp.jifDoc2.getText(l, searchString.length());
						} catch (Exception ex){}
			    	}
					else
					{
						try
						{
         			docText = comp.jifDoc1.getText(l, searchString.length());
						} catch (Exception ex){}
					}
					if (!doMatchCase) docText = docText.toUpperCase();
		      	if (!docText.startsWith(searchString)) {
		      		if (l != 0) {l--; continue;}
		      		// reached the top without a match: wrap to the bottom once
               	l = docLen- searchString.length();
               	a++;
	        			if (a <= 1) {continue;}
				   	}
				   	else
				   	{
              matchPt = l;
              comp.difrMat = matchPt - 1;
                  foundIt = true;
				   	}
	      		}
             if (foundIt == true)
             {
		    	   	String sFound = null;
	      			if (matchPt == lastMatchStart)
	      	 		{
                  sFound = ReBu.grbGet("nd_wrap");
                }
     	     			else
     	     			{
                  sFound = ReBu.grbGet("nd_found");
                  if (lastMatchStart == -1) lastMatchStart = matchPt;
                }
         			Object[] messageArguments =
         			{
         			   sMatched, new Integer(matchPt)
        			   };
            	MessageFormat formatter = new MessageFormat(sFound);
              comp.jifStatus.setText(formatter.format(messageArguments));
              comp.jifStatus.paintImmediately(0, 0, iWidth, iHeight);
	         		comp.sphoScroll_Bar.setValue(0);
					   // As in findNext, the match is selected in the pane it was read from.
					   if (comp.jtex2_hasFocus)
					   {
			         	comp.jiftex2.setSelectionStart(matchPt);
         				comp.jiftex2.setSelectionEnd(matchPt + searchString.length());
				      }
				      else
				      {
		         		comp.jiftex1.setSelectionStart(matchPt);
		        		comp.jiftex1.setSelectionEnd(matchPt + searchString.length());
						}
			      }
			      else 
			      {			   
	         		sNoMatch = ReBu.grbGet("nd_nope");
         			Object[] messageArguments = {
         				sMatched
         		  };
            	MessageFormat formatter = new MessageFormat(sNoMatch);
         			comp.jifStatus.setText(formatter.format(messageArguments));
              	comp.jifStatus.paintImmediately(0, 0, iWidth, iHeight);
				   }
					break;
			}
		}

      // Recorded after both outcomes so a following findPrevious continues this run.
      lastSearchText = sMatched;
      lastSearchDirection = 2;
      lastMatchCase = doMatchCase;
      lastFocusIndex = focusIndex;
   }    
}
