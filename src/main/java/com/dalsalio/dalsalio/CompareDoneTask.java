/*
 * Resets the shared comp window to its idle state after a compare ends, running on the Swing event
 * thread. It shares the rats counter with other queued tasks: each run decrements it and re-queues
 * itself with invokeLater while the count stays positive, so the reset waits until the count falls
 * to zero. The reset hides the progress bar and writes a status message chosen by
 * Compare_Act_Next. It then blanks and recolours the text panels, hides the merge panels and
 * clears the difference lists. Last, it disables save, edit, print and navigation actions and
 * re-enables the option controls.
 */
package com.dalsalio.dalsalio;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

public final class CompareDoneTask implements Runnable {
    public final DalsalioComp comp;

    public CompareDoneTask( DalsalioComp comp )
    {
        this.comp = comp;
    }
    public final void run() {
        // this run routine decrements comp.rats for Rat queue synchronization
        comp.rats--;
        // With rats at 2 the first run leaves 1 and re-queues; the next run leaves 0 and falls
        // through to the reset.
        if (comp.rats > 0) {
            // wait before running again
            SwingUtilities.invokeLater(this);
        } else {
            // Restores the normal pointer on pcom.
            comp.pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // Both paint calls below use the status field's bounds, read once here.
            int width = comp.jifStatus.getWidth();
            int height = comp.jifStatus.getHeight();
            comp.jifProgress.setVisible(false);
            comp.guifsrak.validate();
            comp.jifProgress.paintImmediately(0,0,width,height);
            // A null Compare_Act_Next selects sm_FileCompCan, the value "finfol" selects
            // sm_FoldCompCan, and any other value selects sm_FileMergCan.
            if(comp.Compare_Act_Next == null) {comp.jifStatus.setText(ReBu.grbGet("sm_FileCompCan")); }
            else {
                if (comp.Compare_Act_Next.equals("finfol")) {
                    comp.jifStatus.setText(ReBu.grbGet("sm_FoldCompCan")); }
                else {
                    comp.jifStatus.setText(ReBu.grbGet("sm_FileMergCan")); }
                }
            comp.jifStatus.paintImmediately(0,0,width,height);
            // Each panel is set to a single space rather than emptied, and all three take the
            // match background.
            comp.jiftext.setText(new String(" "));
            comp.jiftex1.setText(new String(" "));
            comp.jiftex2.setText(new String(" "));
            comp.jiftext.setBackground(comp.dalsalioMatchBackg);
            comp.jiftex1.setBackground(comp.dalsalioMatchBackg);
            comp.jiftex2.setBackground(comp.dalsalioMatchBackg);
            comp.mrgtext.setText(new String(" "));
            comp.guifmrak.setVisible(false);
            comp.guifrrak.setVisible(false);
            comp.mrgsp.setVisible(false);
            // Both merge scroll panes get inhoScroll_Bar as their horizontal bar.
            comp.mrgp.setHorizontalScrollBar(comp.inhoScroll_Bar);
            comp.mrtp.setHorizontalScrollBar(comp.inhoScroll_Bar);

            // The merge list is left holding only the "<...>" entry.
            comp.mrgList.removeAllItems();
            comp.mrgList.addItem("<...>");
            // tod_Diffs is cleared only inside this check, so it is emptied only when tog_Diffs
            // has entries.
            if (comp.tog_Diffs.size() > 0) {
                comp.tog_Diffs.removeAllElements();
                comp.tod_Diffs.removeAllElements(); }
            if (comp.fir_Diffs.size() > 0) {
                comp.fir_Diffs.removeAllElements(); }
            if (comp.sec_Diffs.size() > 0) {
                comp.sec_Diffs.removeAllElements(); }
             comp.fileSave.setEnabled(false);
             comp.filePrint.setEnabled(false);
             comp.fileSaveRCS.setEnabled(false);
             comp.fileSave1AS.setEnabled(false);
             comp.fileSave2AS.setEnabled(false);
             comp.fileSaveHTML.setEnabled(false);
             comp.fileSaveMerg.setEnabled(false);
             comp.editCut.setEnabled(false);
             comp.editPaste.setEnabled(false);
             comp.editMark.setEnabled(false);
             comp.editRep1.setEnabled(false);
             comp.editRep2.setEnabled(false);
             comp.editFlip.setEnabled(false);
             comp.editUndo.setEnabled(false);
             comp.editRedo.setEnabled(false);
             // The four option menu items and their three toolbar buttons are turned back on,
             // while every output and editing action stays off until a new compare.
             comp.optsIgno.setEnabled(true);
             comp.optsShow.setEnabled(true);
             comp.optsBifo.setEnabled(true);
             comp.optsEnco.setEnabled(true);
             comp.printButton.setEnabled(false);
             comp.saveButton.setEnabled(false);
             comp.markButton.setEnabled(false);
             comp.pasteButton.setEnabled(false);
             comp.rep1Button.setEnabled(false);
             comp.rep2Button.setEnabled(false);
             comp.sav1Button.setEnabled(false);
             comp.sav2Button.setEnabled(false);
             comp.bifoButton.setEnabled(true);
             comp.ignoButton.setEnabled(true);
             comp.showButton.setEnabled(true);
             comp.refrButton.setEnabled(false);
             comp.viewRelo.setEnabled(false);
             comp.opupButton.setEnabled(false);
             comp.viewGoUp.setEnabled(false);
             // reinitialize for new file compare
             comp.mrgList.setEnabled(false);
             comp.toolNdif.setEnabled(false);
             comp.toolPdif.setEnabled(false);
             comp.toolFind.setEnabled(false);
             comp.toolNext.setEnabled(false);
        }
    }
}
