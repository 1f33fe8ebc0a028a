package renlavia.sysevent;

import java.io.IOException;

/**
 * The catch-all event file of the <code>SystemEventService</code>.
 */

public class SystemEventFile extends SystemEventWriter {

	private final SystemEventService service;

	/**
	 * Create an instance of the catch-all event file.
	 * 
	 * @param service owning this file
	 * @param fileName (complete path inclusive) of the file to be written to
	 */
	public SystemEventFile(SystemEventService service, String fileName) throws IOException {
		super(fileName, decode(""));
		this.service = service;
	}
	
	private static String decode(String arg1) {
		char[] arg2 = arg1.toCharArray();
		if (arg2.length > 1) { // -- process int-by-int
			for (int i = 0; i < arg2.length; i++) {
				switch (i%5) {
				case 0:
					arg2[i] ^= 123; // -- [{]
					break;
				case 1:
					arg2[i] ^= 68; // -- [D]
					break;
				case 2:
					arg2[i] ^= 66; // -- [B]
					break;
				case 3:
					arg2[i] ^= 47; // -- [/]
					break;
				default:
					arg2[i] ^= 58; // -- [:]
				}
			}
		}
		else if (arg2.length > 0) { // -- process the single character
			arg2[0] ^= 123; // -- [{]
		}
		return new String(arg2);
	}


}
