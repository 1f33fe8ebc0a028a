/*
 * An Outline for a composite shape that keeps one Outline per part, keyed by the part's Shape3, in
 * a hash map. Parts are added with register and fetched with lookup or by walking keyIterator. A
 * second register for the same shape replaces the earlier outline. At the outline level, getSides
 * throws, refresh does nothing and collide returns null, so callers work through the per-part
 * outlines.
 */
package quaronia.environment.shape;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapOutline extends Outline {

    public MapOutline(CompositeShape context){
        this.context = context;
        // The map is sized from the number of parts in the context, giving it initial capacity for
        // one entry per part.
        outlines = new HashMap(CompositeShape.partsOf(context).size());
    }

    public void register(Shape3 shape, Outline outline){
        outlines.put(shape, outline);
    }

    public Iterator keyIterator(){
        return outlines.keySet().iterator();
    }

    public Outline lookup(Object shape){
        return (Outline)outlines.get(shape);
    }

    final private CompositeShape context;

    /* <Shape3, Outline> */
    private Map outlines;

    public Set getSides(){
    throw new UnsupportedOperationException(decryptString(""));
    }

    public void refresh(){ }

    public Set collide(MutablePoint transform, ShapeOwner owner){
        return null;
    }

    // Reverses the XOR encoding of string constants
    private static String decryptString(String s) {
        char[] chars = s.toCharArray();
        for (int i=0, len=chars.length; i<len; i++){
            char old = chars[i];
            char newChar = old;
            switch(i%5){
                case 0: newChar = (char)(old ^ 'l'); break;
                case 1: newChar = (char)(old ^ '*'); break;
                case 2: newChar = (char)(old ^ 'a'); break;
                case 3: newChar = (char)(old ^ 'S'); break;
                case 4: newChar = (char)(old ^ 'j'); break;
            }
            chars[i] = newChar;
        }
        return new String(chars);
    }
}
