/*
 * Gives a one-pass iterator over the values of a map as they were when the iterator was made. The
 * constructor copies the entries into a WeakHashMap and walks that copy's keys, and next returns
 * the value stored under each key. Once the keys run out, hasNext releases the copy, and remove
 * always throws.
 */
package quaronia.vehicle;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class StateSnapshotIterator
    implements Iterator
{

    private Map snapshot;
    private Iterator keyIterator;

    public StateSnapshotIterator(Map map)
    {
        // Because the copy is a WeakHashMap, it can lose entries whose keys are no longer strongly
        // reachable anywhere else.
        snapshot = new WeakHashMap();
        snapshot.putAll(map);
        keyIterator = snapshot.keySet().iterator();
    }

    public boolean hasNext()
    {
        if(keyIterator == null)
            return false;
        if(!keyIterator.hasNext())
        {
            snapshot.clear();
            // Dropping the references makes every later hasNext call return false at the null
            // check above.
            snapshot = null;
            keyIterator = null;
            return false;
        } else
        {
            return true;
        }
    }

    public Object next()
    {
        return snapshot.get(keyIterator.next());
    }

    public void remove()
    {
        throw new RuntimeException(decode(""));
    }

    // XORs each character with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 118;
                break;
            case 1:
                key = 35;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 45;
                break;
            default:
                key = 45;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
