/*
 * Lays out control panels in a vertical column described by a BoardStyle. The constructor sets the
 * border, the size and one shared PanelComponent drag handler, then creates each class named by
 * the style through reflection and stacks the panels from the top. Every added panel goes into the
 * panels set. refreshPanels calls onActivate and updatePanels calls onUpdate over that set, and
 * each prints a panel's exception and carries on with the remaining panels. The pane's height
 * always reports the screen height.
 */
package quaronia.display;

import quaronia.display.event.KeyEventHandler;
import quaronia.gui.DisplayManager;
import quaronia.gui.widget.WLayeredPane;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;

public class ControlPanelPane extends WLayeredPane {
    
	private static final Integer PANEL_LAYER = new Integer(100);
	private static final Comparator COMPONENT_ORDER = new ComponentYComparator();
	
	private PanelComponent dragHandler;
	private BoardStyle layout;
	/**
	 * A HashSet, so activate and update order is unspecified, and a panel registered twice is held
	 * only once.
	 */
	private Set panels;
	/**
	 * Running total of the heights of panels added through addPanel. Each new panel's onResize
	 * receives the space left; for example, a 768-pixel screen with 300 used leaves 468.
	 */
	private int usedHeight = 0;
	private KeyEventHandler eventBus;
	
	private Dimension preferredSize;
	
	public void refreshPanels() {
		Set panels = this.panels;
		if (panels.isEmpty())
			return;
		
		for (Iterator it = panels.iterator(); it.hasNext(); ) {
			ControlPanel p = (ControlPanel) it.next();
			try {
				p.onActivate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * y advances by height minus 1, so neighbouring panels overlap by one pixel and share a border
	 * line; panels 100 and 80 tall sit at 0 and 99. A class that fails to load or build is printed
	 * and skipped, and y stays where it was.
	 */
	private void loadPanels(BoardStyle style) throws Exception {
		Iterator panels = style.getElements();
		int y = 0;
		while (panels.hasNext()) {
			try {
				String name = (String) panels.next();
				ControlPanel panel = createPanel(name);
				panel.setDragHandler(dragHandler);
				panel.refreshTitle();
				panel.setLocation(0, y);
				addPanel(panel);
				panel.setVisible(true);
				y += panel.getHeight() - 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public int getPaneWidth() {
		return getWidth();
	}
	
	public void addPanel(ControlPanel panel) {
		int x = layout.getBorderWidth() * 2;
		// onResize runs before usedHeight grows, so the panel sizes itself against the space that
		// remained before it was added.
		panel.onResize(getWidth(), getHeight() - usedHeight);
		panel.setVisible(true);
		usedHeight += panel.getHeight();
		super.add(panel);
		registerPanel(panel);
	}
	
	public void registerPanel(ControlPanel panel) {
		panels.add(panel);
	}
	
	public void unregisterPanel(ControlPanel panel) {
		panels.remove(panel);
	}

	public void updatePanels() {
		Set panels = this.panels;
	
		if (panels.isEmpty())
			return;
		
		for (Iterator it = panels.iterator(); it.hasNext(); ) {
			ControlPanel panel = (ControlPanel) it.next();
			try {
				panel.onUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void sortPanels() {
		// The TreeSet keeps only one of any components the comparator ranks equal, so only the
		// distinct ones are restacked.
		Component[] colPanels = this.getComponentsInLayer(PANEL_LAYER);
		SortedSet sortedPanels = new TreeSet(COMPONENT_ORDER);
		
		for (int i = 0; i < colPanels.length; i++) {
			sortedPanels.add(colPanels[i]);
		}
		
		stackComponents(sortedPanels);
	}
	
	/**
	 * Places components flush in sorted order, with no one-pixel overlap, unlike loadPanels.
	 */
	private void stackComponents(SortedSet sortedPanels) {
		
		int y = 0;
		
		for (Iterator i = sortedPanels.iterator(); i.hasNext(); ) {
			Component c = (Component) i.next();
			c.setLocation(0, y);
			y += c.getHeight();
		}
		
	}
	
	/**
	 * Screen height, not the component's laid-out height; addPanel's remaining-space figure is
	 * based on this value.
	 */
	public int getHeight() {
		return DisplayManager.getInstance().getScreenHeight();
	}
	
	/**
	 * Uses the system class loader and a no-argument constructor. A missing class or constructor
	 * throws, and a class that is not a ControlPanel fails at the cast.
	 */
	private ControlPanel createPanel(String classname) throws Exception {
		Class panelClass;
	    ControlPanel newPanel;
	        panelClass = ClassLoader.getSystemClassLoader().loadClass(classname);
	        newPanel = (ControlPanel) panelClass.newInstance();
	    return newPanel;
	}
	
	public Dimension getPreferredSize() {
		return preferredSize;
	}
	/* (non-Javadoc)
	 * @see java.awt.Component#getMaximumSize()
	 */
	public Dimension getMaximumSize() {
		// Width is pinned to the preferred width, while height may grow up to 32767.
		return new Dimension(getPreferredSize().width, 32767);
	}
	/* (non-Javadoc)
	 * @see java.awt.Component#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public ControlPanelPane(BoardStyle layout, KeyEventHandler eventBus) throws Exception {
		super();
        this.setDoubleBuffered(false);
        this.layout = layout;
        this.setBorder(BorderFactory.createLineBorder(layout.getForegroundColor(),
        		layout.getBorderWidth()));
        // panels and dragHandler must exist before loadPanels, because loading calls
        // setDragHandler and addPanel, which registers into the set.
        panels = new HashSet();
        preferredSize = new Dimension(layout.getWidth(), layout.getHeight());
        this.resize(layout.getWidth(), layout.getHeight());
        this.setOpaque(false);
        dragHandler = new PanelComponent(this, eventBus);
        loadPanels(layout);
	}

	
}
