package renlavia.service;

public class ServiceException extends Exception {

	/**
	 * Constructor for a Service Exception.
	 * 
	 * @param message
	 *            message explaining the exception available via the
	 *            <code>Throwable.getMessage()</code> method
	 */
	public ServiceException(String message) {
		super(message);
	}

}
