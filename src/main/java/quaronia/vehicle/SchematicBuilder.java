/*
 * Builds a schematic from an XML element and writes one back out. On reading, the title,
 * description and optional properties are read first, then each module element yields an instance
 * from its archetype resource, a placement, deferred port bindings and optional attached groups.
 * Port links are only resolved after every module exists, and the schematic's hash is then
 * recomputed. On writing, modules are numbered in set iteration order, and those numbers serve as
 * each module's symbol and as the peer reference in every link, which is what the reader's symbol
 * map resolves.
 */
package quaronia.vehicle;

import quaronia.tool.xml.XmlUtils;
import quaronia.util.ElementIterator;
import quaronia.vehicle.module.ModuleArchetype;
import quaronia.vehicle.module.ModuleInstance;
import quaronia.vehicle.module.ModulePlacement;
import quaronia.vehicle.module.ModulePort;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;
import obrolia.resource.ResourceManager;

/**
 * Handles the construction of a Schematic object
 * based on information read from an XML document,
 * and writes schematics back to XML.
 */
public class SchematicBuilder extends ResourceFactory {
	public static final String NAME_TAG = "";
	public static final String DESCRIPTION_TAG = "";
	public static final String PROPERTIES_TAG = "";
	public static final String PROPERTY_TAG = "";
	public static final String MODULES_TAG = "";
	public static final String ATTR_CLASS = "";
	public static final String TAG_MODULE = "";
	public static final String TAG_PORT = "";
	public static final String TAG_LINK = "";
	public static final String TAG_PLACEMENT = "";
	public static final String ATTR_X = "";
	public static final String ATTR_Y = "";
	public static final String ATTR_ROTATION = "";
	public static final String ATTR_SCHEMATIC = "";
	public static final String ATTR_TYPE = "";
	public static final String ATTR_ID = "";
	public static final String ATTR_KEY = "";
	public static final String ATTR_VALUE = "";
	public static final String ATTR_NAME = "";

	/**
	 * Builds a DesignSchematic from the given root element.
	 * @param rootElement the XML element that holds the schematic's
	 * child elements.
	 */
	public Resource create(Element rootElement) throws Exception {
		// Always fills a fresh DesignSchematic; load instead lets the caller supply the instance
		// to fill.
		return buildSchematic(rootElement, new DesignSchematic());
	}

	public Resource load(File xml, DesignSchematic reusableSchematic) throws Exception {
		// The parsed file's document element is handled exactly like the element passed to create.
		return buildSchematic(XmlUtils.parseFile(xml).getDocumentElement(), reusableSchematic);
	}

	public Resource buildSchematic(Element rootElement, DesignSchematic reusableSchematic) throws Exception {
		// The same iterator is handed to each read below in turn: title, description, optional
		// properties, then the modules element.
		ElementIterator i = new ElementIterator(rootElement);
		String name = readTextElement(decrypt(""), i);
		reusableSchematic.setTitle(name);
		String description = readTextElement(decrypt(""), i);
		reusableSchematic.setDescription(description);

		// XML-specific properties
		readProperties(i, reusableSchematic);
		ElementIterator moduleElements = new ElementIterator(expectElement(decrypt(""), i));
		// Maps each module's symbol attribute to its instance; links are kept as bindings because
		// a link may name a module that appears later in the document.
		Map modules = new HashMap();
		List bindings = new ArrayList();
		while (moduleElements.hasNext()) {
			Element moduleElement = (Element) moduleElements.next();
			ElementIterator moduleChildren = new ElementIterator(moduleElement);
			//Determine the module's archetype
			String archetypeTitle = readTextElement(decrypt(""), moduleChildren);
			//Find its archetype.
			Resource resource = ResourceManager.getResource(archetypeTitle);
			//Create an instance from the archetype.
			ModuleInstance data = new ModuleInstance((ModuleArchetype) resource);
			// The name attribute is optional, matching createDoc, which writes it only when the
			// name is non-null.
			if (hasAttribute(decrypt(""), moduleElement)) data.setName(requireAttribute(decrypt(""), moduleElement));

			//Index the ModuleInstance instance by its symbol for linking ports later.
			modules.put(requireAttribute(decrypt(""), moduleElement), data);
			// The placement is read here but only applied when the module is added to the
			// schematic at the end of this loop pass.
			ModulePlacement place = readPlacement(data, expectElement(decrypt(""), moduleChildren));
			readLinks(data, expectElement(decrypt(""), moduleChildren), bindings);
			//Read subsequent subelements as optional groups.
			if (matchesTag(decrypt(""), moduleChildren)) {
				// Group keys are looked up among the schematic properties, so readProperties must
				// have run before the modules are read.
				ElementIterator groupElements = new ElementIterator(expectElement(decrypt(""), moduleChildren));
				while (matchesTag(decrypt(""), groupElements)) {
					String key = getText(expectElement(decrypt(""), groupElements));
					ModuleGroup2 group = reusableSchematic.getProperty(key);
					data.attach(group);
				}
			}
			// The module joins the schematic only after its links and groups are read; its ports
			// are still unconnected at this point.
			reusableSchematic.addModule(data, place);
		}

		//Connect the ModulePorts of component objects together.
		linkPorts(reusableSchematic, modules, bindings);
		// Recomputing is needed because hashCode caches its value and only recomputes while the
		// cache is zero, so a reused schematic would otherwise keep the old hash.
		reusableSchematic.computeHash();

		return reusableSchematic;
	}

