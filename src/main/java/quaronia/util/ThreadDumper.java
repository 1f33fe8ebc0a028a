/*
 * Prints the live threads to standard error, one per line after a prefix, by climbing to the root
 * thread group and enumerating it recursively. The array is sized by activeCount(), an estimate,
 * so spare slots print as null and extra threads are dropped.
 */
package quaronia.util;

public class ThreadDumper {
    public static void dumpThreads() {
        ThreadGroup parentGroup = Thread.currentThread().getThreadGroup();
        while (parentGroup.getParent() != null) {
            parentGroup = parentGroup.getParent();
        }
        
        Thread[] list = new Thread[Thread.activeCount()];
        parentGroup.enumerate(list, true);
        for (int i = 0; i < list.length; i++) {
            System.err.println(decodeString("") + list[i]);
        }
    }
    
    // decodes an obfuscated string literal
    private static String decodeString(String s) {
		char[] bits = s.toCharArray();
		char[] masks = new char[] {26, 116, 105, 91, 122};
		for (int i = 0, l = bits.length; i < l; i++)
			bits[i] ^= masks[i%5];
		return new String(bits);
	}
}
