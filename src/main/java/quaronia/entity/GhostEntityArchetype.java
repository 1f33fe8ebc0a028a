package quaronia.entity;

public class GhostEntityArchetype extends EntityArchetype {

    /**
     * Gets the label for this type.
     * @return the label
     */
    @Override
    public String getLabel2() {
        return decryptString("");
    }

    /**
     * Gets the resource path for this type.
     * @return the resource path
     */
    @Override
    public String getResourcePath() {
        return decryptString("");
    }

    /**
     * This type cannot create entity instances.
     * @return never returns normally
     * @throws java.lang.Exception always
     */
    @Override
    public Entity createEntity() throws Exception {
        throw new Exception(decryptString(""));
    }

    /** Decodes a string stored with a repeating five-character XOR key. */
    private static String decryptString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ '<');
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ 'j');
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ '(');
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ '\4');
                break;
            default:
                chars[i] = (char) (chars[i] ^ ' ');
                break;
            }
            i++;
        }
        return new String(chars);
    }

}
