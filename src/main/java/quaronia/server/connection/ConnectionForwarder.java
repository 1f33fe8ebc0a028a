/*
 * Routes one client's traffic. transmit sends an outbound message through the ghost entity's
 * transmitter, the vehicle's state table, the global state manager and the connection's own state
 * table, then possibly to the entity itself, depending on the context status. receive and
 * processCommand hand inbound commands to the computer of the player's vehicle. The only
 * per-instance state is the connection reference and a flag that sends the first message through
 * dispatch and later ones through sendMessage.
 */
package quaronia.server.connection;

import quaronia.computer.CommandHandler;
import quaronia.entity.GhostEntity;
import quaronia.entity.Vehicle;
import quaronia.global.GlobalStateManager;
import quaronia.util.log.Logger;
import quaronia.util.statecom.LocalStateManager;
import quaronia.server.ServerConstants;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler;
import obrolia.message.OutputMessage;
import obrolia.message.Transmitter;

public class ConnectionForwarder
implements
MessageHandler,
CommandHandler,
ServerConstants {
  private ClientConnection connection;
  private boolean forwarding = true;
  /**
   * Class objects resolved by loadClass on first use and then reused by all forwarders; their
   * names pick the handlers that the context supplies to the state tables.
   */
  static Class stateClass;
  static Class entityClass;

  // -- Implementation of Methods ---------------------------------------------

  public ConnectionForwarder(ClientConnection connection) {
    this.connection = connection;
  }

  public void transmit(OutputMessage msg, MessageContext ctx)
  throws Exception {
    final boolean disabled = ClientConnection.disabled;
    try {
      GhostEntity entity = connection.getGhostEntity();
      Vehicle vehicle    = connection.getVehicle();

      final Transmitter primary = entity.getTransmitter();

      int status = ctx.getStatus();
      int expected = 3;
      if (!disabled) {
        if (status == 3) {
          primary.transmit(msg, ctx);
          if (vehicle != null) {
            final LocalStateManager state = vehicle.getStates();

            Class clsInterface = stateClass != null ? stateClass : (ConnectionForwarder.stateClass = ConnectionForwarder.loadClass(xorDecode("")));

            state.setHandler(ctx.requireHandler(clsInterface.getName()));
            state.transmit(msg, ctx);
          }
          final GlobalStateManager state = GlobalStateManager.getInstance();

          // forwarding starts true and is cleared after the first status-3 message, so only that
          // first message goes through dispatch and every later one through sendMessage.
          if (forwarding) {
            state.dispatch(msg, ctx);

          } else {
            state.sendMessage(msg, ctx);
          }

          forwarding = false;
          final LocalStateManager table = connection.getState();


          Class clsInterface2 = entityClass != null ? entityClass : (ConnectionForwarder.entityClass = ConnectionForwarder.loadClass(xorDecode("")));

          table.setHandler(ctx.requireHandler(clsInterface2.getName()));
          table.transmit(msg, ctx);
        }
        // The status is read again after the messages above were sent.
        status = ctx.getStatus();
        expected = 1;
      }
      // Unless disabled, the entity receives the message only when the re-read status is 1;
      // otherwise status still holds the first reading and is compared with 3.
      if (status == expected) {
        entity.transmit(msg, ctx);
      }
      return;

    } catch (Throwable th) {
      Logger.logMessage(xorDecode(""));
      Logger.logThrowable(th);

      // Exceptions are logged and rethrown to the caller, while Errors and other Throwables are
      // logged and swallowed.
      if (th instanceof Exception) {
        throw (Exception) th;

      } else {
        return;
      }
    }
  }

  public void receive(InboundMessage msg, MessageContext ctx)
  throws Exception {
    processCommand(msg, ctx);
  }

  public void processCommand(InboundMessage msg, MessageContext ctx)
  throws Exception {
    final Vehicle vehicle = connection.getVehicle();

    if (!ClientConnection.disabled) {
      // A player without a vehicle has nowhere for commands to go, so they are dropped.
      if (null == vehicle) {
        return;
      }
    }

    // Simply passes the command to the vehicle.
    vehicle.getComputer().processCommand(msg, ctx);
  }

  /**
   * Every method dereferences connection, so detach must only be called once no more messages will
   * reach this forwarder.
   */
  public void detach() {
    connection = null;
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);

    } catch (ClassNotFoundException e) {
      // ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError carrying the
      // original as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  private static String xorDecode(String base) {
    final char[] chars = base.toCharArray();
    final int len = chars.length;
    int i = 0;
    while (i < len) {
      chars[i] = (char) (chars[i] ^ KEY[i % 5]);
      i++;
    }
    return new String(chars);
  }

  private static final int[] KEY = {0x00002B, 0x000001, 0x00000C, 0x00001E, 0x00007B};
}
