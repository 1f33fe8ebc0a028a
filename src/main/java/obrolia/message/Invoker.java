/*
 * Builds a MessageTag from a name, a value and a context; may throw any exception.
 */
package obrolia.message;

public abstract interface Invoker { public abstract MessageTag invoke(String name, String value, MessageContext context)
    throws Exception;
}
