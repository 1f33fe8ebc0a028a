/*
 * One-byte state constants numbered one through eight, for the classes that implement this
 * interface.
 */
package quaronia.entity;

public interface StateCodes
{
    byte STATE_ONE = 1;
    byte STATE_TWO = 2;
    byte STATE_THREE = 3;
    byte STATE_FOUR = 4;
    byte STATE_FIVE = 5;
    byte STATE_SIX = 6;
    byte STATE_SEVEN = 7;
    byte STATE_EIGHT = 8;

}
