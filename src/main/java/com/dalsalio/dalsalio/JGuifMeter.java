/*
 * Draws a vertical overview strip for a comparison, where each difference becomes a horizontal
 * band placed and sized by its line range scaled to the strip's height. Callers fill the strip
 * through the setters with vectors holding four entries per difference. paint draws every
 * difference first and, when deletion blocks are set, draws the deleted ranges over them. When the
 * main window's text has moved, the stored line numbers are shifted by the current line of a
 * Position, so the bands follow the text.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

public class JGuifMeter extends JComponent {
	/**
	 * Each difference takes four entries: a Position at 4i, the start line at 4i+1 and the end
	 * line at 4i+2; paint reads nothing at 4i+3.
	 */
	public Vector dif_Blocks = null; // comparison blocks
	public Vector chg_Blocks = null; // text that changed
	public int numoflines = 0; // number of lines
	/**
	 * Same layout as dif_Blocks; when set, paint draws deleted ranges and maps merge-pane lines
	 * through mrttext instead of mrgtext.
	 */
	public Vector del_Blocks = null; // text that was deleted
	public Color for_Color = null; // color of the meter block
	public Color del_Color = null; // color to highlight removed text
	public Color chg_Color = null; // color to highlight changed text
	public boolean MacOSX = false; // OSX offset meter
	/**
	 * Recomputed on every paint from the current height and numoflines.
	 */
	public double linestopixs = 1; // ratio of lines to pixs
	public int b_offset = 0; // border offset
	public DalsalioComp gufy;
	
	/** Creates New JGuifMeter */
	public JGuifMeter(DalsalioComp mainwin) {
		super();
		gufy = mainwin;
		Properties pros = new Properties(System.getProperties());
		String sys = (String) pros.getProperty("os.name");
		// Only this exact os.name value turns on the small Mac top offset used in paint.
		if (sys.equals("Mac OS X")) {
			MacOSX = true;
		}
		this.addMouseListener(new MeterClickListener(this));
	}
	
	public final void paint(Graphics g) {
		if (!this.isVisible()) {
			return;
		}
		Rectangle clp = g.getClipBounds();
		int width = this.getWidth();
		int height = this.getHeight();
		// The clip is widened to the whole component, so the background and every band are redrawn
		// whatever region was damaged.
		clp.x = 0;
		clp.y = 0;
		clp.width = width;
		clp.height = height;
		// clean area
		//
		g.setColor(this.getBackground());
		g.fillRect(clp.x, clp.y, clp.width, clp.height);
		// add the border
		if (this.dif_Blocks == null) {
			this.paintBorder(g);
			return;
		}
		int it = 0;
		// Four widths of height are kept out of the scale; a 10-pixel-wide, 420-pixel-high strip
		// over 100 lines gives (420 - 40) / 100 = 3.8 pixels per line.
		linestopixs = (double) (clp.height - 4 * clp.width) / (double) numoflines;
		this.for_Color = this.getForeground();
		int offset = 0;
		// blocks are stored as four entries per difference
		for (int i = 0; 4 * i < dif_Blocks.size(); i++) {
			int lchange = 0;
			g.setColor(this.for_Color);
			int f_from = (Integer) this.dif_Blocks.elementAt(4 * i + 1);
			int from = f_from;
			// Without deletion blocks, the current line comes from the block's own Position when
			// the merge pane is hidden, or from the i-th merge Position in mrgtext when it is
			// shown.
			if (this.del_Blocks == null) {
				try {
					if (!gufy.mrgsp.isVisible()) {
						offset = ((Position) this.dif_Blocks.elementAt(4 * i)).getOffset();
						// The foreground colour picks the first text area when it equals one of
						// the delete colours, and the second text area otherwise.
						if (this.for_Color.equals(gufy.dalsalioDeletColor) || this.for_Color.equals(gufy.dalsalioDeletBackg)) {
							from = gufy.jiftex1.getLineOfOffset(offset);
						}
						else {
							from = gufy.jiftex2.getLineOfOffset(offset);
						}
					}
					else {
						// While the merge pane is shown, blocks with no matching merge Position
						// are skipped.
						if (gufy.merge_Blocks.size() == 0 || i >= gufy.merge_Blocks.size()) {
							continue;
						}
						offset = ((Position) gufy.merge_Blocks.elementAt(i)).getOffset();
						from = gufy.mrgtext.getLineOfOffset(offset);
					}
				}
				catch (BadLocationException ex15) {
					// ignore
				}
			}
			else if (gufy.mrgsp.isVisible()) {
				if (gufy.merge_Blocks.size() == 0 || i >= gufy.merge_Blocks.size()) {
					continue;
				}
				try {
					offset = ((Position) gufy.merge_Blocks.elementAt(i)).getOffset();
					from = gufy.mrttext.getLineOfOffset(offset);
				}
				catch (BadLocationException ex15) {
					// ignore
				}
			}
			lchange = from - f_from;
			if (4 * i + 2 < this.dif_Blocks.size()) {
				it = (Integer) this.dif_Blocks.elementAt(4 * i + 2);
				f_from = f_from + lchange;
				it = it + lchange;
				// Empty or inverted ranges draw nothing in this pass.
				if (it > f_from) {
					if (this.chg_Color != null && this.chg_Blocks != null) {
						if (4 * i + 1 >= this.chg_Blocks.size()) {
							continue;
						}
						if (((Integer) this.chg_Blocks.elementAt(4 * i + 1)).intValue() != ((Integer) this.chg_Blocks.elementAt(4 * i + 2)).intValue()) {
							if (this.del_Blocks != null) {
								if (4 * i + 1 >= this.del_Blocks.size()) {
									continue;
								}
								int del_from = (Integer) this.del_Blocks.elementAt(4 * i + 1);
								int del_to = (Integer) this.del_Blocks.elementAt(4 * i + 2);
								if (del_from > 0 && del_from != del_to) {
									g.setColor(this.chg_Color);
								}
							}
							else {
								g.setColor(this.chg_Color);
							}
						}
					}
					b_offset = clp.width * 2;
					if (MacOSX) {
						b_offset = 3;
					}
					int to = (int) (b_offset + (f_from - 1) * linestopixs);
					int bottom = (int) (b_offset + (it - 1) * linestopixs);
					// Bands are at least two rows tall, or three when one line spans more than
					// half a pixel, so single-line blocks stay visible.
					if (bottom < to + 1) {
						bottom = to + 1;
					}
					if (bottom < to + 2 && linestopixs > 0.5) {
						bottom = to + 2;
					}
					for (int o = to; o <= bottom; o++) {
						g.drawLine(0, o, clp.width, o);
					}
				}
			}
		}
		// Deleted ranges are drawn after the differences, so they cover them.
		if (this.del_Blocks == null) {
			this.paintBorder(g);
			return;
		}
		for (int i = 0; 4 * i < dif_Blocks.size(); i++) {
			g.setColor(this.del_Color);
			int f_from = (Integer) this.dif_Blocks.elementAt(4 * i + 1);
			int f_to = 0;
			if (4 * i + 2 < this.dif_Blocks.size()) {
				f_to = (Integer) this.dif_Blocks.elementAt(4 * i + 2);
			}
			else {
				continue;
			}
			if (4 * i < this.del_Blocks.size()) {
				f_from = (Integer) this.del_Blocks.elementAt(4 * i + 1);
			}
			else {
				continue;
			}
			if (4 * i + 2 < this.del_Blocks.size()) {
				f_to = (Integer) this.del_Blocks.elementAt(4 * i + 2);
			}
			else {
				continue;
			}
			if (f_from == 0 || f_to <= f_from) {
				continue;
			}
			if (this.chg_Color != null && this.chg_Blocks != null) {
				if (4 * i + 1 >= this.chg_Blocks.size()) {
					continue;
				}
				if (((Integer) this.chg_Blocks.elementAt(4 * i + 1)).intValue() != ((Integer) this.chg_Blocks.elementAt(4 * i + 2)).intValue()) {
					g.setColor(this.chg_Color);
				}
			}
			b_offset = clp.width * 2;
			if (MacOSX) {
				b_offset = 3;
			}
			int from = f_from;
			int lchange = 0;
			// Only the merge pane's line mapping applies here; when it is hidden, the stored lines
			// are used as they are.
			if (gufy.mrgsp.isVisible()) {
				try {
					if (gufy.merge_Blocks.size() == 0 || i >= gufy.merge_Blocks.size()) {
						continue;
					}
					offset = ((Position) gufy.merge_Blocks.elementAt(i)).getOffset();
					from = gufy.mrttext.getLineOfOffset(offset);
				}
				catch (BadLocationException ex16) {
					// ignore
				}
			}
			lchange = from - f_from;
			f_from = f_from + lchange;
			f_to = f_to + lchange;
			int to = (int) (b_offset + (f_from - 1) * linestopixs);
			int bottom = (int) (b_offset + (f_to - 1) * linestopixs);
			// Deletion bands get the two-row minimum but not the three-row one.
			if (bottom < to + 1) {
				bottom = to + 1;
			}
			for (int o = to; o <= bottom; o++) {
				g.drawLine(0, o, clp.width, o);
			}
		}
		// The border is drawn last so no band covers it.
		this.paintBorder(g);
	}
	
	public final void paintBorder(Graphics g) {
		super.paintBorder(g);
	}
	
	/**
	 * These setters only store references and do not repaint, so new blocks appear at the next
	 * paint.
	 */
	public final void setChgColor(Color col) {
		this.chg_Color = col;
	}
	public final void setChgBlocks(Vector Blocks) {
		this.chg_Blocks = Blocks;
	}
	public final void setDelBlocks(Vector Blocks) {
		this.del_Blocks = Blocks;
	}
	public final void setDelColor(Color col) {
		this.del_Color = col;
	}
	public final void setDifBlocks(Vector Blocks) {
		this.dif_Blocks = Blocks;
	}
	public final void setNumoflines(int numolines) {
		this.numoflines = numolines;
	}
}
