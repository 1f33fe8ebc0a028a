package quaronia.environment;

public interface LabelHandler {
	
	/** Handles the given Label. */
	public void handleLabel(Label label);
};