	/**
	 * The properties element is optional; if the next child does not match, nothing is consumed.
	 * Each property's two attributes and text go to addProperty, which keeps the first property of
	 * a given name and ignores later duplicates.
	 */
	private void readProperties(ElementIterator e, Schematic reusableSchematic) throws Exception {
		if (!matchesTag(decrypt(""), e)) return;
		Element properties = expectElement(decrypt(""), e);
		ElementIterator propertyElements = new ElementIterator(properties);
		while (matchesTag(decrypt(""), propertyElements)) {
			Element property = expectElement(decrypt(""), propertyElements);
			reusableSchematic.addProperty(requireAttribute(decrypt(""), property), requireAttribute(decrypt(""), property), getText(property));
		}
	}

	/**
	 * Both ends of a link are written, since writePorts emits one link per port on each module, so
	 * the second binding of a pair finds its port already connected and is skipped. Example:
	 * module 0 port 1 linked to module 3 port 0 gives two bindings; the first connects and the
	 * second is skipped.
	 */
	private void linkPorts(DesignSchematic schematic, Map modules, List bindings) throws Exception {
		Iterator i = bindings.iterator();
		while (i.hasNext()) {
			ModuleBinding binding = (ModuleBinding) i.next();
			ModulePort port = (ModulePort) binding.module.getPorts().get(binding.portIndex);
			// An unknown peer symbol makes the map lookup return null and this line throws
			// NullPointerException.
			ModulePort peer = (ModulePort) ((ModuleInstance) modules.get(binding.peerSymbol)).getPorts().get(binding.peerPortIndex);
			// Skip ports that are already linked
			if (port.isConnected())
				continue;
			schematic.connectPorts(port, peer);
		}
	}

	/**
	 * Reads the link elements under the given element into bindings,
	 * which are connected once all modules have been read.
	 */
	private void readLinks(ModuleInstance module, Element element, List list) throws Exception {
		ElementIterator linkElements = new ElementIterator(element);
		// Counts every link element, including those without a peer attribute, so each element's
		// position equals the index of the port it describes. Example: a peer on the third link
		// element gives portIndex 2.
		int portIndex = 0;
		while (matchesTag(decrypt(""), linkElements)) {
			Element link = expectElement(decrypt(""), linkElements);
			if (hasAttribute(decrypt(""), link)) {
				ModuleBinding binding = new ModuleBinding(new PrivateAccessToken());
				binding.module = module;
				binding.peerSymbol = requireAttribute(decrypt(""), link);
				// A non-numeric peer port index throws NumberFormatException and aborts the whole
				// build.
				binding.peerPortIndex = Integer.parseInt(requireAttribute(decrypt(""), link));
				binding.portIndex = portIndex;
				list.add(binding);
			}
			portIndex++;
		}
	}

	private ModulePlacement readPlacement(ModuleInstance module, Element placement) throws Exception {
		int x = Integer.parseInt(requireAttribute("", placement));
		int y = Integer.parseInt(requireAttribute("", placement));
		int rotation = Integer.parseInt(requireAttribute(decrypt(""), placement));
		// The rotation is passed through as read, with no range check.
		return new ModulePlacement(module, x, y, rotation);
	}

