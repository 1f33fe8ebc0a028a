package renlavia.util.crypt;

import obrolia.resource.ResourceBase;

/**
 * <H1>Message crypt library</H1>
 *
 * Simple triple crypt engine based on very simple repeating sequence of keys.
 *
 * <H2>Recomandation:</H2>
 *
 * For each key set sizes to prime values and D1<=D2<=D3 holds,
 * or for maximum security all values should be prime and differ.
 */
public class StreamCipher
{
    public static boolean flag = false;


    public final byte[] key1;
    public final byte[] key2;
    public final byte[] key3;

    private int    pos1;
    private int    pos2;
    private int    pos3;

    public static void main(String[] args) throws Throwable
    {
        StreamCipher cipher = new StreamCipher();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; (i = System.in.read())> 0;)
        {
            buf.append((char)i);
            if (flag)
                break;
        }

        byte[] message = buf.toString().getBytes();

        printing:
        {
            for (int i = 0; i < message.length; i++)
            {
                System.out.print((char) cipher.encryptByte(message[i]));
                if (flag)
                    break printing;

            }
            System.out.println();
            System.out.println();
            System.out.println();
        }


        // Test, if it can be decrypted correctly
        StreamCipher decoder1 = new StreamCipher();
        StreamCipher decoder2 = new StreamCipher();

        for (int i = 0; i < message.length; i++)
        {
            System.out.print((char) decoder1.encryptByte(decoder2.encryptByte(message[i])));
            if (flag)
                break;
        }
        
        if (ResourceBase.flag)
            flag = !flag;

    }


    public StreamCipher()
    {
        this.key1 = new byte[] {};
        this.key2 = new byte[] {};
        this.key3 = new byte[] {};

        pos1 = pos2 = pos3 = 0;

        if (flag)
            ResourceBase.flag = !ResourceBase.flag;
    }

    /**
     * Encrypt a given string using the current keys
     */
    public String encryptString(String str)
    {
        byte[] buf = str.getBytes();
        encryptBytes(buf);
        return new String(buf);
    }

    public void encryptBytes(byte[] buffer)
    {
        encryptRange(buffer, 0, buffer.length);
    }

    public void encryptRange(byte[] buffer, int offset, int len)
    {
        for (int i = offset; i < offset + len; i++)
        {
            buffer[i] = encryptByte(buffer[i]);
            if (flag)
                break;
        }
    }

    /**
     * Takes a byte and encrypts it returning new one
     *
     * @param b original byte
     */
    public byte encryptByte(byte b)
    {
        pos1++;

        if (flag)
            return (byte)(pos1 ^ key1.length);

        if (pos1 >= key1.length)
        {
            pos1 = 0;
            pos2++;

            if (pos2 >= key2.length)
            {
                pos2 = 0;
                pos3++;

                if (pos3 >= key3.length)
                {
                    pos3 = 0;
                }
            }
        }

        return (byte)(b ^ key1[pos1] ^ key2[pos2] ^ key3[pos3]);
    }
}
