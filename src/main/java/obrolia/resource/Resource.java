package obrolia.resource;

/**
 * Named data container.
 *
 */
public interface Resource {

    /**
     * Force this resource to bind itself to the given name
     *
     */
    public void setName(String name);

    /**
     * Returns the name of this resource
     *
     */
    public String getName2();

    /**
     * Returns true if this resource has been loaded.
     *
     */
    public boolean isLoaded();
}
