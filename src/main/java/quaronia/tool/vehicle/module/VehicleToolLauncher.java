/*
 * Builds the editor frame at 500×400 and, in normal mode, shows it. Before showing it, an optional
 * XML config named by the first argument is read. The config can name a module file and a group of
 * fixture files, which are loaded into the frame in that order. The class also holds the scale
 * factor the frame uses, and a fixture Class that the frame fills on first need.
 */
package quaronia.tool.vehicle.module;

import quaronia.util.ElementIterator;
import quaronia.tool.xml.XmlFileParser;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import obrolia.resource.ResourceBase;

/**
 * Launches the vehicle design tool.
 * 
 */
public class VehicleToolLauncher
{
    public static final String MODULE_TAG = "";
    public static final String FIXTURE_TAG = "";
    public static final String ATTR_PATH = "";
    public static final String ATTR_NAME = "";
    public static final String EMPTY_TEXT = "";
        
    /**
     * Enlargement factor for the preview image and the fixture icons; a 50-pixel side is shown as
     * 400 pixels.
     */
    public static final int DEFAULT_SCALE = 8;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_BATCH = 2;

    /**
     * Starts null; ModuleEditorFrame.loadFixtureFile resolves and stores it the first time it is
     * needed.
     */
    static Class fixtureClass;

    /**
     * main shows the frame only when this is MODE_NORMAL. loadXmlConfig may increment it, but main
     * has already passed that check, so the current run still shows the frame.
     */
    public static int runMode = MODE_NORMAL;

    public static void main(String[] args) throws Exception
    {
        ModuleEditorFrame frame = new ModuleEditorFrame();
        frame.setSize(500, 400);
        
        if (MODE_NORMAL == runMode)
        {
            if (args.length > 0)
            {
                // Only the first argument is used, trimmed of surrounding whitespace; any others
                // are ignored.
                String xmlPath = args[0].trim();
                loadXmlConfig(xmlPath, frame);
            }
            frame.show();
        }
    }
    
    /**
     * Reads the root's child elements in order. peek looks at an element without consuming it, and
     * next consumes it. An optional module element comes first; if the first child is not one, it
     * stays in place and is tested as the fixtures element. Load errors inside the frame are
     * logged there, not thrown here.
     */
    public static void loadXmlConfig(String aXmlPath, ModuleEditorFrame frame) throws Exception
    {
        // Create the XML parser
        XmlFileParser xmlParser = new XmlFileParser();

        // Parse the DOM document
        FileInputStream inH = new FileInputStream(aXmlPath);
        InputSource source = new InputSource(inH);
        xmlParser.parse(source);
        Document doc = xmlParser.getDocument();

        // Normalize text representation
        doc.getDocumentElement().normalize();

        // Get the root element
        Element root = doc.getDocumentElement();

        // Parse elements
        ElementIterator itE = new ElementIterator(root);
        
        // Check module file
        Element e = (Element) itE.peek();
        if (e.getTagName().equals(decode("")))
        {
            e = (Element) itE.next();
            String path = e.getAttribute(decode(""));
            frame.loadModule(new File(path));
        }

        // Load fixture files
        e = (Element) itE.peek();
        if (null != e)
        {
            e = (Element) itE.peek();
            if (e.getTagName().equals(decode("")))
            {
                // Cycle through the fixture entries
                e = (Element) itE.next();
                // Each child of the fixtures element is loaded by the file path in its path
                // attribute.
                ElementIterator itF = new ElementIterator(e);
                while (itF.hasNext())
                {
                    // Get element
                    Element fixtureElement = (Element) itF.next();
                    ModuleEditorFrame.addFixtureFile(frame, new File(fixtureElement.getAttribute(decode(""))));
                }
                itE.next();
            }
        }

        if (ResourceBase.enabled)
        {
            runMode++;
        }
    }
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
     * as its cause, so callers need not catch it.
     */
    static Class loadClassOrFail(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
    /**
     * Decodes an encoded string literal.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
