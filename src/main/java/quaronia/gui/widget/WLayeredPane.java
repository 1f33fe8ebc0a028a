/*
 * Hosts child components in a layered pane, paints them itself in a cached sorted order, and
 * routes mouse input to the child under the pointer. paint renders either straight onto the given
 * graphics or, when buffering is on, into a lazily created back buffer that is redrawn only while
 * bufferReady is false and then copied to the screen. handleEvent hit-tests children in reverse of
 * the paint order, translates the event into child coordinates, keeps hover enter and exit events
 * in step, and hands drags to a DragHandler whose target is drawn translucently over the finished
 * frame. Removing a child or changing its layer marks the sorted caches stale, and the next lookup
 * rebuilds them.
 */
package quaronia.gui.widget;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

import quaronia.gui.DisplayManager;
import quaronia.util.ReverseComparator;

/**
 * A LayeredPane that can paint through a cached back buffer. Also handles
 * drag events
 */
public class WLayeredPane extends JLayeredPane implements EventPaintable,
        Anchors, VisibilityListener {

    /**
     * Fill color used by clearBackground. It starts as black, and refresh sets it to null, which
     * turns the fill off until setBackgroundColor is called again.
     */
    private Color backgroundColor = Color.black;
    /**
     * Child that was last sent MOUSE_ENTERED; it stays set until the pointer leaves its bounds.
     */
    private Component hoveredComponent;
    private boolean bufferingEnabled = false;
    /**
     * False means the back buffer contents are stale. onShow, setBounds and callers of
     * setBufferReady reset it, and updateBackBuffer sets it after repainting.
     */
    private boolean bufferReady = false;
    private Image backBuffer;
    /**
     * Children sorted by LayerComparator, used for painting; rebuilt together with
     * hitComponentsSet whenever cachesValid is false.
     */
    private SortedSet paintComponentsSet;
    /**
     * Same children sorted with the LayerComparator wrapped in ReverseComparator, used by
     * componentAt to pick the receiver of an event.
     */
    private SortedSet hitComponentsSet;
    private DragHandler dragHandler;
    private boolean interactive = true;
    private boolean cachesValid = false;
    /**
     * Every guarded check in this class runs only while this shared value is 0. When it is
     * non-zero, the null and ready checks are skipped, and the component loops stop after their
     * first element.
     */
    public static int guardFlag = 0;

    /**
     * Creates a new pane with default properties
     */
    public WLayeredPane() {
        // setOpaque(true) makes clearBackground fill the pane with backgroundColor before the
        // children are painted.
        WidgetTracker.registerWidget(this);
        setOpaque(true);
    }

    /**
     * Creates the handler on first use, so a drag that is already in progress keeps its state.
     */
    protected void ensureDragHandler() {
        if (guardFlag == 0) {
            if (dragHandler != null) {
                return;
            }
        }
        dragHandler = new DragHandler();
    }

    /**
     * Starts dragging c with the given offset, creating the handler if none exists yet.
     */
    public void dragOver(JComponent c, Point offset) {
        if (guardFlag == 0) {
            if (dragHandler == null) {
                ensureDragHandler();
            }
        }
        dragHandler.beginDrag(c, offset);
    }

    /**
     * Ends any active drag. It returns early when no handler was ever created, and handleEvent
     * calls it on mouse release.
     */
    public void isEdtThread() {
        if (guardFlag == 0) {
            if (dragHandler == null) {
                return;
            }
        }
        dragHandler.endDrag();
    }

    /**
     * Turning buffering on allocates a back buffer at the current size right away. Turning it off
     * leaves the old buffer in place, but paint then bypasses it.
     */
    public void setBufferingEnabled(boolean enabled) {
        bufferingEnabled = enabled;
        if (guardFlag == 0) {
            if (!bufferingEnabled) {
                return;
            }
        }
        backBuffer = createBackBuffer();
    }

    public boolean alwaysClearsBackground() {
        return false;
    }

    public boolean isBufferingEnabled() {
        return bufferingEnabled;
    }

    public boolean isBufferReady() {
        return bufferReady;
    }

    /**
     * Forces the next buffered paint to redraw the buffer rather than reuse its last contents.
     */
    public void onShow() {
        setBufferReady(false);
    }

    /**
     * Drops the buffer while hidden; getBackBuffer recreates it on the next buffered paint.
     */
    public void onHide() {
        backBuffer = null;
    }

    public void setBufferReady(boolean ready) {
        this.bufferReady = ready;
    }

    /**
     * Lazily creates the buffer. The result can still be null when buffering is off or creation
     * failed.
     */
    public Image getBackBuffer() {
        if (guardFlag == 0) {
            if (backBuffer == null) {
                backBuffer = createBackBuffer();
            }
        }
        return backBuffer;
    }

    /**
     * Returns null when no buffer exists. Otherwise it opens graphics on the buffer through the
     * VolatileImage path if it is one, and through BufferedImage if not.
     */
    public Graphics2D createBackBufferGraphics() {
        int guardFlag = WLayeredPane.guardFlag;
        Image tempImage = getBackBuffer();

        if (guardFlag == 0) {
            if (tempImage == null) {
                return null;
            }
            tempImage = backBuffer;
        }
        if (guardFlag == 0) {
            if (tempImage instanceof VolatileImage) {
                return ((VolatileImage) backBuffer).createGraphics();
            }
            tempImage = backBuffer;
        }
        return ((BufferedImage) tempImage).createGraphics();
    }

    /**
     * Sizes the image to the pane's current width and height. Any exception from the display
     * manager or the cast is printed, and null is returned so that painting can carry on.
     */
    protected Image createBackBuffer() {
        if (!bufferingEnabled) {
            return null;
        }
        try {
            return (VolatileImage) DisplayManager.getInstance().createDisplayImage(getWidth(),
                    getHeight());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The buffer must match the new size, so each bounds change reallocates it and marks it stale.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        backBuffer = createBackBuffer();
        setBufferReady(false);
    }

    /**
     * Always throws, so the Swing background property is never changed here; the pane's fill color
     * lives in backgroundColor instead.
     */
    public void setBackground(Color b) {
        throw new RuntimeException(xorDecode(""));
    }

    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    public boolean hasPaneBackground() {
        return backgroundColor != null;
    }

    public Color getPaneBackground() {
        return backgroundColor;
    }

    /**
     * Paints synchronously with the component's own graphics rather than waiting for a Swing
     * repaint.
     */
    public void repaintNow() {
        paint(getGraphics());
    }

    /**
     * Paints the current page and components based upon depth
     */
    public void paint(Graphics g) {
        // With buffering off, children are drawn directly and the method returns before the drag
        // overlay. With it on, the buffer is refreshed if stale, copied at 0,0, and the drag
        // target is then painted over it.
        int guardFlag = WLayeredPane.guardFlag;
        boolean bufferingEnabled = this.bufferingEnabled;

        if (guardFlag == 0) {
            if (!bufferingEnabled) {
                paintBuffered(g);
                return;
            } else {
                updateBackBuffer();
                g.drawImage(getBackBuffer(), 0, 0, null);
            }
        }
        if (guardFlag == 0) {
            if (dragHandler == null) {
                return;
            }
        }
        if (guardFlag == 0) {
            if (!dragHandler.isDragging()) {
                return;
            }
        }
        Component drag = dragHandler.getTarget();

        // The dragged component is painted a second time on top of the copied buffer at 60%
        // opacity, so it shows above its own layer.
        paintFaded((Graphics2D) g, drag);
    }

    /**
     * Repaints into the buffer only when it is stale, then marks it ready, so repeated paint calls
     * just copy the cached image.
     */
    private void updateBackBuffer() {
        int guardFlag = WLayeredPane.guardFlag;
        if (guardFlag == 0) {
            if (bufferingEnabled) {
                if (guardFlag == 0) {
                    if (!isBufferReady()) {
                        paintBuffered(createBackBufferGraphics());
                    }
                }
            }
        }
        setBufferReady(true);
    }

    /**
     * Clears the background and paints all the components for this page onto
     * the given graphics
     *
     * @param g the graphics to paint on
     */
    public void paintBuffered(Graphics g) {
        clearBackground(g);
        paintComponents(g);
    }

    /**
     * Children are drawn in paint-set order, so later entries cover earlier ones. Each one gets
     * graphics translated and clipped to its own bounds, and invisible children are skipped.
     */
    public void paintComponents(Graphics g) {
        Iterator itr = getComponentsInPaintOrder().iterator();

        // Iterate through the components of this page in paint order
        while (itr.hasNext()) {
            Component component = (Component) itr.next();

            if (!component.isVisible()) {
                continue;
            }

            component.paint(g.create(component.getX(), component.getY(), component.getWidth(),
                    component.getHeight()));

            if (guardFlag != 0) {
                break;
            }
        }
    }

    /**
     * Paints the specific component translucently
     */
    public void paintFaded(Graphics2D g, Component c) {
        // The composite is saved first so the 0.6 alpha does not leak into whatever draws on g
        // next.
        Composite original = g.getComposite();
        if (guardFlag == 0) {
            if (c.isVisible()) {
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        0.6f));

                c.paint(g.create(c.getX(), c.getY(), c.getWidth(),
                        c.getHeight()));
            }

            g.setComposite(original);
        }
    }

    /**
     * An opaque pane with a non-null color is filled with that color. After that,
     * alwaysClearsBackground decides whether a second clear runs; it returns false here, so a
     * subclass must override it to clear a non-opaque pane.
     */
    public void clearBackground(Graphics g) {
        int guardFlag = WLayeredPane.guardFlag;
        boolean tmp = isOpaque();

        if (guardFlag == 0) {
            if (tmp) {
                tmp = hasPaneBackground();
                if (guardFlag == 0) {
                    if (tmp) {
                        ((Graphics2D) g).setBackground(getPaneBackground());
                        g.clearRect(0, 0, getWidth(), getHeight());
                    }
                    tmp = alwaysClearsBackground();
                }
            } else {
                tmp = alwaysClearsBackground();
            }
        }

        if (tmp) {
            ((Graphics2D) g).setBackground(getPaneBackground());
            g.setColor(getPaneBackground());
            g.clearRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * The default behavior for creating children's Graphics for the page.
     * Defaults to creating the graphics clipped to the components dimensions.
     */
    public Graphics createChildGraphics(Graphics g, Component c) {
        // Translates and clips the graphics to c's bounds; a child at (30,20) sized 100x50 draws
        // its own origin at the pane's (30,20).
        return g.create(c.getX(), c.getY(), c.getWidth(), c.getHeight());
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * A drag in progress takes MOUSE_DRAGGED events, and a release ends the drag and then falls
     * through to normal handling. Non-mouse events, and clicks that hit no child, are dispatched
     * to the pane itself.
     */
    public void handleEvent(AWTEvent e) {
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
        }
        Component current = null;

        if (e instanceof MouseEvent) {
            MouseEvent event = (MouseEvent) e;

            // An active drag consumes drag events and ends on release
            if (dragHandler != null && dragHandler.isDragging()) {
                if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
                    dragHandler.drag(event);
                    return;
                }
                if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                    isEdtThread();
                }
            }

            // Handle mouse events for hovered components
            if (e.getID() == MouseEvent.MOUSE_MOVED) {
                // Hover is checked against pane coordinates before the event is translated, so the
                // previous child can be sent its exit event first.
                clearHoveredComponent(event);
            } else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
                clearHoveredComponent(event);
            }

            current = componentAt(event);
            if (current != null) {

                // Translate the mouse coordinates to
                // component specific ones
                event.translatePoint(-current.getX(), -current.getY());

                // Handle mouse events for hovered components
                if (e.getID() == MouseEvent.MOUSE_MOVED) {
                    updateHoveredComponent(current, event);
                } else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
                    updateHoveredComponent(current, event);
                }
            }
        }

        if (current == null) {
            dispatchEvent(e);
            return;
        }
        e.setSource(current);

        // Nested EventPaintable children route the event further down through their own
        // handleEvent. Other children are brought to the front of their layer and receive the
        // event through AWT dispatch.
        if (current instanceof EventPaintable) {
            ((EventPaintable) current).handleEvent(e);
            return;
        }

        moveToFront(current);
        current.dispatchEvent(e);
    }

    /**
     * Does nothing when the pointer stays on the same child. Otherwise the old child gets an exit
     * event and, if it is a button, drops to layer 2. The new child rises to layer 4 if it is a
     * button, then gets MOUSE_ENTERED at the event's coordinates.
     */
    private void updateHoveredComponent(Component c, MouseEvent me) {
        int guardFlag = WLayeredPane.guardFlag;
        if (guardFlag == 0) {
            if (hoveredComponent == c) {
                return;
            }
        }
        if (guardFlag == 0) {
            if (hoveredComponent != null) {
                if (guardFlag == 0) {
                    if (ComponentUtils.isButton(hoveredComponent)) {
                        // The two-argument setLayer goes through the overridden three-argument
                        // version, so every hover layer change also marks the sorted caches stale.
                        this.setLayer(hoveredComponent, 2);
                    }

                    sendExitEvent(hoveredComponent, me);
                }
            }

            hoveredComponent = c;

            if (guardFlag == 0) {
                if (ComponentUtils.isButton(hoveredComponent)) {
                    this.setLayer(hoveredComponent, 4);
                }
            }
        }

        Point p = new Point(me.getX(), me.getY());

        MouseEvent e = new MouseEvent(hoveredComponent,
                MouseEvent.MOUSE_ENTERED,
                me.getWhen(),
                me.getModifiers(),
                p.x,
                p.y,
                me.getClickCount(),
                me.isPopupTrigger());

        hoveredComponent.dispatchEvent(e);

        e.setSource(null);
    }

    /**
     * Clears hover only when the pointer is outside the child's bounds and ComponentUtils.isHit
     * also reports no hit. The button is then lowered to layer 2, MOUSE_EXITED is dispatched, and
     * the field is reset.
     */
    private void clearHoveredComponent(MouseEvent me) {
        int guardFlag = WLayeredPane.guardFlag;
        if (guardFlag == 0) {
            if (hoveredComponent == null) {
                return;
            }
        }
        if (!containsPoint(hoveredComponent, me.getX(), me.getY())) {
            boolean tmp = ComponentUtils.isHit(hoveredComponent, me);
            if (guardFlag == 0) {
                if (tmp) {
                    return;
                }

                tmp = ComponentUtils.isButton(hoveredComponent);
            }
            if (tmp) {
                this.setLayer(hoveredComponent, 2);
            }

            Point p = new Point(me.getX(), me.getY());

            MouseEvent e = new MouseEvent(hoveredComponent,
                    MouseEvent.MOUSE_EXITED,
                    me.getWhen(),
                    me.getModifiers(),
                    p.x,
                    p.y,
                    me.getClickCount(),
                    me.isPopupTrigger());

            hoveredComponent.dispatchEvent(e);

            hoveredComponent = null;

            e.setSource(null);
        }
    }

    /**
     * The event's source is read from hoveredComponent, which updateHoveredComponent still has set
     * to the leaving child at this point. Its coordinates are fixed at 0,0.
     */
    private void sendExitEvent(Component component, MouseEvent me) {
        component.dispatchEvent(new MouseEvent(hoveredComponent,
                MouseEvent.MOUSE_EXITED,
                me.getWhen(),
                me.getModifiers(),
                0,
                0,
                me.getClickCount(),
                me.isPopupTrigger()));
    }

    public Component findByLabel(String key) {
        return ComponentUtils.findByLabel(this, key);
    }

    private Point toLocalPoint(MouseEvent me) {
        return toComponentPoint(this, me);
    }

    private Point toComponentPoint(Component c,
            MouseEvent me) {
        return makePoint(c, me.getX(), me.getY());
    }

    private Point toPoint(int x, int y) {
        return makePoint(this, x, y);
    }

    /**
     * Ignores c and returns the coordinates unchanged, so containsPoint compares raw event
     * coordinates with the child's bounds.
     */
    private Point makePoint(Component c, int x, int y) {
        return new Point(x, y);
    }

    /**
     * Returns the first visible child in hit order whose bounds, edges included, contain the point
     * and whose isHit accepts the local point. A child at x 10 with width 20 passes the bounds
     * test at x 30, and isHit receives local x 20.
     */
    private Component componentAt(MouseEvent me) {
        Object current = null;
        Iterator itr = getComponentsInHitOrder().iterator();
        int x = me.getX();
        int y = me.getY();

        while (itr.hasNext()) {
            Component component = (Component) itr.next();

            if (!component.isVisible()) {
                continue;
            }

            if (x < component.getX()) {
                continue;
            } else if (y < component.getY()) {
                continue;
            } else if (x > component.getX() + component.getWidth()) {
                continue;
            } else if (y > component.getY() + component.getHeight()) {
                continue;
            } else if (ComponentUtils.isHit(component, x - component.getX(),
                    y - component.getY())) {
                return component;
            }
        }

        return null;
    }

    /**
     * Checks whether the given point lies within the bounds of a component
     *
     * @param current the component to check
     * @param x the x coordinate
     * @param y the y coordinate
     * @return true if the point lies within the component's bounds
     */
    private boolean containsPoint(Component current, int x, int y) {
        int guardFlag = WLayeredPane.guardFlag;
        Point firstPoint = toPoint(x, y);
        int currentX = firstPoint.x;
        int currentY = firstPoint.y;

        if (guardFlag == 0) {
            if (currentX < current.getX()) {
            } else if (currentY < current.getY()) {
            } else if (currentX > current.getX() + current.getWidth()) {
            } else if (currentY > current.getY() + current.getHeight()) {
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Works from a snapshot array because each remove changes the live child list and marks the
     * caches stale.
     */
    public void removeAll() {
        Component comp[] = getComponents();
        int size = comp.length;
        for (int i = 0; i < size; i++) {
            remove(comp[i]);
            if (guardFlag != 0) {
                break;
            }
        }
    }

    public void remove(Component c) {
        super.remove(c);
        clearCaches();
    }

    public void setLayer(Component c, int layer, int position) {
        super.setLayer(c, layer, position);
        clearCaches();
    }

    /**
     * Clears any caches this container has
     */
    public void clearCaches() {
        cachesValid = false;
    }

    /**
     * Rebuilds the sorted component caches
     */
    private void rebuildCaches() {
        // If sorting throws, the exception is printed and cachesValid stays false, so the next
        // lookup tries again.
        try {
            hitComponentsSet = collectSorted(new ReverseComparator(new LayerComparator(this)));

            paintComponentsSet = collectSorted(new LayerComparator(this));
            cachesValid = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns all the components on this page in hit-test order
     *
     * @return Set of Components
     */
    public Set getComponentsInHitOrder() {
        if (guardFlag == 0) {
            if (!cachesValid) {
                rebuildCaches();
            }
        }
        return hitComponentsSet;
    }

    /**
     * Gives the components on this page in paint order
     *
     * @return Set of Components
     */
    public Set getComponentsInPaintOrder() {
        if (guardFlag == 0) {
            if (!cachesValid) {
                rebuildCaches();
            }
        }
        return paintComponentsSet;
    }

    /**
     * A TreeSet keeps just one of any children that the comparator ranks as equal, so the
     * comparator must separate every pair of children for all of them to be painted and
     * hit-tested.
     */
    public SortedSet collectSorted(Comparator c) {
        int guardFlag = WLayeredPane.guardFlag;
        SortedSet sortedSet = new TreeSet(c);

        Component[] componentArray = getComponents();
        int componentCount = componentArray.length;

        for (int i = 0; i < componentCount; i++) {
            sortedSet.add(componentArray[i]);

            if (guardFlag != 0) {
                break;
            }
        }
        return sortedSet;
    }

    /**
     * Refills a caller-supplied set in place, ordered by whatever comparator that set was built
     * with.
     */
    public SortedSet collectInto(SortedSet sortedSet) {
        int guardFlag = WLayeredPane.guardFlag;
        sortedSet.clear();

        Component[] componentArray = getComponents();
        int componentCount = componentArray.length;

        for (int i = 0; i < componentCount; i++) {
            sortedSet.add(componentArray[i]);

            if (guardFlag != 0) {
                break;
            }
        }
        return sortedSet;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(getWidth(), getHeight());
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Uses the inherited Swing painting and bypasses this class's buffered paint.
     */
    public void paintOverlay(Graphics g) {
        super.paint(g);
    }

    /**
     * Returns the pane to an empty state. Hover, background color, back buffer, sorted sets and
     * drag handler are dropped, and the caches are marked stale so they rebuild on the next
     * lookup.
     */
    public void refresh() {
        int guardFlag = WLayeredPane.guardFlag;
        hoveredComponent = null;
        backgroundColor = null;
        hoveredComponent = null;
        backBuffer = null;

        if (guardFlag == 0) {
            if (paintComponentsSet != null) {
                paintComponentsSet.clear();
            }
        }
        if (guardFlag == 0) {
            if (hitComponentsSet != null) {
                hitComponentsSet.clear();
            }
        }

        paintComponentsSet = null;
        hitComponentsSet = null;
        cachesValid = false;
        dragHandler = null;
    }

    /**
     * Key for xorDecode, cycled across the input string.
     */
    private static final char[] k = new char[]{
        20, 30, 62, 57, 63
    };

    // Decodes an obfuscated string constant
    private static String xorDecode(String str) {
        // Each character is XORed with k at its index modulo the key length, so the character at
        // index 7 uses k[2].
        char[] charray = str.toCharArray();
        int size = charray.length;
        for (int i = 0; i < size; i++) {
            charray[i] = (char) (charray[i] ^ k[i % k.length]);
        }
        return new String(charray);
    }
}
