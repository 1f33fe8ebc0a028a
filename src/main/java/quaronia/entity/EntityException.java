/*
 * A checked exception whose message is a decoded prefix followed by the numeric id; for example,
 * id 42 gives the prefix followed directly by 42.
 */
package quaronia.entity;

public class EntityException extends Exception
{
    public EntityException(long id)
    {
        super(decodeText("") + id);
    }


    /**
     * Each character is XOR-ed with one of the keys 12, 23, 90, 2 and 5, picked by index modulo 5.
     * For example, index 7 takes key 90. Applying the method twice restores the input.
     */
    private static String decodeText(String encodedText)
    {
        final char[] buffer = encodedText.toCharArray();
        final int length = buffer.length;
        int i = 0;

        while (i < length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 5;
                    break;
            }
            buffer[i] ^= (char) key;
            i++;
        }

        return new String(buffer);
    }
}
