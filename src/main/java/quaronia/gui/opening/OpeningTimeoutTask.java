/*
 * On construction, starts its own minimum-priority thread that logs, waits one minute, hides the
 * owner frame and logs again. The constructor reads OpeningFrame.controlFlag before starting the
 * thread. After the thread starts, it writes back that value plus one when ResourceBase.enabled is
 * set.
 */
package quaronia.gui.opening;

import quaronia.util.log.Logger;

import obrolia.resource.ResourceBase;

public class OpeningTimeoutTask implements Runnable
{

	private final OpeningFrame owner;
	
	public OpeningTimeoutTask(OpeningFrame owner)
	{
		int flag = OpeningFrame.controlFlag;
		this.owner = owner;
		Thread thread = new Thread(this,decode(""));
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
		if(ResourceBase.enabled)
		{
			flag++;
			OpeningFrame.controlFlag = flag;
		}
	}
	
	public void run()
	{
		synchronized(this)
		{
			try
			{
				Logger.logMessage(decode(""));
				// Any Throwable during the log call or the 60 000 ms sleep, an interrupt included,
				// is swallowed, so the frame is hidden whether or not the full minute passed.
				Thread.sleep(1000*60);
			}
			catch(Throwable _ignored)
			{
			}
		}
		owner.setVisible(false);
		Logger.logMessage(decode(""));
	}

	// Decodes an obfuscated string literal by XOR with a five-value key cycle.
	private static String decode(String s)
	{
		char[] data = s.toCharArray();
		int i = 0;
		while (i < data.length)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 19; break;
				case 1: key = 79; break;
				case 2: key = 64; break;
				case 3: key = 99; break;
				default: key = 60;
			}
			data[i] ^= key;
			i++;
		}
		return new String(data);
	}
}
