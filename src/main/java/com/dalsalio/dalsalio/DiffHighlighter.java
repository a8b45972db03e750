package com.dalsalio.dalsalio;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
* Does a low key background highlighting of any
* differences.
*/

public class DiffHighlighter extends Thread {

   // Owning guiffycomp
   public DalsalioComp owner;

   // Constructor
   public DiffHighlighter(DalsalioComp ownr) {
      owner = ownr;
      return;
   }   

   // Records the changed part of each pair of matching diff lines.
   public final void run() {

      // Figure how many paired differences there are
      int diffs_count = owner.fir_Diffs.size()/4;

      // Convert percentage to 0 - 1 number
      float maxdiffp = owner.show_Ipct/100.0f;

      // Do it
      for (int diff_pair = 0; diff_pair<diffs_count; diff_pair++) {
         
         // Pick out the Diff line numbers
         int fir_First = ((Integer)owner.fir_Diffs.elementAt(diff_pair*4 + 1)).intValue();
         // Each diff pair takes four Vector slots: a Position at +0, the first line at +1 and the
         // last line at +2. The slot at +3 is not read here.
         int fir_Last = ((Integer)owner.fir_Diffs.elementAt(diff_pair*4 + 2)).intValue();
         int sec_First = ((Integer)owner.sec_Diffs.elementAt(diff_pair*4 + 1)).intValue();
         int sec_Last = ((Integer)owner.sec_Diffs.elementAt(diff_pair*4 + 2)).intValue();

         // Is it applicable
         if (fir_First == fir_Last || sec_First == sec_Last)
            continue;

         // Find the shorter of the two diff sizes
         int fir_diff_len = fir_Last - fir_First;
         int sec_diff_len = sec_Last - sec_First;
         // Only lines present on both sides are compared. For example, 5 changed lines against 3
         // gives 3.
         int real_diffs = fir_diff_len;
         if (fir_diff_len > sec_diff_len)
            real_diffs = sec_diff_len;

         // Get real line of differences
         Position fir_dpos = (Position)owner.fir_Diffs.elementAt(diff_pair*4);
         int fl_offset = fir_dpos.getOffset();
         try {
            // The stored first line is replaced by the line that now holds the Position, which
            // moves with later edits. If that lookup fails, the stored number is kept.
            fir_First = owner.jiftex1.getLineOfOffset(fl_offset);
         } catch(BadLocationException bx) {
         }
         Position sec_dpos = (Position)owner.sec_Diffs.elementAt(diff_pair*4);
         int fs_offset = sec_dpos.getOffset();
         try {
            sec_First = owner.jiftex2.getLineOfOffset(fs_offset);
         } catch(BadLocationException bx) {
         }

         // Make some space
      	 String fr_line = null;
       	 String sc_line = null;
		 
         // Go down through common lines
         for (int diff_line = 0; diff_line<real_diffs; diff_line++ ) {

            // Fetch both lines without the line end
            try {	         
               fl_offset = owner.jiftex1.getLineStartOffset(fir_First + diff_line);
               int fl_end = owner.jiftex1.getLineEndOffset(fir_First + diff_line);
               // The length minus one drops the line end from the fetched text.
               fr_line = owner.jiftex1.getText(fl_offset,(fl_end-fl_offset)-1);
               fs_offset = owner.jiftex2.getLineStartOffset(sec_First+diff_line);
               int fs_end = owner.jiftex2.getLineEndOffset(sec_First+diff_line);
               sc_line = owner.jiftex2.getText(fs_offset,(fs_end-fs_offset)-1);
            } catch (BadLocationException adx) {
               // A line beyond the end of either text ends this pair.
               break;
            }

			   int fr_len = fr_line.length();
			   int sc_len = sc_line.length();

            int fir_lead = 0;
            // The scan starts after the line number column (lino_Width plus one separator) so
            // numbering never counts as a difference. It stops at the first mismatch or at the end
            // of the shorter line.
            for (fir_lead = owner.lino_Width +1; fir_lead<fr_len; fir_lead++) {
               if (fir_lead>=sc_len || fr_line.charAt(fir_lead)!=sc_line.charAt(fir_lead))
				     break;
            }

            int fir_trail = fr_len -1;
            int sec_trail = sc_len -1;
            // Both lines are walked back from their ends in step, and the first line never goes
            // below fir_lead.
            for (;(fir_trail>fir_lead && sec_trail>=0);fir_trail--,sec_trail--) {
               if (fr_line.charAt(fir_trail)!=sc_line.charAt(sec_trail))
			   break;
			}

		    // Tricky here, short changes can get missed
		    if (sec_trail < fir_lead) {
			   // When the shared tail overlaps the shared head, as with a pure insertion, this
			   // keeps a span of at least one character.
			   sec_trail = fir_lead;
			   fir_trail++;
		    }
				
            // Total actual content length this line
            int flen = fr_len - (owner.lino_Width + 1);
            int tlen = sc_len - (owner.lino_Width + 1);

            // This happens if single char change
            if (fir_lead == fir_trail && fir_lead == sec_trail ) {				
               // A single character change on lines with under three content characters is not
               // highlighted.
               if (flen < 3 && tlen < 3) {
                  continue;
               }
	        }

            // Diffs in this part of line				
            int fdif = fir_trail - fir_lead;
            if ( fdif <= 0 )
               fdif = 1;				
            int tdif = sec_trail - fir_lead;
            if ( tdif <= 0 )
               tdif = 1;

            // Does it meet percentage test
            float fperc1 = fdif/(float)flen;
            float fperc2 = tdif/(float)tlen;
            // If too much of either line changed, it is left unhighlighted. For example, show_Ipct
            // 50 gives 0.5, and 4 changed characters out of 20 (0.2) passes.
            if ( fperc1 >= maxdiffp || fperc2 >= maxdiffp)
                continue;

            // Record start of line offset
            fl_offset = fl_offset + fir_lead;

			   try {

               // Plot both start and end positions
               Position ffstpos1 = owner.jifDoc1.createPosition(fl_offset);
               Position ffendpos1 = owner.jifDoc1.createPosition(fl_offset+(fir_trail-fir_lead));
                        
               // The second side also starts at fir_lead, because the common lead has the same
               // length on both lines.
               Position ffstpos2 = owner.jifDoc2.createPosition(fs_offset+fir_lead);
               Position ffendpos2 = owner.jifDoc2.createPosition(fs_offset + sec_trail);
               					          
               // Now add them
               owner.hilit_pos.addElement(ffstpos1);
               owner.hilit_pos.addElement(ffendpos1);
                        
               // Now add them
               owner.hilit_pos.addElement(ffstpos2);
               owner.hilit_pos.addElement(ffendpos2);
               
            } catch (Exception sx) {
            }
            
         } // End of line to line put

      } // End of diff pair loop

      // Remove busy signal
      owner.hiding = 0;
      // The panes were painted before the ranges were known, so they are painted again with them.
      owner.jiftex1.repaint();
      owner.jiftex2.repaint();
      return;

   } // End of highlighter thread
	
} // End of background diff higlighter
