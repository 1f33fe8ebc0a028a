/*
 * Prepares an explosion archetype ahead of use. It looks up a bubble image resource by a decoded
 * name, sets that image as the archetype's renderer and builds the entity once. unload does
 * nothing.
 */
package quaronia.entity;

import quaronia.cache.Preloadable;
import quaronia.image.Bubble;
import obrolia.resource.ResourceManager;

public class ExplosionPreloader implements Preloadable
{
    public String getKey()
    {
        return decodeText("");
    }
    
    public void preload()
    throws Exception
    {
        // The cast fails with ClassCastException if the resource found under that name is not a
        // Bubble.
        final Bubble bubbleImage = (Bubble)ResourceManager.getResource(decodeText(""));
        final ExplosionArchetype archetype = new ExplosionArchetype();
        archetype.setRenderer(bubbleImage);
        archetype.getEntity();
    }
    
    public void unload()
    {
    }
    
    private void release()
    {
    }


    /**
     * Uses the same reversible XOR scheme as the other classes, with keys 72, 121, 21, 70 and 61
     * chosen by index modulo 5. For example, index 3 uses 70.
     */
    private static String decodeText(String encodedText)
    {
        final char[] buffer = encodedText.toCharArray();
        final int length = buffer.length;
        int i = 0;

        while (i < length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 61;
                    break;
            }
            buffer[i] ^= (char) key;
            i++;
        }

        return new String(buffer);
    }
}
