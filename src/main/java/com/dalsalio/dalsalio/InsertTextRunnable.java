/*
 * Inserts one line into a diff view's document and, for marker lines, realigns the linked views
 * and raises their line counts. It clears the target's updateScheduled flag before any of this.
 */
package com.dalsalio.dalsalio;

import javax.swing.text.Document;

public final class InsertTextRunnable implements Runnable {

   public final int lineIndex;
   public final String text;
   public final int offset;
   public final Document document;
   public final DiffPlainView target;
   
   public InsertTextRunnable(Document document, int lineIndex, int offset, String text, DiffPlainView target) {
      this.document = document;
      this.lineIndex = lineIndex;
      this.offset = offset;
      this.text = text;
      this.target = target;
   }

   public final void run() {

      // Not scheduled any more
      target.updateScheduled = 0;

      try {
         target.comp.syncScrollPosition();
         document.insertString(offset,text, target.attributes);

         // A marker line also has to be compensated
         // in the linked areas to keep them lined up
         if (text.startsWith("<")) {
            // A '<' line realigns the togp view and a '>' line realigns the guif view at
            // lineIndex, while a '}' line realigns all three and also adds to tog_lines. Each of
            // these cases adds one to fir_lines and sec_lines, and any other text changes no
            // counts.
            target.comp.syncTogpTo(lineIndex);
            target.comp.fir_lines = target.comp.fir_lines + 1;
            target.comp.sec_lines = target.comp.sec_lines + 1;
         } else if (text.startsWith(">")) {
            target.comp.syncGuifTo(lineIndex);
            target.comp.fir_lines = target.comp.fir_lines + 1;
            target.comp.sec_lines = target.comp.sec_lines + 1;
         } else if (text.startsWith("}")) {
            target.comp.syncGuifTo(lineIndex);
            target.comp.syncTogpTo(lineIndex);
            target.comp.syncSingleTo(lineIndex);
            target.comp.fir_lines = target.comp.fir_lines + 1;
            target.comp.sec_lines = target.comp.sec_lines + 1;
            target.comp.tog_lines = target.comp.tog_lines + 1;
         }
      } catch (Exception e) {
         // A throw from the sync or the insert skips every step after it, including the count
         // updates, and is only reported on standard error.
         System.err.println("New line bad loc.");
      }
   }
} // End of InsertTextRunnable
