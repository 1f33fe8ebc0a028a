/*
 * Checked exception that carries a text message, either given by the caller or produced by its
 * private decoding routine. The decoding routine XORs each character with one of five keys chosen
 * by position.
 */
package quaronia.entity;

public class EntityMessageException extends Exception {
    public EntityMessageException() {
        super(decrypt(""));
    }

    /**
     * @param message the exception message
     */
    public EntityMessageException(String message) {
        super(message);
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int index = 0;

        while (index < chars.length) {
            int key;

            // The key cycles every five characters, so index 7 uses the same key as index 2, which
            // is 103.
            switch (index % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 31;
                    break;
            }

            // XOR with the same key sequence undoes itself, so running the routine twice gives
            // back the input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars);
    }
}
