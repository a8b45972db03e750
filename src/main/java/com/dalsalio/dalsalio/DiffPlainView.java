/*
 * Paints each line of a diff text pane, extending Swing's PlainView. Every line is split into
 * selected and unselected runs. Unselected runs are coloured by the marker character after the
 * line-number prefix and by whether the surrounding diff block counts as changed. The int mode
 * picks which of the owning DalsalioComp's text components, diff lists and position markers are
 * used. drawLine hands each element to drawElement, which sets selectStart, selectEnd and
 * selectionPart before calling drawSelectedText or drawUnselectedText; the latter asks
 * isDiffChanged about the block and walks the table that lcsLength fills for character matches.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;

/**
 * The view passes itself to Utilities.drawTabbedText as the TabExpander, so every tab in painted
 * text ends where nextTabStop says.
 */
public
class DiffPlainView extends PlainView
	implements TabExpander

{
// view kind: 0 merged text, 2 jiftext, 11 first file, 21 second file
public int 
	mode=99,indent=0;

/**
 * Reassigned with the attributes of every element that drawElement paints.
 */
public AttributeSet
	attributes;

/**
 * updateScheduled becomes 1 once an insert for an empty line has been queued, so later paints
 * queue no more. currentLine is the index drawLine is painting. selectionPart tells
 * drawUnselectedText whether its run comes before the selection on that line (1), after it (2) or
 * neither (0).
 */
public int 
	updateScheduled=0,currentLine=0,selectionPart=0;

   /**
    * Owner whose colours, fonts, text components, diff lists, flags and position markers drive all
    * painting here.
    */
   public DalsalioComp
	comp;

   /**
    * Table from the latest lcsLength call, sized (length1+1) by (length2+1); the highlight code
    * walks it right after filling it.
    */
   public int
   	lcsTable[][]=null;

   /**
    * Shared buffer that each run fetch fills, so its contents hold only until the next getText
    * into it.
    */
   public
   Segment
 	segment = new Segment();
    /**
     * Recomputed on every nextTabStop call from the owner's tab size and tab-character width.
     */
    public int 
	tabWidth,tabCharWidth;
    /**
     * Selection bounds of the container, re-read for every element drawElement paints.
     */
    public int
	selectStart, selectEnd;

/**
 * opti is stored as mode; comp is assigned only after super(elem) returns, so it is null while the
 * superclass constructor runs.
 */
public DiffPlainView(Element elem,int opti,DalsalioComp cmp)

{ super(elem);

  mode=opti;
  comp=cmp;
}

/**
 * Returns true when the diff block holding offset is a changed one. Diff lists keep four entries
 * per block: start Position, two Integers, end Position. Views 11 and 21 find the block in their
 * own list and test the other file's list, where differing Integers mean changed. View 2 searches
 * tog_Diffs and tests tod_Diffs, then sec_Diffs. View 0 searches merge_Blocks and tests both file
 * lists. width widens each block start leftward; any other mode returns false.
 */
private
final
boolean
isDiffChanged(int offset,int diffid,int width)
{ int 
	i,start,end,diffCnt,subCnt;
  boolean 
	same;

    // Starts as unchanged, so an offset outside every block reports false.
    same=true;

    if(diffid==11)
    { diffCnt=comp.fir_Diffs.size()/4;
      // Linear scan for the first block whose range from start-width to end holds offset; if none
      // does, i ends equal to diffCnt and the test is skipped. Example: width 4, block 100 to 160,
      // offset 97 matches since 97 >= 96.
      for(i=0;i<diffCnt;++i)
      { start=((Position)comp.fir_Diffs.elementAt(i*4)).getOffset();
        end=((Position)comp.fir_Diffs.elementAt(i*4+3)).getOffset();
        if(offset>=start-width&&offset<=end)
          break;
      }
      // Block i of sec_Diffs is read as the partner of block i of fir_Diffs, so the two lists are
      // used in step.
      if(i<diffCnt)
       if(((Integer)comp.sec_Diffs.elementAt(i*4+1)).intValue()!=((Integer)comp.sec_Diffs.elementAt(i*4+2)).intValue())
        same=false;
    }

    if(diffid==21)
    { diffCnt=comp.sec_Diffs.size()/4;
      for(i=0;i<diffCnt;++i)
      { start=((Position)comp.sec_Diffs.elementAt(i*4)).getOffset();
        end=((Position)comp.sec_Diffs.elementAt(i*4+3)).getOffset();
        if(offset>=start-width&&offset<=end)
          break;
      }
      if(i<diffCnt)
       if(((Integer)comp.fir_Diffs.elementAt(i*4+1)).intValue()!=((Integer)comp.fir_Diffs.elementAt(i*4+2)).intValue())
        same=false;
    }

    if(diffid==2)
    { diffCnt=comp.tog_Diffs.size()/4;
      for(i=0;i<diffCnt;++i)
      { start=((Position)comp.tog_Diffs.elementAt(i*4)).getOffset();
        end=((Position)comp.tog_Diffs.elementAt(i*4+3)).getOffset();
        if(offset>=start-width&&offset<=end)
          break;
      }
      // In view 2 the block is changed only when tod_Diffs' first Integer is nonzero and differs
      // from its second, sec_Diffs holds as many blocks as tog_Diffs, and sec_Diffs' block i
      // Integers also differ.
      if(i<diffCnt)
      { subCnt=(Integer)comp.tod_Diffs.elementAt(i*4+1);
        if(subCnt!=0&&subCnt!=(Integer)comp.tod_Diffs.elementAt(i*4+2))
        { if(comp.sec_Diffs.size()/4==diffCnt)
           if(((Integer)comp.sec_Diffs.elementAt(i*4+1)).intValue()!=((Integer)comp.sec_Diffs.elementAt(i*4+2)).intValue())
            same=false;
        }
      }
    }

    if(diffid==0)
    { diffCnt=comp.merge_Blocks.size();
      // merge_Blocks holds only start Positions, so a block reaches up to the next block's start
      // and the last one reaches the end; the first block whose widened start is at or before
      // offset and whose successor starts after offset wins.
      for(i=0;i<diffCnt;++i)
      { start=((Position)comp.merge_Blocks.elementAt(i)).getOffset();
        if(offset>=start-width)
         if(i==diffCnt-1||(i<diffCnt-1&&offset<((Position)comp.merge_Blocks.elementAt(i+1)).getOffset()))
          break;
      }
      if(i<diffCnt)
      { subCnt=comp.fir_Diffs.size()/4;
        diffCnt=comp.sec_Diffs.size()/4;
        // A merged block with no counterpart in either file list is treated as unchanged.
        if(!(i<subCnt&&i<diffCnt))
         same=true;
        else
	{ if(comp.spl_Ready)
          { subCnt=(Integer)comp.fir_Diffs.elementAt(i*4+1);
            if(subCnt!=0&&subCnt!=(Integer)comp.fir_Diffs.elementAt(i*4+2))
             if(((Integer)comp.sec_Diffs.elementAt(i*4+1)).intValue()!=((Integer)comp.sec_Diffs.elementAt(i*4+2)).intValue())
              same=false;
	  }
        }
      }
    }

	return !same;
}


/**
 * Paints one leaf element, clipped to the document length, as up to three runs around the
 * container's selection. Returns the x reached so elements can be chained along a line.
 * selectionPart is set before unselected runs so drawUnselectedText knows whether a selected run
 * follows on this line (1) or came before it (2).
 */
private
final
int
drawElement(Element elem,Graphics line,int x,int y) throws BadLocationException

{
   int 
	elemStart = elem.getStartOffset();
   int 
	elemEnd = elem.getEndOffset();
   int 
	cx = x;
   Document doc = getDocument();
   // The last element of a Swing document ends one past its length because of the implied final
   // newline, so the end is clamped before any getText.
   int lineEnd = Math.min(doc.getLength(), elemEnd);
   // update attributes to contain the tokens attributes of the line
   attributes = elem.getAttributes();
   // get selection painted correctly when drawing selected text
   JTextComponent tc = (JTextComponent) getContainer();

    // Both are document offsets, directly comparable with elemStart and lineEnd.
    selectStart = tc.getSelectionStart();
    selectEnd = tc.getSelectionEnd();
   	
   if(selectStart == selectEnd)
   { // use the normal drawing method when no text is selected

     selectionPart=0;
     cx = drawUnselectedText(line, cx, y, elemStart, lineEnd);	
   }
   else if(elemStart >= selectStart && elemStart <= selectEnd
            && lineEnd >= selectStart && lineEnd <= selectEnd)
   { // the whole line is selected
	
      cx = drawSelectedText(line, cx, y, elemStart, lineEnd);
   }
   else if(selectStart >= elemStart && selectStart <= lineEnd)
   { // the selection has begun at this line

      if (selectEnd >= elemStart && selectEnd <= lineEnd)

      { // the selection has also ended in the same line

        // Example: element 0 to 20, selection 5 to 9, gives run 0 to 5 as part 1, 5 to 9 selected,
        // 9 to 20 as part 2.
        selectionPart=1;
        cx = drawUnselectedText(line, cx, y, elemStart, selectStart);
        cx = drawSelectedText(line, cx, y, selectStart, selectEnd);
        selectionPart=2;
        cx = drawUnselectedText(line, cx, y, selectEnd, lineEnd);

      }

      else

      { // the selection does not end in this line

         selectionPart=1;
	  cx = drawUnselectedText(line, cx, y, elemStart,	
                                 selectStart);
         cx = drawSelectedText(line, cx, y, selectStart, lineEnd);
      }

   }

   else if(selectEnd >= elemStart && selectEnd <= lineEnd)
   { // the selection has ended in this line

      cx = drawSelectedText(line, cx, y, elemStart, selectEnd);
      selectionPart=2;
      cx = drawUnselectedText(line, cx, y, selectEnd,
                                 lineEnd);
   }
   else
   { // the selection is completely in some other place		
     // use the normal drawing method
     selectionPart=0;
     cx = drawUnselectedText(line, cx, y, elemStart, lineEnd);
   }
  return cx;
}




/**
 * Records the line index for the empty-line insert in drawUnselectedText, then draws the line's
 * element, or each of its children when it has any. A BadLocationException ends the line quietly,
 * keeping whatever was already drawn.
 */
public
final
void
drawLine(int lineIndex, Graphics line, int x, int y) 

{ currentLine=lineIndex;
   Element elem=getElement().getElement(lineIndex);
   try
   {  if(!elem.isLeaf()) 

      { int count=elem.getElementCount();
        // Children are drawn left to right, each starting at the x where the previous one stopped.
        for(int i=0;i<count;++i)

        { Element e=elem.getElement(i);
          x=drawElement(e,line,x,y);
        }
      }
      else

      {  x=drawElement(elem,line,x,y);
      }
   }
   catch(javax.swing.text.BadLocationException e) { }   
 }


/**
 * Draws the run's text in the selection foreground with tab expansion and returns the end x; no
 * background is painted here.
 */
public
final
int
drawSelectedText(Graphics line,int cx, int cy, int start , int end) throws BadLocationException

{
   line.setColor(comp.dalsalioSelecColor);
 
    int 
	x1;
    Document 
	doc = getDocument();

    doc.getText(start, end - start, segment);

    // start is the run's document offset and reaches nextTabStop as its tabOffset.
    x1 = Utilities.drawTabbedText(segment, cx, cy, line, this, start);

    return x1;

}

/**
 * Chooses font, text colour and background for an unselected run, fills the background, draws the
 * text, then repaints the line-number prefix. Finally it overlays the strike bar, the span and
 * character highlights, and the position marker that belong to the view's mode. Returns the x
 * after the text; when a modelToView fails it returns that x at once, skipping the remaining
 * overlays.
 */
public
final
int
drawUnselectedText(Graphics line, int cx, int cy, int start , int end) throws BadLocationException

{ int 
	wasDiff=0,strike=0,x,posc,minus,wide;
  char
	cols[];
  Color
	prevc,diffc;
  Document 
	doc = getDocument();
  FontMetrics 
	rulerFM;
  String
	text;

    // Characters are then read from cols starting at segment.offset, not at index 0.
    doc.getText(start,end-start,segment);
    cols=segment.array;
    diffc=comp.dalsalioMatchBackg;
    // wide is the prefix length in characters: view 2 uses mode*lino_Width, so lino_Width 5 gives
    // 10; views 11 and 21 use lino_Width alone. A run shorter than the prefix gets 0 there,
    // keeping indexing inside the run.
    wide=0;
    if(mode!=0&&comp.lino_Width!=0)
    { if(mode<10) wide=mode*comp.lino_Width;
      else
      { wide=comp.lino_Width;
	if(end-start<wide) wide=0;
      }
    }
    // wasDiff marks that match and insert backgrounds are equal; that switches '|' runs to file
    // colours and turns off the prefix repaint below.
    if(comp.dalsalioMatchBackg.equals(comp.dalsalioInserBackg)) wasDiff=1;
    // The run starts on a line break. If the previous character is also a break, or there is
    // none, the line is empty.
    if(cols[segment.offset]=='\n')
    { text=start>0?doc.getText(start-1,1):"\n";
      // An empty line that is not at the document end queues one insert through
      // InsertTextRunnable. invokeLater runs it on the event thread after this paint, so the
      // document is not edited while it is being drawn.
      posc=doc.getLength();
      if(text.startsWith("\n")&&end<posc)
       if(updateScheduled==0)
        { String addtext="";
          // Set before queuing so repaints occurring before the runnable runs add no second
          // insert.
          updateScheduled=1;
          if(mode==0)
           addtext="}";
          // The marker is lino_Width+1 copies of '<' here, or of '>' for view 21, so substring
          // needs lino_Width of at most 18.
          if(mode==11)
           addtext="<<<<<<<<<<<<<<<<<<<".substring(0,comp.lino_Width+1);
          if(mode==21)
           addtext=">>>>>>>>>>>>>>>>>>>".substring(0,comp.lino_Width+1);
          SwingUtilities.invokeLater(new InsertTextRunnable(doc,currentLine,start,addtext,this));
        }
    }
    else
    if(end-start<wide+1)
    { 
      // A run no longer than the prefix has no marker character after it, so it gets match style.
      line.setFont(comp.dalsalioMatchfont);
      line.setColor(comp.dalsalioMatchColor);
    }

   else
   { if(cols[segment.offset]=='|')
     { if(wasDiff==1)
       { if(mode==11) 
          { line.setFont(comp.dalsalioDeletfont); 
	    line.setColor(comp.dalsalioDeletColor);
            diffc=comp.dalsalioDeletBackg;
          }
          else
          { line.setFont(comp.dalsalioInserfont);
	    line.setColor(comp.dalsalioInserColor);
            diffc=comp.dalsalioInserBackg;
          }
       }
       else
       { line.setColor(DalsalioComp.DC_linoc);
         diffc=DalsalioComp.DC_fillg;
       }
     }
     else
     if(cols[segment.offset+wide]=='<'||
	cols[segment.offset+wide]=='-'||
	cols[segment.offset+wide]=='{')
      { 
        // The marker checked is the first character after the prefix; '<', '-' and '{' select
        // delete style.
        line.setFont(comp.dalsalioDeletfont);
        line.setColor(comp.dalsalioDeletColor);
        diffc=comp.dalsalioDeletBackg;
        // Only '-' here, and '+' below, request the strike bar drawn after the text.
        if(cols[segment.offset+wide]=='-') strike++;
      }
    else 
     if(cols[segment.offset+wide]=='>'||
	cols[segment.offset+wide]=='+'||
	cols[segment.offset+wide]=='}')
     { line.setFont(comp.dalsalioInserfont);
       line.setColor(comp.dalsalioInserColor);
       diffc=comp.dalsalioInserBackg;
       if(cols[segment.offset+wide]=='+') strike++;
     }
      else
      { line.setFont(comp.dalsalioMatchfont);
        line.setColor(comp.dalsalioMatchColor);
      }
   }

   // Keeps the text colour chosen above while the Graphics colour is borrowed for the background
   // fill.
   prevc=line.getColor();

   // A changed block overrides the background, except on '|' runs and, in the merged view, on runs
   // starting with a space.
   if(isDiffChanged(start,mode,wide))
    if(cols[segment.offset]!='|')
    { if(mode==0)
       { if(cols[segment.offset]!=' ') 
          diffc=comp.dalsalioChangBackg;
       }
      else diffc=comp.dalsalioChangBackg;
    }

   line.setColor(diffc);

   rulerFM=line.getFontMetrics(comp.dalsalioMatchfont);
   // A '|' run with wasDiff set fills only one cell as wide as 'W'; otherwise 10000 pixels fill to
   // the right edge. Both fills are skipped for part 1, since drawSelectedText paints no
   // background and this fill would cover the selected part of the line.
   if(cols[segment.offset]=='|'&&wasDiff==1)
   { minus=rulerFM.charWidth('W');
     if(selectionPart!=1) line.fillRect(cx,cy-rulerFM.getAscent(),minus,rulerFM.getHeight());
   }
   else
   { minus=10000;
     if(selectionPart!=1) line.fillRect(cx,cy-rulerFM.getAscent(),minus,rulerFM.getHeight());
   }
   line.setColor(prevc);
 
   // Draw text here

   x=Utilities.drawTabbedText(segment,cx,cy,line,this,start);

   // Draw LINE info now

   minus=0;
   // minus counts prefix cells to repaint: the whole prefix width, or 0 for the run after a
   // selection, which does not start the line. The increment then adds one more cell, so at least
   // one cell is repainted.
   if(selectionPart!=2)
    if(mode!=0&&comp.lino_Width!=0)
    { if(mode<10) minus=mode*comp.lino_Width;
      else minus=comp.lino_Width;
    }

    minus++;

   // Repaints the first minus characters of the merged view cell by cell in line-number colours,
   // only when match and insert backgrounds differ. The first cell's place comes from modelToView;
   // each later cell starts where the last one ended.
   if(mode==0)
   { if(minus!=0)
      if(!comp.dalsalioMatchBackg.equals(comp.dalsalioInserBackg))
      { int 
          cline,mdelta,ofset;
        char
          chsp=' ';
        String 
          schsp=" ";
        boolean
          frsp=false,lsp=false;
        Rectangle 
          rectr = null;
        TextUI 
          tuil = comp.mrgtext.getUI();
        FontMetrics 
          rfm=line.getFontMetrics(comp.dalsalioMatchfont);

          for(cline=0;cline<minus;cline++)
          { if(cline==0) 
	     { try
	       { rectr = tuil.modelToView(comp.mrgtext,start+cline);
	       }
               catch(BadLocationException exc) { return x; }
	     }
            if(frsp==false)
            { schsp=comp.mrgtext.getText(start+cline,1);
              chsp=schsp.charAt(0);
  	    }
            // From the first CR or LF on, lsp turns that and every later cell into a blank; if the
            // run starts with one, frsp also stops the getText calls.
            if(chsp=='\r'||chsp=='\n'||lsp==true) { chsp=' '; schsp=" "; lsp=true; if(cline==0) frsp=true; }
            mdelta=rfm.charWidth(chsp);
	    line.setColor(DalsalioComp.DC_linog);
            line.fillRect(rectr.x,rectr.y,mdelta,rectr.height);
	    line.setColor(DalsalioComp.DC_linoc);
	    ofset=rfm.getAscent();
	    line.drawString(schsp,rectr.x,rectr.y+ofset);
            rectr.x+=mdelta;
          }
      }
   }
   // Same prefix repaint for view 2, using jiftext.
   if(mode==2)
   { if(minus!=0)
      if(!comp.dalsalioMatchBackg.equals(comp.dalsalioInserBackg))
      { int 
	  cline,mdelta,ofset;
        char 
	  chsp=' ';
        String 
	  schsp=" ";
        boolean
	  frsp=false,lsp=false;
        Rectangle 
	  rectr = null;
        TextUI 
          tuil = comp.jiftext.getUI();
        FontMetrics 
          rfm=line.getFontMetrics(comp.dalsalioMatchfont);

          for(cline=0;cline<minus;cline++)
          { if(cline==0)
             { try
               { rectr = tuil.modelToView(comp.jiftext,start+cline);
                 }
               catch(BadLocationException exc) { return x; }
             }
            if(frsp==false)
            { schsp=comp.jiftext.getText(start+cline,1);
              chsp=schsp.charAt(0);
            }
            if(chsp=='\r'||chsp=='\n'||lsp==true) { chsp=' '; schsp=" "; lsp=true; if(cline==0) frsp=true; }
            mdelta=rfm.charWidth(chsp);
            line.setColor(DalsalioComp.DC_linog);
            line.fillRect(rectr.x,rectr.y,mdelta,rectr.height);
            line.setColor(DalsalioComp.DC_linoc);
            ofset=rfm.getAscent();
            line.drawString(schsp,rectr.x,rectr.y+ofset);
            rectr.x+=mdelta;
          }
      }
   }
   // Same prefix repaint for view 11, using jiftex1.
   if(mode==11)
   { if(minus!=0)
      if(!comp.dalsalioMatchBackg.equals(comp.dalsalioInserBackg))
      { int
          cline,mdelta,ofset;
        char
          chsp=' ';
        String
          schsp=" ";
        boolean
          frsp=false,lsp=false;
        Rectangle
          rectr = null;
        TextUI
          tuil = comp.jiftex1.getUI();
        FontMetrics
          rfm=line.getFontMetrics(comp.dalsalioMatchfont);

          for(cline=0;cline<minus;cline++)
          { if(cline==0)
             { try
               { rectr = tuil.modelToView(comp.jiftex1,start+cline);
                 }
               catch(BadLocationException exc) { return x; }
             }
            if(frsp==false)
            { schsp=comp.jiftex1.getText(start+cline,1);
              chsp=schsp.charAt(0);
            }
            if(chsp=='\r'||chsp=='\n'||lsp==true) { chsp=' '; schsp=" "; lsp=true; if(cline==0) frsp=true; }
 	    mdelta=rfm.charWidth(chsp);
            line.setColor(DalsalioComp.DC_linog);
            line.fillRect(rectr.x,rectr.y,mdelta,rectr.height);
            line.setColor(DalsalioComp.DC_linoc);
            ofset=rfm.getAscent();
            line.drawString(schsp,rectr.x,rectr.y+ofset);
            rectr.x+=mdelta;
          }
      }
   }
   // Same prefix repaint for view 21, using jiftex2.
   if(mode==21)
   { if(minus!=0)
      if(!comp.dalsalioMatchBackg.equals(comp.dalsalioInserBackg))
      { int
          cline,mdelta,ofset;
        char
          chsp=' ';
        String
          schsp=" ";
        boolean
          frsp=false,lsp=false;
        Rectangle
          rectr = null;
        TextUI
          tuil = comp.jiftex2.getUI();
        FontMetrics
          rfm=line.getFontMetrics(comp.dalsalioMatchfont);

          for(cline=0;cline<minus;cline++)
          { if(cline==0)
             { try
               { rectr = tuil.modelToView(comp.jiftex2,start+cline);
                 }
               catch(BadLocationException exc) { return x; }
             }
            if(frsp==false)
            { schsp=comp.jiftex2.getText(start+cline,1);
              chsp=schsp.charAt(0);
            }
            if(chsp=='\r'||chsp=='\n'||lsp==true) { chsp=' '; schsp=" "; lsp=true; if(cline==0) frsp=true; }
            mdelta=rfm.charWidth(chsp);
            line.setColor(DalsalioComp.DC_linog);
            line.fillRect(rectr.x,rectr.y,mdelta,rectr.height);
            line.setColor(DalsalioComp.DC_linoc);
            ofset=rfm.getAscent();
            line.drawString(schsp,rectr.x,rectr.y+ofset);
            rectr.x+=mdelta;
          }
      }
   }


    if(strike==1)
    { rulerFM=line.getFontMetrics(comp.dalsalioDeletfont);
      // The bar spans cx to x, a little under half the ascent above the baseline, height/10+1
      // thick; ascent 12 and height 15 put it at cy-5, two pixels thick.
      line.fillRect(cx,cy-(rulerFM.getAscent()/2-1),x-cx,rulerFM.getHeight()/10+1);
    }
  
    // Draw start line selection cursor!
 
    if(mode==2&&comp.jtextPos>-1)
    { posc=comp.tog_Position.getOffset();
      // Position marker, drawn only when jtextPos is not negative and tog_Position lies in this
      // run: a cell as wide as '>' in the selection background, with the character redrawn in the
      // selection colour. Views 11, 21 and 0 repeat this below with their own positions.
      if(posc>=start&&posc<=end)
      {  Rectangle rectr = null;
         TextUI tuil = comp.jiftext.getUI();
         try
         { rectr = tuil.modelToView(comp.jiftext,posc);
        
         }
         catch(BadLocationException exc) { return x; }
 
         rulerFM=line.getFontMetrics(comp.dalsalioDeletfont);
         minus=rulerFM.charWidth('>');
    
         line.setColor(comp.dalsalioSelecBackg);
         line.fillRect(rectr.x,rectr.y,minus,rectr.height);
    
         line.setColor(comp.dalsalioSelecColor);

         text=comp.jiftext.getText(posc,1);
         int ofset=rulerFM.getAscent();
         line.drawString(text,rectr.x,rectr.y+ofset);

      }
    }
   
   // For a changed block in view 11 with show_Idif on, the hilit_pos entry whose first-file span
   // starts inside this run is drawn inverted, delete colour as background and delete background
   // as text colour. hilit_pos keeps four Positions per entry: first-file start and end, then
   // second-file start and end.
   if(mode==11&&isDiffChanged(start,mode,wide)&&comp.show_Idif)
   {  Rectangle rectr = null;
        TextUI tuil = comp.jiftex1.getUI();
        rulerFM=line.getFontMetrics(comp.dalsalioDeletfont);
        int cnt=comp.hilit_pos.size()/4,i,j,k,hstart=0,ofset,points=0;
        // Entries are scanned in order and the scan stops at the first start beyond end; a start
        // equal to start or end never matches because both tests are strict.
        for(i=0;i<cnt;++i)
        { hstart=((Position)comp.hilit_pos.elementAt(i*4)).getOffset();
           if(hstart>start&&hstart<end)
           { points=1; break; }
           if(hstart>end) { points=0; break; }
        }
        if(points==1)
        { k=((Position)comp.hilit_pos.elementAt(i*4+1)).getOffset();
          // k is included, so the span has k-hstart+1 characters; line breaks inside it are left
          // unpainted.
          for(j=hstart;j<=k;++j)
          { try
            { rectr = tuil.modelToView(comp.jiftex1,j);
              }
            catch(BadLocationException exc) { return x; }
            text=comp.jiftex1.getText(j,1);
            char cter=text.charAt(0);
            if(cter!='\n'&&cter!='\r')
            { minus=rulerFM.charWidth(cter);

              line.setColor(comp.dalsalioDeletColor);
              line.fillRect(rectr.x,rectr.y,minus,rectr.height);

              line.setColor(comp.dalsalioDeletBackg);
              ofset=rulerFM.getAscent();
              line.drawString(text,rectr.x,rectr.y+ofset);
            }
          }
	  // Diff again for best match
	  
	  if(comp.show_Ichr)
          if(k-hstart>2)
          { int l,m;
		String x1str,x2str;
		// With show_Ichr on and a span of at least four characters, the longest common subsequence
		// of this span and its paired second-file span is rebuilt. First-file characters that
		// belong to it are then painted with the change background over the inversion.
		l=((Position)comp.hilit_pos.elementAt(i*4+2)).getOffset();
		m=((Position)comp.hilit_pos.elementAt(i*4+3)).getOffset();
		x1str=comp.jiftex1.getText(hstart,k-hstart+1);
		x2str=comp.jiftex2.getText(l,m-l+1);
		l=lcsLength(x1str,x2str);
		if(l>0)
		{ int 
		    row,col;
			// Backtracks rows from last to first, scanning columns right to left in each. Cells
			// whose value exceeds l, the matches still to place, or that are not one above their
			// left neighbour are skipped. The first cell that passes ends the row's scan; only a
			// character match there is painted and lowers l.
			for(row=x1str.length();row>0;--row)
			{ col=x2str.length();
			  while(col>0)
			  {	if(lcsTable[row][col]>l) { --col; continue; }
				// Example, x1 "ab" and x2 "b": row 2, column 1 holds 1 against 0 on its left and
				// the characters match, so x1 index 1 is painted and l drops to 0; in row 1 the
				// single cell fails this test and nothing more is painted.
				if(lcsTable[row][col]!=lcsTable[row][col-1]+1) { --col; continue; }

				if(x1str.charAt(row-1)==x2str.charAt(col-1))

				{ j=hstart+row-1;
					  // row is 1-based, so the first-file offset is hstart+row-1.
					  try
   					  { rectr = tuil.modelToView(comp.jiftex1,j);
        
   					  }
   					  catch(BadLocationException exc) { return x; }
					  char cter;
					  text=comp.jiftex1.getText(j,1);
        				  cter=text.charAt(0);
        				  if(cter!='\n'&&cter!='\r')
					  { minus=rulerFM.charWidth(cter);
          			            line.setColor(comp.dalsalioChangBackg);
          			            line.fillRect(rectr.x,rectr.y,minus,rectr.height);
    
          			            line.setColor(comp.dalsalioDeletColor);
          			            ofset=rulerFM.getAscent();
          			            line.drawString(text,rectr.x,rectr.y+ofset);
    	 	    		  }

					--l;
				}
				break;
			  }
			}
		}
	   }
            
         }

   }
  
   if(mode==11&&comp.jtex1Pos>-1)
    { posc=comp.fir_Position.getOffset();
      if(posc>=start&&posc<=end)
      {  Rectangle rectr = null;
         TextUI tuil = comp.jiftex1.getUI();
         try
         { rectr = tuil.modelToView(comp.jiftex1,posc);
        
         }
         catch(BadLocationException exc) { return x; }
 
         rulerFM=line.getFontMetrics(comp.dalsalioDeletfont);
         minus=rulerFM.charWidth('>');
    
         line.setColor(comp.dalsalioSelecBackg);
         line.fillRect(rectr.x,rectr.y,minus,rectr.height);
    
         line.setColor(comp.dalsalioSelecColor);

         text=comp.jiftex1.getText(posc,1);
         int ofset=rulerFM.getAscent();
         line.drawString(text,rectr.x,rectr.y+ofset);

      }
    }
   
   // Mirror of the view 11 highlight for view 21: the entry is matched by its second-file start
   // and inverted in insert colours, and common characters are placed by column at hstart+col-1 in
   // jiftex2.
   if(mode==21&&isDiffChanged(start,mode,wide)&&comp.show_Idif)
   {  Rectangle rectr = null;
        TextUI tuil = comp.jiftex2.getUI();
        rulerFM=line.getFontMetrics(comp.dalsalioInserfont);
        int cnt=comp.hilit_pos.size()/4,i,j,k,hstart=0,ofset,points=0;
        for(i=0;i<cnt;++i)
        { hstart=((Position)comp.hilit_pos.elementAt(i*4+2)).getOffset();
           if(hstart>start&&hstart<end)
           { points=1; break; }
           if(hstart>end) { points=0; break; }
        }
        if(points==1)
        { k=((Position)comp.hilit_pos.elementAt(i*4+3)).getOffset();
          for(j=hstart;j<=k;++j)
          { try
            { rectr = tuil.modelToView(comp.jiftex2,j);
              }
            catch(BadLocationException exc) { return x; }
            text=comp.jiftex2.getText(j,1);
            char cter=text.charAt(0);
            if(cter!='\n'&&cter!='\r')
            { minus=rulerFM.charWidth(cter);

              line.setColor(comp.dalsalioInserColor);
              line.fillRect(rectr.x,rectr.y,minus,rectr.height);

              line.setColor(comp.dalsalioInserBackg);
              ofset=rulerFM.getAscent();
              line.drawString(text,rectr.x,rectr.y+ofset);
            }
          }
	  // Diff again for best match
	  
	  if(comp.show_Ichr)
          if(k-hstart>2)
          { int l,m;
		String x1str,x2str;
		// The first-file span stays x1 and this file's span is x2, so the table has the same
		// orientation as in view 11.
		l=((Position)comp.hilit_pos.elementAt(i*4)).getOffset();
		m=((Position)comp.hilit_pos.elementAt(i*4+1)).getOffset();
		x1str=comp.jiftex1.getText(l,m-l+1);
		x2str=comp.jiftex2.getText(hstart,k-hstart+1);
		l=lcsLength(x1str,x2str);
		if(l>0)
		{ int 
		    row,col;
			for(row=x1str.length();row>0;--row)
			{ col=x2str.length();
			  while(col>0)
			  {	if(lcsTable[row][col]>l) { --col; continue; }
				if(lcsTable[row][col]!=lcsTable[row][col-1]+1) { --col; continue; }

				if(x1str.charAt(row-1)==x2str.charAt(col-1))

				{ j=hstart+col-1;
					  try
   					  { rectr = tuil.modelToView(comp.jiftex2,j);
        
   					  }
   					  catch(BadLocationException exc) { return x; }
					  char cter;
					  text=comp.jiftex2.getText(j,1);
        				  cter=text.charAt(0);
        				  if(cter!='\n'&&cter!='\r')
					  { minus=rulerFM.charWidth(cter);
          			            line.setColor(comp.dalsalioChangBackg);
          			            line.fillRect(rectr.x,rectr.y,minus,rectr.height);
				
    
          			            line.setColor(comp.dalsalioInserColor);
          			            ofset=rulerFM.getAscent();
          			            line.drawString(text,rectr.x,rectr.y+ofset);
    				  }
					--l;
				}
				break;
			  }
			}
		}
	  }	
         }
    }

  if(mode==21&&comp.jtex2Pos>-1)
    { posc=comp.sec_Position.getOffset();
      if(posc>=start&&posc<=end)
      {  Rectangle rectr = null;
         TextUI tuil = comp.jiftex2.getUI();
         try
         { rectr = tuil.modelToView(comp.jiftex2,posc);
        
         }
         catch(BadLocationException exc) { return x; }
 
         rulerFM=line.getFontMetrics(comp.dalsalioInserfont);
         minus=rulerFM.charWidth('>');
    
         line.setColor(comp.dalsalioSelecBackg);
         line.fillRect(rectr.x,rectr.y,minus,rectr.height);
    
         line.setColor(comp.dalsalioSelecColor);

         text=comp.jiftex2.getText(posc,1);
         int ofset=rulerFM.getAscent();
         line.drawString(text,rectr.x,rectr.y+ofset);

      }
    }

  // Marker for the merged view: the cell is located in mrgtext when split_View is set and in
  // mrttext otherwise, while the character always comes from mrgtext.
  if(mode==0&&comp.mtextPos>-1)
    { posc=comp.mrg_Position.getOffset();
      if(posc>=start&&posc<=end)
      {  Rectangle rectr = null;

	 if(comp.split_View)
         { TextUI tuil = comp.mrgtext.getUI();
           try
           { rectr = tuil.modelToView(comp.mrgtext,posc);
        
           }
           catch(BadLocationException exc) { return x; }
 	 }
	 else
 	 { TextUI tuil = comp.mrttext.getUI();
	   try
           { rectr = tuil.modelToView(comp.mrttext,posc);
        
           }
           catch(BadLocationException exc) { return x; }
         }
 
         rulerFM=line.getFontMetrics(comp.dalsalioDeletfont);
         minus=rulerFM.charWidth('>');
    
         line.setColor(comp.dalsalioSelecBackg);
         line.fillRect(rectr.x,rectr.y,minus,rectr.height);
    
         line.setColor(comp.dalsalioSelecColor);

         text=comp.mrgtext.getText(posc,1);
         int ofset=rulerFM.getAscent();
	 // A line break under the marker is drawn as a blank.
	 if(text.startsWith("\r")||text.startsWith("\n")) text=" ";
         line.drawString(text,rectr.x,rectr.y+ofset);

      }
    }
   return x;
}

 /**
  * Tab size in characters from the owner's tabsat, or 8 when called before the constructor has
  * assigned comp.
  */
 public final int getTabSize() 

 {
  int tabsat=8;
   if(comp!=null) tabsat=comp.tabsat;
   return tabsat;
 }

/**
 * Fills lcsTable so that cell [i][j] holds the longest-common-subsequence length of the first i
 * characters of str1 and the first j of str2, and returns the bottom-right cell. Each call
 * allocates a new (m+1) by (n+1) table, replacing the previous one. Example: "abc" and "ac" return
 * 2.
 */
public
final
int
lcsLength(String str1,String str2)
{ int m,n;
   m=str1.length();
   n=str2.length();
   lcsTable = new int[m+1][n+1];

   for(int i=1;i<=m;++i)
	lcsTable[i][0]=0;
   for(int i=0;i<=n;++i)
	lcsTable[0][i]=0;

   // A character match extends the diagonal; otherwise the larger of the upper and left cells is
   // kept, taking the upper one on ties.
   for(int i=1;i<=m;++i)
	for(int j=1;j<=n;++j)
	{ if(str1.charAt(i-1)==str2.charAt(j-1))
		lcsTable[i][j]=lcsTable[i-1][j-1]+1;
	  else
	   if(lcsTable[i-1][j]>=lcsTable[i][j-1])
		lcsTable[i][j]=lcsTable[i-1][j];
	   else lcsTable[i][j]=lcsTable[i][j-1];

	}


   return lcsTable[m][n];
}

/**
 * Tab stops sit at tabCharWidth + indent*tabCharWidth + k*tabWidth pixels; tabOffset is not used.
 * Example: tabCharWidth 7, tab size 8, indent 0 give tabWidth 56; from x 70, (70-7)/56 is 1, so
 * the stop is 7+2*56 = 119. A tab starting exactly on a stop, at 63, also goes to 119.
 */
public final float nextTabStop(float x, int tabOffset) 
{ int 
	iw;

 tabCharWidth=comp.tabcharwide;  
 tabWidth = getTabSize() * tabCharWidth;
 iw=indent*tabCharWidth;
 
 // With zero width the division below would fail, so the tab then takes no space.
 if (tabWidth == 0) {
 return x;
 }
 
 int tabNumber = ((int)x-tabCharWidth-iw)/tabWidth;
 return tabCharWidth + iw + (tabNumber + 1) * tabWidth;
 }


}
