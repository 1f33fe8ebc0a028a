/*
 * Builds a service group named by a decoded string and adds a Jabber client to it.
 */
package quaronia;

import quaronia.jabber.JabberClient;

import renlavia.service.ServiceGroup;

public class JabberService extends ServiceGroup{

	public JabberService(){
	
		super(decodeString(""));
		addService(new JabberClient());
		

	}
	
	
	/**
	 * XORs each character with a key character chosen by its index modulo 5, so passing the result
	 * through again restores the input.
	 */
	private static String decodeString(String s) {
		char[] c = s.toCharArray();
		int i = 0;
		while (i < c.length) {
			switch(i % 5) {
			case 4:
				c[i] = (char)(c[i] ^ '\u007f');
				break;
			case 0:
				c[i] = (char)(c[i] ^ '\u007f');
				break;
			case 1:
				c[i] = (char)(c[i] ^ 'n');
				break;
			case 2:
				c[i] = (char)(c[i] ^ '=');
				break;
			case 3:
				c[i] = (char)(c[i] ^ '\u001d');
				break;
			}
			i++;
		}
		return new String(c);
	}
}
