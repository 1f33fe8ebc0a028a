/*
 * Holds a named chart: its width-and-height size, the curve regions that outline areas on it, and
 * the spawn entries that place archetypes at positions. ChartBuilder fills it during loading
 * through addRegion and addEntry. When saving, it reads the chart back through regionIterator and
 * getEntries. Both lists keep insertion order, so a save writes regions and entries in the order
 * they were added.
 */
package quaronia.environment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.resource.ResourceBase;

public class Chart extends ResourceBase {
    private String name;
    private Coords size;
    private List regions;
    private List entries;
    
    /**
     * The no-argument chart gets a size of 20000 by 20000.
     */
    public Chart() {
        this(decodeString(""), new CoordsDouble(20000, 20000));
    }
    public Chart(String name, double width, double height) {
        this(name, new CoordsDouble(width,height));
    }
    public Chart(String name, Coords size) {
        this.name = name;
        this.size = size.copy();
        regions = new ArrayList();
        entries = new ArrayList();
    }
    public String getName() {
        return name;
    }
    public Coords getSize() {
        return size.getImmutable();
    }
    public void addRegion(CurveRegion region) {
        regions.add(region);
    }
    protected Iterator regionIterator() {
        return regions.iterator();
    }
    /**
     * Returns the live list itself, so an entry added through it becomes part of the chart and is
     * written out when the chart is saved.
     */
    public List getEntries() {
        return entries;
    }
    public void addEntry(SpawnEntry entry) {
        entries.add(entry);
    }
    // Undoes the rotating XOR mask applied to string literals.
    private static String decodeString(String text) {
        final char[] chars = text.toCharArray();
        final int n = chars.length;
        int i = 0;
        // Empty input skips straight to the return. A one-character input starts in the inner
        // loop, and longer input passes the bound check first, so each character is XORed exactly
        // once, left to right.
        int condition = (n == 1) ? 0 : 1;
        while (true) {
            if (condition != 0) {
                if (i >= n) {
                    return new String(chars);
                }
                condition = 0;
                continue;
            }
            char[] array = chars;
            int index = i;
            while (true) {
                final char c = array[index];
                char esi;
                // The key cycles with period five, so position 7 uses the same key as position 2.
                switch (i % 5) {
                    case 0:
                        esi = '.';
                        break;
                    case 1:
                        esi = '\b';
                        break;
                    case 2:
                        esi = ':';
                        break;
                    case 3:
                        esi = 'H';
                        break;
                    default:
                        esi = '&';
                        break;
                }
                array[index] = (char)(c ^ esi);
                ++i;
                if (n != 0) {
                    condition = 1;
                    break;
                }
                array = chars;
                index = n;
            }
        }
    }
}
