/*
 * Reads a Chart from an XML element and writes one back to a DOM document, using a fixed child
 * order: a name text element, a bounds element wrapping one coordinates child, a regions element,
 * and an entries element. create walks these with one shared ElementIterator, so each expect call
 * takes the next child and the XML must follow that order. createDoc emits the children in the
 * same order. Regions are handed to RegionBuilder subclasses named in the XML, and entries become
 * SpawnEntry objects tied to archetypes fetched from ResourceManager.
 */
package quaronia.environment;

import quaronia.entity.EntityArchetype;
import quaronia.tool.xml.XmlUtils;
import quaronia.util.ElementIterator;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.coords.Coords;
import obrolia.coords.CoordsBuilder;
import obrolia.coords.CoordsDouble;
import obrolia.resource.Resource;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceFactory;
import obrolia.resource.ResourceManager;

public class ChartBuilder extends ResourceFactory {
    public static final String NAME_TAG       = "";
    public static final String BOUNDS_TAG     = "";
    public static final String REGIONS_TAG    = "";
    public static final String ENTRIES_TAG    = "";
    public static final String ENTRY_TAG      = "";
    public static final String ARCHETYPE_TAG  = "";
    public static final String POSITION_TAG   = "";
    public static final String TYPE_ATTR      = "";
    public static final String CURVE_TAG      = "";
    public static final String ELEMENT_TAG    = "";
    
    public Resource create(Element element) throws Exception {
        boolean condition = Clock.flag;
        ElementIterator elements = new ElementIterator(element);
        String name = readTextElement(decodeString(""), (Iterator) elements);
        
        CoordsBuilder cb = new CoordsBuilder();
        Element boundsElement = expectElement(decodeString(""), elements);
        // The bounds element is only a wrapper: its single child carries the coordinates that
        // CoordsBuilder restores into the chart size.
        Element boundsChild = expectChild(decodeString(""), boundsElement);
        Coords size = cb.restore(boundsChild);
        
        Chart chart = new Chart(name, size);
        Element regionsElement = expectElement(decodeString(""), elements);
        ElementIterator regions = new ElementIterator(regionsElement);
        Element entriesElement;
        while (true) {
            if (regions.hasNext()) {
                Element regionElement = expectElement(decodeString(""), regions);
                entriesElement = regionElement;
                if (condition) {
                    break;
                }
                // Each region element names its own builder class, so instantiateBuilder picks the
                // subclass by reflection and that builder parses the element's curves.
                chart.addRegion(RegionBuilder.instantiateBuilder(regionElement).parseRegion(regionElement));
                continue;
            }
            // Once the region children run out, the next child of the chart element must be the
            // entries element.
            entriesElement = expectElement(decodeString(""), elements);
            break;
        }
        ElementIterator entries = new ElementIterator(entriesElement);
        while (entries.hasNext()) {
            Element entryElement = expectElement(decodeString(""), entries);
            SpawnEntry entry = new SpawnEntry();
            String archetypeUid = requireAttribute(decodeString(""), entryElement);
            // The entry keeps the archetype object returned for this uid, not the uid text itself.
            entry.archetype = (EntityArchetype)ResourceManager.getResource(archetypeUid);
            // Non-numeric coordinate text makes Double.parseDouble throw NumberFormatException,
            // which aborts the whole load.
            double x = Double.parseDouble(requireAttribute("", entryElement));
            double y = Double.parseDouble(requireAttribute("", entryElement));
            entry.position = new CoordsDouble(x,y);
            if (condition) {
                break;
            }
            chart.addEntry(entry);
        }
        return chart;
    }
    public Document createDoc(Object object) throws Exception {
        boolean condition = Clock.flag;
        Chart chart = (Chart)object;
        Document document = XmlUtils.createDocument();
        Element root = document.createElement(decodeString(""));
        // The root records the runtime class name of the chart being saved.
        root.setAttribute(decodeString(""), chart.getClass().getName());
        document.appendChild(root);
        Element nameElement = document.createElement(decodeString(""));
        nameElement.appendChild(document.createTextNode(chart.getName()));
        root.appendChild(nameElement);
        Element boundsElement = document.createElement(decodeString(""));
        CoordsBuilder cb = new CoordsBuilder();
        // The size is wrapped in a bounds element to mirror the wrapper that create unwraps with
        // expectChild.
        Element boundsChild = cb.createElement(chart.getSize(), document);
        boundsElement.appendChild(boundsChild);
        root.appendChild(boundsElement);
        Element regionsElement = document.createElement(decodeString(""));
        root.appendChild(regionsElement);
        final Iterator regions = chart.regionIterator();
        while (regions.hasNext()) {
            CurveRegion region = (CurveRegion)regions.next();
            // Each region supplies its own RegionBuilder, and saveRegion writes that builder's
            // class name into the region element so create can instantiate the same builder on
            // load.
            RegionBuilder builder = region.createRegionBuilder();
            regionsElement.appendChild(builder.saveRegion(region, document));
            if (condition) {
                break;
            }
        }
        Element entriesElement = document.createElement(decodeString(""));
        root.appendChild(entriesElement);
        final Iterator entries = chart.getEntries().iterator();
        while (entries.hasNext()) {
            SpawnEntry entry = (SpawnEntry)entries.next();
            Element entryElement = document.createElement(decodeString(""));
            // The archetype is written as its getName2 value, which create later passes to
            // ResourceManager.getResource to find the archetype again.
            entryElement.setAttribute(decodeString(""), entry.archetype.getName2());
            // Double.toString keeps enough digits for Double.parseDouble in create to read back
            // exactly the same value.
            entryElement.setAttribute("", Double.toString(entry.position.getX()));
            entryElement.setAttribute("", Double.toString(entry.position.getY()));
            entriesElement.appendChild(entryElement);
        }
        if (ResourceBase.enabled) {
            Clock.flag = !condition;
        }
        return document;
    }
    // Undoes the rotating XOR mask applied to string literals.
    private static String decodeString(String text) {
        final char[] chars = text.toCharArray();
        final int n = chars.length;
        int i = 0;
        // Empty input returns immediately. Every other length has each character XORed once,
        // walking left to right.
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
                // Each class uses its own five keys, chosen by position modulo five, so index 6
                // reuses the key of index 1.
                switch (i % 5) {
                    case 0:
                        esi = '}';
                        break;
                    case 1:
                        esi = 'K';
                        break;
                    case 2:
                        esi = '!';
                        break;
                    case 3:
                        esi = 'd';
                        break;
                    default:
                        esi = '\n';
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
