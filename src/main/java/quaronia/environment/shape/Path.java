/*
 * Base for paths that expose their elements through a raw Iterator and report emptiness through
 * isEmpty.
 */
package quaronia.environment.shape;

import java.util.Iterator;

public abstract class Path {

	public Path() {
		super();
	}

	public abstract Iterator iterator();
	
	public abstract boolean isEmpty();

}
