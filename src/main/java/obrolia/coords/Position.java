/*
 * Mutable location and azimuth pair that keeps one owned Coords object for its whole life. Setters
 * and copy write values into that owned location instead of replacing it with the caller's object.
 * getImmutable lazily builds and caches one Position$ImmutablePosition wrapper that reads through
 * to this object. transmit and receive move the location followed by the azimuth, in matching
 * order.
 */
package obrolia.coords;

import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;
import obrolia.message.MessageContext;

public class Position implements IPosition {
    /**
     * Built at class initialisation, and its backing Position is held only by this view, whose
     * mutators all throw.
     */
    public final static IPosition IMMUTABLE_ORIGIN = new Position().getImmutable();
    private Coords location;
    private double azimuth;
    /**
     * Created on the first getImmutable call and reused afterwards.
     */
    private IPosition immutableView = null;

    public Position() {
        this.location = new CoordsDouble();
        this.azimuth = 0;
    }

    public Position(Coords location, double azimuth) {
        this.location = location.copy();
        this.azimuth = azimuth;
    }

    public Coords getLocation() {
        return location.getImmutable();
    }

    public void setLocation(Coords loc) {
        // The field keeps pointing at the same Coords object, and loc's values are written into it
        // through copy.
        location.copy(loc);
    }

    public double getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(double a) {
        azimuth = a;
    }

    public IPosition copy() {
        Position p = new Position();
        // copy(IPosition) uses only the getters, so the source may be any IPosition, including an
        // immutable view.
        p.copy(this);
        return p;
    }

    public void copy(IPosition p) {
        setLocation(p.getLocation());
        setAzimuth(p.getAzimuth());
    }

    public void add(IPosition p) {
        location.add(p.getLocation());
        // Only add passes the summed azimuth through trimAngle, while addStrictFP and both
        // subtract methods store the raw sum or difference.
        azimuth = Coords.trimAngle(azimuth + p.getAzimuth());
    }

    public strictfp void addStrictFP(IPosition p) {
        location.addStrictFP(p.getLocation());
        azimuth += p.getAzimuth();
    }

    /**
     * Moves the location only and leaves the azimuth untouched.
     */
    public void addStrictFP(Coords loc) {
        location.addStrictFP(loc);
    }

    public void subtract(IPosition p) {
        location.subtract(p.getLocation());
        azimuth -= p.getAzimuth();
    }

    public strictfp void subtractStrictFP(IPosition p) {
        location.subtractStrictFP(p.getLocation());
        azimuth -= p.getAzimuth();
    }

    public void roundAll(int digits) {
        location.roundAll(digits);
        azimuth = Coords.round(azimuth, digits);
    }

    public void roundAll() {
        location.roundAll();
        azimuth = Coords.round(azimuth);
    }

    public String toString() {
        return getLocation().toString() + unscramble("") + getAzimuth();
    }

    public IPosition getImmutable() {
        // While guard is nonzero nothing is cached, and the field is returned as it stands.
        if (Coords.guard == 0 && immutableView == null) {
            immutableView = new Position$ImmutablePosition(this);
        }
        return immutableView;
    }

    public IPosition getMutable() {
        return this;
    }

    public synchronized void transmit(OutputMessage out, MessageContext mc) throws Exception {
        getLocation().transmit(out, mc);
        out.writeDouble(getAzimuth());
    }

    public synchronized void receive(InboundMessage in, MessageContext mc) throws Exception {
        // Reads into the existing location object and then the azimuth, mirroring the order used
        // by transmit.
        location.receive(in, mc);
        setAzimuth(in.readDouble());
    }

    public int hashCode() {
        // The cast truncates the azimuth toward zero, so 1.9 and 1.1 hash alike for the same
        // location.
        return location.hashCode() ^ (int) azimuth;
    }

    public boolean equals(Object o) {
        if (Coords.guard == 0 && o == this) {
            return true;
        }
        if (Coords.guard != 0 || o instanceof IPosition) {
            IPosition p = (IPosition) o;
            return p.getLocation().equals(getLocation()) && (Coords.guard != 0 || p.getAzimuth() == getAzimuth());
        } else {
            return false;
        }
    }

    public void validate() {
        validate(unscramble(""));
    }

    public void validate(String indicator) {
        getLocation().validate(indicator);
        Coords.validate(azimuth, indicator, unscramble(""));
    }

    /**
     * Reverses the XOR scrambling of a string constant.
     */
    private static String unscramble(String s) {
        // Each character is XORed with a key picked by its index mod 5, so the same pass both
        // scrambles and unscrambles.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 14;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }

}
