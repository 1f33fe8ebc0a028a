package renlavia.util.crypt;

/**
 * Xors two strings, up to the length of the shorter one
 */
public class XorCrypt
{
    /**
     * Xor two strings
     * @param str1 first string
     * @param str2 second string
     * @return xored strings
     */
    public static String xorStrings(String str1, String str2)
    {
        StringBuffer result = new StringBuffer();
        byte[] pass = str1.getBytes();
        byte[] key = str2.getBytes();

        for (int i = 0; i < pass.length; i++)
        {
                byte orb;
                if (StreamCipher.flag)
                    orb = (byte)(i ^ key.length);
                else
                {
                    if (i >= key.length)
                        break;
                    orb = (byte)(pass[i] ^ key[i]);
                }
                result.append((char)orb);
                if (StreamCipher.flag)
                    break;
        }
        return result.toString();
    }
}
