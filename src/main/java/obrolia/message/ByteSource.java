/*
 * Hands out an enlarged byte array; ChildMessage forwards its growth requests to one.
 */
package obrolia.message;

public abstract interface ByteSource { public abstract byte[] readBytes();
  
  public abstract byte[] readBytes(int length);
}
