package quaronia.server;

import quaronia.util.log.Logger;

/**
 * On construction, starts a maximum-priority thread that runs two phases in order. monitorUptime
 * logs the elapsed time once a minute until the server reports stopping, stop() is called, or more
 * than two hours have passed; in the last case it calls ServerMonitor.haltOnHang. checkHealth
 * then, up to 120 times, measures how far the server uptime advanced over a one-minute sleep.
 * running is the flag stop() clears.
 */
public class UptimeMonitor implements Runnable
{
	private final ServerMonitor monitor;
	private boolean running;
	private long startTime;

	public UptimeMonitor(ServerMonitor monitor)
	{
		this.monitor = monitor;
		this.running = true;
		this.startTime = System.currentTimeMillis();

		Thread t = new Thread(this);
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	public void run()
	{
		monitorUptime();
		checkHealth();
	}

	// Checks once a minute, for at most 120 minutes, that the server clock still advances
	private void checkHealth()
	{
		boolean dm = GameServer.debugMode;

		boolean hang = false;
		int cycles = 0;

		while (true) {
			if (running) {
				if (dm) break;
				if (cycles < 120) {
					try {
						long start = GameServer.getUptimeMillis();
						Thread.sleep(ServerMonitor.ONE_MINUTE);
						long elapsed = GameServer.getUptimeMillis() - start;

						// If less than 600 ms of server uptime passed during a minute's sleep, the
						// server clock is treated as stalled.
						if (elapsed < 600L) ServerMonitor.haltOnHang();
					} catch (Throwable t) {
						t.printStackTrace();

						try {
							Thread.sleep(ServerMonitor.ONE_MINUTE);
						}
						catch (Throwable ignored)
						{
						}
					}
					cycles++;
					continue;
				}
			}
			Logger.logMessage(decode(""));
			// Reached either after stop() cleared running, where hang stays false and only a
			// message is logged, or after 120 cycles with running still set, where haltOnHang is
			// called below.
			hang = running;
			break;
		}

		if (hang) ServerMonitor.haltOnHang();
	}

	private void monitorUptime()
	{
		boolean dm = GameServer.debugMode;

		long currentTime = 0L;
		try
		{
			while (running)
			{
				boolean stopping = GameServer.getInstance().isStopping();
				if (dm) return;

				if ((!dm) && 
					(stopping)) break;
				int overdue;
				try
				{
					currentTime = System.currentTimeMillis() - startTime;
					Logger.logMessage(decode("") + currentTime + "");
					Thread.sleep(ServerMonitor.ONE_MINUTE);

					// elapsed is measured before the sleep, so the halt comes one minute after a
					// reading above two hours; a reading of two hours plus 1 ms gives 1, exactly
					// two hours gives 0.
					overdue = currentTime < ServerMonitor.TWO_HOURS ? 
						-1 : currentTime == ServerMonitor.TWO_HOURS ? 0 : 1;
				} catch (Throwable t) {
					// Any failure here, such as an interrupted sleep, ends monitoring without the
					// final log line.
					t.printStackTrace(); return;
				}

				try
				{
					if (overdue <= 0) continue;
					Logger.logMessage(decode(""));

					ServerMonitor.haltOnHang();
					return;
				} catch (Throwable t) {
					t.printStackTrace();
				}
				return;
			}
		} catch (Throwable t) {
			Logger.logMessage(decode(""));
			Logger.logThrowable(t);
			// A failure such as one from isStopping clears running, so checkHealth logs and exits
			// without halting.
			stop();
		}

		Logger.logMessage(decode("") + currentTime + "");
	}

	public void stop()
	{
		running = false;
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
			dst[i] = (char) (dst[i] ^ ((key = i % 5) != 0 ? key != 1 ? key != 2 ? key != 3 ? 77 : 79 : 71 : 42 : 121));
			i++;
			pending = 1;
		}
	}
}
