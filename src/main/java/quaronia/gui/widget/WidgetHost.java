package quaronia.gui.widget;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Represents a component designed to hold
 * another component.
 */
public interface WidgetHost  {


    public void setBounds2(int who, int what, int where, int water);

    public void revalidate();

    /**
     *
	 * @param ish
	 */
    public void setVisible(boolean ish);

    /**
     *
	 * @param comp
	 */
    public void add2(JComponent comp);

    public void removeAll();

    public Component getComponent();

    void repaintAll();

    void pack2();

    int getWidth3();

    int getHeight3();

    void setIgnoreRepaint(boolean ish);

    void repaint2();
}
