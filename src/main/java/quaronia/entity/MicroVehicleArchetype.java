package quaronia.entity;

import quaronia.environment.shape.SoftValueShape;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.VehicleBuilder;
import quaronia.vehicle.module.ModuleInstance;
import quaronia.vehicle.module.WarheadArchetype;
import obrolia.image.RenderLayer;
import obrolia.image.ResourceImage;

import java.util.Iterator;

public class MicroVehicleArchetype extends EntityArchetype implements EntityDescriptor {

    /** Vehicle schematic */
    private Schematic schematic;
    /** Human readable name */
    private String name3;
    /** Cached warhead total; negative until computed */
    private int warheadCount = -1;


    /**
     * Displays the vehicle as an icon.
     * @return an icon.
     */
    @Override
    public RenderLayer getIcon() {
        return MicroVehicle.DEFAULT_IMAGE2;
    }

    /**
     * Assigns a new schematic to this vehicle archetype.
     * @param schematic
     */
    public void setSchematic(Schematic schematic) {
        this.schematic = schematic;
    }

    @Override
    public Entity createEntity() throws Exception {
        VehicleBuilder factory = new VehicleBuilder();
        MicroVehicle vehicle = (MicroVehicle) factory.build(schematic);
        vehicle.setArchetype(this);
        vehicle.invalidateShape();
        vehicle.setShape(new SoftValueShape(getShape(), vehicle));

        vehicle.setImage(new ResourceImage(getDescription()));

        return vehicle;
    }

    /**
     * Obtains a scaling value for this entity.
     * @return a number equal to the radius
     */
    public float getScale() {
        return (float) getShape().getRadius();
    }

    /**
     * Sums the values of all warhead modules, computed once and cached.
     * @return the warhead total
     */
    public int getIndex() {
        if (warheadCount >= 0) {
            return warheadCount;
        }

        warheadCount = 0;
        Iterator iterator = schematic.getProperty(decryptString("")).moduleIterator();
        while (iterator.hasNext()) {
            ModuleInstance mod = (ModuleInstance) iterator.next();
            if (mod.getArchetype() instanceof WarheadArchetype) {
                WarheadArchetype wah = (WarheadArchetype) mod.getArchetype();
                warheadCount += wah.getRadius();
            }
        }

        return warheadCount;
    }

    /**
     * @return true
     */
    public boolean isVisible() {
        return true;
    }

    /**
     * Gets the image for this type.
     *
     * @return the image
     */
    @Override
    public RenderLayer getImage2() {
        return new ResourceImage(getDescription());
    }

    public void setName2(String s) {
        this.name3 = s;
    }

    @Override
    public String getLabel2() {
        return name3;
    }

    /** Decodes a string stored with a repeating five-character XOR key. */
    private static String decryptString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ '#');
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ 't');
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ '\30');
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ 'g');
                break;
            default:
                chars[i] = (char) (chars[i] ^ 'o');
                break;
            }
            i++;
        }
        return new String(chars);
    }
}
