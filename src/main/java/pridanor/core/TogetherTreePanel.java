/*
 * Shows the combined tree in a scroll pane that fills the panel; the JTree comes from a
 * TogetherTreePlanter built from the given engine and model, and getPlanter exposes that planter
 * to callers.
 */
package pridanor.core;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * This class is the panel holding the combined tree.
 * 
 */
public class TogetherTreePanel extends JPanel {

	private TogetherTreePlanter planter;
	private JTree togetherTree;
	private JSplitPane twinSplitPane;

	public TogetherTreePanel(DiffEngine engine, DefaultTreeModel defaultTreeModel) {
	
		planter = new TogetherTreePlanter(engine, defaultTreeModel);
		togetherTree = planter.getJTree();
	
		JScrollPane togetherScrollPane = new JScrollPane();
		// The tree goes into the viewport, so the scroll pane scrolls it.
		togetherScrollPane.getViewport().add(togetherTree);
	
		setLayout(new BorderLayout());
		add(togetherScrollPane, BorderLayout.CENTER);
	} // TogetherTreePanel

	public TogetherTreePlanter getPlanter() {
		return planter;
	} // getPlanter

} // TogetherTreePanel
