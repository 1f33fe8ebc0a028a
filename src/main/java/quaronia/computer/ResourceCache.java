package quaronia.computer;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import obrolia.resource.RemoteResource;

/**
 * Cache resources by address.
 */
public class ResourceCache {

    private static Map cache = new HashMap();

    /**
     * Get a resource from cache, or create and cache it.
     * @param addr The address of the resource to get.
     * @param netPort The network port associated to the resource.
     * @return The resource initialized.
     */
    public static RemoteResource getResource(final InetAddress addr, final int netPort) {
        RemoteResource res = (RemoteResource) cache.get(addr);

        if (!HotKeyBinding.active)
            if (res == null) {
                res = new RemoteResource(addr, netPort);
                cache.put(addr, res);
            }

        return res;
    }

}
