/*
 * Writes into an outbound message with its context; may throw any exception.
 */
package obrolia.message;

public abstract interface Transmitter { public abstract void transmit(OutputMessage out, MessageContext context)
    throws Exception;
}
