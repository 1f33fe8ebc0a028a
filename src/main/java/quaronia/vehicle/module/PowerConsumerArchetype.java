/*
 * Archetype for modules that draw power. It stores a power level and three configured stats: a
 * level held in activePower, a fuel type, and a cost held in maxPower.
 * PowerConsumerArchetypeBuilder.parseConfig fills those stats through the ModuleStats setters. The
 * stats extend the detail rows and decide isLocked. The constructor starts level and cost at -1
 * and the fuel type at null.
 */
package quaronia.vehicle.module;

import java.util.List;

public abstract class PowerConsumerArchetype extends ModFixArchetype implements ModuleStats {

    private int powerLevel;
    private int activePower;
    private String fuelType;
    private int maxPower;

    public PowerConsumerArchetype() {
        activePower = -1;
        fuelType = null;
        maxPower = -1;
    }

    /**
     * Overrides the base getter, which always returns 0, and the base setter, which ignores its
     * value, so the level is actually kept.
     */
    public int getPowerLevel() {
        return powerLevel;
    }

    protected void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    /**
     * Adds to the parent's rows: a power-level row when guard is zero, plus level and cost rows
     * only when the level is positive. A level of -1 adds one row, and a level of 2 adds three.
     */
    public List getDetailRows() {
        List list = super.getDetailRows();
        if(ModuleArchetype.guard == 0) {
            list.add(new ModuleStat(decodeString(""), Integer.toString(getPowerLevel())));
            if(activePower > 0) {
                list.add(new ModuleStat(decodeString(""), Integer.toString(getLevel())));
                list.add(new ModuleStat(decodeString(""), Integer.toString(getCost())));
            }
        }
        return list;
    }

    /**
     * With guard at zero, the result is true exactly when the level is positive: 3 gives true,
     * while 0 or the initial -1 gives false.
     */
    public boolean isLocked() {
        int i = activePower;
        if(ModuleArchetype.guard == 0)
            i = i > 0 ? 1 : 0;
        return (i & 1) != 0;
    }

    public void setLevel(int i) {
        activePower = i;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public void setCost(int i) {
        maxPower = i;
    }

    public int getLevel() {
        return activePower;
    }

    public String getFuelType() {
        return fuelType;
    }

    public int getCost() {
        return maxPower;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(String str) {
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
                switch(pos % 5) {
                    case 0: idx = 112; break;
                    case 1: idx = 25; break;
                    case 2: idx = 12; break;
                    case 3: idx = 71; break;
                    default: idx = 97;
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
