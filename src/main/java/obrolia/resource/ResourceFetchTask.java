/*
 * Fetches one resource over TCP on its own thread. It either opens a socket to the given address
 * at the owner's port or uses a socket the caller supplies, then writes the request bytes. It
 * half-closes its output to mark the end of the request and copies the whole reply into a new
 * temporary file in ResourceOwner.tempDir. When the copy completes it passes the request and the
 * file to ResourceOwner.onFetched. Failures are printed, and the socket is closed in the finally
 * block. The request side matches ConnectionHandler, which reads until end of stream and answers
 * with the registered file's bytes.
 */
package obrolia.resource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Fetches a resource on its own thread and stores it in a temporary file.
 *
 */
public class ResourceFetchTask implements Runnable {

    /**
     * Used only when no socket was supplied, in which case run connects to this address itself.
     */
    private InetAddress address;
    private Socket socket;
    private String request;
    private final ResourceOwner owner;

    /**
     * Create and schedule a new task. This connects to the given address
     * using the owner's port.
     *
     */
    public ResourceFetchTask(ResourceOwner owner, InetAddress address, int port, String request) throws Exception {
        this.owner = owner;
        this.address = address;
        this.request = request;

        // The thread starts before the constructor returns; socket is still null here, so run
        // opens the connection.
        Thread thread = new Thread(this);

        thread.setPriority(3);
        thread.start();
    }

    /**
     * create and schedule new task
     *
     */
    public ResourceFetchTask(ResourceOwner owner, Socket socket, String request) {

        this.owner = owner;
        this.socket = socket;
        this.request = request;

        // With a supplied socket, run skips connecting and talks over this socket directly.
        Thread thread = new Thread(this);
        thread.setPriority(3);
        thread.start();

    }

    public void run() {
        try {
            // A null socket means the address constructor was used, so connect now to the port
            // returned by ResourceOwner.getPort(owner).
            if (ResourceFactory.verbose || socket == null) {
                this.socket = new Socket(address, ResourceOwner.getPort(owner));
            }
            // The temporary file is created before the request is sent, in the owner's temporary
            // directory.
            File file = File.createTempFile(xorString2(""), xorString2(""), ResourceOwner.tempDir);
            OutputStream sout = new BufferedOutputStream(socket.getOutputStream());

            sout.write(request.getBytes());
            sout.flush();

            // Shutting down output sends end of stream, which ends ConnectionHandler's read loop;
            // without it the server would keep waiting for more request bytes.
            socket.shutdownOutput();

            InputStream sin = socket.getInputStream();
            int data;
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));

            // Copies until the server closes its side; an empty reply gives an empty file.
            while ((data = sin.read()) >= 0) {
                out.write(data);

                if (ResourceFactory.verbose) {
                    return;
                }
            }

            sin.close();
            out.flush();
            out.close();

            // Called only after the file is flushed and closed, so the owner receives complete
            // contents.
            ResourceOwner.onFetched(owner, request, file);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If connecting failed, socket is still null and close throws a
                // NullPointerException, which the empty catch swallows.
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    private static String xorString2(String input) {
        char[] c = input.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            // The key cycles every five characters; for example index 6 gives 6 % 5 = 1, so that
            // character is XORed with 99.
            int factor = 0;
            switch (i % 5) {
                case 0:
                    factor = 66;
                    break;
                case 1:
                    factor = 99;
                    break;
                case 2:
                    factor = 8;
                    break;
                case 3:
                    factor = 6;
                    break;
                case 4:
                    factor = 63;
                    break;
            }
            c[i] = (char) (c[i] ^ factor);
        }
        return new String(c);
    }
}
