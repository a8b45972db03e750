package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

/** Scrolls the compare panes and, in split view, refreshes the inline differences. */
public final class ScrollPanesDiffTask implements Runnable {
    public final int scrollValue;
    public final DalsalioComp owner;

    public ScrollPanesDiffTask(int scrollValue, DalsalioComp owner) {
        this.scrollValue = scrollValue;
        this.owner = owner;
    }

    /**
     * Waits out rats, then scrolls like ScrollPanesTask; here the refresh goes through this_dalsalio
     * rather than owner.
     */
    @Override public final void run() {
        owner.rats--;
        if (owner.rats > 0) {
            SwingUtilities.invokeLater(this);
        } else {
            if (!owner.split_View) {
                owner.togpScroll_Bar.setValue(scrollValue);
                owner.guiftog_Scm.paintImmediately(0, 0,
                        owner.guiftog_Scm.getWidth(), owner.guiftog_Scm.getHeight());
            } else {
                owner.guifScroll_Bar.setValue(scrollValue);
                owner.guif1st_Scm.paintImmediately(0, 0,
                        owner.guif1st_Scm.getWidth(), owner.guif1st_Scm.getHeight());
                owner.guif2nd_Scm.paintImmediately(0, 0,
                        owner.guif2nd_Scm.getWidth(), owner.guif2nd_Scm.getHeight());
                // The refresh happens only in split view with show_Idif set; toggle view just
                // scrolls and repaints.
                if (owner.show_Idif) {
                    owner.this_dalsalio.scheduleRefresh(true);
                }
            }
        }
    }
}
