/*
 * A grid cell identified by a GridKey and an integer position, with a bitmask of flags. Flags
 * accumulate through addFlag and are tested with hasFlag. copyFrom overwrites all three fields
 * from another tile.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

public class Tile {

    public int flags = 0;
    public GridKey key;
    public CoordsInt position;

    public Tile(){ }

    public Tile(GridKey key, Coords position){
        this.key = key;
        this.position = Coords.coordsInt(position);
    }

    /**
     * True when any bit of test is set in flags, so a multi-bit mask matches on partial overlap.
     * For example, flags 0b0101 tested with 0b0100 gives true.
     */
    public boolean hasFlag(int test){
        return (flags & test) != 0;
    }

    public void addFlag(int add){
        flags |= add;
    }

    public String toString(){
        String state = decryptString("");
        // This is exact equality, not a bit test, so a tile carrying two side flags at once keeps
        // the default label.
        if (flags == ShapeGrid.FLAG_RIGHT){
            state = decryptString("");
        } else if (flags == ShapeGrid.FLAG_LEFT){
            state = decryptString("");
        } else if (flags == ShapeGrid.FLAG_TOP){
            state = decryptString("");
        } else if (flags == ShapeGrid.FLAG_BOTTOM){
            state = decryptString("");
        }
        return key + " " + position + " " + state;
    }

    public void copyFrom(Tile other){
        // The position reference is assigned, not a new CoordsInt, so both tiles then share one
        // position object.
        key = other.key;
        position = other.position;
        flags = other.flags;
    }

    // Reverses the XOR encoding of string constants
    private static String decryptString(String s) {
        char[] chars = s.toCharArray();
        for (int i=0, len=chars.length; i<len; i++){
            char old = chars[i];
            char newChar = old;
            switch(i%5){
                case 0: newChar = (char)(old ^ '7'); break;
                case 1: newChar = (char)(old ^ 'E'); break;
                case 2: newChar = (char)(old ^ '%'); break;
                case 3: newChar = (char)(old ^ '"'); break;
                case 4: newChar = (char)(old ^ 'k'); break;
            }
            chars[i] = newChar;
        }
        return new String(chars);
    }
}
