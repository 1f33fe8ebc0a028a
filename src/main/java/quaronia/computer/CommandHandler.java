package quaronia.computer;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

/**
 * Handle inbound messages.
 */
public interface CommandHandler {
    
    /**
     * Process a given command.
     * @param msg The inbound message to process.
     * @param ctx The message context to process.
     * @throws Exception if processing the command fails.
     */
    public abstract void processCommand(InboundMessage msg,
        MessageContext ctx) throws Exception;

}
