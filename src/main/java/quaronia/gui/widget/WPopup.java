package quaronia.gui.widget;

import quaronia.client.page.Page2;

public class WPopup extends WSimpleFrame {
	/** Source page. **/
	private Page2 page;

	/**
	 * The constructor.
	 */
	public WPopup() {}

	/**
	 * The constructor.
	 */
	public WPopup( String bgImagePath ) {
		super( bgImagePath );
	}

	/**
	 * The constructor.
	 */
	public WPopup( Page2 page, String bgImagePath ) {
		super( bgImagePath );
		this.page = page;

		clear();
	}

	/**
	 * Clears and initializes the instance.
	 */
	public void clear() {
		super.clear();
	}

	/**
	 * Accessor for the page.
	 *
	 * @return - Source page.
	 */
	public Page2 getPage() {
		return page;
	}

	/**
	 * Releases the references held by the instance.
	 */
	public void refresh() {
		super.refresh();

		page = null;
	}
}
