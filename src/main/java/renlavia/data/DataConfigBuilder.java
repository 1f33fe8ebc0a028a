/*
 * Builds a DataConfig from an XML element. create looks for up to three optional child groups in a
 * fixed order and hands each group's children to readEntries with kind 1, 2 or 3. readEntries
 * turns each matching child element into a ConfigEntry and registers it under that kind.
 * Converting a config back into a document is not supported, and createDoc always throws.
 */
package renlavia.data;

import quaronia.util.ElementIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

public class DataConfigBuilder extends ResourceFactory
{
    public static final String LABEL_NAME = "";
    public static final String LABEL_VALUE = "";
    public static final String LABEL_TYPE = "";
    public static final String LABEL_FLAG = "";
    public static final String LABEL_SIZE = "";
    public static final String LABEL_COUNT = "";
    public static final String LABEL_GROUP = "";

	public Resource create(Element element) throws Exception
	{
		boolean bypass = ConfigValues.bypassChecks;
    	ElementIterator iter = new ElementIterator(element);
    	DataConfig consts = new DataConfig();
    	// Each group is tested with matchesTag at the iterator's current position and consumed
    	// with expectElement, so the three checks run strictly in this order.
    	boolean matched = matchesTag(decodeString(""), iter);
    	if (!bypass && matched)
    		readEntries(consts, new ElementIterator(expectElement(decodeString(""), iter)),
    		            (byte) 1);
    	if (!bypass)
    		matched = matchesTag(decodeString(""), iter);
    	if (!bypass && matched)
    		readEntries(consts, new ElementIterator(expectElement(decodeString(""), iter)),
    				    (byte) 2);
    	if (!bypass)
    		matched = matchesTag(decodeString(""), iter);
    	if (matched)
    		readEntries(consts, new ElementIterator(expectElement(decodeString(""), iter)),
    				    (byte) 3);
	    return consts;
	}

	private void readEntries(DataConfig consts, ElementIterator iter,
				                   byte kind) throws Exception
	{
		boolean bypass = ConfigValues.bypassChecks;
	    ConfigEntry constant = null;
	    // For each child, the name and type attributes are required and the kind comes from the
	    // group. The value attribute is optional, and an entry without one keeps a null value. The
	    // type must be set before parseValue, because parseValue selects its parser from the type
	    // code.
	    while (matchesTag(decodeString(""), iter))
		{
	        constant = new ConfigEntry();
	        Element element = expectElement(decodeString(""), iter);
	        constant.setName(requireAttribute(decodeString(""), element));
	        constant.setValueTypeByName(requireAttribute(decodeString(""), element));
	        constant.setKind(kind);
	    	if (!bypass && hasAttribute(decodeString(""), element))
	    	    constant.parseValue(requireAttribute(decodeString(""), element));
	    	if (!bypass)
    	    {
		        // The group kind is passed along so the config can file the entry under its group.
		        consts.register(constant, kind);
    	    }
	        if (bypass) break;
		}
	}

    public Document createDoc(Object obj) throws Exception
    {
    	throw new Exception(decodeString(""));
    }

    // XOR-decodes an obfuscated string literal with a five-character key
    private static String decodeString(String st)
    {
    	char[] chars = st.toCharArray();
    	int len = chars.length;
    	int i = 0;
    	if (len > 0) do
    	    chars[i] = (char)(chars[i]^
    			              (i%5==0? 'K':
    			              (i%5==1? 'w':
    			              (i%5==2? 'D':
    		                  (i%5==3? 'C':'`')))));
    	while (++i < len);
    	return new String(chars);
    }
}
