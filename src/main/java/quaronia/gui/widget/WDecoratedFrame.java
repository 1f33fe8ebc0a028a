/*
 * Draws an internal frame whose border is four WDecoratedBar pieces plus a close button.
 * Everything is rendered once into a cached transparent image, and clearBackground paints that
 * image instead of the default background. setBounds lays out the bars for the new size and then
 * rebuilds the cache. That order matters, because each bar renders its own buffer inside its
 * setBounds and the cache copies those buffers. getContentBounds and drawFrameOutline both derive
 * the inner area from the bar sizes, the fixed 10 and 5 pixel margins and the GuiStyle margin.
 */
package quaronia.gui.widget;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigOptions;

// Referenced classes of package quaronia.gui.widget:
//            WInternalFrame, WDecoratedBar, WButton, WSingleImageButton

public class WDecoratedFrame extends WInternalFrame
{

    private WDecoratedBar leftBar;
    private WDecoratedBar rightBar;
    private WDecoratedBar topBar;
    private WDecoratedBar bottomBar;
    private WButton closeButton;
    private BufferedImage cachedImage;
    public static final int MARGIN = 10;
    public static final int HALF_MARGIN = 5;
    public static final int STYLE_SINGLE = 1;
    public static final int STYLE_TRIPLE = 3;
    public static final int OFFSET_NEGATIVE = -4;
    public static final int ZERO_OFFSET = 0;

    public WDecoratedFrame()
    {
        initBars();
        initButton();
    }

    private void initBars()
    {
        // The side bars use orientation 1, so their width comes from their middle image. The top
        // and bottom bars use orientation 2, so their height does.
        leftBar = new WDecoratedBar(decode(""), decode(""), decode(""), 1);
        rightBar = new WDecoratedBar(decode(""), decode(""), decode(""), 1);
        topBar = new WDecoratedBar(decode(""), 2);
        bottomBar = new WDecoratedBar(decode(""), 2);
    }

    private void initButton()
    {
        ConfigOptions config = new ConfigOptions();
        config.setAuthor(decode(""));
        closeButton = new WSingleImageButton();
        // setConfig comes before resizeToImage, so the button is sized against the options it was
        // just given.
        closeButton.setConfig(config);
        ((WSingleImageButton)closeButton).resizeToImage();
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        // The left bar is placed first because the top and bottom bars take their x and width from
        // its width. The side bars ignore the width passed here and keep their image width.
        leftBar.setBounds(0, 10, width - 5, height - 10);
        // Uses getWidth after super.setBounds, so the new frame width applies. Example: width 400
        // and a right bar 20 wide gives x = 400 - 20 - 5 = 375.
        rightBar.setBounds(getWidth() - rightBar.getWidth() - 5, 10, width - 5, height - 10);
        // The top bar fills the gap between the side bars, less the 5 pixel half margin. With both
        // side bars 20 wide and width 400, it starts at x 20 and is 355 wide.
        topBar.setBounds(leftBar.getWidth(), 10, ((width - leftBar.getWidth()) - rightBar.getWidth()) - 5, height - 10);
        bottomBar.setBounds(leftBar.getWidth(), height - bottomBar.getHeight(), ((width - leftBar.getWidth()) - rightBar.getWidth()) - 5, height);
        // Pins the close button to the top-right corner at y 0, using the size set by
        // resizeToImage.
        closeButton.setLocation(width - closeButton.getWidth(), 0);
        // The cache is rebuilt last so it picks up the bar buffers the calls above just rendered.
        updateCache();
    }

    public Rectangle getContentBounds()
    {
        // The inner area starts after the left bar and below the 10 pixel top margin plus the top
        // bar, then is inset by the GuiStyle margin on every side. Example: height 300, top and
        // bottom bars 15 tall, margin 4 gives y = 29 and h = 300 - 40 - 8 = 252.
        int x = 0 + leftBar.getWidth();
        int y = 10 + topBar.getHeight();
        int w = (getWidth() - (leftBar.getWidth() + rightBar.getWidth() + 5)) - 0;
        int h = (getHeight() - (topBar.getHeight() + bottomBar.getHeight() + 10)) - 0;
        x += GuiStyle.getMarginSize();
        y += GuiStyle.getMarginSize();
        w -= 2 * GuiStyle.getMarginSize();
        h -= 2 * GuiStyle.getMarginSize();
        return new Rectangle(x, y, w, h);
    }

    public void clearBackground(Graphics g)
    {
        // Until updateCache has run, or after refresh, the inherited background is drawn instead.
        if(cachedImage != null)
            g.drawImage(cachedImage, 0, 0, null);
        else
            super.clearBackground(g);
    }

    public void updateCache()
    {
        cachedImage = DisplayManager.getInstance().createTransparentImage(getWidth(), getHeight(), 3);
        Graphics2D g = (Graphics2D)cachedImage.getGraphics();
        // Calls the superclass version because this class's clearBackground would draw the old
        // cache into the new one. The base background lies under the bars.
        super.clearBackground(g);
        g.setRenderingHints(GuiStyle.getRenderingHints());
        // Each child paints its own pre-rendered buffer through a graphics context made for it by
        // createChildGraphics.
        topBar.paint(createChildGraphics(g, topBar));
        bottomBar.paint(createChildGraphics(g, bottomBar));
        leftBar.paint(createChildGraphics(g, leftBar));
        rightBar.paint(createChildGraphics(g, rightBar));
        closeButton.paint(createChildGraphics(g, closeButton));
        // The outline is drawn after the bars and button, so it sits on top of them.
        drawFrameOutline(g);
    }

    private void drawFrameOutline(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHints(GuiStyle.getRenderingHints());
        g2d.setStroke(new BasicStroke(2.0F));
        // The outline rectangle follows the content-area inset from the bars and GuiStyle margin.
        // It is then nudged 1 pixel right and 3 down, and made 4 pixels shorter.
        int x = 0 + leftBar.getWidth();
        int y = topBar.getY() + topBar.getHeight();
        x += GuiStyle.getMarginSize();
        y += GuiStyle.getMarginSize();
        int w = (getWidth() - x) - rightBar.getWidth();
        int h = (getHeight() - y) - bottomBar.getHeight();
        w -= GuiStyle.getMarginSize();
        h -= GuiStyle.getMarginSize();
        x++;
        y += 3;
        w += 0;
        h -= 4;
        // Despite its name, this value is used as both the arc width and the arc height of the
        // rounded corners.
        int shadowOffset = 20;
        g2d.setColor(GuiStyle.getHighlightColor());
        // Fills the rounded area with the highlight color, then strokes its edge in the accent
        // color with the 2 pixel stroke set above.
        g2d.fillRoundRect(x, y, w, h, shadowOffset, shadowOffset);
        g2d.setColor(GuiStyle.getAccentColor());
        g2d.drawRoundRect(x, y, w, h, shadowOffset, shadowOffset);
    }

    public void refresh()
    {
        super.refresh();
        leftBar = null;
        rightBar = null;
        topBar = null;
        bottomBar = null;
        closeButton = null;
        // With the cache gone, clearBackground falls back to the inherited background.
        cachedImage = null;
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
                key = 36;
                break;
            case 1:
                key = 89;
                break;
            case 2:
                key = 80;
                break;
            case 3:
                key = 14;
                break;
            default:
                key = 126;
                break;
            }
            // The key cycle here differs from the other widgets' decode, so strings are not
            // interchangeable between classes.
            ac[i] ^= key;
            i++;
        }

        return new String(ac);
    }

}
