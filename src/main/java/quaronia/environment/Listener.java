/*
 * A callback contract with one method run when something is added and one when it is removed; each
 * is given a ThrowingCallback.
 */
package quaronia.environment;

public interface Listener
{
    public abstract void onAdded(
        ThrowingCallback callback
    );

    public abstract void onRemoved(
        ThrowingCallback callback
    );

}
