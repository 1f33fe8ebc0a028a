package quaronia.environment.shape;

import java.util.Iterator;

public class ShapeMappingIterator implements Iterator {

    public ShapeMappingIterator(Shape3 owner, Iterator source, MutablePoint transform){
        this.owner = owner;
        this.source = source;
        this.transform = transform;
    }
    public boolean hasNext(){ return source.hasNext(); }

    /**
     * Returns a copy of the next Segment from the source,
     * transformed by <code>transform</code>.
     */
    public Object next(){
        Segment segment = ((Segment)source.next()).copy();
        segment.transform(transform);
        return segment;
    }

    public void remove(){
        throw new RuntimeException(decryptString(""));
    }

    final private Shape3 owner;

    private Iterator source;

    private MutablePoint transform;

    // Reverses the XOR encoding of string constants
    private static String decryptString(String s) {
        char[] chars = s.toCharArray();
        for (int i=0, len=chars.length; i<len; i++){
            char old = chars[i];
            char newChar = old;
            switch(i%5){
                case 0: newChar = (char)(old ^ 'd'); break;
                case 1: newChar = (char)(old ^ '\u0002'); break;
                case 2: newChar = (char)(old ^ '\u000e'); break;
                case 3: newChar = (char)(old ^ '\u000e'); break;
                case 4: newChar = (char)(old ^ '6'); break;
            }
            chars[i] = newChar;
        }
        return new String(chars);
    }
}
