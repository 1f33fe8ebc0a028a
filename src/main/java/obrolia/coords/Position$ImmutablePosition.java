/*
 * Read-only view over a Position, whose getters delegate to the wrapped object, so later changes
 * to it show through this view. Every mutator, receive included, throws ImmutableException. copy
 * and getMutable instead return new mutable Position objects.
 */
package obrolia.coords;

import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;
import obrolia.message.MessageContext;

public class Position$ImmutablePosition implements IPosition {
	private final Position position;

	public Position$ImmutablePosition(Position p)
	{
		position = p;
	}

	public Coords getLocation()
	{
		return position.getLocation();
	}


	public double getAzimuth()
	{
		return position.getAzimuth();
	}

	public void setLocation(Coords loc)
	{
		ImmutableException.throwImmutableException();
	}

	public void setAzimuth(double az)
	{
		ImmutableException.throwImmutableException();
	}

	public IPosition copy()
	{
		//						a copy of "this" is mutable
		IPosition ret = new Position();
		// Position.copy reads only the source's getters, so copying from this immutable view
		// works.
		ret.copy(this);
		return ret;
	}

	public void copy(IPosition other) {
		ImmutableException.throwImmutableException();
	}

	public void add(IPosition p) {
		ImmutableException.throwImmutableException();
	}

	public void addStrictFP(IPosition p) {
		ImmutableException.throwImmutableException();
	}

	public void addStrictFP(Coords loc) {
		ImmutableException.throwImmutableException();
	}

	public void roundAll() {
		ImmutableException.throwImmutableException();
	}

	public void roundAll(int digits) {
		ImmutableException.throwImmutableException();
	}

	public void subtract(IPosition p) {
		ImmutableException.throwImmutableException();
	}

	public void subtractStrictFP(IPosition p) {
		ImmutableException.throwImmutableException();
	}

	public IPosition getImmutable() {
		return this;
	}

	public IPosition getMutable() {
		return new Position(getLocation(), getAzimuth());
	}

	/**
	 * Writes the location and then the azimuth, the order in which Position.receive reads them.
	 * The lock is taken on this view, not on the wrapped Position.
	 */
	public synchronized void transmit(OutputMessage out, MessageContext mc) throws Exception
	{
		getLocation().transmit(out, mc);
		out.writeDouble(getAzimuth());
	}

	public synchronized void receive(InboundMessage in, MessageContext mc) throws Exception
	{
		// A CoordsDouble and a double are read from the stream first, so the stream is advanced
		// past this position's data before the exception is thrown.
		new CoordsDouble().receive(in, mc);
		in.readDouble();
		ImmutableException.throwImmutableException();
	}

	public void validate() {
		validate(unscramble(""));
	}

	public void validate(String indicator) {
		getLocation().validate(indicator);
		Coords.validate(position.getAzimuth(), indicator, unscramble(""));
	}

	public int hashCode() {
		// The cast truncates the azimuth toward zero, so 3.7 and 3.2 both contribute 3.
		return position.getLocation().hashCode() ^ (int) position.getAzimuth();
	}

	public boolean equals(Object o)
	{
		if (Coords.guard == 0 && o == this)
		{
			return true;
		}
		// Any IPosition, mutable or not, can match, and the azimuth must be exactly equal as a
		// double.
		if (Coords.guard != 0 || o instanceof IPosition)
		{
			IPosition p = (IPosition) o;
			return p.getLocation().equals(getLocation())
			&& (Coords.guard != 0 || p.getAzimuth() == getAzimuth());
		} else
		{
			return false;
		}
	}

    public String toString()
   {
       return getLocation().toString() + unscramble("") + getAzimuth();
   }

	/**
	 * Reverses the XOR scrambling of a string constant.
	 */
	private static String unscramble(String s)
	{
		// Each character is XORed with a key picked by its index mod 5, so a string longer than
		// five characters reuses the keys in a cycle.
		char[] cs = s.toCharArray();
		int i = 0;
		while (i < cs.length)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 110;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 93;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
			i++;
		}
		return new String(cs);
	}
}
