/*
 * Lays out and labels the merge area of the merge's DalsalioComp. It gives the merge panel mrgsp a
 * padded border and shows it. It then sizes the three scroll panels guiftog_Scm, guif1st_Scm and
 * guif2nd_Scm to the comp height less half of it. Next it sets the merge button's tooltip and text
 * from hms, pms and res_pathName, and colours the button with the match colours. The header row
 * guifrrak is shown only when viewFhdr is checked.
 */
package com.dalsalio.dalsalio;

import java.awt.Dimension;

import javax.swing.border.EmptyBorder;

public final class MergeLayoutTask implements Runnable {
    public final DalsalioMerge merge;

    public MergeLayoutTask( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        DalsalioMerge.getDalsalioComp(merge).mrgsp.getSize();
        int height = DalsalioMerge.getDalsalioComp(merge).getHeight();
        int width = DalsalioMerge.getDalsalioComp(merge).getWidth();
        DalsalioMerge.getDalsalioComp(merge).getFontMetrics(DalsalioMerge.getDalsalioComp(merge).dalsalioMatchfont).getHeight();
        // Integer division halves the comp height; for a height of 601 pd.height is 300, and the
        // panels below get 301.
        Dimension pd = new Dimension(width,(height/2)); // constrain to half real size
        // pad the bottom and sides of the merge panels
        DalsalioMerge.getDalsalioComp(merge).mrgsp.setBorder(new EmptyBorder(0,4,4,4));
        DalsalioMerge.getDalsalioComp(merge).mrgsp.setVisible(true);
        // The width comes from guifScroll_Bar, or from togpScroll_Bar when split_View is false;
        // all three panels share it.
        int w = DalsalioMerge.getDalsalioComp(merge).guifScroll_Bar.getWidth();
        if (!DalsalioMerge.getDalsalioComp(merge).split_View) { w = DalsalioMerge.getDalsalioComp(merge).togpScroll_Bar.getWidth(); }
        // Each panel gets both its size and its preferred size set to the same width and height.
        DalsalioMerge.getDalsalioComp(merge).guiftog_Scm.setSize(new Dimension(w,height-pd.height));
        DalsalioMerge.getDalsalioComp(merge).guif1st_Scm.setSize(new Dimension(w,height-pd.height));
        DalsalioMerge.getDalsalioComp(merge).guif2nd_Scm.setSize(new Dimension(w,height-pd.height));
        DalsalioMerge.getDalsalioComp(merge).guiftog_Scm.setPreferredSize(new Dimension(w,height-pd.height));
        DalsalioMerge.getDalsalioComp(merge).guif1st_Scm.setPreferredSize(new Dimension(w,height-pd.height));
        DalsalioMerge.getDalsalioComp(merge).guif2nd_Scm.setPreferredSize(new Dimension(w,height-pd.height));
        DalsalioMerge.getDalsalioComp(merge).guifmrak.setVisible(true);
        // For the tooltip a non-null hms wins; otherwise bd_MrgFile, or pms when set, is followed
        // by res_pathName, with an empty string for a null path.
        if (DalsalioMerge.getDalsalioComp(merge).hms != null) {
            DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setToolTipText(DalsalioMerge.getDalsalioComp(merge).hms);
        }
        else if (DalsalioMerge.getDalsalioComp(merge).pms == null) {
            DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setToolTipText(ReBu.grbGet("bd_MrgFile")+ (DalsalioMerge.getDalsalioComp(merge).res_pathName != null ? DalsalioMerge.getDalsalioComp(merge).res_pathName : "")); }
        else {
            DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setToolTipText(DalsalioMerge.getDalsalioComp(merge).pms+ (DalsalioMerge.getDalsalioComp(merge).res_pathName != null ? DalsalioMerge.getDalsalioComp(merge).res_pathName : "")); }
        // The button text follows the same order: hms first, else the path alone or pms plus the
        // path; with no path it is bd_MrgFile or pms alone.
        if (DalsalioMerge.getDalsalioComp(merge).res_pathName != null) {
            if (DalsalioMerge.getDalsalioComp(merge).hms != null) {
                DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setText(DalsalioMerge.getDalsalioComp(merge).hms);
            }
            else if (DalsalioMerge.getDalsalioComp(merge).pms == null) {
                DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setText(DalsalioMerge.getDalsalioComp(merge).res_pathName); }
            else {
                DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setText(DalsalioMerge.getDalsalioComp(merge).pms+ DalsalioMerge.getDalsalioComp(merge).res_pathName); }
            }
        else {
            if (DalsalioMerge.getDalsalioComp(merge).hms != null) {
                DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setText(DalsalioMerge.getDalsalioComp(merge).hms);
            }
            else if (DalsalioMerge.getDalsalioComp(merge).pms == null) {
                DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setText(ReBu.grbGet("bd_MrgFile")); }
            else {
                DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setText(DalsalioMerge.getDalsalioComp(merge).pms); }
        }
        DalsalioMerge.getDalsalioComp(merge).guifMrg_But.setForeground(DalsalioMerge.getDalsalioComp(merge).dalsalioMatchColor);
        DalsalioMerge.getDalsalioComp(merge).guifMrg_But .setBackground(DalsalioMerge.getDalsalioComp(merge).dalsalioMatchBackg);
        // make merge header row visible if option is selected
        if (DalsalioMerge.getDalsalioComp(merge).viewFhdr.getState()) {
            DalsalioMerge.getDalsalioComp(merge).guifrrak.setVisible(true);
        }
    }
}
