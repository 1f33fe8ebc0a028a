/*
 * Abstract message handler for one MessageType; subclasses turn a CodedEntity into an IBlipEvent
 * through create. The handler name is a fixed string produced by this class's decryptText.
 */
package quaronia.blip;

import quaronia.entity.CodedEntity;
import quaronia.misc.EmptyMarker;

import obrolia.message.MessageHandler2;
import obrolia.message.MessageType;

/**
 * Message handler that creates blip events from coded entities.
 */
public abstract class BlipEventFactory
    extends MessageHandler2
    implements IBlipEntity, EmptyMarker {

  public BlipEventFactory(MessageType messageType) {
    super(messageType);
  }

  public String getMessageHandlerName() {
    return decryptText("");
  }

  /**
   * Each subclass decides how the entity's coded data maps to an event, and may throw if it
   * cannot.
   */
  public abstract IBlipEvent create(CodedEntity codedEntity) throws Exception;

  // XOR each character with a five-value rotating key
  private static String decryptText(String text) {
    char[] aryChar = text.toCharArray();
    int len = aryChar.length;
    for (int i = 0; i < len; i++) {
      aryChar[i] = (char) (aryChar[i] ^
                           ( (i % 5 == 0) ? 52 : ( (i % 5 == 1) ? 34 :
          ( (i % 5 == 2) ? 76 : ( (i % 5 == 3) ? 100 : 82))))
          );
    }
    return new String(aryChar);
  }


}
