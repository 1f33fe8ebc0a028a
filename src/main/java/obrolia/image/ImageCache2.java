/*
 * Keeps one ImageCache per ImageKey in a static map of soft references, so the garbage collector
 * may reclaim a cache under memory pressure and getCache then builds a replacement on the next
 * lookup. disposeAll empties the map and, with state zero, releases each cache not yet collected.
 */
package obrolia.image;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageCache2
{

    /**
     * Initial capacity 100; entries are added only by getCache and removed only by disposeAll.
     */
    private static Map<ImageKey, SoftReference<ImageCache>> cache = new HashMap<>(100);

    public static ImageCache getCache(final ImageKey key)
    {
        int state = RenderLayer.state;
        SoftReference<ImageCache> softReference = cache.get(key);
        Object cached = softReference;
        if (state == 0 && softReference != null)
        {
            cached = softReference.get();
        }
        if (state != 0)
        {
            return (ImageCache) cached;
        }
        if (cached != null)
        {
            return softReference.get();
        }
        // missing or already collected entries are replaced by a new cache
        ImageCache imageCache = new ImageCache();
        cache.put(key, new SoftReference<>(imageCache));
        return imageCache;
    }

    public static void disposeAll()
    {
        int state = RenderLayer.state;
        Map <ImageKey, SoftReference<ImageCache>> tempMap = new HashMap<ImageKey, SoftReference<ImageCache>>();
        // Copying and clearing first leaves the map empty while old caches are released, so later
        // getCache calls start fresh.
        tempMap.putAll(cache);
        cache.clear();

        Iterator it = tempMap.keySet().iterator();
        while (it.hasNext())
        {
            SoftReference<ImageCache> r = tempMap.get(it.next());
            ImageCache image = r.get();
            if (state != 0)
            {
                return;
            }
            // release images that have not been collected yet
            if (image != null)
            {
                // A failing release is printed and the loop moves on to the remaining caches.
                try
                {
                    image.release();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        tempMap.clear();
    }
}
