/*
 * Reads the text file named by the first argument, writes that text, a short and an int into a
 * child of an output message, then wraps the flushed bytes in an inbound message and reads the
 * child back, printing each value on its own line.
 */
package obrolia.message.test;

import quaronia.util.FileUtil;

import java.io.File;

import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;
import obrolia.resource.ResourceBase;

/**
 * Builds a message from a file, reads it back and prints its fields to STDOUT.
 */
public class MessageDemo {

	public static void main(String[] args) throws Throwable {
		// The first command-line argument is required; without it args[0] throws
		// ArrayIndexOutOfBoundsException.
		String text = FileUtil.readText(new File(args[0]));
		
		OutputMessage message = new OutputMessage();
		OutputMessage child = message.beginChild();
		
		child.writeString(text);
		
		child.writeShort((short)123);
		child.writeInt(456);
		
		message.flush();
		InboundMessage msg = new InboundMessage(message.getBytes());
		
		Thread.sleep(5000);
		
		String divider;
		// Reads follow the write order: string, then short, then int.
		msg = msg.readChild();
		
		text = msg.readString();
		
		divider = "";
		System.out.println(decodeString(divider) + text);
		System.out.println(decodeString(divider) + msg.readShort());
		System.out.println(decodeString(divider) + msg.readInt());
	
		if (flag != 0) ResourceBase.toggle = !ResourceBase.toggle;
	}
	
	public static int flag;
	
	/**
	 * Each character is XORed with one of five keys picked by its index mod 5, so index 7 uses the
	 * third key; applying it twice restores the input.
	 */
	private static String decodeString(String value) {
		char[] characters = value.toCharArray();
		int length = characters.length;
		int i = 0;
		
		// XOR with a repeating five-value key
		while (i < length) {
			int key;
			switch (i % 5) {
			case 0: key = 89; break;
			case 1: key = 63; break;
			case 2: key = 62; break;
			case 3: key = 3; break;
			default: key = 71; break;
			}
			characters[i] = (char)(characters[i] ^ key);
			i++;
		}
		return new String(characters);
	}

}
