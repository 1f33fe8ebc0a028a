package quaronia.gui.widget;

/**
 * Something whose view can be refreshed.
 */
public interface ViewRefreshable {
    public void refreshView();

}
