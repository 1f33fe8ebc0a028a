package quaronia.vehicle.module;

import java.util.Iterator;

import quaronia.module.ModuleLifecycle;
import quaronia.module.ModuleHandle;
import quaronia.util.log.Logger;

/**
 * Collection of activatable modules
 */
public class ActivatableGroup extends ModuleGroup implements ModuleLifecycle {

	/**
	 * Attempt to initialize all child modules.
	 */
	public void initialize() {
		System.out.println(decodeText(""));
		for (Iterator i = openIterator(); i.hasNext();) {
			try {
				ModuleLifecycle activatable = ((ModuleLifecycle)(i.next()));
				activatable.initialize();
			}
			catch (Throwable throwable) {
				if (Logger.isQuiet())
					Logger.logThrowable(throwable);
			}
		}
	}

	/**
	 * Check if all child modules are ready.
	 * 


	@return true if all child modules are ready
	 */
	public boolean isReady() {
		for (Iterator i = openIterator(); i.hasNext();) {
			try {
				ModuleLifecycle activatable = ((ModuleLifecycle)(i.next()));
				if (!activatable.isReady())
					return false;
			}
			catch (Throwable throwable) {
				if (Logger.isQuiet())
					Logger.logThrowable(throwable);
				return false;
			}
		}

		return true;
	}

	/**
	 * Check if any child module is enabled.
	 *


	@return true if any child module is enabled
	 */
	public boolean isEnabled() {
		for (Iterator i = openIterator(); i.hasNext();) {
			try {
				ModuleHandle activatable = (ModuleHandle)i.next();
				if (activatable.isEnabled())
					return true;
			}
			catch (Throwable throwable) {
				if (Logger.isQuiet())
					Logger.logThrowable(throwable);
				return true;
			}
		}

		return false;
	}


	/**
	 * Decodes an obfuscated string.
	 *
	 * @param ciphertext encoded text
	 * @return decoded text
	 */
	private static String decodeText(String ciphertext) {
		char plaintext[] = ciphertext.toCharArray();
		int key[] = {0x5F, 0x41, 0x41, 0x6F, 0x55};

		for (int i = 0, len = plaintext.length, loop = (i < len ? 1 : 0); loop != 0;
				i++, loop = (i < len ? 1 : 0)) {
			plaintext[i] ^= (key[(i % key.length)]);
		}

		return new String(plaintext);
	}

} // end class ActivatableGroup
