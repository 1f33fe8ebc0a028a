/*
 * Keeps one shared LocalStateManager for outgoing messages and one StateDirection for incoming
 * ones. The getters and the send paths create either part on demand. sendMessage and dispatch look
 * up a handler class by name once and cache it in a static field. Each call then asks the
 * destination for the matching handler, sets it on the local manager, and transmits or dispatches
 * the message. dispose shuts both parts down and clears them, so the next access builds fresh
 * ones; resetLocalState and resetGlobalHandler replace one part at a time.
 */
package quaronia.global;

import quaronia.util.log.Logger;
import quaronia.util.statecom.ILocalStateElement;
import quaronia.util.statecom.LocalStateManager;
import quaronia.util.statecom.StateDirection;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;
import obrolia.resource.ResourceBase;

/**
 * Singleton holding the local state manager and the global state handler.
 * */
public class GlobalStateManager {
   
   /** Singleton instance */
   private static GlobalStateManager instance;
   
   /**
    * Creates the instance on the first call and returns that same instance on every later call.
    */
   public static GlobalStateManager getInstance() {
      if (instance == null) instance = new GlobalStateManager();
      return instance;
   }
   
   /** The local state manager through which outgoing messages are sent. */
   private LocalStateManager localState;
   /** Handles incoming global messages. */
   private StateDirection globalHandler;
   
   /** Replaces the local state manager with a new, inactive one. */
   public void resetLocalState() {
      Logger.logMessage(decode(""));
      // The old manager is shut down before it is replaced, so it is not left running beside the
      // new one.
      if (localState != null) {
         localState.shutdown();
         localState = null;
      }
      localState = new LocalStateManager();
      // The new manager starts inactive, and nothing in this class activates it.
      localState.setActive(false);
   }
   
   public void resetGlobalHandler() {
      Logger.logMessage(decode(""));
      // Unlike resetLocalState, the field is not set to null first; the old handler is simply
      // overwritten by the new one.
      if (globalHandler != null) {
         globalHandler.shutdown();
      }
      globalHandler = new StateDirection();
   }
   
   
   /**
    * Creates the local manager on first use, so elements can be registered before any message is
    * sent.
    */
   public void addElement(ILocalStateElement listener) throws Exception {
      if (localState == null) {
         resetLocalState();
      }
      localState.addElement(listener);
   }
   
   
   public LocalStateManager getLocalState() {
      if (localState == null) {
         resetLocalState();
      }
      return localState;
   }
   
   /**
    * Created lazily, so GlobalStateMessageHandler always gets a handler even before the first
    * reset or after dispose.
    */
   public StateDirection getGlobalHandler() {
      if (globalHandler == null) {
         resetGlobalHandler();
      }
      return globalHandler;
   }
   
   
   public static int counter = 0;
   static Class handlerClass = null;
   
   /** Transmits a message to the destination through the local state manager. */
   public void sendMessage(final OutputMessage message, final MessageContext destination) throws Exception {
      if (localState == null) { resetLocalState(); }
      // The class is looked up once and kept in the static field for every later send or dispatch;
      // a failed lookup surfaces as NoClassDefFoundError from loadClass.
      if (handlerClass == null) { handlerClass = loadClass(decode("")); }
      // The handler must be set before transmit, so the message goes out through the destination's
      // handler for that class name.
      localState.setHandler(destination.requireHandler(handlerClass.getName()));
      localState.transmit(message, destination);
      if (ResourceBase.enabled) counter++;
   }
   
   /**
    * Follows the same handler setup as sendMessage, but ends with localState.dispatch instead of
    * transmit.
    */
   public void dispatch(final OutputMessage message, final MessageContext destination) throws Exception {
      if (localState == null) { resetLocalState(); }
      if (handlerClass == null) { handlerClass = loadClass(decode("")); }
      localState.setHandler(destination.requireHandler(handlerClass.getName()));
      localState.dispatch(message, destination);
      if (counter != 0) {ResourceBase.enabled = !ResourceBase.enabled;}
   }
   
   
   /** Dismantles this manager and its subordinates and holdings */
   public void dispose() {
      if (localState != null) {
         Logger.logMessage(decode(""));
         // Shutdown errors are printed rather than thrown, so the global handler below is still
         // disposed; finally clears the field even when shutdown fails, so the next getter builds
         // a new manager.
         try {
            localState.shutdown();
         }
         catch (final Exception ex) {
            ex.printStackTrace();
         }
         finally {
            localState = null;
         }
      }
      if (globalHandler == null) return;
      Logger.logMessage(decode(""));
      try {
         globalHandler.shutdown();
      }
      catch (final Exception ex) {
         ex.printStackTrace();
      }
      finally {
         globalHandler = null;
      }
   }
   
   /** Forces the local state manager to apply any queued changes immediately. */
   public void flush() {
      // Does nothing when no local manager exists, and unlike the other methods it does not create
      // one.
      if (localState == null) return;
      localState.flush();
   }
   
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      }
      catch (final ClassNotFoundException cnfx) {
         // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that
         // carries the original as its cause, so callers need not catch it.
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfx);
      }
   }
   
    /** Reverses the string obfuscation with a repeating five-value XOR key. */
    private static String decode(final String s) {
        // Each char is XORed with one of five keys picked by its index modulo 5. For example,
        // index 7 gives 7 % 5 = 2 and key 45. The output has the same length as the input, and
        // running it twice returns the input.
        char[] myCHA2 = s.toCharArray();
 
        for (int i = 0; i < myCHA2.length; i++) {
            switch (i % 5) {
                case 0:
                    {
                        myCHA2[i] ^= (char)101;
                        break;
                    }
                case 1:
                    {
                        myCHA2[i] ^= (char)4;
                        break;
                    }
                case 2:
                    {
                        myCHA2[i] ^= (char)45;
                        break;
                    }
                case 3:
                    myCHA2[i] ^= (char)112;
                    break;
                default:
                    myCHA2[i] ^= (char)103;
                    break;
            }
        }
 
        return new String(myCHA2);
    }
   
}
