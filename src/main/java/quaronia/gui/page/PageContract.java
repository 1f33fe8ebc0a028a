package quaronia.gui.page;

import quaronia.gui.GuiPlaceholder;
import quaronia.gui.config.ConfigRoot;
import quaronia.gui.widget.EventPaintable;
import quaronia.util.WrappedException;

public interface PageContract extends EventPaintable {

	public void initialize() throws WrappedException;

	/**
	 * Set the configuration entry for this page.
	 * @param pageConfig Configuration config structure with all elements to build the page.
	 */
	public void setPageConfig(final ConfigRoot pageConfig);

	/**
	 * Create a page parameter which is needed for layout.
	 * @return A new GUI parameter object.
	 */
	public GuiPlaceholder createPageParams();

	/**
	 * Get the first frame in this page.
	 * This should be a generic page frame.
	 * @return Generic page frame or null if not found.
	 */
	public GenericPageFrame findPageFrame();

}
