/*
 * Declares a key with a hash value, a length and equality.
 */
package quaronia.environment.shape;

public interface ShapeKey {
    public int getHashValue();

    public boolean equals(Object object);

    public int getLength();
}
