/*
 * Converts a ModFixArchetype to and from XML. create makes an empty archetype, and parseArchetype
 * fills it by reading child elements in a set sequence, resolving the hull and each fixture's
 * archetype through ResourceManager. createDoc writes a document back from the archetype's
 * getters. Most tag and attribute names come from the constants below passed through the private
 * XOR decode, so reading and writing use the same decoded names.
 */
package quaronia.vehicle.module;

import quaronia.environment.shape.SegmentHull;
import quaronia.tool.xml.XmlUtils;
import quaronia.util.ElementIterator;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

public class ModFixArchetypeBuilder extends ArchetypeBuilder 
{

    /**
     * Names are stored encoded, and each use passes them through decode first.
     */
    public static final String XML_NAME_ARCHETYPE = "";    
    public static final String XML_NAME_ALIAS = "";    
    
    public static final String XML_NAME_KEY = ""; 
    public static final String XML_NAME_CATEGORY = "";
    
    public static final String XML_NAME_ATTACHMENTS = "";
    public static final String XML_NAME_SKIP_TO = "";
    public static final String XML_NAME_IMPL_CLASS = "";
    public static final String XML_NAME_IMAGE = "";
    public static final String XML_NAME_IMAGE_PATH = "";
    public static final String XML_NAME_SHAPE = "";
    public static final String XML_NAME_SHAPE_NAME = "";
    public static final String XML_NAME_LABEL = "";
    public static final String XML_NAME_WEIGHT = "";
    public static final String XML_NAME_CAPACITY = "";
    public static final String XML_NAME_DURABILITY = "";
    public static final String XML_NAME_ENERGY = "";
    public static final String XML_NAME_POWER_LEVEL = "";
    public static final String XML_NAME_POSITION = "";
    public static final String XML_NAME_ATTRIBUTE_NAME = "";
    public static final String XML_NAME_ATTRIBUTE_VALUE = "";
    public static final String XML_NAME_ATTACHMENT = "";
    public static final String XML_NAME_CHILD = "";
    public static final String MSG_MISSING_KEY = "";
    public static final String XML_NAME_Z = "";

    public Resource create(Element element) throws Exception {
        ModFixArchetype modFixArchetype = new ModFixArchetype();
        return parseArchetype(modFixArchetype, element);
    }


