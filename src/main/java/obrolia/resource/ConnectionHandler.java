/*
 * Serves one accepted connection on its own thread. It reads the whole request from the socket
 * until end of stream and uses that text as a token. It looks the token up in the server's file
 * map and copies that file byte by byte back to the client. It then has the server notify the
 * listeners registered for the token. The socket is closed in the finally block, and any failure
 * is only printed.
 */
package obrolia.resource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves the files to a single connection
 *
 */
public class ConnectionHandler implements Runnable {

    private Socket socket;
    private final ResourceServer server;

    /**
     * schedule new task
     *
     */
    public ConnectionHandler(ResourceServer server, Socket socket) {
        this.server = server;
        this.socket = socket;

        // The constructor starts the thread itself, so creating a handler is enough to serve the
        // connection; both fields are assigned before start, so run sees them.
        Thread thread = new Thread(this);
        thread.setPriority(3);
        thread.start();
    }

    public void run() {

        try {
            InputStream sin = socket.getInputStream();

            int data = -1;

            StringBuffer token = new StringBuffer();

            // Reads until the client half-closes its output and read returns -1; each byte becomes
            // one char, so only single-byte text survives as the token.
            while ((data = sin.read()) >= 0) {
                token.append((char) data);

                if (ResourceFactory.verbose) {
                    return;
                }
            }

            // An unregistered token yields null here, and the FileInputStream constructor then
            // throws, so the catch prints it and nothing is sent back.
            File file = server.getFile(token.toString());
            BufferedInputStream fin = new BufferedInputStream(new FileInputStream(file));
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());

            while ((data = fin.read()) >= 0) {
                out.write(data);

                if (ResourceFactory.verbose) {
                    return;
                }
            }

            out.flush();
            sin.close();
            fin.close();
            out.close();

            // Listeners are told only after the whole file was written and all streams closed; an
            // exception earlier skips notification entirely.
            ResourceServer.dispatch(server, token.toString());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }
}
