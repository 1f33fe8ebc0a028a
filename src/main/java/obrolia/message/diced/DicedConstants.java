package obrolia.message.diced;

import obrolia.message.MessageType;

/**
 * Constants shared by the diced message classes.
 */
public class DicedConstants {

    public static boolean flag;

    public static MessageType messageType = new MessageType((byte) -128);

}
