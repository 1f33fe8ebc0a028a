/*
 * Collects ModuleHandle members under a key, title, description and level, and is itself a
 * ModuleHandle, so a whole group can be started and stopped as one. Modules join through their
 * proxies and other groups by copying their member lists; every addition passes through addMember,
 * which enforces getMaxSize only when isAggregate is true. iterator(), start and stop all hand out
 * the same cursor object, reset each time. Slot, position, coordinate, distance, image and driver
 * queries throw UnsupportedOperationException. After release the member list and cursor are null,
 * and later adds or walks fail.
 */
package quaronia.vehicle.module;

import quaronia.module.ModuleHandle;
import quaronia.plugin.Driver;
import quaronia.vehicle.ModuleGroup2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.image.RenderLayer;

public abstract class ModuleGroup implements ModuleHandle {

    /**
     * Raw list of member handles, also handed out live through getMembers and membersOf.
     */
    private List members;
    private String key;
    private String title;
    private String description;
    private int level;
    /**
     * A single cursor created with this group and reused by every walk.
     */
    private GroupIterator cursor;

    public ModuleGroup(String key, String title, String description, int level) {
        // Calls the no-argument constructor first, so the list and cursor exist before any field
        // is set.
        this();
        setKey(key);
        this.title = title;
        this.description = description;
        this.level = level;
    }

    public ModuleGroup() {
        members = new ArrayList();
        cursor = new GroupIterator(this);
    }

    protected List getMembers() {
        return members;
    }

    /**
     * Copies the other group's current members, each passing addMember's size check; lists added
     * to later are not shared.
     */
    public void addGroup(ModuleGroup group) {
        addAll(group.getMembers());
    }

    /**
     * Module items are wrapped through addModule, other ModuleHandle items are added as they are,
     * and anything else is skipped silently. When guard is not zero, the loop stops after the
     * first item.
     */
    public void addAll(List list) {
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if(obj instanceof Module)
                addModule((Module)obj);
            else
            if(obj instanceof ModuleHandle)
                addMember((ModuleHandle)obj);
            if(ModuleArchetype.guard != 0)
                break;
        }

    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The info gets the key as its name and the runtime class name, so subclasses are told apart.
     */
    public ModuleGroup2 createInfo() {
        return new ModuleGroup2(getName(), getTitle(), getClass().getName(), getDescription(), getLevel());
    }

    public void addModule(Module module) {
        addMember(module.getProxy());
    }

    /**
     * With isAggregate false there is no limit. When it is true, an add throws RuntimeException
     * once the list already holds getMaxSize members: with a maximum of 3, the fourth add sees
     * size 3 and throws. Nothing is added when guard is not zero.
     */
    protected void addMember(ModuleHandle member) {
        int i = ModuleArchetype.guard;
        boolean aggregate = isAggregate();
        if(i == 0) {
            if(aggregate) {
                int size = members.size();
                if(i != 0)
                    return;
                if(size == getMaxSize())
                    throw new RuntimeException((new StringBuffer()).append(decodeString("")).append(getMaxSize()).append(decodeString("")).toString());
            }
            members.add(member);
        }
    }

    public Iterator iterator() {
        return openIterator();
    }

    /**
     * Resets the shared cursor before returning it, so each walk starts from the first member.
     */
    protected Iterator openIterator() {
        cursor.reset();
        return cursor;
    }

    /**
     * Always throws; the return statements after calls to it in the getters below exist only to
     * satisfy the compiler.
     */
    public void rejectOperation() {
        throw new UnsupportedOperationException(decodeString(""));
    }

    /**
     * The group's name is its key.
     */
    public String getName() {
        return key;
    }

    public short getSlot() {
        rejectOperation();
        return 0;
    }

    public IPosition getLocalPosition() {
        rejectOperation();
        return null;
    }

    public Coords getCoords() {
        rejectOperation();
        return null;
    }

    public double getDistance() {
        rejectOperation();
        return 0.0D;
    }

    public RenderLayer getImage() {
        rejectOperation();
        return null;
    }

    public Driver getDriver() {
        rejectOperation();
        return null;
    }

    /**
     * False means addMember applies no cap; a subclass returns true to make getMaxSize (default 1)
     * take effect.
     */
    public boolean isAggregate() {
        return false;
    }

    public int getMaxSize() {
        return 1;
    }

    /**
     * Members are started in list order. An exception from one stops the loop and propagates,
     * leaving later members unstarted.
     */
    public void start() throws Exception {
        for(Iterator iterator = openIterator(); iterator.hasNext();) {
            ModuleHandle member = (ModuleHandle)iterator.next();
            member.start();
            if(ModuleArchetype.guard != 0)
                return;
        }

    }

    /**
     * When guard is zero, the list is emptied and the cursor dropped; the list reference is
     * cleared in every case.
     */
    public void release() {
        if(ModuleArchetype.guard == 0) {
            if(members != null)
                members.clear();
            cursor = null;
        }
        members = null;
    }

    /**
     * Stops members in list order; as in start, the first exception ends the walk.
     */
    public void stop() throws Exception {
        for(Iterator iterator = openIterator(); iterator.hasNext();) {
            ModuleHandle member = (ModuleHandle)iterator.next();
            member.stop();
            if(ModuleArchetype.guard != 0)
                return;
        }

    }

    /**
     * Groups are equal when their keys are equal; the other group's key must not be null.
     */
    public boolean equals(Object obj) {
        if(ModuleArchetype.guard == 0) {
            if(obj == this)
                return true;
            if(!(obj instanceof ModuleGroup))
                return false;
        }
        ModuleGroup other = (ModuleGroup)obj;
        return other.getName().equals(getName());
    }

    /**
     * Gives package code the live list itself rather than a copy, so changes made through it
     * affect the group.
     */
    static List membersOf(ModuleGroup group) {
        return group.members;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(String str) {
        // Applies the per-position XOR in place, cycling five key values by index.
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
                    case 0: idx = 14; break;
                    case 1: idx = 21; break;
                    case 2: idx = 95; break;
                    case 3: idx = 30; break;
                    default: idx = 81;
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
