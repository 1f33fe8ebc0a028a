/*
 * Builds a decorated frame's widgets from its frame config. clear() empties the frame through the
 * superclass, then runs six loops, each turning one config list into widgets via WidgetFactory and
 * adding them visible. Buttons also get a listener from createButtonListener and go into layer 2.
 * Every loop follows the same failure rule, which depends on the static Page.updateCount. clear()
 * can raise that count while ResourceBase.stateFlag is set, a flag that GenericFrameLayout.layout
 * toggles.
 */
package quaronia.gui.page;

import quaronia.gui.WidgetFactory;
import quaronia.gui.config.ConfigEntry;
import quaronia.gui.config.ConfigOptions;
import quaronia.gui.config.DisplayConfig;
import quaronia.gui.config.GuiSettings;
import quaronia.gui.config.WindowSettings;
import quaronia.gui.config.ConfigElement;
import quaronia.gui.widget.WAnimation;
import quaronia.gui.widget.WButton;
import quaronia.gui.widget.WDecoratedFrame;
import quaronia.gui.widget.WImagePanel;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WList;
import quaronia.gui.widget.WTable;

import java.awt.event.MouseListener;
import java.util.List;

import obrolia.resource.ResourceBase;

public class DecoratedPageFrame extends WDecoratedFrame {

	public DecoratedPageFrame() {
		super();
		setBufferReady(false);
	}
	
	/**
	 * Create all configured widgets of this frame.
	 */
	@Override
	public void clear() {
		// The count is read before the rebuild. When the flag is set, the last step stores this
		// value plus one, so 0 becomes 1, and any change made during the rebuild is overwritten.
		final int updateCount = Page.updateCount;
		super.clear();
		addButtons();
		addLists();
		addTables();
		addImagePanels();
		addLabels();
		addAnimations();
		if (ResourceBase.stateFlag) {
			Page.updateCount = updateCount + 1;
		}
	}

	public void addButtons() {
		// The list is cast unchecked. An element of another type fails at the loop header, outside
		// the try, so its ClassCastException leaves clear() with the later widget kinds not built.
		for (final ConfigOptions buttonConfig : (List<ConfigOptions>) getFrameConfig().getPages()) {
			try {
				final WButton button = WidgetFactory.createButton(buttonConfig);
				button.addMouseListener(createButtonListener());
				add(button);
				button.doLayout();
				button.setVisible(true);
				setLayer(button, 2);
			} catch (final Exception ex) {
				System.err.println(decode(""));
				ex.printStackTrace();
				// While Page.updateCount is zero, a failed entry is reported and skipped. Once the
				// count is nonzero, the loop stops at the first failure and the rest of the list
				// is not created.
				if (Page.updateCount != 0) {
					break;
				}
			}
		}
	}
	
	/**
	 * Same creation and failure rule as addButtons, applied to getItems(), with no listener or
	 * layer.
	 */
	public void addLists() {
		for (final WindowSettings listConfig : (List<WindowSettings>) getFrameConfig().getItems()) {
			try {
				final WList list = WidgetFactory.createList(listConfig);
				add(list);
				list.setVisible(true);
			} catch (final Exception ex) {
				System.err.println(decode(""));
				ex.printStackTrace();
				if (Page.updateCount != 0) {
					break;
				}
			}
		}
	}
	
	/**
	 * Same rule as addButtons, applied to getTags().
	 */
	public void addTables() {
		for (final ConfigElement tableConfig : (List<ConfigElement>) getFrameConfig().getTags()) {
			try {
				final WTable table = WidgetFactory.createTable(tableConfig);
				add(table);
				table.setVisible(true);
			} catch (final Exception ex) {
				System.err.println(decode(""));
				ex.printStackTrace();
				if (Page.updateCount != 0) {
					break;
				}
			}
		}
	}
	
	/**
	 * Same rule as addButtons, applied to getOptions().
	 */
	public void addImagePanels() {
		for (final DisplayConfig panelConfig : (List<DisplayConfig>) getFrameConfig().getOptions()) {
			try {
				final WImagePanel panel = WidgetFactory.createImagePanel(panelConfig);
				add(panel);
				panel.setVisible(true);
			} catch (final Exception ex) {
				System.err.println(decode(""));
				ex.printStackTrace();
				if (Page.updateCount != 0) {
					break;
				}
			}
		}
	}
	
	/**
	 * Same rule as addButtons, applied to getRows().
	 */
	public void addLabels() {
		for (final GuiSettings labelConfig : (List<GuiSettings>) getFrameConfig().getRows()) {
			try {
				final WLabel label = WidgetFactory.createLabel(labelConfig);
				add(label);
				label.setVisible(true);
			} catch (final Exception ex) {
				System.err.println(decode(""));
				ex.printStackTrace();
				if (Page.updateCount != 0) {
					break;
				}
			}
		}
	}
	
	/**
	 * Same rule as addButtons, applied to getEntries().
	 */
	public void addAnimations() {
		for (final ConfigEntry animationConfig : (List<ConfigEntry>) getFrameConfig().getEntries()) {
			try {
				final WAnimation animation = WidgetFactory.createAnimation(animationConfig);
				add(animation);
				animation.setVisible(true);
			} catch (final Exception ex) {
				System.err.println(decode(""));
				ex.printStackTrace();
				if (Page.updateCount != 0) {
					break;
				}
			}
		}
	}
	
	/**
	 * Create the mouse listener that is added to every button of this frame.
	 * @return A mouse listener.
	 */
	public MouseListener createButtonListener() {
		// Each button gets its own new listener; overriding this changes what releasing a button
		// does.
		return new DecoratedPageButtonListener();
	}

	/**
	 * Reverses the XOR encoding of a string literal.
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			final int key;
			// The key repeats every five characters by index; for example, index 7 uses the
			// index-2 key, 120.
			switch (i % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 2;
					break;
			}
			// XOR with the same key undoes itself, so applying decode twice returns the original
			// text.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
	
}
