package quaronia.plugin;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

/**
 * Directive Factory
 *
 */

public abstract class DirectiveFactory {
   private String directiveKey;

   /**
    * Create a factory for the given directive key
    * @param directiveKey the key for the factory
    */
   public DirectiveFactory(String directiveKey) {
      this.directiveKey = directiveKey;
   }

   /**
    * get the key for this factory 
    * @return The key for this factory
    */
   public String getDirectiveKey() {
      return directiveKey;
   }

   /**
    * Creates a new Directive from the incomming message
    * @param in The incoming message
    * @param context The context from which the message is from
    * @return A new directive
    * @throws java.lang.Exception
    */
   public abstract Directive create(InboundMessage in, MessageContext context)
   throws Exception;
}
