/*
 * Reads an inbound message with its context; may throw any exception.
 */
package obrolia.message;

public abstract interface Receiver { public abstract void receive(InboundMessage in, MessageContext context)
    throws Exception;
}
