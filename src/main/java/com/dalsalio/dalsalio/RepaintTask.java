/*
 * Calls RePaint_Immed on the shared comp each time the event thread runs it.
 */
package com.dalsalio.dalsalio;

public final class RepaintTask implements Runnable {
    public final DalsalioComp comp;

    public RepaintTask( DalsalioComp comp )
    {
        this.comp = comp;
    }
    public final void run() {
        comp.RePaint_Immed();
    }
}
