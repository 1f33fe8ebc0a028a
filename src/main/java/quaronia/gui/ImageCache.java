package quaronia.gui;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for creating, caching and using loaded images.
 */
public class ImageCache {

	private static ImageCache instance;
	private Map imageCache;
	private Map bufferedImageCache;
	
 	public ImageCache() {
		imageCache = new HashMap();
		bufferedImageCache = new HashMap();
	}

	public static ImageCache getInstance() {
		ImageCache c = instance;
		boolean b;
		b = GuiStyle.debugEnabled;
		if (b || c == null) {
			instance = new ImageCache();
		}
		return instance;
	}
    
    /**
     * Does the image with the given file name exist?
     * 
     * @param filename to search for
     */
    public static boolean hasImage(String filename) throws Exception
    {
    	return getInstance().imageExists(filename);
    }
    
    /**
     * Does the image with the given file name exist in the given folder?
     * 
     * @param filename to search for
     */
    public static boolean hasImageIn(String folderpath, String filename) throws Exception
    {
    	return getInstance().imageExistsIn(folderpath, filename);
    }

    /**
     * Loads an image with a file name in the default folder.
     * 
     * @param filename of the file to search for
     * @return the cached image
     * @throws Exception if the image cannot be loaded
     */
    public static Image loadImage(String filename) throws Exception
    {
    	return getInstance().loadImageDefault(filename);
    }

    /**
     * Loads an image with a file name in the given folder.
     * 
     * @param folderpath to the location of the file
     * @param filename of the file to search for
     * @return the cached image
     * @throws Exception if the image cannot be loaded
     */
    public static Image loadImageFrom(String folderpath, String filename) throws Exception
    {
    	return getInstance().loadImageCached(folderpath, filename);
    }

    /**
     * Loads a buffered image with a file name in the default folder.
     * 
     * @param filename of the file to search for
     * @return the cached image
     * @throws Exception if the image cannot be loaded
     */
    public static BufferedImage loadBufferedImage(String filename) 
    	throws Exception
    {
    	return getInstance().loadScaledImageDefault(filename, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Loads a buffered image with a file name in a given folder.
     * 
     * @param folderpath to the location of the file
     * @param filename of the file to search for
     * @return the cached image
     * @throws Exception if the image cannot be loaded
     */
    public static BufferedImage loadBufferedImageFrom(String folderpath, String filename) 
    	throws Exception
    {
    	return getInstance().loadScaledImageFrom(folderpath, filename, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Loads a buffered image with given file name and image type
     * 
     * @param filename of the file to search for
     * @param imagetype bufferedimage type
     * @return the cached image
     * @throws Exception if the image cannot be loaded
     */
    public static BufferedImage loadScaledImage(String filename, int imagetype) 
	throws Exception
    {
    	return getInstance().loadScaledImageDefault(filename, imagetype);
    }

    public BufferedImage loadScaledImageDefault(String filename, int imagetype) 
		throws Exception
	{
        return loadScaledImageFrom(
        		decodeString6(""),
        		filename, 
        		imagetype);
	}

	/*
	 * Load a buffered image from a folder or retrieve its cached version.
	 */
	public BufferedImage loadScaledImageFrom(String folderpath, 
			String filename, int imagetype) 
		throws Exception 
	{
		boolean c = GuiStyle.debugEnabled;
		Object tkey; // cache key
		tkey = new TripleKey(folderpath, filename, imagetype);
		if (c || !bufferedImageCache.containsKey(tkey)) {
			BufferedImage bimage = null;
			Image image = loadImageFrom(folderpath,  filename);
			DisplayManager dm = DisplayManager.getInstance ();
			bimage = dm.createTransparentImage(image.getWidth(null), 
					image.getHeight(null), imagetype);
			bimage.getGraphics().drawImage(image, 0, 0, null);
			bufferedImageCache.put(tkey, bimage);
			return bimage;
		} else {
			return (BufferedImage) bufferedImageCache.get(tkey);
		}
	}
	
	public boolean imageExists(String filename) {
		return this.imageExistsIn(decodeString6(""), filename);
	}
	
	public boolean imageExistsIn(String folderpath, String filename) {
		if (WidgetFactory.fileExists (folderpath,
				filename) == false)
		{
			return false;
		}
		return true;
	}

	public Image loadImageDefault(String filename) throws Exception
	{
		return this.loadImageCached(decodeString6(""), filename);
	}

	public Image loadImageCached(String folderpath, String filename) throws Exception {
		Image image;
		boolean c = GuiStyle.debugEnabled;
		Object ikey; // cache key
		ikey = new PairKey(folderpath, filename);
		if (c || !imageCache.containsKey(ikey)) {
			image = WidgetFactory.loadImage (folderpath,
					filename);
			imageCache.put(ikey, image);
		} else {
			image = (Image)imageCache.get(ikey);
		}
		return image;
	}
	

    /**
     * Clears all cached images.
     */
    public static void clearImageCache()
    {
    	getInstance().clearCaches();
    }

    /**
     * Clears both image caches.
     */
    public void clearCaches() {
    	imageCache.clear();
    	bufferedImageCache.clear();
    }

	private static String decodeString6(String s) {
		char[] cs; cs = s.toCharArray();
		int i;
		int len;
		boolean c;
		i = 0;
		len = cs.length;
		if (len == 1) {
			c = false;
		} else {
			c = true;
		}
		col: while (true) {
			if (c) {
				if (i < len) {
					c = false;
					continue col;
				}
				String s2;
				s2 = new String(cs);		
				return s2;
			}
			Character ch;
			ch = new Character(cs[i]);
			int lit;
			switch (i % 5) {
				case 0:
					lit = 0x38;
					break;
				case 1:
					lit = 0x34;
					break;
				case 2:
					lit = 0x4c;
					break;
				case 3:
					lit = 0x48;
					break;
				default:
					lit = 0x48;
					break;
			}
			cs[i] = (char) (ch.charValue() ^ lit);
			i++;
			if (c || (len != 0)) {
				c = true;
			} else {
				len = i;
				ch = new Character(cs[i]);
			}
		}
	}
}
