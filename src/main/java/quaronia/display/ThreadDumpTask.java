/*
 * Binds X; when run, it climbs from the current thread's group to the root group and logs every
 * thread it enumerates.
 */
package quaronia.display;

import quaronia.util.log.Logger;

import java.awt.event.KeyEvent;

/**
 * Logs every thread of the root thread group.
 */
public class ThreadDumpTask extends DisplayPageTask {

     private final DisplayPage page;

     public ThreadDumpTask(DisplayPage p) {
	super(p,KeyEvent.VK_X);
	page=p;
     }

     public void run() {
		ThreadGroup g;
		Thread[] a;
		g=Thread.currentThread().getThreadGroup();
		// Stops at the group whose parent is null, so the recursive enumerate covers all
		// subgroups.
		while (g.getParent()!=null) {
			g=g.getParent();
		}
		// Thread.activeCount() is only an estimate; enumerate drops threads beyond the array
		// length, and unfilled slots stay null.
		a=new Thread[Thread.activeCount()];
		g.enumerate(a,true);
		for (int i=0;i<a.length;i++) {
			Logger.logMessage(decodeString("")+a[i]);
		}
     }

     /**
      * XORs each char with a key that repeats every five positions.
      */
     private static String decodeString(String encoded) {
			char[] chars = encoded.toCharArray();
			int len=chars.length;
			int i = 0;
			while (i<len) {
					chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? 39 : ((i % 5) == 1 ? 88 :
((i % 5) == 2 ? 119 : ((i % 5) == 3 ? 5 :49)))));
					i++;
			}
			return(new String(chars));
	}

}
