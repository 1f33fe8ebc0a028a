/*
 * Reads power-consumer settings from an XML element into any ModuleStats. parseConfig returns
 * without changes when the element lacks the expected child tag. Otherwise it walks down to a
 * nested element and reads level, fuel type and cost from it, turning the numbers into ints with
 * Integer.parseInt. All tag names come from decoded constants.
 */
package quaronia.vehicle.module;

import quaronia.util.ElementIterator;

import org.w3c.dom.Element;

public abstract class PowerConsumerArchetypeBuilder extends ModFixArchetypeBuilder {

    public static final String DEFAULT_ELEMENT_KEY = "";
    public static final String LEVEL_KEY = "";
    public static final String DRAW_KEY = "";
    public static final String MAX_KEY = "";
    public static final String FUEL_KEY = "";

    public PowerConsumerArchetypeBuilder() {
    }

    /**
     * Once the child tag is present, the nesting must match what expectElement demands, and an
     * element that does not fit throws. Text that is not a number makes parseInt throw
     * NumberFormatException.
     */
    public static void parseConfig(ModuleStats stats, Element element) throws Exception {
        if(!hasChildTag(decodeString(""), element))
            return;
        // skipUntilTag moves this iterator past the earlier children so that expectElement lands
        // on the wanted one.
        ElementIterator elementiterator = new ElementIterator(element);
        skipUntilTag(decodeString(""), elementiterator);
        Element element1 = expectElement(decodeString(""), elementiterator);
        // A second iterator walks the inner element's children, and its first expected element
        // holds the three values.
        ElementIterator elementiterator1 = new ElementIterator(element1);
        Element e1 = expectElement(decodeString(""), elementiterator1);

        int level = Integer.parseInt(readText(decodeString(""), e1));
        String fuelType = readText(decodeString(""), e1);
        int cost = Integer.parseInt(readText(decodeString(""), e1));
        // The setters run only after all three reads succeed, so a parse failure leaves the stats
        // unchanged.
        stats.setLevel(level);
        stats.setFuelType(fuelType);
        stats.setCost(cost);
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(String str) {
        // Undoes the XOR character by character, choosing the key from the index modulo five.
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
                    case 0: idx = 31; break;
                    case 1: idx = 83; break;
                    case 2: idx = 123; break;
                    case 3: idx = 41; break;
                    default: idx = 1;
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
