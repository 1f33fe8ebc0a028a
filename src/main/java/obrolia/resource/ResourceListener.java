package obrolia.resource;

/**
 * ResourceListener is called whenever one of its registered resources has
 * been served.
 *
 */
public interface ResourceListener {

    /**
     * Called after the given resource has been sent to a client
     *
     */
    public void onChanged(String resource);
}
