package obrolia.coords;

public class ImmutableException extends RuntimeException {

    public ImmutableException(String ex) {
        super(ex);
    }

    /**
     * Throw an ImmutableException - immutable coordinate objects should throw this
     * anytime a client attempts to modify the object state
     *
     * @throws ImmutableException
     */
    public static void throwImmutableException() {
        throw new ImmutableException(unscramble(""));
    }

    /**
     * Reverses the XOR scrambling of a string constant.
     */
    private static String unscramble(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 72;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
