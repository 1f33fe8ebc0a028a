/*
 * Abstract base for tasks whose work is defined by a subclass's execute method.
 */
package quaronia.environment;

public abstract class EnvironmentTask {
	
	public abstract void execute();
};
