/*
 * Contract for a window-like holder of one content component. It covers bounds, visibility,
 * swapping the content, centring, packing, content offsets, repaint handling and disposal.
 */
package quaronia.gui.widget;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Represents a component designed to hold
 * another component.
 */
public interface WidgetHost  {


    public void setWindowBounds(int x, int y, int width, int height);

    public void revalidate();

    /**
     *
	 * @param visible
	 */
    public void setVisible(boolean visible);

    /**
     *
	 * @param comp
	 */
    public void setContent(JComponent comp);

    public void removeAll();

    public Component getComponent();

    void centerOnScreen();

    void pack2();

    int getContentOffsetX();

    int getContentOffsetY();

    void setIgnoreRepaint(boolean ignore);

    void disposeWindow();
}
