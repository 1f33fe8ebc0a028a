/*
 * One-byte event code constants that implementing classes, such as the coded entity base, share.
 */
package quaronia.entity;

public interface EventCodes
{
    byte CODE_ONE = 1;
    byte CODE_TWO = 2;
    byte CODE_THREE = 3;
    byte CODE_FOUR = 4;
    byte CODE_THIRTY_THREE = 33;
    byte CODE_SIXTY_FOUR = 64;

}
