package renlavia.store;

/**
 * This exception is raised if an error occurs while a <code>Registry</code> is
 * in use.
 */

public class StoreException extends Exception {

	/**
	 * Create an instance of the <code>StoreException</code> class.
	 * 
	 * @param message explaining this <code>StoreException</code>
	 */
	public StoreException(String message) {
		super(message);
	}

}
