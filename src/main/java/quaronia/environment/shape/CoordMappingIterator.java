/*
 * Adapts an iterator of Coords into one whose elements are those points passed through the
 * MutablePoint's mapTo, applied lazily as each element is taken. hasNext and next delegate to the
 * source, so its order and exhaustion carry over unchanged; removal is not supported.
 */
package quaronia.environment.shape;

import java.util.Iterator;

import obrolia.coords.Coords;

// Where an iterator meets a mutable point
public class CoordMappingIterator implements Iterator {

    public CoordMappingIterator(Shape3 owner, Iterator source, MutablePoint mapper){
        this.owner = owner;
        this.source = source;
        this.mapper = mapper;
    }
    public boolean hasNext(){ return source.hasNext(); }

    /**
     * Returns the next Coords value from the source,
     * mapped through <code>mapper</code>.
     */
    public Object next(){
        // The cast fails with ClassCastException if the source yields anything other than a
        // Coords.
        Coords point = (Coords)source.next();
        return mapper.mapTo(point);
    }

    /**
     * Always throws a RuntimeException, so callers cannot remove elements through this adapter.
     */
    public void remove(){
        throw new RuntimeException(decryptString(""));
    }

    final private Shape3 owner;

    private MutablePoint mapper;

    private Iterator source;

    // Reverses the XOR encoding of string constants
    private static String decryptString(String s) {
        char[] chars = s.toCharArray();
        for (int i=0, len=chars.length; i<len; i++){
            char old = chars[i];
            char newChar = old;
            switch(i%5){
                case 0: newChar = (char)(old ^ '@'); break;
                case 1: newChar = (char)(old ^ 'Y'); break;
                case 2: newChar = (char)(old ^ '\u0010'); break;
                case 3: newChar = (char)(old ^ '\''); break;
                case 4: newChar = (char)(old ^ 'q'); break;
            }
            chars[i] = newChar;
        }
        return new String(chars);
    }
}
