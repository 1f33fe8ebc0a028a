package quaronia.entity;

import obrolia.image.ScaledResourceImage;

public class MineArchetype extends PhysicalEntityArchetype {
    /** Value passed to the scaled image */
    private int detonationCount = 1;
    /** Initial fuse time in ticks for matter state 2. */
    private short armingTime = 30 + 10;
    /** Radius of the mine */
    private double blastRadius;
    /** Explosion created by this entity */
    private ExplosionArchetype explosion;

    /** Creates a mine archetype. */
    protected MineArchetype() {
    }

    /** Gets a readable name.
     * @return the name
     */
    @Override
    public String getName() {
        return decryptString("");
    }


    public Entity createEntity() {
        Mine mine = new Mine();
        mine.setImage(new ScaledResourceImage(getDescription(),
                getDetonationCount()));
        return mine;
    }

    /**
     * @param detonationCount the detonationCount to set
     */
    public void setDetonationCount(int detonationCount) {
        this.detonationCount = detonationCount;
    }

    /**
     * @return the detonationCount
     */
    public int getDetonationCount() {
        return detonationCount;
    }

    /**
     * @param blastRadius the radius of the mine.
     */
    public void setBlastRadius(double blastRadius) {
        this.blastRadius = blastRadius;
    }

    /**
     * Gets the radius of the mine.
     * @return the radius
     */
    public double getBlastRadius() {
        return blastRadius;
    }

    @Override
    public double getMass() {
        return 100_000;
    }

    public short getArmingTime() {
        return armingTime;
    }

    /**
     * Sets the explosion archetype of this mine.
     * @param explosionType an explosion archetype.
     */
    public void setExplosion(ExplosionArchetype explosionType) {
        this.explosion = explosionType;
    }

    /**
     * The explosion archetype of this mine.
     * @return an explosion archetype
     */
    public ExplosionArchetype getExplosion() {
        return explosion;
    }


    /** Decodes a string stored with a repeating five-character XOR key. */
    private static String decryptString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ '\30');
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ 'S');
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ 'X');
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ 'x');
                break;
            default:
                chars[i] = (char) (chars[i] ^ '\22');
                break;
            }
            i++;
        }
        return new String(chars);
    }

}
