package quaronia.environment.shape;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapOutline extends Outline {

    public MapOutline(CompositeShape c){
        context = c;
        outlines = new HashMap(CompositeShape.partsOf(context).size());
    }

    public void register(Shape3 s, Outline o){
        outlines.put(s, o);
    }

    public Iterator keyIterator(){
        return outlines.keySet().iterator();
    }

    public Outline lookup(Object k){
        return (Outline)outlines.get(k);
    }

    final private CompositeShape context;

    /* <Shape3, Outline> */
    private Map outlines;

    public Set getSides(){
    throw new UnsupportedOperationException(decryptString(""));
    }

    public void refresh(){ }

    public Set collide(MutablePoint p, ShapeOwner p_owner){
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
