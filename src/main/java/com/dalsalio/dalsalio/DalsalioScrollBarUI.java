/*
 * Motif-based scroll bar UI that reports a preferred size of the component's insets plus a fixed
 * size, 11 wide and 13 high when vertical, or 13 wide and 11 high when horizontal.
 */
package com.dalsalio.dalsalio;

import com.sun.java.swing.plaf.motif.MotifScrollBarUI;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;

public class DalsalioScrollBarUI extends MotifScrollBarUI
{  
   public DalsalioScrollBarUI()
   {  
      super();
   }  

   public static ComponentUI createDalsalioUI(JComponent c) 
   {
    return new DalsalioScrollBarUI();
   }
   
   public final Dimension getPreferredSize(JComponent c)
   {
    int w = 0, h = 0;
    Insets insets = c.getInsets();
    w = insets.left + insets.right;
    h = insets.top + insets.bottom;

    // Example: with insets of 2 on every side, w and h are each 4, so a vertical bar prefers 15 by
    // 17.
    if (scrollbar.getOrientation() == JScrollBar.VERTICAL)
      return new Dimension(w + 11, h + 13);
    else 
      return new Dimension(w + 13, h + 11);
   }
}
