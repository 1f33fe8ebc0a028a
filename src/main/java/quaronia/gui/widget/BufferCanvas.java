/*
 * Renders a Swing component onto an AWT Canvas through a two-buffer BufferStrategy, so painting
 * happens only through explicit calls. repaintNow, refresh, paintTo and paint all end in
 * drawFrame, while repaint never does. drawFrame creates the strategy lazily, paints the target
 * into the back buffer, or black when no target is set, and then shows it. setBounds resizes the
 * target to match and marks the strategy for re-creation, so the next frame is built at the new
 * size.
 */
package quaronia.gui.widget;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;

import javax.swing.JComponent;

import quaronia.gui.DisplayManager;

public class BufferCanvas extends Canvas {

    private JComponent target;

    private boolean bufferCreated = false;

    public BufferCanvas() {
        WidgetTracker.registerComponent(this);
        // AWT paint requests are ignored; frames are drawn only when drawFrame is called.
        setIgnoreRepaint(true);
    }

    public void setTarget(JComponent c) {
        target = c;
    }

    public JComponent getTarget() {
        return target;
    }

    /**
     * Left empty so AWT's default clear-then-paint behaviour never runs.
     */
    public void update(Graphics g) {
    }

    public void repaintNow() {
        // Passing null is fine because paint ignores its argument and drawFrame takes its Graphics
        // from the buffer strategy.
        paint(null);
    }

    public void refresh() {
        paint(null);
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        DisplayManager.getInstance();
        if (target != null) {
            target.setBounds(x,y,w,h);
        }
        bufferCreated = false;
    }

    public void repaint() {
        System.err.println(xorDecode(""));
    }

    public void paintTo(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        drawFrame();
    }

    public void drawFrame() {
        if (!bufferCreated) {
            // createBufferStrategy requires the canvas to be displayable, so drawFrame must not
            // run before the canvas is in a shown window.
            createBufferStrategy(2);
            bufferCreated = true;
        }
        BufferStrategy strategy = getBufferStrategy();
        Graphics g = strategy.getDrawGraphics();

        if (target != null) {
            target.paint(g);
        } else {
            g.setColor(Color.black);
            // The extra pixel on each side makes sure the right and bottom edges are covered.
            g.fillRect(0, 0, getWidth() + 1, getHeight() + 1);
        }

        // If the buffer contents were lost, the frame is redrawn after a 10 ms pause. This
        // recursion repeats until a frame survives and can be shown.
        if (strategy.contentsLost()) {
            System.err.println(xorDecode(""));
            try {
                Thread.sleep(10);
            } catch(Exception e) {

            }
            drawFrame();
            return;
        }
        strategy.show();
    }

    // XOR-decodes a string with a repeating five-value key
    private static String xorDecode(String input) {
        char[] array = input.toCharArray();
        int len = array.length;
        int p = 0;
        int k = 0;

        while (p < len) {
            char c = array[p];
            char c1 = 0;
            // Key choice cycles on p % 5; because XOR is its own inverse, applying the method
            // twice returns the input.
            switch (p % 5) {
                default: {
                    c1 = 99;
                    break;
                }
                case 0: {
                    c1 = 70;
                    break;
                }
                case 1: {
                    c1 = 43;
                    break;
                }
                case 2: {
                    c1 = 121;
                    break;
                }
                case 3: {
                    c1 = 28;
                    break;
                }
            }
            k = c ^ c1;
            array[p] = (char) k;
            p++;
        }
        return new String(array);
    }
}
