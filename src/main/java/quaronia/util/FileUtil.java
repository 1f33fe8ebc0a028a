/*
 * Static file helpers for reading a file or stream as text or bytes, deleting a directory tree
 * depth-first, and copying one file while reporting progress. copyFile reads the whole source
 * through readBytes before writing any of it.
 */
package quaronia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static String readText(File f) throws Exception {
        return readText(new FileInputStream(f));
    }
    
    public static String readText(InputStream is) throws Exception {
        StringBuffer sb = new StringBuffer();
        int ch;
        while ((ch = is.read()) >= 0) sb.append((char) ch);
        return sb.toString();
    }
    
    public static byte[] readBytes(File f) throws Exception {
        return readBytes(new FileInputStream(f));
    }
    
    public static byte[] readBytes(InputStream is) throws Exception {
        byte[] buf = new byte[is.available()];
        is.read(buf);
        return buf;
    }
    
    public static void deleteRecursively(File f) {
        if (!f.isDirectory()) {
            f.delete();
            return;
        }
        // Children are deleted first because a directory must be empty before delete can remove
        // it.
        File[] list = f.listFiles();
        for (int i = 0; i < list.length; i++) {
        	deleteRecursively(list[i]);
        }
        System.err.println(decodeString("") + f.getPath());
        f.delete();
    }
    
    public static void copyFile(File src, File dest) throws Exception {
    	copyFile(src, dest, new IntPair((int) src.length()));
    }
    
    /**
     * Throws if dest exists, src is missing or src is a directory. The bytes are written one at a
     * time, and progress.setFirst receives the index at 0, 1024, 2048 and so on.
     */
    public static void copyFile(File src, File dest, IntPair2 progress) throws Exception {
        if (dest.exists()) throw new Exception(decodeString(""));
        if (!src.exists()) throw new Exception(decodeString(""));
        if (src.isDirectory()) throw new Exception(decodeString(""));
        OutputStream out = new FileOutputStream(dest);
        byte[] data = readBytes(src); 
        for (int i = 0; i < data.length; i++) {
            out.write(data[i]);
            if (i % 1024 == 0) progress.setFirst(i);
        }
        out.flush();
        out.close();
    }
    
    // decodes an obfuscated string literal
    private static String decodeString(String s) {
		// Each char is XORed with masks[i % 5], so the masks repeat every five chars and applying
		// the method twice returns the input.
		char[] bits = s.toCharArray();
		char[] masks = new char[] {29, 23, 45, 73, 8};
		for (int i = 0, l = bits.length; i < l; i++)
			bits[i] ^= masks[i%5];
		return new String(bits);
	}
}
