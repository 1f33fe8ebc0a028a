/*
 * Lays out a shipyard module picker: an info panel across the top, a column of category buttons
 * below it on the left, and a module list to the right. The constructor builds the parts, and the
 * category panel gets one button per top-level catalog group. groupsByName maps each button's text
 * to its group, and onTextChanged uses that map to pass the chosen group to showGroup. showGroup
 * fills the list with headings and available module icons. Choosing an icon shows its archetype in
 * the info panel. A nonzero ShipyardPage.suppressDepth cuts several loops short.
 */
package quaronia.gui.page.shipyard;

import quaronia.client.SettingsStore;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.shipyard.SHeading;
import quaronia.gui.shipyard.SInfoPanel;
import quaronia.gui.shipyard.SModuleIcon;
import quaronia.gui.shipyard.config.ItemGroupRoot;
import quaronia.gui.shipyard.config.NamedItemGroup;
import quaronia.gui.shipyard.config.ShipyardConfig;
import quaronia.gui.shipyard.config.ValueElement;
import quaronia.gui.widget.ComponentUtils;
import quaronia.gui.widget.TextListener;
import quaronia.gui.widget.WButtonGroupPanel;
import quaronia.gui.widget.WLayeredPane;
import quaronia.gui.widget.WList;
import quaronia.vehicle.module.ModuleArchetype;

import java.awt.Graphics;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

public class ModuleSelectPanel extends WLayeredPane implements ListSelectionListener, TextListener {
	/**
	 * Fixed pixel sizes: the info panel's height and the category column's width used by
	 * setBounds.
	 */
	public final int infoPanelHeight = 110;
	public final int buttonPanelWidth = 75;

	private WList moduleList;
	private SInfoPanel infoPanel;
	private WButtonGroupPanel categoryPanel;
	private ItemGroupRoot moduleCatalog;
	/**
	 * Keyed by group text; when two groups share a text both buttons are added, but the later
	 * group replaces the earlier one in the map.
	 */
	private Map groupsByName;
	private ShipyardConfig currentGroup;

	public ModuleSelectPanel(ItemGroupRoot moduleCatalog) {
		setOpaque(true);
		this.moduleCatalog = moduleCatalog;
		this.groupsByName = new HashMap();
		// All three children must exist before setBounds positions them.
		createInfoPanel();
		createModuleList();
		createCategoryPanel();
		setBackgroundColor(GuiStyle.getHighlightColor());
	}

	private void createInfoPanel() {
		infoPanel = new SInfoPanel();
		add(infoPanel);
	}

	private void createCategoryPanel() {
		boolean empty = ShipyardPage.suppressDepth != 0;
		categoryPanel = new WButtonGroupPanel();

		Iterator iterator = moduleCatalog.getItems().iterator();
		while (iterator.hasNext()) {
			ShipyardConfig group = (ShipyardConfig) iterator.next();
			categoryPanel.addButton(group.getText());
			groupsByName.put(group.getText(), group);

			// With suppressDepth nonzero, the method returns after the first group, so the
			// category panel is never added and never gets this panel as its listener.
			if (empty) {
				return;
			}

			if (empty) {
				break;
			}
		}

		add(categoryPanel);
		categoryPanel.setSelectionListener(this);
	}

	private void createModuleList() {
		moduleList = new WList();
		moduleList.setSelectionListener(this);
		add(moduleList);
	}

	/**
	 * Example: width 400, height 300, border 2 gives the info panel (0,0,400,110), the category
	 * column (2,112,75,186) and the list (79,112,319,186), which leaves a 2-pixel border at the
	 * right and bottom.
	 */
	public void setBounds(int x, int y, int width, int height) {
		boolean empty = ShipyardPage.suppressDepth != 0;
		super.setBounds(x, y, width, height);
		int b = GuiStyle.getBorderWidth();
		infoPanel.setBounds(0, 0, width, infoPanelHeight);
		int left = 0 + b;
		int top = infoPanel.getY() + infoPanel.getHeight() + b;
		int elementHeight = height - (infoPanel.getY() + infoPanel.getHeight()) - 2 * b;
		categoryPanel.setBounds(left, top, buttonPanelWidth, elementHeight);
		left = categoryPanel.getX() + categoryPanel.getWidth() + b;
		int elementWidth = width - (categoryPanel.getWidth() + categoryPanel.getX()) - 2 * b;
		moduleList.setBounds(left, top, elementWidth, elementHeight);
		
		if (empty)
			ResourceBase.enabled = !ResourceBase.enabled;
	}

