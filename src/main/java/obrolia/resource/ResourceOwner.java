package obrolia.resource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Owner of the fetch tasks that load resources from a ResourceServer.
 */
public class ResourceOwner {

    public static File tempDir;

    private int port;
    private Map files = new HashMap();

    public ResourceOwner(int port) {
        this.port = port;
    }

    static int getPort(ResourceOwner owner) {
        return owner.port;
    }

    static void onFetched(ResourceOwner owner, String request, File file) {
        owner.files.put(request, file);
    }
}
