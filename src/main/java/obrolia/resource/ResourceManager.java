/*
 * Holds the process-wide manager and static caches for icons and converted images, while
 * subclasses decide how resources, icons and relative paths are resolved. getInstance lazily
 * creates a DirectoryResourceManager rooted at DataPaths' resource directory, and reset drops it
 * and builds a fresh one. getImage draws the icon from getIcon into a new BufferedImage and keeps
 * separate caches for quality 3, quality 2 and every other value. Each manager also tracks the
 * threads currently inside a load, which isLoadingThread reports.
 */
package obrolia.resource;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

import quaronia.data.DataPaths;
import quaronia.util.log.Logger;
import obrolia.image.RenderLayer;

public abstract class ResourceManager
{

	public static void setInstance(ResourceManager manager)
	{
		instance = manager;
	}

	public static ResourceManager getInstance()
	{
		boolean flag = ResourceFactory.verbose;
		ResourceManager resourcemanager = instance;
		if(flag)
			return resourcemanager;
		if(resourcemanager == null)
		{
			instance = new DirectoryResourceManager(DataPaths.getResourceDirectory());
		}
		return instance;
	}

	public static void reset()
	{
	Logger.logMessage(decodeString(""));
	instance = null;
	getInstance();
	}

	public static Resource loadFromFile(String s)
		throws Exception
	{
		return((DirectoryResourceManager)getInstance()).readFileRaw(new File(s));
	}

	/**
	 * The path is lowercased before loading, so names that differ only in case share one cache
	 * entry and the file is opened by its lowercase name. Failures are logged, then rethrown
	 * unchanged.
	 */
	public static Resource getResource(String s)
		throws Exception
	{
		try
		{
			s = s.toLowerCase();
			return getInstance().loadResource(s);
		}
		catch(Exception exception)
		{
			Logger.logWithCategory(decodeString(""), (new StringBuilder(String.valueOf(decodeString(""))))
					.append(s).append("").toString());
			Logger.logMessageWithThrowable(decodeString(""), exception);
			throw exception;
		}
	}

	public static String getRelativePath(String s)
		throws Exception
	{
		return getInstance().relativePath(s);
	}

	/**
	 * Caches and the icon lookup both use the lowercased path. For example, quality 3 on a miss
	 * creates the image, stores it in documentCache and returns it without touching the other two
	 * caches.
	 */
	public static BufferedImage getImage(String path, int quality)
		throws Exception
	{
		boolean flag = ResourceFactory.verbose;
		String key = path.toLowerCase();
		// Images are cached separately per image type
		BufferedImage cached;
		if(!flag && quality == 3)
			cached = (BufferedImage)documentCache.get(key);
		else
		if(quality == (flag ? 3 : 2))
			cached = (BufferedImage)scaledImageCache.get(key);
		else
			cached = (BufferedImage)imageCache.get(key);

		Image image = cached;
		if(!flag)
		{
			if(image != null)
				return cached;
			image = getIcon(key).getImage();
		}
		BufferedImage bufferedimage = RenderLayer.createImage(image.getWidth(null), image.getHeight(null), quality);
		Graphics2D graphics2d = (Graphics2D)bufferedimage.getGraphics();
		graphics2d.drawImage(image, 0, 0, null);

		if(!flag)
			if(quality == 3)
			{
				documentCache.put(key, bufferedimage);
				if(!flag)
					return bufferedimage;
			}
		if(quality == (flag ? 3 : 2))
		{
			scaledImageCache.put(key, bufferedimage);
			if(!flag)
				return bufferedimage;
		}
		imageCache.put(key, bufferedimage);
		return bufferedimage;
	}

	/**
	 * Icons are cached under the exact name given, with no lowercasing, so names that differ in
	 * case are loaded separately.
	 */
	public static ImageIcon getIcon(String s)
		throws Exception
	{
		Map obj = iconCache;
		if(!ResourceFactory.verbose)
		{
			if(!obj.containsKey(s))
			{
				ImageIcon imageicon = getInstance().loadIcon(s);
				iconCache.put(s, imageicon);
				return imageicon;
			}
			obj = iconCache;
		}
		return(ImageIcon)obj.get(s);
	}

	/**
	 * Identity comparison means only the very instance handed out by getIcon matches, and the
	 * search takes time linear in the number of cached icons.
	 */
	public static String getIconName(ImageIcon imageicon)
	{
		// The cache maps names to icons, so search it for the icon
		for(Object obj : iconCache.entrySet())
		{
			Map.Entry entry = (Map.Entry)obj;
			if(entry.getValue() == imageicon)
				return(String)entry.getKey();
		}
		return null;
	}

	public abstract Resource loadResource(String s)
		throws Exception;

	public abstract ImageIcon loadIcon(String s)
		throws Exception;

	public abstract String relativePath(String s)
		throws Exception;

	/**
	 * Synchronized on the manager, so every thread loading through it shares one set, and
	 * loadResource adds and removes around each load.
	 */
	protected synchronized void addLoadingThread(Thread thread)
	{
		loadingThreads.add(thread);
	}

	protected static boolean isLoadingThread(Thread thread)
	{
		return getInstance().hasLoadingThread(thread);
	}

	protected synchronized boolean hasLoadingThread(Thread thread)
	{
		return loadingThreads.contains(thread);
	}

	protected synchronized void removeLoadingThread(Thread thread)
	{
	loadingThreads.remove(thread);
	}

	// Reverses the XOR obfuscation of string constants
	private static String decodeString(String s)
	{
	char ac[] = s.toCharArray();
	int i = ac.length;
	int k = 0;
	boolean flag = i != 1;
	do
	{
		if(flag)
		{
			if(k >= i)
			{
				return new String(ac);
			}
			flag = false;
			continue;
		}
		char ac1[] = ac;
		do
		{
			char c1 = ac1[k];
			int i1;
			switch(k % 5)
			{
			case 0: // '\0'
				i1 = 30;
				break;
			case 1: // '\001'
				i1 = 71;
				break;
			case 2: // '\002'
				i1 = 28;
				break;
			case 3: // '\003'
				i1 = 39;
				break;
			default:
				i1 = 72;
				break;
			}
			ac1[k] = (char)(c1 ^ i1);
			k++;
		} while(i == 0);
		flag = true;
	} while(true);
	}

	private static ResourceManager instance;
	/**
	 * These caches are static and outlive reset, which only replaces the manager, so icons loaded
	 * under an earlier root stay cached.
	 */
	private static Map iconCache = new HashMap();
	private static Map imageCache = new HashMap();
	private static Map scaledImageCache = new HashMap();
	private static Map documentCache = new HashMap();
	private Set loadingThreads = new HashSet();

}
