/*
 * A mutable pair of ints; copyFile reports its progress through setFirst.
 */
package quaronia.util;

public interface IntPair2 {
    public int getFirst();
    public int getSecond();
    public void setFirst(int value);
    public void setSecond(int value);
}
