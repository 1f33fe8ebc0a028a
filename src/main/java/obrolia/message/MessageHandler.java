/*
 * Combines Receiver and Transmitter, so one handler both reads and writes its sections.
 */
package obrolia.message;

public abstract interface MessageHandler
  extends Receiver, Transmitter
{}