    /**
     * All reads share one ElementIterator over the element, so the order of the calls below sets
     * the order in which children are expected. Any parse failure propagates as an exception, and
     * no archetype is returned.
     */
    protected Resource parseArchetype(ModFixArchetype modFixArchetype, Element element) throws Exception {
        ElementIterator elementIterator = new ElementIterator(element);
        
        // Read the key and category
    	String sKey = readTextElement(decode(XML_NAME_KEY), elementIterator);
    	String sCategory = readTextElement(decode(XML_NAME_CATEGORY), elementIterator);
        
    	// The alias is optional and is read only when the current tag matches it. It must sit
    	// between category and implementation class.
    	if (matchesTag(decode(XML_NAME_ALIAS), elementIterator)){
    		String sAlias = readTextElement(decode(XML_NAME_ALIAS), elementIterator);
    		modFixArchetype.setAlias(sAlias);
    	}
    	
        
    	// Read the implementation class name
        String sImplClassName = readTextElement(decode(XML_NAME_IMPL_CLASS), elementIterator);
                
        // Set the key and impl
        modFixArchetype.setImplClassName(sImplClassName);
        // The type key set here is what Module.init later uses to build each module's key.
        modFixArchetype.setTypeKey(sKey);
        modFixArchetype.setCategory(sCategory);
        
    	// Read the image info
    	Element elemImage = expectElement(decode(XML_NAME_IMAGE), elementIterator);
    	String sImagePath = requireAttribute(decode(XML_NAME_IMAGE_PATH), elemImage);
    	modFixArchetype.setImagePath(sImagePath);

    	// Read the shape info
    	Element elemShape = expectElement(decode(XML_NAME_SHAPE), elementIterator);
    	// The shape attribute names a resource that is fetched and cast. A resource of another
    	// type throws ClassCastException.
    	SegmentHull hull = (SegmentHull)ResourceManager.getResource(requireAttribute(decode(XML_NAME_SHAPE_NAME), elemShape));
    	modFixArchetype.setHull(hull);
    	
    	// Read other values
    	int iSlotIndex = Integer.parseInt(readTextElement(decode(XML_NAME_ARCHETYPE), elementIterator));
    	String sLabel = readTextElement(decode(XML_NAME_LABEL), elementIterator);
    	double dWeight = Double.parseDouble(readTextElement(decode(XML_NAME_WEIGHT), elementIterator));
    	// Short.parseShort rejects values outside -32768..32767. For example, a capacity of 40000
    	// throws NumberFormatException.
    	short sCapacity = Short.parseShort(readTextElement(decode(XML_NAME_CAPACITY), elementIterator));
    	
        int iDurability = Integer.parseInt(readTextElement(decode(XML_NAME_DURABILITY), elementIterator));
        int iEnergy = Integer.parseInt(readTextElement(decode(XML_NAME_ENERGY), elementIterator));
        
        // Apply the other values
        modFixArchetype.setSlotIndex(iSlotIndex);
        modFixArchetype.setLabel(sLabel);
        modFixArchetype.setWeight(dWeight);
        modFixArchetype.setCapacity(sCapacity);
        modFixArchetype.setDurability(iDurability);
        modFixArchetype.setEnergy(iEnergy);
        
    	// The power level is optional on input. When it is absent, the archetype keeps whatever
    	// power level it already had.
    	if (matchesTag(decode(XML_NAME_POWER_LEVEL), elementIterator)){
    		int iPowerLevel = Integer.parseInt(readTextElement(decode(XML_NAME_POWER_LEVEL), elementIterator));
    		modFixArchetype.setPowerLevel(iPowerLevel);
    	}
        
        // Advances the iterator to the SKIP_TO tag before the optional attachment block is
        // checked.
        skipUntilTag(decode(XML_NAME_SKIP_TO), elementIterator);
        
    	// Attachments are optional. Inside the block a second iterator reads attachment children
    	// until one no longer matches, so an empty block attaches nothing.
    	if (matchesTag(decode(XML_NAME_ATTACHMENTS), elementIterator)) {
            ElementIterator elementIterator2 
            	= new ElementIterator(expectElement(decode(XML_NAME_ATTACHMENTS), elementIterator));
            
            while (matchesTag(decode(XML_NAME_ATTACHMENT), elementIterator2)) {

            	Element elemAttachment = expectElement(decode(XML_NAME_ATTACHMENT), elementIterator2);
            	ModuleFixture fixture = parseFixture(elemAttachment);
                modFixArchetype.attachFixture(fixture);
            }
            
        }
    	
        return modFixArchetype;
    }

    
	/**
	 * Writes the root element's children in this order: key, category, implementation class,
	 * image, shape, then the core values, then attachments. The alias is not written, and the
	 * object must be a ModFixArchetype or the cast throws.
	 */
	public Document createDoc(Object object) 
        throws Exception	
        {
        ModFixArchetype modFixArchetype = (ModFixArchetype)object;
        // Create the XML document
        Document doc = XmlUtils.createDocument();
        Element elemArchetype = doc.createElement(decode(XML_NAME_ARCHETYPE)); 
                
        // Write the subclass specific data
    	Element elemKey = doc.createElement(decode(XML_NAME_KEY));
    	Text txtKey = doc.createTextNode(modFixArchetype.getKey());
    	elemKey.appendChild(txtKey);
    	elemArchetype.appendChild(elemKey);
        
    	Element elemCategory = doc.createElement(decode(XML_NAME_CATEGORY));
    	Text txtCategory = doc.createTextNode(modFixArchetype.getCategory());
    	elemCategory.appendChild(txtCategory);
    	elemArchetype.appendChild(elemCategory);
    	
		Element elemImplClassName = doc.createElement(decode(XML_NAME_IMPL_CLASS));
		Text txtImplClassName = doc.createTextNode(modFixArchetype.getImplClassName());
		elemImplClassName.appendChild(txtImplClassName);
		elemArchetype.appendChild(elemImplClassName);

		Element elemImage = doc.createElement(decode(XML_NAME_IMAGE));
		String sImagePath = modFixArchetype.getImagePath(); 
		elemImage.setAttribute(decode(XML_NAME_IMAGE_PATH), sImagePath);
		elemArchetype.appendChild(elemImage);
		
		Element elemHull = doc.createElement(decode(XML_NAME_SHAPE));
		// The shape must be a SegmentHull, and its resource name is what parseArchetype later
		// looks up again.
		SegmentHull hull = (SegmentHull)modFixArchetype.getShape();
		elemHull.setAttribute(decode(XML_NAME_SHAPE_NAME), hull.getResourceName());
		elemArchetype.appendChild(elemHull);
		
		// Write the core archetype data
		writeArchetype(elemArchetype, modFixArchetype);
		
		Element elemAttachments = buildFixturesXml(modFixArchetype, doc);
		elemArchetype.appendChild(elemAttachments);
    	
        // Return the finished document
        doc.appendChild(elemArchetype);
        return doc;
    }    
    
