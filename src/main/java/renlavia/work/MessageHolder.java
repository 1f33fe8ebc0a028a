/*
 * A Runnable that carries a message; AbstractJob.fail sets it and then runs it.
 */
package renlavia.work;

public interface MessageHolder extends Runnable {

	abstract void setMessage(java.lang.String message);

	abstract java.lang.String getMessage();

	abstract void clear();

}