	public void onTextChanged(String newText) {
		try {
			// An unknown text yields null, and showGroup then throws at group.getItems(); the
			// exception is caught and printed here.
			ShipyardConfig group = (ShipyardConfig) groupsByName.get(newText);
			showGroup(group);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showGroup(ShipyardConfig group) throws Exception {
		boolean empty = ShipyardPage.suppressDepth != 0;
		
		// Resets the scroll; a heading is added only when its subgroup has at least one available
		// module, and then only the available icons under it are added.
		moduleList.resetScroll();
		Iterator groupItemIterator = group.getItems().iterator();
		while (groupItemIterator.hasNext()) {
			NamedItemGroup next = (NamedItemGroup) groupItemIterator.next();
			SHeading heading = new SHeading(next);

			// Groups without any available module are skipped
			if (!anyModuleAvailable(next.getItems().iterator())) {
				continue;
			}
			
			moduleList.addItem(heading);

			// With suppressDepth nonzero, it stops after the first heading and skips the preview,
			// the currentGroup update and the drag clearing below.
			if (empty) {
				return;
			}

			Iterator moduleIterator = next.getItems().iterator();
			while (moduleIterator.hasNext()) {
				ValueElement moduleElement = (ValueElement) moduleIterator.next();
				SModuleIcon moduleIcon = new SModuleIcon(moduleElement);

				if (empty) {
					ComponentUtils.findDragListener(this).clearDrag();
					GuiManager.scheduleRefresh();
					return;
				}

				if (!isAvailable(moduleIcon.getArchetype().getName()))
					continue;

				moduleList.addItem(moduleIcon);

				if (empty) {
					return;
				}
			}
		}

		// The preview reads the first module of the group's first subgroup directly from the
		// group.
		showPreview(group);
		currentGroup = group;
		ComponentUtils.findDragListener(this).clearDrag();
		GuiManager.scheduleRefresh();
	}

	/**
	 * A null name counts as available; otherwise SettingsStore decides by name.
	 */
	private boolean isAvailable(String name) {
		if (name == null) {
			return true;
		}

		return SettingsStore.getInstance().isKnown(name);
	}

	// Returns whether any module of the iterator is available; any failure counts as none.
	private boolean anyModuleAvailable(Iterator iterator) {
		boolean empty = ShipyardPage.suppressDepth != 0;
		
		boolean found = false;
		boolean loop;

		// Each element's text is resolved through ResourceManager; a missing or mistyped resource
		// throws, and that throw yields false. Without suppression, it returns true at the first
		// available module.
		try {
			while (true) {
				if (!iterator.hasNext()) {
					loop = false;
					break;
				}
				
				ValueElement next = (ValueElement) iterator.next();
				ModuleArchetype archetype = (ModuleArchetype) ResourceManager.getResource(next.getText());
				if (isAvailable(archetype.getName())) {
					found = true;
					if (!empty) {
						return found;
					}
					loop = true;
					break;
				}
			}
		} catch (Throwable e) {
			return false;
		}

		// When no module was found, the first pass gives found = hasNext() = false, and the next
		// pass returns false. When one was found while suppressDepth was nonzero, it advances once
		// and returns false, so suppression always yields false.
		try {
			while (true) {
				if (loop) {
					if (!found) {
						return false;
					}
					iterator.next();
					if (empty) {
						return false;
					}
					loop = false;
				} else {
					found = iterator.hasNext();
					loop = true;
				}
			}
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * An empty group or subgroup throws IndexOutOfBoundsException, which is caught and printed,
	 * and the info panel keeps its previous archetype.
	 */
	private void showPreview(ShipyardConfig group) {
		try {
			ValueElement firstModuleElement = (ValueElement) ((NamedItemGroup) group.getItems().get(0)).getItems().get(0);
			ModuleArchetype firstArchetype = (ModuleArchetype) ResourceManager.getResource(firstModuleElement.getText());
			infoPanel.setArchetype(firstArchetype);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void valueChanged(ListSelectionEvent event) {
		Object source = event.getSource();
		boolean alt = ShipyardPage.suppressDepth != 0;
		// Normally only module icons are handled; with suppressDepth nonzero the cast is attempted
		// on any source.
		if ((source instanceof SModuleIcon) || alt) {
			SModuleIcon moduleIcon = (SModuleIcon)source;
			infoPanel.setArchetype(moduleIcon.getArchetype());
			ComponentUtils.showAncestors(this);
			GuiManager.scheduleRefresh();
		}
	}

	public void clearBackground(Graphics g) {
		super.clearBackground(g);
		g.setColor(GuiStyle.getDefaultColor());
		// The width and height are reduced by one because drawRect covers width + 1 by height + 1
		// pixels, which keeps the outline inside the panel.
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
