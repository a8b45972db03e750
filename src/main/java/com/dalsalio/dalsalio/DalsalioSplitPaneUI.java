package com.dalsalio.dalsalio;

import com.sun.java.swing.plaf.motif.MotifSplitPaneDivider;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class DalsalioSplitPaneUI extends BasicSplitPaneUI
{  
   public DalsalioSplitPaneUI()
   {  
      super();
   }  
   
   /**
    * Every split pane using this UI gets a MotifSplitPaneDivider in place of the default
    * divider.
    */
   public final BasicSplitPaneDivider createDefaultDivider()
   { 
      return new MotifSplitPaneDivider(this); 
   }  
   
   public static ComponentUI createDalsalioUI(JComponent x)
   {  
      return new DalsalioSplitPaneUI();
   }  
}