    /**
     * Writes the slot, label, weight, capacity, durability, energy and power level.
     */
    private void writeArchetype(Element elemArchetype, ModFixArchetype modFixArchetype) {
        // Tags and values are parallel arrays: index i of tags names the element holding
        // values[i]. The two arrays must stay the same length and order. Power level is always
        // written, even though reading treats it as optional.
        Document doc = elemArchetype.getOwnerDocument();
        String[] tags = { XML_NAME_ARCHETYPE, XML_NAME_LABEL, XML_NAME_WEIGHT, XML_NAME_CAPACITY,
            XML_NAME_DURABILITY, XML_NAME_ENERGY, XML_NAME_POWER_LEVEL };
        String[] values = { Integer.toString(modFixArchetype.getSlotIndex()), modFixArchetype.getLabel(),
            Double.toString(modFixArchetype.getWeight()), Short.toString(modFixArchetype.getCapacity()),
            Integer.toString(modFixArchetype.getDurability()), Integer.toString(modFixArchetype.getEnergy()),
            Integer.toString(modFixArchetype.getPowerLevel()) };
        for (int i = 0; i < tags.length; i++) {
            Element element = doc.createElement(decode(tags[i]));
            element.appendChild(doc.createTextNode(values[i]));
            elemArchetype.appendChild(element);
        }
    }

    /**
     * Produces one attachment element per fixture, holding a child key element and a position
     * element. With no fixtures it returns an empty attachments element.
     */
    private Element buildFixturesXml(ModFixArchetype modFixArchetype, Document doc) throws Exception {
        Element elemAttachments = doc.createElement(decode(XML_NAME_ATTACHMENTS));
        
        Iterator attachmentIter = modFixArchetype.getAttachments().iterator();
        while (attachmentIter.hasNext()) {
            ModuleFixture moduleFixture = (ModuleFixture)attachmentIter.next(); 
            Element elemAttachment = doc.createElement(decode(XML_NAME_ATTACHMENT));
            
            // Get the archetype
            FixtureArchetype child = moduleFixture.getArchetype();
            // A fixture archetype without a name cannot be written back, so the whole document
            // build fails with a ModuleException. Its message combines the decoded MSG_MISSING_KEY
            // with the archetype's label.
            String sKey = child.getName2();
            if (sKey == null) {
                throw new ModuleException(decode(MSG_MISSING_KEY) 
                    + ((ConnectorArchetype)moduleFixture.getArchetype()).getLabel() + "");
            }
             
            // Build the child element
            Element elemChild = doc.createElement(decode(XML_NAME_CHILD));
           	elemChild.appendChild(doc.createTextNode(sKey));
           	elemAttachment.appendChild(elemChild);
           	
           	// Build the position element
           	Hardpoint hardpoint = moduleFixture.getPosition();
           	Element elemPosition = doc.createElement(decode(XML_NAME_POSITION));
           	// Writes the hardpoint's x, y and z as attributes. parseFixture reads them back in the
           	// same x, y, z order.
           	elemPosition.setAttribute("", Integer.toString(hardpoint.getX()));
            elemPosition.setAttribute("", Integer.toString(hardpoint.getY()));
            elemPosition.setAttribute(decode(XML_NAME_Z), Integer.toString(hardpoint.getZ()));
           	elemAttachment.appendChild(elemPosition);
        
	        elemAttachments.appendChild(elemAttachment);
        }
        
        return elemAttachments;
    }

    
	/**
	 * Reads the child key and the position element in that order. The key is resolved through
	 * ResourceManager and cast to FixtureArchetype, which throws ClassCastException if the
	 * resource is another type.
	 */
	private ModuleFixture parseFixture(Element elem) throws Exception {
    	ElementIterator elementIterator = new ElementIterator(elem);
    
    	String sKey = readTextElement(decode(XML_NAME_CHILD), elementIterator);
    	Resource resource = ResourceManager.getResource(sKey);
    
	    Element elemLoc = expectElement(decode(XML_NAME_POSITION), elementIterator);
    	// Each coordinate attribute must be present and parse as an int, or the whole archetype
    	// parse fails.
    	int x = Integer.parseInt(requireAttribute("", elemLoc));
    	int y = Integer.parseInt(requireAttribute("", elemLoc));
    	int z = Integer.parseInt(requireAttribute(decode(XML_NAME_Z), elemLoc));
	    Hardpoint hardpoint = new Hardpoint(x, y, z);
		return new ModuleFixture((FixtureArchetype)resource, hardpoint);
	}

    /**
     * Uses the same per-index XOR scheme as the other decoders, with its own five keys. Parsing
     * and writing both call it, so the tag names they use match.
     */
    private static String decode(String s) {
        char a[] = s.toCharArray();
        int length = a.length;
        int i = 0;
        // XOR each character with a repeating five-value key
        while (i < length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 43;
                break;

            case 1:
                key = 121;
                break;

            case 2:
                key = 75;
                break;

            case 3:
                key = 67;
                break;

            default:
                key = 17;
                break;
            }
            a[i] = (char)(a[i] ^ key);
            i++;
        }
        return new String(a);
    }
}
