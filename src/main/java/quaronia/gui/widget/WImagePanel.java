/*
 * Shows one image and keeps the component sized to it. The image is either set directly or loaded
 * through ImageCache from the config's hint. The DisplayConfig supplies that hint and the caption
 * returned by getLabel, and updateLayout uses its width and height values as the component's
 * location. fitToImage runs at the start of every paint, so the bounds always match the image
 * about to be drawn.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

import quaronia.gui.ImageCache;
import quaronia.gui.config.DisplayConfig;
import quaronia.util.Refreshable;

// Referenced classes of package quaronia.gui.widget:
//            TextProvider

public class WImagePanel extends JComponent
    implements TextProvider, Refreshable
{

    private Image image;
    private DisplayConfig config;

    public void updateLayout()
    {
        fitToImage();
        // The config's width and height become the x and y position; the size itself comes from
        // fitToImage.
        setLocation(config.getWidth(), config.getHeight());
    }

    public void setConfig(DisplayConfig config)
    {
        this.config = config;
    }

    public DisplayConfig getConfig()
    {
        return config;
    }

    public Image getImage()
        throws Exception
    {
        // An image set through setImage takes priority. Otherwise the image is requested from
        // ImageCache on every call, using the config's hint.
        if(image != null)
            return image;
        else
            return ImageCache.loadImage(getConfig().getHint());
    }

    public void setImage(Image image)
    {
        this.image = image;
        // The new image is applied to the size right away, keeping the current position.
        setBounds(getX(), getY(), image.getWidth(null), image.getHeight(null));
    }

    public String getLabel()
    {
        return config.getCaption();
    }

    public void clearImage()
    {
        // After clearing, getImage goes back to loading from the config hint.
        image = null;
    }

    public void fitToImage()
    {
        try
        {
            Image img = getImage();
            // setBounds runs only when a dimension differs, so repeated paints do not re-lay out
            // the component.
            if(img.getWidth(null) != getWidth() || img.getHeight(null) != getHeight())
                setBounds(getX(), getY(), img.getWidth(null), img.getHeight(null));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void paint(Graphics g)
    {
        try
        {
            fitToImage();
            Image img = getImage();
            // Load or draw failures are printed and leave the component unpainted for this pass.
            g.drawImage(img, 0, 0, null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void refresh()
    {
        image = null;
        config = null;
    }
}
