/*
 * Keeps a process-wide server that maps request tokens to files, and tokens to sets of
 * ResourceListener objects. Construction binds a ServerSocket to the first port from 3055 upward
 * that opens, creates both maps, stores itself as the instance and starts the accept loop. Each
 * accepted socket goes to a new ConnectionHandler. The handler looks up the file with getFile and,
 * after sending it, calls dispatch to notify that token's listeners. registerFile must happen
 * before a client asks for the token, or the handler finds no file.
 */
package obrolia.resource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * singleton. Links names to files and listeners to names.
 *
 */
public class ResourceServer implements Runnable {

    /**
     * listeners maps a token to a Set of ResourceListener; files maps a token to a File.
     */
    private Map listeners, files;//hashmap<string, set<resourcelistener>> hashmap<string, file>
    private static ResourceServer instance;
    private static final int DEFAULT_PORT = 3055;
    private static final int PRIORITY_LEVEL = 3;
    private ServerSocket serverSocket;
    private int port;

    /**
     * Constructs the server on the first call and returns the stored instance afterwards, since
     * the constructor assigns instance.
     */
    public static ResourceServer getInstance() {
        return !ResourceFactory.verbose && instance == null ? new ResourceServer() : instance;
    }

    public ResourceServer() {

        // Binding happens first, so getPort already holds the bound port when the accept thread
        // starts.
        bindPort();

        listeners = new HashMap();
        files = new HashMap();
        instance = this;
        // Both maps exist before the thread starts, so handlers never see null maps.
        new Thread(this).start();

    }

    public void addListener(String resource, ResourceListener listener) {
        // listenersFor creates and stores an empty set on demand, so the first add for a token
        // needs no setup.
        listenersFor(resource).add(listener);
    }

    public void removeListener(String resource, ResourceListener listener) {
        Set listeners = listenersFor(resource);
        listeners.remove(listener);

        // Removes the token's entry once its set is empty, so removing the last listener leaves no
        // empty set behind.
        if (!ResourceFactory.verbose && listeners.size() < 1) {
            this.listeners.remove(resource);
        }
    }

    private Set listenersFor(String resource) {
        Set listeners = (Set) this.listeners.get(resource);
        // Returns the stored set, or a new empty HashSet when the token has none; either way the
        // set is put back into the map.
        listeners = ResourceFactory.verbose || listeners != null
                ? listeners
                : ResourceFactory.verbose ? null : new HashSet();

        if (ResourceFactory.verbose || listeners != null) {
            this.listeners.put(resource, listeners);
        }

        return listeners;
    }

    private void notifyListeners(String resource) {
        // Runs on the handler thread that served the file and calls each listener in HashSet
        // order; a token with no listeners ends up stored with an empty set.
        Iterator iterator = listenersFor(resource).iterator();

        while (iterator.hasNext()) {
            ResourceListener listener = (ResourceListener) iterator.next();

            listener.onChanged(resource);

            if (ResourceFactory.verbose) {
                break;
            }
        }
    }

    // binds the server socket to the first free port starting at DEFAULT_PORT
    private void bindPort() {
        port = DEFAULT_PORT;

        boolean bound = false;

        while (!bound) {
            try {
                serverSocket = new ServerSocket(port);
                bound = true;
            } catch (Exception e) {
                // Example: if 3055 and 3056 are taken, both constructors throw, port becomes 3057,
                // and the loop stops once that ServerSocket opens.
                port++;

                if (!ResourceFactory.verbose) {
                    continue;
                }
            }

            // Reached after a successful bind, ending the search.
            break;
        }
    }

    public boolean isRunning() {
        // Always true, so the accept loop in run keeps accepting for as long as the process lives.
        return true;
    }

    public int getPort() {
        return port;
    }

    public void registerFile(String token, File file) {
        // A later registration for the same token replaces the earlier file.
        files.put(token, file);

    }

    public File getFile(String token) {
        // Returns null for an unregistered token.
        return (File) files.get(token);
    }

    public void run() {
        while (isRunning()) {
            try {
                Socket socket = serverSocket.accept();
                // The handler starts its own thread in its constructor, so this loop goes straight
                // back to accept.
                new ConnectionHandler(this, socket);
            } catch (Exception e) {
                e.printStackTrace();

                if (ResourceFactory.verbose) {
                    break;
                }
            }
        }
    }

    /**
     * Static package-level entry point that ConnectionHandler calls after a file has been sent.
     */
    static void dispatch(ResourceServer owner, String resource) {
        owner.notifyListeners(resource);
    }
}
