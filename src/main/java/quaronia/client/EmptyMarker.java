package quaronia.client;

public class EmptyMarker {

    /**
     * Instantiates an EmptyMarker object
     */
    public EmptyMarker() {
    }
}
