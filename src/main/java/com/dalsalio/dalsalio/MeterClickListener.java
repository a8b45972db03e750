package com.dalsalio.dalsalio;

import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener class registered on the <code>JGuifMeter</code> (the scrollbar area on the right edge)
 * to process user mouse activity.
 */

public class MeterClickListener extends MouseAdapter {

   public final JGuifMeter meter;
	
   /**
    * Constructor.
    */
   public MeterClickListener(JGuifMeter meter) {
      this.meter = meter;
   }

   /**
    * Scrolls all views to the clicked place on a double click on the meter.
    */
   public final void mouseClicked(MouseEvent e) {

      int mclicks = e.getClickCount();

      // Double Click
      if (mclicks == 2) {

         @SuppressWarnings("unused") int xpos = e.getX(); // Click position x
         // The position is made relative to the top of the meter's drawn area. A click above that
         // area goes to line 0.
         int ypos = e.getY() - meter.b_offset; // Much lower
         if (ypos < 0) // Off the top (scrollbar end)
            ypos = 0; // Go to top
         // linestopixs is pixels per line. For example, ypos 200 at 0.5 gives line 400.
         double mrpos = ypos * (1.0 / meter.linestopixs); // Line at the click
         
         // Turn the line into scroll positions
         // using the line heights.
         FontMetrics jcmetrics = meter.getFontMetrics(meter.gufy.dalsalioMatchfont);
         // The cast drops the fraction before scaling by text line height. The tree panes below
         // use fTree_Height instead.
         int lineh = (int)mrpos * jcmetrics.getHeight();
         meter.gufy.guifScroll_Bar.setValue(lineh);
         meter.gufy.togpScroll_Bar.setValue(lineh);
         lineh = (int)mrpos * meter.gufy.fTree_Height;
         meter.gufy.fsveScroll_Bar.setValue(lineh);
         meter.gufy.ftveScroll_Bar.setValue(lineh);
      }
   } // MeterClickListener.mouseClicked()	

   public final void mousePressed(MouseEvent e) {
   }
	
   public final void mouseReleased(MouseEvent e) {
	
   } // MeterClickListener.mouseReleased()
	
} // End of MeterClickListener class
