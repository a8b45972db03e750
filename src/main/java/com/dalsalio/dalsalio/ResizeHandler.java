package com.dalsalio.dalsalio;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Relays out the bars and compare panels whenever the frame changes size.
 */
public final class ResizeHandler extends ComponentAdapter {
    public final DalsalioComp comp;

    public ResizeHandler(DalsalioComp comp)
    {
        this.comp = comp;
    }
    // This method is called after the user resizes the frame.
    public final void componentResized(ComponentEvent e){
        //Adjust layout for changed screen size...
        comp.reWrapBars();

        // re-layout the file compare panel if there are two files loaded
        if (comp.tog_lines != 0 || comp.fir_lines != 0) {
            // Reapply whichever of the three layouts matches split_View and split_Vert.
            if (!comp.split_View) { comp.Toge_Action(); }
            else if (!comp.split_Vert) { comp.Hori_Action(); }
            else { comp.Vert_Action(); }
        }
        // Invalidate before validate so gcon recomputes its layout.
        comp.gcon.invalidate();
        comp.gcon.validate();
    }
}
