/*
 * Holds the shared per-type data for a vehicle module (name, type key, category, implementation
 * class name, hull, weight, energy, capacity, durability, slot index, image path and label) and
 * turns it into live objects. createModule loads the class named by getImplClassName by reflection
 * and links the new Module back to this archetype. getImage loads through ResourceManager, and the
 * width and height getters read from that image. Many methods return fixed defaults that
 * subclasses can override, such as no detail rows, a stack of one, an inert driver and a null
 * change event. Equality and hashing rest on the name, so setName must run before either is used.
 */
package quaronia.vehicle.module;

import quaronia.cache.Preloadable;
import quaronia.environment.shape.HullShape;
import quaronia.environment.shape.SegmentHull;
import quaronia.image.ModuleImage;
import quaronia.plugin.Driver;
import quaronia.plugin.standard.InertDriver;
import quaronia.util.ChangeContext;

import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

public abstract class ModuleArchetype extends ResourceBase implements Serializable, Preloadable {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_LABEL = "";

    private String name;
    private String typeKey;
    private String category;
    private String implClassName;
    private SegmentHull hull;
    private double weight;
    private int energy;
    private short capacity;
    private int durability;
    private int slotIndex;
    private String imagePath;
    private String label;

    /**
     * Seeds the numeric defaults (weight 100, energy 250, capacity 500, durability 1000), which
     * subclasses or loaders may replace through the setters; the type key starts as a decoded
     * constant.
     */
    protected ModuleArchetype() {
        weight = 100D;
        energy = 250;
        capacity = 500;
        durability = 1000;
        label = "";
        setTypeKey(decodeString(""));
    }

    protected void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasName() {
        return name != null;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    protected void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    /**
     * Needs an implementation class name for a Module subclass with a public no-argument
     * constructor; Class.forName and newInstance throw otherwise, and a class that is not a Module
     * fails the cast. Only the archetype is set here, with no instance, position or id, unlike
     * ModuleBuilder.createModule.
     */
    public Module createModule() throws Exception {
        Module module = (Module)Class.forName(getImplClassName()).newInstance();
        module.setArchetype(this);
        return module;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSingleUse() {
        return false;
    }

    public List getDetailRows() {
        return new ArrayList();
    }

    public int getMaxStack() {
        return 1;
    }

    /**
     * Each call builds a new WModuleProperties bound to this archetype and the given module id.
     */
    public WModuleProperties createProperties(short moduleId) {
        return new WModuleProperties(this, moduleId);
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }

    public String getImplClassName() {
        return implClassName;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the same value as getTypeKey.
     */
    public String getKey() {
        return typeKey;
    }

    /**
     * Any exception is printed and swallowed and null is returned, so getImageWidth and
     * getImageHeight throw NullPointerException when loading fails.
     */
    public BufferedImage getImage() {
        try {
            return ResourceManager.getImage(getImagePath(), 3);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public Driver createDriver() {
        return new InertDriver();
    }

    protected void setHull(SegmentHull hull) {
        this.hull = hull;
    }

    /**
     * Returns the stored hull itself, while getDerivedShape asks it for a derived shape; both need
     * setHull to have run first.
     */
    public final HullShape getShape() {
        return hull;
    }

    public final HullShape getDerivedShape() {
        return hull.derive();
    }

    public int getDurability() {
        return durability;
    }

    public int getEnergy() {
        return energy;
    }

    public short getCapacity() {
        return capacity;
    }

    public void setDurability(int durability) {
        this.durability = durability;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setCapacity(short capacity) {
        this.capacity = capacity;
    }

    public double getWeight() {
        return weight;
    }

    protected void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * The base level is always 0, and setPowerLevel below ignores its argument;
     * PowerConsumerArchetype overrides both to keep a real value.
     */
    public int getPowerLevel() {
        return 0;
    }

    protected void setPowerLevel(int powerLevel) {
    }

    public boolean isSpecial() {
        return false;
    }

    public List getAttachments() {
        return new ArrayList();
    }

    public void attachFixture(ModuleFixture modulefixture) {
    }

    public int getImageWidth() {
        return getImage().getWidth();
    }

    public int getImageHeight() {
        return getImage().getHeight();
    }

    /**
     * Only X and Y are copied into double coordinates; the hardpoint's Z is not used.
     */
    public Coords toCoords(Hardpoint hardpoint) {
        double x = hardpoint.getX();
        double y = hardpoint.getY();
        return new CoordsDouble(x, y);
    }

    public void handleChangeEvent(ModuleRenderer modulerenderer, IModuleChangeEvent imodulechangeevent, ModuleImage moduleimage) {
    }

    public ModuleChangeEvent createChangeEvent(Module module, ChangeContext changecontext) {
        return null;
    }

    /**
     * prepare must run before build on the same shape, and getShape is null until setHull is
     * called.
     */
    public void initHull() throws Exception {
        getShape().prepare();
        getShape().build();
    }

    public void reset() throws Exception {
    }

    /**
     * The result is a decoded prefix followed by the type key.
     */
    public String describe() {
        return (new StringBuffer()).append(decodeString("")).append(getTypeKey()).toString();
    }

    public boolean isPlaceable() {
        return false;
    }

    public ModuleStateListener getStateListener() {
        return null;
    }

    /**
     * XOR with 0x10 flips one bit of the name's hash, for example 5 ^ 16 = 21; a null name throws
     * NullPointerException. It matches equals, which also compares only names.
     */
    public int hashCode() {
        return getName().hashCode() ^ 0x10;
    }

    /**
     * When guard is zero, the identity and type checks run first; the result then depends only on
     * name equality, and this object's name must not be null.
     */
    public boolean equals(Object obj) {
        if(guard == 0) {
            if(obj == this)
                return true;
            if(!(obj instanceof ModuleArchetype))
                return false;
        }
        ModuleArchetype other = (ModuleArchetype)obj;
        return getName().equals(other.getName());
    }

    /**
     * Public static flag read by several classes in this package; each branch on it tests for
     * zero.
     */
    public static int guard;

    // XOR-decodes an obfuscated string constant
    private static String decodeString(String str) {
        // Each character is XORed once, in place, with a key picked by its index, and the array
        // comes back as a new String. An empty input returns at once, and a one-character input
        // skips the first length check, transforms index 0 and then returns.
        char[] chs = str.toCharArray();
        int leng = chs.length;
        int pos = 0;
        for(boolean gua = (leng != 1)? true: false; true;) {
            if(gua) {if(pos >= leng) {return new String(chs);}
                gua = false;
                continue;
            }
            char[] target = chs;
            int at = pos;
            while(true) {
                char ch = target[at];
                int idx;
                // The key repeats every five positions: index 7 uses the case 2 value, because 7 %
                // 5 == 2.
                switch(pos % 5) {
                    case 0: idx = 26; break;
                    case 1: idx = 95; break;
                    case 2: idx = 46; break;
                    case 3: idx = 126; break;
                    default: idx = 82;
                }
                target[at] = (char)(ch ^ idx);
                pos++;
                if(leng != 0) {gua = true; break;}
                target = chs;
                at = leng;
            }
        }
    }
}
