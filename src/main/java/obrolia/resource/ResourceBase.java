/*
 * Gives Resource implementations a name held in a public field, and reports them as loaded and not
 * empty. getResourceName returns getName2, and duplicate throws unless a subclass overrides it.
 */
package obrolia.resource;

/**
 * base implemenation of Resource
 *
 */
public abstract class ResourceBase implements Resource {

    /**
     * Public and unchecked, so it can be set directly or through setName, and stays null until one
     * of those happens.
     */
    public String name;
    public static boolean enabled;
    public static boolean flag;
    public static boolean flowFlag;
    public static boolean stateFlag;
    public static boolean toggle;
    public static boolean toggleFlag;
    public static boolean active;
    public static boolean guardToggle;
    public static boolean invertStateFlag;

    /**
     * empty resource
     *
     */
    public boolean isEmpty() {
        // Reports false for every subclass that does not override it.
        return false;
    }

    /**
     * by default resources are local and so already be loaded
     *
     */
    public boolean isLoaded() {
        return true;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2() {
        return name;
    }

    public String getResourceName() {
        return getName2();
    }

    /**
     * Throws on every call unless overridden; the message comes from the private XOR helper below.
     */
    public Resource duplicate() {
        throw new RuntimeException(xorString2(""));
    }

    private static String xorString2(String input)
    {
        char[] c = input.toCharArray();
        int len = c.length;
        for(int i = 0; i < len; i++)
        {
            int factor = 0;
            // The key cycles every five characters; for example index 8 gives 8 % 5 = 3, so that
            // character is XORed with 15.
            switch (i % 5)
            {
                case 0:
                factor = 8;
                break;
                case 1:
                factor = 29;
                break;
                case 2:
                factor = 11;
                break;
                case 3:
                factor = 15;
                break;
                case 4:
                factor = 54;
                break;
            }
            c[i] = (char) (c[i] ^ factor);
        }
        return new String(c);
    }
}
