/*
 * Unchecked exception for two line segments that have no intersection. The four-argument
 * constructor builds its message by joining scrambled text fragments with both segments' start and
 * end Coords, which string concatenation turns into text.
 */
package obrolia.coords;

/**
 * Exception thrown when no intersection is found.
 */
public class NoIntersectionException extends RuntimeException {
    public NoIntersectionException() {

    }

    public NoIntersectionException(Coords line1Start, Coords line1End, Coords line2Start, Coords line2End) {

        super(unscramble("") + line1Start + "" + line1End + unscramble("") + line2Start + "" + line2End + unscramble(""));
    }

    /**
     * Reverses the XOR scrambling of a string constant.
     */
    private static String unscramble(String s) {
        // Each character is XORed with one of five keys chosen by its index mod 5. XOR undoes
        // itself, so the same routine both scrambles and unscrambles.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 11;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
