/*
 * A GameController that binds itself to a GameFrame and registers in the GlobalRegistry on start,
 * so static helpers can later look the instance up and clear its frame. The static enabled2 flag,
 * which the test mains read and toggle, changes how stopping and idling behave.
 */
package quaronia.plugin.test;

import quaronia.test.GameController;
import quaronia.test.GameFrame;

import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

public class PlotCourseTestService extends GameController {

	public static final String enabled = "";
	/**
	 * Shared mutable static, read and written by several classes without synchronization.
	 */
	public static boolean  enabled2;
	
	public PlotCourseTestService(GameFrame frame) {
		this.setFrame(frame);
	}
	
	public String getKey() {
		return decode("");
	}
	
	public void start() throws ServiceException {
		
		try {
			// Registration comes before super.start; a StoreException skips super.start and is
			// only printed.
			GlobalRegistry.getInstance().register(decode(""), this);
			super.start();
		} catch (StoreException e) {
			e.printStackTrace();
		}	
		
	}
	
	public static PlotCourseTestService getRegisteredInstance() throws StoreException {
		return (PlotCourseTestService) GlobalRegistry.getInstance().get(decode(""));
	}
	
	public static boolean isRegistered() {
		return GlobalRegistry.getInstance().contains(decode(""));
	}
	
	/**
	 * With enabled2 set, it only reports whether an instance is registered; otherwise it idles any
	 * registered instance and returns true, and any Throwable is printed and also gives true.
	 */
	public static boolean stopIfRegistered() {
		try {
			boolean registered = isRegistered();
			if (enabled2) {
				return registered;
			}
			if (registered) {
				getRegisteredInstance().onIdle();
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onIdle() {
		// When enabled2 is set the hasFrame guard is skipped and getFrame is used directly.
		if (!enabled2) {
			if (!this.hasFrame()) return;
		}
		this.getFrame().clearItems();
	}
	
	/**
	 * Same position-keyed XOR as the other helpers, with keys 0x6B, 0x40, 0x71, 0x6A, 0x67 for
	 * index mod 5 = 0 to 4.
	 */
	private static String decode(String string) {
		int num = 0;

		char[] charArray = string.toCharArray();
		while (num < charArray.length) {
			charArray[num] = (char) (charArray[num] ^ 
			(num % 5 == 1 ? 0x40 : num % 5 == 3 ? 0x6A : num % 5 == 0 ? 0x6B : num % 5 == 2 ? 0x71 : 0x67));
			num ++;
		}

		return new String (charArray);
	}
	
}
