package quaronia.environment;

import quaronia.motion.Body;
import quaronia.util.statecom.MessagableStateElement;
import quaronia.util.statecom.StateKey;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

public class GravityWell extends MessagableStateElement {
    public static final String CLASS_KEY        = "";
    public static final double GRAVITY_CONSTANT = calcGravity();
    
    private Coords location;
    private double radius;
    private double mass;
    private double gravityFieldRange;
    
    public static strictfp double calcGravity() {
        return 6.70;
    }
    public GravityWell() {
        location = new CoordsDouble();
        gravityFieldRange = 7500;
    }
    public GravityWell(short id) {
        this();
        setStateKey(new StateKey(decodeString("") + ((int)id)));
    }
    public void setGravityFieldRange(double range) {
        gravityFieldRange = range;
    }
    public double getGravityFieldRange() {
        return gravityFieldRange;
    }
    public String getRemoteClassKey() {
        return decodeString("");
    }
    public void setMass(double mass) {
        this.mass = mass;
    }
    public void setRadius(double radius) {
        this.radius = radius;
    }
    public void setLocation(Coords position) {
        location.copy(position);
    }
    public Coords getLocation() {
        return location.getImmutable();
    }
    public void setRange(double range) {
        gravityFieldRange = range;
    }
    public strictfp double getForce(final Body body) {
        boolean condition = Clock.flag;
        final double range = body.getPosition().getLocation().range(location);
        double rangeFromCenter = Math.max(radius, range);
        int cmp = (gravityFieldRange < rangeFromCenter) ? -1 : ((gravityFieldRange == rangeFromCenter) ? 0 : 1);
        if (!condition) {
            // Outside the field range there is no pull.
            if (cmp < 0) {
                return 0.0;
            }
            rangeFromCenter -= radius / 2.0;
            cmp = (rangeFromCenter < radius) ? -1 : ((rangeFromCenter == radius) ? 0 : 1);
        }
        if (cmp < 0) {
            rangeFromCenter = radius;
        }
        return GRAVITY_CONSTANT * mass / StrictMath.pow(rangeFromCenter, 2.0);
    }
    public void transmit(boolean condition, final OutputMessage message, final MessageContext context) throws Exception {
        final OutputMessage subMessage = message.beginChild();
        location.transmit(subMessage, context);
        subMessage.writeDouble(mass);
        subMessage.writeDouble(gravityFieldRange);
        subMessage.writeDouble(radius);
    }
    public void receive(boolean condition, final InboundMessage message, final MessageContext context) throws Exception {
        final InboundMessage subMessage = message.readChild();
        location.receive(subMessage, context);
        mass = subMessage.readDouble();
        gravityFieldRange = subMessage.readDouble();
        radius = subMessage.readDouble();
    }
    // Undoes the rotating XOR mask applied to string literals.
    private static String decodeString(String text) {
        final char[] chars = text.toCharArray();
        final int n = chars.length;
        int i = 0;
        int condition = (n == 1) ? 0 : 1;
        while (true) {
            if (condition != 0) {
                if (i >= n) {
                    return new String(chars);
                }
                condition = 0;
                continue;
            }
            char[] array = chars;
            int index = i;
            while (true) {
                final char c = array[index];
                char esi;
                switch (i % 5) {
                    case 0:
                        esi = '\u0001';
                        break;
                    case 1:
                        esi = 'e';
                        break;
                    case 2:
                        esi = 'L';
                        break;
                    case 3:
                        esi = 'P';
                        break;
                    default:
                        esi = '~';
                        break;
                }
                array[index] = (char)(c ^ esi);
                ++i;
                if (n != 0) {
                    condition = 1;
                    break;
                }
                array = chars;
                index = n;
            }
        }
    }
}
