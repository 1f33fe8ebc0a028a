/*
 * Abstract grid layout for a page: row and column counts, visibility and board style.
 */
package quaronia.display;

public abstract class PageLayout {

	public abstract int getRows();

	public abstract int getColumns();

	public abstract boolean isVisible();

	public abstract BoardStyle getStyle();

}
