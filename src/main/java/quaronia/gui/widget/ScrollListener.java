package quaronia.gui.widget;

/**
 * The target a scroll pane scrolls.
 */
public interface ScrollListener {
    public void onAction();
}
