/*
 * Wraps a jabberbeans connection and its socket, sending packets and matching replies by
 * identifier. A caller registers an identifier in pendingIds before sending, then blocks in
 * awaitResponse on this object's monitor. receivedPacket, running as the connection's listener,
 * stores a matching ContentPacket in responses and wakes the waiters, and hands unmatched content
 * to JabberClient.sendContent. sendFailed disconnects and wakes waiters so they fail instead of
 * waiting out the timeout.
 */
package quaronia.jabber;

import quaronia.member.MemberAuth;
import quaronia.misc.TextConstantsExtra;
import quaronia.util.WrappedException;
import quaronia.util.log.Logger;

import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jabber.jabberbeans.ConnectionBean;
import org.jabber.jabberbeans.ConnectionEvent;
import org.jabber.jabberbeans.ContentPacket;
import org.jabber.jabberbeans.Packet;
import org.jabber.jabberbeans.PacketEvent;
import org.jabber.jabberbeans.PacketListener;

/**
 * Session maintaining connection state and communication with the server.
 */
public class JabberSession implements PacketListener, TextConstantsExtra {
    private String sessionId;

    /**
     * Timeout on communications enforced on this system for XMPP communications.
     */
    public static final long TIMEOUT_MS = 6000L;


    private ConnectionBean connection;
    /**
     * Maps an identifier to the ContentPacket received for it; awaitResponse removes each entry as
     * it returns it.
     */
    private Map responses;
    /**
     * Identifiers sent through sendPacket that have not yet received a reply; only packets whose
     * identifier is in this set are stored in responses.
     */
    private Set pendingIds;
    private MemberAuth auth;
    private Socket socket;

    /**
     * Standard constructor to establish needed state. The provided
     * connection and socket should already be established when
     * provided.
     */
    public JabberSession(ConnectionBean connection, Socket socket, String sessionId) {
        this.connection = connection;
        this.socket = socket;
        this.responses = new HashMap();
        this.pendingIds = new HashSet();
        // Registering here makes this connection's events call receivedPacket and sendFailed.
        connection.addPacketListener(this);
        setSessionId(sessionId);
    }

    public String getSessionId() {
        return sessionId;
    }

    protected void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Sends a packet to the server without waiting for a response.
     */
    public Packet send(Packet packet) throws Exception {
        return this.sendPacket(packet, null);
    }

    /**
     * Instantiate send request, if the identifier is not null
     * then wait for a response.
     */
    public Packet sendPacket(Packet packet, String identifier) throws Exception {
        // The identifier is registered before sending, so a reply that arrives before
        // awaitResponse starts is still kept in responses rather than forwarded to JabberClient.
        if (identifier != null) {
            synchronized (this) {
                pendingIds.add(identifier);
            }
        }
        connection.send(packet);

        // With a null identifier nothing is awaited and null is returned.
        return identifier == null ? null : awaitResponse(identifier);
    }

    /**
     * Response method with the standard timeout specified.
     */
    public Packet awaitResponse(String identifier) throws Exception {
        return awaitResponse(identifier, TIMEOUT_MS);
    }

    /**
     * Wait for a response to come through the pipe, or timeout
     * appropriately.
     */
    public synchronized Packet awaitResponse(String identifier, long timeout)
        throws Exception {
        // The deadline is absolute, so a 6000 ms timeout starting at time T ends at T+6000. The
        // loop stops when the reply arrives, the deadline passes, or the connection drops.
        long timeoutDate = System.currentTimeMillis() + timeout;
        boolean gettingMessage;

        while (!responses.containsKey(identifier) &&
               timeoutDate > System.currentTimeMillis()) {

            if (isConnected()) {
                // Waiting releases the monitor so receivedPacket and sendFailed can run; each
                // wake-up re-checks the reply, the deadline and the connection.
                wait(timeout);
            } else {
                break;
            }
        }

        // The connection is checked before the reply, so a dropped connection throws even if the
        // reply has already been stored.
        if (!isConnected()) {
            throw new WrappedException(decryptString(""),
                                       decryptString(""));
        }

        gettingMessage = (responses.containsKey(identifier));

        if (!gettingMessage) {
            throw new WrappedException(decryptString(""),
                                       decryptString(""));
        }

        Packet returnPacket = (Packet) responses.get(identifier);
        // A second await for the same identifier will not find this reply again.
        responses.remove(identifier);
        return returnPacket;
    }

    public synchronized void receivedPacket(PacketEvent event) {
        Packet packet = event.getPacket();
        if (!(packet instanceof ContentPacket)) {
            return;
        }

        ContentPacket contentPacket = (ContentPacket) packet;
        boolean pending =
            pendingIds.contains(contentPacket.getIdentifier());
        if (pending) {

            pendingIds.remove(contentPacket.getIdentifier());
        } else {

            // Content with no pending identifier is passed on and not stored, so no waiter sees
            // it.
            JabberClient.sendContent(contentPacket);
            return;
        }

        responses.put(contentPacket.getIdentifier(), contentPacket);
        // notifyAll wakes every waiter, and each one re-checks for its own identifier.
        notifyAll();
    }

    public void sentPacket(PacketEvent event) {
    }

    public void sendFailed(PacketEvent event) {
        Logger.logWithCategory(decryptString(""),
                               decryptString(""));
        // disconnect clears the connection, so isConnected turns false and the waiters woken below
        // throw instead of waiting out their timeouts.
        disconnect();

        synchronized (this) {
            Logger.logWithCategory(decryptString(""), decryptString(""));
            notifyAll();
        }
    }

    public boolean isConnected() {
        // The checks run in order, so a null connection stops before either the state or the
        // socket is read.
        boolean connected = connection != null;
        if (connected) {
            connected =
                (ConnectionEvent.STATE_CONNECTED ==
                 connection.getConnectionState());
            if (connected) {
                connected = socket.isConnected();
            }
        }

        return connected;
    }

    /**
     * Disconnect this session from the server.
     */
    public void disconnect() {
        // Clearing the field afterwards makes isConnected false for every later check.
        new ConnectionCloser(this, connection);
        connection = null;

        Logger.logWithCategory(decryptString(""),
                               decryptString(""));
    }

    /**
     * True if a user is logged in.
     */
    public boolean isAuthenticated() {
        return auth != null;
    }

    /**
     * Sets the authenticate state to the provided parameter.
     */
    protected void setAuth(MemberAuth auth) {
        this.auth = auth;
    }

    /**
     * Getter to retrieve the auth object.
     */
    public MemberAuth getAuth() {
        return auth;
    }

    static Socket getSocket(JabberSession session) {
        return session.socket;
    }

    // XOR-decodes an obfuscated string constant.
    private static String decryptString(String string) {
char[] stringChar = string.toCharArray();
int stringIndex = 0;
while (stringIndex < stringChar.length) {
char character = stringChar[stringIndex];
// The key repeats every five characters, so indexes 0 and 5 both use 98 and index 7 uses 7 % 5 =
// 2, key 88.
switch (stringIndex % 5) {
case 0:
stringChar[stringIndex] = (char)(character ^ 98);
break;
case 1:
stringChar[stringIndex] = (char)(character ^ 54);
break;
case 2:
stringChar[stringIndex] = (char)(character ^ 88);
break;
case 3:
stringChar[stringIndex] = (char)(character ^ 117);
break;
default:
stringChar[stringIndex] = (char)(character ^ 55);
}
stringIndex++;
}
return new String(stringChar);
    }

}
