package quaronia.entity;

import quaronia.display.event.Credentials;
import quaronia.image.ModuleImage;
import quaronia.image.OverlayImage;
import quaronia.image.PassiveModuleImage;
import quaronia.vehicle.module.Module;
import obrolia.image.RenderLayer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class MicroVehicle extends Vehicle {

    public static final String KEY = "";
    public static final String ALT_KEY = "";
    /** Default image of micro vehicles. */
    public static final RenderLayer DEFAULT_IMAGE2
                                         = new OverlayImage();
    /**
     * Time in number of frames before this vehicle can collide with its source.
     */
    public static final long LIFETIME = 25;
    private Reference ownerRef;
    private String label = null;

    /**
     * Does nothing.
     */
    @Override
    public void invalidateShape() {
    }

    @Override
    public void onFrame() {
        super.onFrame();
    }

    /**
     * @return true
     */
    @Override
    public boolean isMultiPart() {
        return true;
    }

    /**
     * Gets the image of a module in part of this vehicle.
     *
     * @param module a module that is a part of this vehicle.
     * @return a module image
     */
    @Override
    public ModuleImage getModuleImage(Module module) throws Exception {
        return new PassiveModuleImage(decryptString(""), module);
    }

    /**
     * Retrieves the icon of this vehicle.
     *
     * @return a non-null value
     */
    @Override
    public RenderLayer getDefaultImage() {
        return DEFAULT_IMAGE2;
    }

    @Override
    public boolean isUnique() {
        return false;
    }

    /**
     * Sets the source entity, held by a weak reference.
     *
     * @param mounter the source entity
     */
    public void setSourceEntity(Entity mounter) {
        this.ownerRef = new WeakReference(mounter);
    }

    /**
     * Gets the source entity.
     *
     * @return the source entity, or null if none is set or it was collected.
     */
    @Override
    public Entity getSource() {
        Object ref = this.ownerRef;
        if (ref == null) {
            return null;
        }
        ref = this.ownerRef.get();
        return (Entity) ref;
    }

    /**
     * Checks if this micro vehicle has a source entity.
     *
     * @return true if the source is present
     */
    @Override
    public boolean isLocked() {
        return getSource() != null;
    }

    /**
     * Ignores the event.
     *
     * @param credentials an event object
     */
    @Override
    public void accept(Credentials credentials) {
    }

    /**
     * @return false
     */
    @Override
    public boolean isAffectedByGravity() {
        return false;
    }

    /**
     * Indicates if this entity can collide with another.
     *
     * @param other another entity
     * @return true if the entity can collide.
     */
    @Override
    public boolean canBounce(Entity other) {
        if (isLocked() && other.getSerial() == getSource().getSerial()) {
            return getElapsed() > LIFETIME;
        }
        if (other instanceof MicroVehicle) {
            return !sharesGroupWith(other);
        }
        return super.canBounce(other);
    }

    /** Decodes a string stored with a repeating five-character XOR key. */
    private static String decryptString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ 'a');
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ '@');
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ '6');
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ '\26');
                break;
            default:
                chars[i] = (char) (chars[i] ^ '@');
                break;
            }
            i++;
        }
        return new String(chars);
    }

}
