package com.dalsalio.dalsalio;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;
import javax.swing.text.WrappedPlainView;

/**
 * Text area UI that picks the view from line wrap: the stock WrappedPlainView when wrap is on,
 * otherwise a DiffPlainView with this UI's viewMode and dalsalioComp.
 */
public class WrapTextAreaUI extends BasicTextAreaUI
{
  public int viewMode = 0;
  public DalsalioComp dalsalioComp;
  public WrapTextAreaUI (int vm, DalsalioComp gc)
  {
    viewMode = vm;
    dalsalioComp = gc;
  }

  public final View create (Element elem)
  {
    JTextComponent c = getComponent ();
    if (c instanceof JTextArea)
      {
	JTextArea  a = (JTextArea) c;
  	View v = null;
	if (a.getLineWrap ())
	  v = new WrappedPlainView (elem, a.getWrapStyleWord ());
	else
          v = new DiffPlainView (elem, viewMode, dalsalioComp);
	return v;
      }
    // Any component that is not a JTextArea gets no view.
    return null;
  }

  public static ComponentUI createWrapUI (JComponent c, int vm, DalsalioComp gc)
  {
    return new WrapTextAreaUI (vm, gc);
  }
}
