/*
 * An image button that paints one of three images by state: the plain image for state 0, the hover
 * image for state 1 and the pressed image for state 2. With no config, the plain image comes from
 * the stored path. With a config, it comes from the config's getAuthor value. The hover and
 * pressed images build a variant name from that same value, and fall back to the plain image when
 * there is no config or the cache lacks the variant. Each getter asks ImageCache again on every
 * call. Layout and hit-testing both use the plain image's size and pixels.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import quaronia.gui.ImageCache;
import quaronia.gui.config.ConfigOptions;
import quaronia.util.log.Logger;

public class WSingleImageButton
    extends WButton
{
    public static final String defaultLabel = "";
    public static final String defaultHint = "";
    /**
     * Image source used only while no config is set; getImage ignores it once hasConfig is true.
     */
    private String imagePath;

    public WSingleImageButton() {}

    public WSingleImageButton(String fileName) {
        setImagePath(fileName);
    }

    /**
     * Runs the base config step first so the config is in place, then calls loadImages so a
     * missing image shows up as a printed stack trace at config time.
     */
    public void applyConfig() {
        super.applyConfig();
        loadImages();
    }

    /**
     * Calls the three getters and drops their results; the first one that throws stops the rest,
     * and its stack trace is printed.
     */
    private void loadImages()
    {
        try {
            getImage();
            getHoverImage();
            getPressedImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the current position and takes width and height from the plain image; if loading
     * fails, setBounds is never reached and the bounds stay as they were.
     */
    public void sizeToImage()
    {
        try {
            setBounds(
                getX(),
                getY(),
                getImage().getWidth(null),
                getImage().getHeight(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Throws whatever ImageCache.loadBufferedImage throws, so callers must catch it.
     */
    public Image getImage() throws Exception
    {
        String filePath = imagePath;
        if (hasConfig())
            filePath = getConfig().getAuthor();
        return ImageCache.loadBufferedImage(filePath);
    }

    /**
     * Splits the config's getAuthor value at the index returned by lastIndexOf, inserts a fixed
     * string between the two parts and looks that name up in ImageCache.
     */
    public Image getHoverImage() throws Exception
    {
        ConfigOptions config = getConfig();
        if (config == null)
            return getImage();
        String name = config.getAuthor();
        int lastSlash = name.lastIndexOf("");
        String path = name.substring(0, lastSlash);
        String fileName = name.substring(lastSlash);
        name = path + decrypt("") + fileName;
        // without a variant file the plain image is used
        if (!ImageCache.hasImage(name))
            return getImage();
        return ImageCache.loadBufferedImage(name);
    }

    /**
     * Builds its variant name the same way as getHoverImage, with the same fallbacks to getImage.
     */
    public Image getPressedImage() throws Exception
    {
        ConfigOptions config = getConfig();
        if (config == null)
            return getImage();
        String name = config.getAuthor();
        int lastSlash = name.lastIndexOf("");
        String path = name.substring(0, lastSlash);
        String fileName = name.substring(lastSlash);
        name = path + decrypt("") + fileName;
        // without a variant file the plain image is used
        if (!ImageCache.hasImage(name))
            return getImage();
        return ImageCache.loadBufferedImage(name);
    }

    /**
     * Gives the same result as sizeToImage; both sizes are read before setBounds, so a failure on
     * either leaves the bounds untouched.
     */
    public void resizeToImage() {
        try {
            int width = getImage().getWidth(null);
            int height = getImage().getHeight(null);
            setBounds(
                getX(),
                getY(),
                width,
                height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a config, nothing is laid out, not even the base layout. With one, the button is
     * placed at the config's getCount and getSize values as x and y and sized to the plain image.
     * Any failure prints a fixed message with the label, then the stack trace.
     */
    public void doLayout()
    {
        if (!hasConfig())
            return;
        try
        {
            super.doLayout();
            ConfigOptions config = getConfig();
            int w = getImage().getWidth(null);
            int h = getImage().getHeight(null);
            setBounds(
                config.getCount(),
                config.getSize(),
                w,
                h);
        } catch (Exception e) {
            System.err.println(decrypt("") + getLabel());
            e.printStackTrace();
        }
    }

    /**
     * Any state other than 0, 1 or 2 draws nothing. Errors are printed rather than rethrown, so a
     * bad image leaves the button blank instead of breaking the paint pass.
     */
    public void paint(Graphics g) {
        try {
            if (getState() == 0) {
                g.drawImage(getImage(), 0, 0, null);
                return;
            }
            if (getState() == 1) {
                g.drawImage(getHoverImage(), 0, 0, null);
                return;
            }
            if (getState() == 2) {
                g.drawImage(getPressedImage(), 0, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println(decrypt("") + getLabel());
        }
    }

    /**
     * Narrows the base hit test to the plain image. For example, with a 40×20 image, x = 40 misses
     * because 40 > 39. Any exception, such as the image not being a BufferedImage, counts as a
     * miss, and it is logged only when assertions are enabled.
     */
    public boolean isInside(int x, int y) {
        if (!super.isInside(x, y))
            return false;
        try {
            BufferedImage image = (BufferedImage) getImage();
            if (x > image.getWidth() - 1)
                return false;
            if (y > image.getHeight() - 1) {
                return false;
            }
            // a point only counts when its pixel is not fully transparent
            int color = image.getRGB(x, y) & 0xFF000000;
            return (color != 0);
        } catch (Exception e) {
            assert Logger.logWithCategory(decrypt(""), decrypt("") + e.getMessage());
        }
        return false;
    }

    /**
     * XORs each character with one of five fixed masks, picked by index mod 5, so index 5 reuses
     * the mask of index 0; applying it twice returns the input.
     */
    private static String decrypt(String cipher)
    {
        char[] lockedVault = cipher.toCharArray();
        int length = lockedVault.length;
        int i = 0;
        while (i < length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 82;
                    break;
                default:
                    mask = 104;
                    break;
            }
            lockedVault[i] = (char) (lockedVault[i] ^ mask);
            i++;
        }
        return new String(lockedVault);
    }
}
