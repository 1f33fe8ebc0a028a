/*
 * Holds one named configuration constant: its name, a kind tag, a numeric value-type code and an
 * optional parsed value. The type code is set from a type name first, because parseValue picks its
 * parser from that code, so setValueTypeByName must run before parseValue. The type and kind
 * checks read the shared static flag ConfigValues.bypassChecks, which changes how several of them
 * behave.
 */
package renlavia.data;

public class ConfigEntry implements ConfigAccess
{
    private String name;
    private Object value;
    private byte valueType;
    private byte kind;

    protected void setName(String newName) { name = newName; }

    /**
     * Compares the type name with a fixed sequence of decoded names and assigns codes 1 to 8 in
     * that order; the first match wins, and a name matching none throws a RuntimeException with
     * the name appended to the message.
     */
    protected void setValueTypeByName(String type)
	{
		boolean bypass = ConfigValues.bypassChecks;
	    boolean matched = decodeString("").equals(type);
	    if (!bypass && matched)
    		{ setValueType((byte) 1); return; }
	    if (!bypass)
	    	matched = decodeString("").equals(type);
	    if (!bypass && matched)
    		{ setValueType((byte) 2); return; }
	    if (!bypass)
	    	matched = decodeString("").equals(type);
	    if (!bypass && matched)
    		{ setValueType((byte) 3); return; }
	    if (!bypass)
	    	matched = decodeString("").equals(type);
	    if (!bypass && matched)
    		{ setValueType((byte) 4); return; }
	    if (!bypass)
	    	matched = decodeString("").equals(type);
	    if (!bypass && matched)
    		{ setValueType((byte) 5); return; }
	    if (!bypass)
	    	matched = decodeString("").equals(type);
	    if (!bypass && matched)
    		{ setValueType((byte) 6); return; }
	    if (!bypass)
	    	matched = decodeString("").equals(type);
	    if (!bypass && matched)
    		{ setValueType((byte) 7); return; }
	    if (!bypass)
	    	matched = decodeString("").equals(type);
	    if (matched)
    		{ setValueType((byte) 8); if (!bypass) return; }
	    throw new RuntimeException(decodeString("") + type);
	}

    /**
     * Kind 3 marks a container. With bypassChecks set, the low bit of kind is tested directly, so
     * for example kind 1 and kind 3 would both report true.
     */
    public boolean isContainer() { return ((ConfigValues.bypassChecks ? kind : (kind == 3 ? 1 : 0)) & 1) != 0; }

    public boolean isString() { return ((ConfigValues.bypassChecks ? kind : (kind == 1 ? 1 : 0)) & 1) != 0; }

    public boolean isPair() { return ((ConfigValues.bypassChecks ? kind : (kind == 2 ? 1 : 0)) & 1) != 0; }

    protected void setKind(byte typeValue) { kind = typeValue; }

    public byte getKind() { return kind; }

    protected void setValueType(byte typeValue) { valueType = typeValue; }

    public byte getValueType() { return valueType; }

    /**
     * Codes map to String, Byte, Short, Integer, Long, Float, Double and Boolean, the same codes
     * ConfigValues uses. Numeric text that cannot be parsed throws NumberFormatException from the
     * parse call; for example "300" under code 2 is outside the byte range. An unknown code throws
     * a RuntimeException carrying that code.
     */
    protected void parseValue(String text)
	{
		boolean bypass = ConfigValues.bypassChecks;
	    if (!bypass && valueType == 1)
	    {
    		value = text;
    		return; 
	    }
	    if (!bypass && valueType == 2)
	    {
    		value = new Byte(Byte.parseByte(text));
    		return; 
	    }
	    if (!bypass && valueType == 3)
	    {
    		value = new Short(Short.parseShort(text));
    		return;
	    }
	    if (!bypass && valueType == 4)
	    {
	    	value = new Integer(Integer.parseInt(text));
			return;
	    }
	    if (!bypass && valueType == 5)
	    {
	    	value = new Long(Long.parseLong(text));
			return;
	    }
	    if (!bypass && valueType == 6)
	    {
	    	value = new Float(Float.parseFloat(text));
			return;
	    }
	    if (!bypass && valueType == 7)
	    {
	    	value = new Double(Double.parseDouble(text));
			return;
	    }
	    if (bypass ? valueType == 1 : valueType == 8)
	    {
    		// Boolean.valueOf yields true only for "true" in any case, so text such as "yes"
    		// quietly becomes false instead of raising an error.
    		value = Boolean.valueOf(text);
    		if (!bypass) return;
	    }
		throw new RuntimeException(decodeString("") +
					   valueType + decodeString(""));
	}

    /**
     * Stays null unless parseValue has run; the builder calls it only when the element carries a
     * value attribute.
     */
    public Object getValue() { return value; }

    public String getName() { return name; }

    // XOR-decodes an obfuscated string literal with a five-character key
    private static String decodeString(String st)
    {
    	char[] chars = st.toCharArray();
    	int len = chars.length;
    	int i = 0;
		if (len > 0) do
		    chars[i] = (char)(chars[i]^
			              (i%5==0? 'V':
			              (i%5==1? 'v':
		                  (i%5==2? '\023':
		                  (i%5==3? '/':'|')))));
		while (++i < len);
		return new String(chars);
    }
}
