package quaronia.blip;

import quaronia.util.statecom.DepotChangeListener;
import quaronia.util.statecom.MessagableStateElement;
import quaronia.util.statecom.StateKey;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

/**
 * Messagable state wrapper around a Blip.
 */
public class BlipState extends MessagableStateElement implements DepotChangeListener {

  public static final String lookupKey23 = "";

  private Blip blip;

  /**
   * Acquires a blip from the SmallBlipPool.
   */
  public BlipState() {
    blip = (Blip2)SmallBlipPool.getInstance().acquire();
  }


  public BlipState(Blip blip) {
    this.blip = blip;
    this.setStateKey(new StateKey(BlipState.decryptText(lookupKey23), this.blip.
                                  getShortId()));
    // register with the blip's state machine
    ((Blip3)this.blip).getStateMachine().addListener(this);
  }

/**
 * Get the blip
 * @return Blip
 */
  public Blip getBlip() {
    return blip;
  }

  public String getRemoteClassKey() {
    return BlipState.decryptText(lookupKey23);
  }

  public void fireDepotChange() {
    fireStateChange((byte) 2);
  }

  public void transmit(boolean isMainObject, OutputMessage outputMessage, MessageContext messageContext) throws Exception {
    if (isMainObject) {
      blip.onEnter();
      blip.onRemoved();
    }
    blip.transmit(outputMessage, messageContext);

  }

  /**
   * Reads the blip ID and the state into the existing blip.
   * @param isMainObject boolean
   * @param inboundMessage InboundMessage
   * @param messageContext MessageContext
   */
  public void receive(boolean isMainObject, InboundMessage inboundMessage,
                      MessageContext messageContext) throws Exception {
    InboundMessage childMessage = inboundMessage.child();
    short blipClientID = childMessage.readShort();
    blip.setBlipId(blipClientID);
    ((Blip2)blip).readState(childMessage, messageContext);
  }

  /**
   * Returns the blip to its pool.
   */
  public void destroy() {
    if (blip != null) {
      blip.returnToPool();
    }
    blip = null;
    super.destroy();
  }

  // XOR each character with a five-value rotating key
  private static String decryptText(String text) {
    char[] aryChar = text.toCharArray();
    int len = aryChar.length;
    for (int i = 0; i < len; i++) {
      aryChar[i] = (char) (aryChar[i] ^
                           ( (i % 5 == 0) ? 90 : ( (i % 5 == 1) ? 124 :
          ( (i % 5 == 2) ? 88 : ( (i % 5 == 3) ? 28 : 121))))
          );
    }
    return new String(aryChar);
  }

}
