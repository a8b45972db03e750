/*
 * Keeps track of which of the comp's text areas holds the keyboard focus by setting at most one of
 * its four focus flags.
 */
package com.dalsalio.dalsalio;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextArea;

/** Focus listener for text panels. */
public final class TextFocusListener implements FocusListener {
    public final DalsalioComp comp;

    public TextFocusListener( DalsalioComp comp )
    {
        this.comp = comp;
    }
    public final void focusGained(FocusEvent e)
    {
        // The cast requires the listener to be attached only to JTextArea components.
        JTextArea the_text = (JTextArea)e.getComponent();
        // Every flag is cleared first, so focus on any other text area leaves all four false.
        comp.jtex1_hasFocus = false;
        comp.jtex2_hasFocus = false;
        comp.mtext_hasFocus = false;
        comp.mgext_hasFocus = false;
	if(the_text == comp.jiftex1) {
	    comp.jtex1_hasFocus = true;}
	else if(the_text == comp.jiftex2) {
	    comp.jtex2_hasFocus = true;}
	else if(the_text == comp.mrgtext) {
	    comp.mgext_hasFocus = true;}
	else if(the_text == comp.mrttext) {
	    comp.mtext_hasFocus = true;}
    }

    /**
     * Losing focus changes no flag; the last flag stays set until another area gains focus.
     */
    public final void focusLost(FocusEvent e) {
        JTextArea the_text = (JTextArea)e.getComponent();
    }
}
