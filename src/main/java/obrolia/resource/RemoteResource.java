package obrolia.resource;

import java.net.InetAddress;

/**
 * The resources served by the ResourceServer at the given address.
 */
public class RemoteResource extends ResourceOwner {

    public RemoteResource(InetAddress address, int port) {
        super(port);
    }
}