	public Document createDoc(Object resource) {
		// The object must be a Schematic, otherwise the cast throws ClassCastException.
		Schematic schematic = (Schematic) resource;
		Document doc = XmlUtils.createDocument();

		Element schematicElement = doc.createElement(decrypt(""));
		schematicElement.setAttribute(decrypt(""), classForName(decrypt("")).getName());
		doc.appendChild(schematicElement);

		Set set = schematic.getModules();
		// The same set is iterated again below; indices maps each instance to its 0-based
		// position, and those numbers become module symbols and link references.
		Map indices = indexModules(set.iterator());
		Element nameElement = doc.createElement(decrypt(""));
		nameElement.appendChild(doc.createTextNode(schematic.getTitle()));
		schematicElement.appendChild(nameElement);

		Element descriptionElement = doc.createElement(decrypt(""));
		descriptionElement.appendChild(doc.createTextNode(schematic.getDescription()));
		schematicElement.appendChild(descriptionElement);

		Element propertiesElement = doc.createElement(decrypt(""));
		schematicElement.appendChild(propertiesElement);
		// Each property is written with two attributes and its key as text, which readProperties
		// reads back through addProperty.
		Iterator i = schematic.getProperties().keySet().iterator();
		while (i.hasNext()) {
			ModuleGroup2 group = (ModuleGroup2) schematic.getProperties().get(i.next());
			Element property = doc.createElement(decrypt(""));
			property.setAttribute(decrypt(""), group.getName());
			property.setAttribute(decrypt(""), group.getLabel());
			property.appendChild(doc.createTextNode(group.getKey()));
			propertiesElement.appendChild(property);
		}

		Element modulesElement = doc.createElement(decrypt(""));
		schematicElement.appendChild(modulesElement);
		i = set.iterator();
		while (i.hasNext()) {
			ModuleInstance item = (ModuleInstance) i.next();
			Element moduleElement = doc.createElement(decrypt(""));
			moduleElement.setAttribute(decrypt(""), indices.get(item).toString());
			// A null name is left out rather than written, matching the hasAttribute check on
			// read.
			if (item.getName() != null) moduleElement.setAttribute(decrypt(""), item.getName());

			String name = item.getArchetype().getName();
			Element eModule = doc.createElement(decrypt(""));
			moduleElement.appendChild(eModule);
			eModule.appendChild(doc.createTextNode(name));

			// The children are appended in the order the reader expects them: archetype name,
			// placement, links, then groups.
			Element placement = writePlacement(item, schematic, doc);
			Element ports = writePorts(item, indices, doc);
			modulesElement.appendChild(moduleElement);

			Element properties = writeProperties(item, doc);
			moduleElement.appendChild(placement);
			moduleElement.appendChild(ports);
			moduleElement.appendChild(properties);
		}
		return doc;
	}

	private Element writePlacement(ModuleInstance item, Schematic schematic, Document doc) {
		// Uses the schematic's own placement for the module, so any offset applied by
		// centerModules is what gets saved.
		ModulePlacement place = schematic.getPlacement(item);
		Element placement = doc.createElement(decrypt(""));
		placement.setAttribute(ATTR_X, Integer.toString(place.getX()));
		placement.setAttribute(ATTR_Y, Integer.toString(place.getY()));
		placement.setAttribute(decrypt(""), Integer.toString(place.getRotation()));
		return placement;
	}

	private Element writeProperties(ModuleInstance moduleInstance, Document doc) {
		Element properties = doc.createElement(decrypt(""));

		// Writes the name of each attached group; reading looks these names up again with
		// getProperty.
		Iterator i = moduleInstance.iterator();
		while (i.hasNext()) {
			Element property = doc.createElement(decrypt(""));
			property.appendChild(doc.createTextNode(((ModuleGroup2) i.next()).getName()));
			properties.appendChild(property);
		}
		return properties;
	}

	/**
	 * Writes one link element per port of the module; a connected
	 * port names the peer module and the peer port's index.
	 */
	private Element writePorts(ModuleInstance item, Map indices, Document doc) {
		Element links = doc.createElement(decrypt(""));
		List ports = item.getPorts();
		for (int i = 0; i < ports.size(); i++) {
			ModulePort port = (ModulePort) ports.get(i);
			Element link = doc.createElement(decrypt(""));
			// An unconnected port still gets an empty link element so that link positions stay
			// aligned with port indices. A connected port records the peer owner's index and the
			// peer port's position within that owner.
			if (port.isConnected()) {
				ModuleInstance peerOwner = port.getPeerOwner();
				ModulePort peer = port.getPeer();
				link.setAttribute(decrypt(""), indices.get(peerOwner).toString());
				link.setAttribute(decrypt(""), Integer.toString(peerOwner.indexOfPort(peer)));
			}
			links.appendChild(link);
		}
		return links;
	}

	private Map indexModules(Iterator i) {
		// Numbers modules from 0 in iterator order; only the order of this one pass over the set
		// matters.
		Map indices = new HashMap();
		int count = 0;
		while (i.hasNext()) {
			indices.put(i.next(), new Integer(count++));
		}
		return indices;
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that
			// keeps the original as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	// Decodes an obfuscated string constant.
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		// Each char is XORed with a key chosen by its position modulo 5, for example index 7 uses
		// the key for 7 % 5 = 2. Applying the function twice returns the input unchanged.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
