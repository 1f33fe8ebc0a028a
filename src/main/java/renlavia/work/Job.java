/*
 * Contract for stepwise work that CompositeJob sequences and AbstractJob drives through repeated
 * execute calls.
 */
package renlavia.work;

public interface Job {

	abstract boolean isFinished();

	abstract boolean isFailed();

	abstract void execute();

	abstract void run();

	abstract void reset();

	abstract void cleanup();

	abstract void setCallback(MessageHolder callback);

	abstract String getError();

}
