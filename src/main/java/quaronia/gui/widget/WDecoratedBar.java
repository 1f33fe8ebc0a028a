/*
 * Builds a bar image from a left cap, a repeated middle tile and a right cap, all loaded through
 * ImageCache at scale argument 3, into an off-screen buffer that paint only copies. setBounds does
 * the work: it resizes the component, recreates the buffer at the current size and renders the
 * segments, so the bar's look changes only when its bounds are set. With orientation 1 the
 * segments are stacked downward and the width follows the middle image. With orientation 2 they
 * run left to right and the height follows it.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import quaronia.gui.DisplayManager;
import quaronia.gui.ImageCache;
import quaronia.util.Refreshable;

public class WDecoratedBar extends JComponent
    implements Refreshable
{

    private String imageLeft;
    private String imageMiddle;
    private String imageRight;
    private int orientation;
    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_VERTICAL = 2;
    private BufferedImage buffer;

    public WDecoratedBar(String image, int orientation)
    {
        // The one image name is used for both caps and the middle tile.
        this(image, image, image, orientation);
    }

    public WDecoratedBar(String l, String m, String r)
    {
        // Orientation defaults to 1, which stacks the segments downward.
        this(l, m, r, 1);
    }

    public WDecoratedBar(String l, String m, String r, int orientation)
    {
        imageLeft = l;
        imageMiddle = m;
        imageRight = r;
        this.orientation = orientation;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        updateBuffer();
        paintSegments();
    }

    /**
     * With orientation 1 the width is the middle image's width, whatever width setBounds was
     * given. If the image fails to load, the trace is printed and the width from the bounds is
     * used.
     */
    public int getWidth()
    {
        if(orientation != 1)
            return super.getWidth();
        try
        {
            return getMiddleImage().getWidth(null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return super.getWidth();
    }

    /**
     * Mirrors getWidth: with orientation 2 the height comes from the middle image, falling back to
     * the bounds height if loading fails.
     */
    public int getHeight()
    {
        if(orientation != 2)
            return super.getHeight();
        try
        {
            return getMiddleImage().getHeight(null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return super.getHeight();
    }

    private void updateBuffer()
    {
        // Runs after super.setBounds, so the buffer takes the new size, or the middle image's size
        // along the fixed axis.
        buffer = DisplayManager.getInstance().createImage(getWidth(), getHeight());
    }

    private Image getLeftImage()
        throws Exception
    {
        return ImageCache.loadScaledImage(imageLeft, 3);
    }

    private Image getMiddleImage()
        throws Exception
    {
        return ImageCache.loadScaledImage(imageMiddle, 3);
    }

    private Image getRightImage()
        throws Exception
    {
        return ImageCache.loadScaledImage(imageRight, 3);
    }

    /**
     * Moves the given Point in place and returns that same object: rightward for orientation 2,
     * otherwise downward by the image's height.
     */
    private Point advancePoint(Point prev, Image image)
        throws Exception
    {
        if(orientation == 2)
            prev.x += image.getWidth(null);
        else
            prev.y += image.getHeight(null);
        return prev;
    }

    private int getMiddleLength()
        throws Exception
    {
        // The length left for middle tiles is the bar's extent minus both caps. For example, with
        // orientation 1, height 100 and caps 10 pixels tall each, this gives 80.
        if(orientation == 2)
            return getWidth() - (getLeftImage().getWidth(null) + getRightImage().getWidth(null));
        else
            return getHeight() - (getLeftImage().getHeight(null) + getRightImage().getHeight(null));
    }

    public void paint(Graphics g)
    {
        // Nothing is drawn until setBounds has built the buffer, and nothing after refresh clears
        // it.
        if(buffer != null)
            g.drawImage(buffer, 0, 0, null);
    }

    private void paintSegments()
    {
        try
        {
            Point p = new Point();
            // Painting starts at the buffer's origin with the left cap, then advances past it
            // before the middle tiles.
            Graphics2D g2d = (Graphics2D)buffer.getGraphics();
            g2d.drawImage(getLeftImage(), p.x, p.y, null);
            p = advancePoint(p, getLeftImage());
            int middleCount = getMiddleLength();
            // The middle tile is drawn middleCount times, each time advancing by the tile's own
            // size along the bar.
            for(int i = 0; i < middleCount; i++)
            {
                g2d.drawImage(getMiddleImage(), p.x, p.y, null);
                p = advancePoint(p, getMiddleImage());
            }

            g2d.drawImage(getRightImage(), p.x, p.y, null);
        }
        catch(Exception e)
        {
            // A failed image load stops painting at that point and leaves earlier segments in the
            // buffer; only the exception message is reported on stderr.
            System.err.println((new StringBuffer(decode(""))).append(e.getMessage()).toString());
        }
    }

    public void refresh()
    {
        // After this, paint draws nothing, because the buffer reference is gone.
        imageLeft = null;
        imageMiddle = null;
        imageRight = null;
        buffer = null;
    }

    // XORs each character with a key cycling over five values.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int length = ac.length;
        int i = 0;
        while (i < length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 88;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 91;
                break;
            case 3:
                key = 99;
                break;
            default:
                key = 10;
                break;
            }
            // XOR with the same key sequence undoes itself, so applying decode twice returns the
            // input.
            ac[i] ^= key;
            i++;
        }

        return new String(ac);
    }

}
