/*
 * On construction, starts a maximum-priority thread that logs, sleeps 30 seconds and then halts
 * the JVM with status 0. If the sleep or logging throws, it prints the trace and halts with status
 * 1. Runtime.halt skips shutdown hooks, so the process ends even when other threads would keep it
 * alive.
 */
package quaronia.server;

import quaronia.util.log.Logger;

public class ShutdownWatchdog implements Runnable
{
	private final GameServer server;

	public ShutdownWatchdog(GameServer gameServer)
	{
		server = gameServer;
		Thread t = new Thread(this);
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	public void run()
	{
		try
		{
			Logger.logMessage(decode(""));
			Thread.sleep(1000 * 30);

			Logger.logMessage(decode(""));
			Runtime.getRuntime().halt(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Runtime.getRuntime().halt(1);
		}
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String src)
	{
		char[] dst = src.toCharArray();
		int len = dst.length;
		int key;
		int i = 0;
		int pending = len == 1 ? 0 : 1;
		while (true) {
			if (pending != 0) {
				if (i >= len) return new String(dst);
				pending = 0;
				continue;
			}
			dst[i] = (char) (dst[i] ^ ((key = i % 5) != 0 ? key != 1 ? key != 2 ? key != 3 ? 2 : 61 : 114 : 48 : 53));
			i++;
			pending = 1;
		}
	}
}
