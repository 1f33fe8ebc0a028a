/*
 * Single-method hook that receives one untyped result object.
 */
package quaronia.display;

public interface Callback {

	public void accept(Object result);

}
