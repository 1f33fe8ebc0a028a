/*
 * File filter that accepts a file when its path string ends with a suffix that decryptString
 * produces each time accept is called.
 */
package quaronia.environment;

import java.io.File;
import java.io.FileFilter;

/**
 * A file filter that accepts files whose names end in a fixed suffix.
 */
public class FileExtensionFilter implements FileFilter {
	public boolean accept(File file) {
		// The suffix is rebuilt on every call, not cached between calls.
		String string = decryptString("");

		String filename = file.toString();
		boolean result = filename.endsWith(string);
		return(result);
	}
	

	/**
	 * Maps each char by XOR with one of five fixed values chosen by its index mod 5, so the output
	 * always has the input's length.
	 */
	private static String decryptString(String encryptedString) {
		
		char[] encryptedChars = encryptedString.toCharArray();

		int i = 0;
		int n = encryptedChars.length;

		while ((n > 1) ? (i < n) : (i < n)) {
			char ch = encryptedChars[i];
			int offset = 0;

			switch (i % 5) {
			case 0:
				offset = 0x03;
				break;
			case 1:
				offset = 0x5E;
				break;
			case 2:
				offset = 0x55;
				break;
			case 3:
				offset = 0x69;
				break;
			default:
				offset = 0x15;
			}

			ch ^= offset;
			encryptedChars[i] = ch;
			i++;
		}

		return new String(encryptedChars);
	}
	
} // FileExtensionFilter
