/*
 * Loads images through Swing's ImageIcon and caches them in two static tables. Repeated loads of
 * one path return the same Image, and getImagePath maps an image back to its path. Nothing here
 * removes an entry.
 */
package quaronia.util;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class ImageCache {
    private static Hashtable imagesByPath = new Hashtable();
    private static Hashtable pathsByImage = new Hashtable();
    
    public static Image loadImage(String path) {
        Image img = (Image) imagesByPath.get(path);
        if (img != null) return img;
        img = new ImageIcon(path).getImage();
        imagesByPath.put(path, img);
        pathsByImage.put(img, path);
        return img;
    }
    
    public static String getImagePath(Image img) {
        return (String) pathsByImage.get(img);
    }
}
