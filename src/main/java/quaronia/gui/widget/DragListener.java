package quaronia.gui.widget;

import java.awt.Point;

import javax.swing.JComponent;

public interface DragListener {

    void dragStart(JComponent source);


    /**
     * @param dest the destination component.
     *
     * */
    void dragOver(JComponent dest, Point point);

    /**
     * @param source the source component.
     * @param dest the destination component.
     *
     * */
    void dropOn(JComponent source, JComponent dest, Point point);


    void clearDrag();

}
