package quaronia.gui.page;

import quaronia.gui.GuiPlaceholder;
import quaronia.gui.WidgetFactory;
import quaronia.gui.config.ConfigRoot;
import quaronia.gui.config.ConfigSection;
import quaronia.gui.widget.WInternalFrame;
import quaronia.gui.widget.WLayeredPane;
import quaronia.util.WrappedException;

import java.awt.Component;
import java.util.List;

public abstract class Page extends WLayeredPane implements PageContract {

	private static final int defaultLayer = 2;

	// Page data

	/**
	 * Configuration from which the frames of this page are created.
	 */
	private ConfigRoot pageConfig;

	/**
	 * Shared state checked by the loops of this package.
	 */
	public static int updateCount;

	/**
	 * Create the frames of this page from its configuration.
	 * @throws WrappedException
	 */
	@Override
	public void initialize() throws WrappedException {
		addFrames();
	}

	/**
	 * Always set all new frames visible in this implementation.
	 */
	public boolean isFrameVisible() {
		return true;
	}

	/**
	 * Put all new frames in layer 2 in this implementation.
	 * @return The layer for new frames.
	 */
	public int getFrameLayer() {
		return defaultLayer;
	}
	
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onPreLayout() {
	}
	
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onPostLayout() {
	}
	
	public void addFrames() {
		for (final ConfigSection frameConfig : (List<ConfigSection>) getPageConfig().getEntries()) {
			try {
				final WInternalFrame frame = WidgetFactory.createFrame(frameConfig);
				add(frame);
				setLayer(frame, getFrameLayer());
				frame.doLayout();
				frame.setVisible(isFrameVisible());
			} catch (final Exception ex) {
				System.err.println(decode(""));
				ex.printStackTrace();
				if (updateCount != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Get the configuration entry for this page.
	 * @return A config structure with all elements that build the page.
	 */
	public ConfigRoot getPageConfig() {
		return pageConfig;
	}

	/**
	 * Set the configuration entry for this page.
	 * @param pageConfig Configuration config structure with all elements to build the page.
	 */
	@Override
	public void setPageConfig(final ConfigRoot pageConfig) {
		this.pageConfig = pageConfig;
	}

	/**
	 * Create a page parameter which is needed for layout.
	 * @return A new GUI parameter object.
	 */
	@Override
	public GuiPlaceholder createPageParams() {
		return new GuiPlaceholder();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		pageConfig = null;
	}
	
	/**
	 * Get the first frame in this page.
	 * This should be a generic page frame.
	 * @return Generic page frame or null if not found.
	 */
	@Override
	public GenericPageFrame findPageFrame() {
		final int count = updateCount;
		for (final Component component : getComponents()) {
			if (count != 0 || component instanceof GenericPageFrame) {
				return (GenericPageFrame) component;
			}
		}
		return null;
	}

	/**
	 * Reverses the XOR encoding of a string literal.
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
