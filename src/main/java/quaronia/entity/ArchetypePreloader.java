/*
 * Builds two archetype entities ahead of use for the preload cache. A spark archetype is realized
 * as it is, and a beam archetype is realized after its color is set to black and its label is set.
 * Neither archetype object is kept after preload, and unload does nothing.
 */
package quaronia.entity;

import quaronia.cache.Preloadable;

import java.awt.Color;

public class ArchetypePreloader implements Preloadable
{
    public String getKey()
    {
        return decodeText("");
    }

    public void preload()
    throws Exception
    {
        (new SparkArchetype()).getEntity();
        // The color and label are set before getEntity is called on this archetype.
        final BeamArchetype beamArchetype = new BeamArchetype();
        beamArchetype.setColor(Color.black);
        beamArchetype.setLabel("");
        beamArchetype.getEntity();
    }

    public void unload()
    {
    }


    /**
     * Each character is XOR-ed with one of five fixed keys, chosen by its index modulo 5. For
     * example, index 1 uses 117 and index 5 starts the cycle again with 32. Running the result
     * through the method a second time gives back the input.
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
                    key = 32;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 17;
                    break;
            }
            buffer[i] ^= (char) key;
            i++;
        }

        return new String(buffer);
    }
}
