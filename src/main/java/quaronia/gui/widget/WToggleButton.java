/*
 * Button that draws one of two images, chosen by its selected flag and loaded through ImageCache.
 * It sizes itself to that image whatever size is requested. The constructor adds a
 * ToggleButtonMouseHandler given this button. The package-level static helpers read and write the
 * flag directly, bypassing any override of setSelected. Changing the flag neither resizes nor
 * repaints the button.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.Image;

import quaronia.gui.ImageCache;

public class WToggleButton extends WButton {

    public static final String ON_ICON = "";

    public static final String OFF_ICON = "";

    private boolean selected = false;

	public WToggleButton() {
        addMouseListener(new ToggleButtonMouseHandler(this));
	}

    /**
     * The image is loaded through ImageCache on every call, including each paint and setBounds.
     */
    public Image getImage() throws Exception {
        if (selected) {
            return ImageCache.loadBufferedImage(xorDecode(""));
        } else {
            return ImageCache.loadBufferedImage(xorDecode(""));
        }
    }

    public void setBounds(int x, int y, int w, int h) {
        try {
            // The requested width and height are replaced by the image's size. If loading throws,
            // the exception is printed and the requested size is used.
            w = getImage().getWidth(null);
            h = getImage().getHeight(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setBounds(x, y, w, h);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

	public void paint(Graphics graphics) {
		try {
            // On failure the exception is printed and nothing is drawn; on success the image is
            // drawn unscaled at the origin.
            Image image = getImage();

            // display button face.
            graphics.drawImage(image, 0, 0, null);

		} catch (Exception exc) {
			exc.printStackTrace();
		}

	}

    static boolean setSelectedState(WToggleButton input, boolean state) {
        // Returns the newly assigned state, since an assignment expression yields the assigned
        // value.
        return input.selected = state;
    }

    static boolean getSelectedState(WToggleButton input) {
        return input.selected;
    }

    // XOR-decodes a string with a repeating five-value key
    private static  String xorDecode(String input) {
        char[] array = input.toCharArray();
        int len = array.length;
        int p = 0;
        int k = 0;
        while (p < len)
        {
            char c = array[p];
    		char c1 = 0;
    		// The key repeats every five characters via p % 5, and index 4 falls to the default
    		// branch.
    		switch (p % 5)
    		{
    		default: 
    			c1		= '+';
    			break;
    		case 0: 
    			c1 		= 'q';
    			break;
    		case 1: 
    			c1 		= 'f';
    			break;
    		case 2: 
    			c1 		= '_';
    			break;
    		case 3: 
    			c1 		= 'Y';
    		}
            k = c ^ c1;
            array[p] = ((char)k);
            p++;
        }
        return new String(array);
    }
}
