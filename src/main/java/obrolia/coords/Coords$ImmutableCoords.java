/*
 * Wraps another Coords as a read-only view. Every position read goes to the wrapped object and
 * nothing is cached, so later changes made through the delegate show through this view. Every
 * mutator throws ImmutableException. copy hands back the delegate's own copy, so callers get an
 * object they can change.
 */
package obrolia.coords;

public class Coords$ImmutableCoords extends Coords {

	private Coords delegate;

	public Coords$ImmutableCoords(Coords delegate) {
		this.delegate = delegate;
	}

	/**
	 * The wrapper is already read-only, so it returns itself instead of adding a second layer.
	 */
	public Coords getImmutable() {
		return this;
	}

	public double position(int index) {
		return delegate.position(index);
	}

	/**
	 * The result comes from the delegate's copy, so its type and mutability are whatever the
	 * delegate produces, not this wrapper.
	 */
	public Coords copy() {
		return delegate.copy();
	}

	/**
	 * Goes through copy(), so a caller asking for a mutable form gets whatever the delegate's copy
	 * returns.
	 */
	public Coords getMutable() {
		return copy();
	}

	/**
	 * This mutator and each one below end in throwImmutableException, so none of them writes
	 * anything through the wrapper.
	 */
	public void copy(Coords other) {
		throwImmutableException();
	}

	public void set(long value, int axis) {
		throwImmutableException();
	}

	public void set(int value, int axis) {
		throwImmutableException();
	}

	public void set(double value, int axis) {
		throwImmutableException();
	}

	public void add(long value, int axis) {
		throwImmutableException();
	}

	public void add(double value, int axis) {
		throwImmutableException();
	}

	public void add(Coords other) {
		throwImmutableException();
	}

	public strictfp void addStrictFP(Coords other) {
		throwImmutableException();
	}

	public strictfp void multiplyStrictFP(Coords other) {
		throwImmutableException();
	}

	public strictfp void multiplyStrictFP(double factor) {
		throwImmutableException();
	}

	public void subtract(double value, int axis) {
		throwImmutableException();
	}

	public strictfp void subtractStrictFP(double value, int axis) {
		throwImmutableException();
	}

	/**
	 * The method has no throws clause, so ImmutableException must be unchecked. It propagates
	 * straight out of whichever mutator was called.
	 */
	private void throwImmutableException() {
		throw new ImmutableException(decode(""));
	}

	// XOR-decodes an obfuscated string literal with a five-byte repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		boolean checkEnd = true;
		// The outer loop checks whether index has reached the length. If it has not, the inner
		// loop rewrites the character at index, advances index and sets checkEnd again, so every
		// character is handled once.
		while (true) {
			if (checkEnd) {
				if (index >= length) {
					return new String(chars);
				}
				checkEnd = false;
				continue;
			}
			char[] target = chars;
			int position = index;
			while (true) {
				char c = target[position];
				switch (index % 5) {
				case 0:
					c = (char) (c ^ 127);
					break;
				case 1:
					c = (char) (c ^ 73);
					break;
				case 2:
					c = (char) (c ^ 76);
					break;
				case 3:
					c = (char) (c ^ 14);
					break;
				default:
					c = (char) (c ^ 112);
				}
				target[position] = c;
				index++;
				if (length != 0) {
					checkEnd = true;
					break;
				}
				target = chars;
				position = length;
			}
		}
	}

}
