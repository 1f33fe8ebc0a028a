/*
 * Holds per-instance overrides for the constants described by a DataConfig and serialises them as
 * a message handler. Values live in a map keyed by name, the config checks them on every set, and
 * reads fall back to the config's default when no override is stored. transmit writes each
 * string-group entry's value in list order, then, if isConfigured holds, a count byte followed by
 * index/value pairs for the overridden byte-group entries. receive reads the same layout back, so
 * both sides must share the same DataConfig and entry order.
 */
package renlavia.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obrolia.message.MessageHandler;
import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;
import obrolia.message.MessageContext;

public class ConfigValues implements ConfigAccess, MessageHandler
{
    private Map values;
    private DataConfig config;

    public static boolean bypassChecks;

    /**
     * A null config throws NullPointerException before any field is assigned.
     */
    public ConfigValues(DataConfig consts)
    {
		if (!bypassChecks)
		{
			if (consts == null)
			    throw new NullPointerException(decodeString(""));
			config = consts;
			values = new HashMap();
		}
    }

    protected Map getValues() { return values; }

    /**
     * The result gates whether the byte-group section is written by transmit and read by receive,
     * so both ends must agree on it.
     */
    public boolean isConfigured()
    {
		return config.isEmptyBytes();
    }

	public void setValueByIndex(byte key, Object value)
    {
    	setValue(nameOf(key), value);
    }

	/**
	 * A new value replaces any earlier one for the name. receive also stores through this method,
	 * so incoming values pass the same config.checkType call.
	 */
	public void setValue(String name, Object value)
    {
		config.checkType(name, value);
		values.put(name, value);
    }

	/**
	 * Lookup order is an explicit map entry first, even one mapped to null, then the config's
	 * default if it has one, otherwise null from the map. With bypassChecks set, only the map is
	 * consulted.
	 */
	public Object getValue(String name)
    {
		if (!bypassChecks)
		{
			boolean missing = !values.containsKey(name);
	    	if (missing && config.hasValue(name))
	    	    return config.getValue(name);
	    	return values.get(name);	
		}
		else return values.get(name);
    }

	public Object getValueByIndex(byte key) { return getValue(nameOf(key)); }

	public byte readByte(String name) { return lookupByte(name).byteValue(); }

	public Byte lookupByte(String name) { return config.keyOf(name); }

	public String nameOf(byte index) { return config.getName(index); }

	public void setString(String name, String value)
    {
    	setValue(name, value);
    }
	
	public void setByte(String name, byte value)
    {
    	setValue(name, new Byte(value));
    }

	public void setShort(String name, short value)
    {
    	setValue(name, new Short(value));
    }
	
	public void setInt(String name, int value)
    {
    	setValue(name, new Integer(value));
    }
	
	public void setLong(String name, long value)
    {
    	setValue(name, new Long(value));
    }
	
	public void setFloat(String name, float value)
    {
    	setValue(name, new Float(value));
    }
	
	public void setDouble(String name, double value)
    {
    	setValue(name, new Double(value));
    }
	
	public void setBoolean(String name, boolean value)
    {
    	setValue(name, new Boolean(value));
    }
	
	/**
	 * Each typed getter asks the config to check the name against the expected code (1 String
	 * through 8 Boolean) before casting the looked-up value.
	 */
	public String getString(String name)
    {
    	config.checkTypeTag(name, (byte) 1);
    	return (String)getValue(name);
    }

	public Byte getByte(String name)
    {
    	config.checkTypeTag(name, (byte) 2);
    	return (Byte)getValue(name);
    }

	public Short getShort(String name)
    {
    	config.checkTypeTag(name, (byte) 3);
    	return (Short)getValue(name);
    }

	public Integer getInteger(String name)
    {
    	config.checkTypeTag(name, (byte) 4);
    	return (Integer)getValue(name);
    }

	public Long getLong(String name)
    {
    	config.checkTypeTag(name, (byte) 5);
    	return (Long)getValue(name);
    }

	public Float getFloat(String name)
    {
    	config.checkTypeTag(name, (byte) 6);
    	return (Float)getValue(name);
    }

	public Double getDouble(String name)
    {
    	config.checkTypeTag(name, (byte) 7);
    	return (Double)getValue(name);
    }

	public Boolean getBoolean(String name)
    {
    	config.checkTypeTag(name, (byte) 8);
    	return (Boolean)getValue(name);
    }

	/**
	 * These unbox the result, so a name with neither a stored value nor a default throws
	 * NullPointerException.
	 */
	public byte getByteValue(String name) { return getByte(name).byteValue(); }

	public short getShortValue(String name) { return getShort(name).shortValue(); }

	public int getInt(String name) { return getInteger(name).intValue(); }

	public long getLongValue(String name) { return getLong(name).longValue(); }

	public float getFloatValue(String name) { return getFloat(name).floatValue(); }

	public double getDoubleValue(String name) { return getDouble(name).doubleValue(); }

	public boolean getBooleanValue(String name) { return getBoolean(name).booleanValue(); }

	/**
	 * Only the override maps are compared; two instances built on different configs can still be
	 * equal.
	 */
	public boolean equals(Object o)
    {
		if (!bypassChecks && !(o instanceof ConfigValues))
		{
			return false;
		}
		ConfigValues other = (ConfigValues)o;
		return values.equals(other.getValues());
    }

    public void transmit(OutputMessage message, MessageContext context)
		throws Exception
    {
		boolean bypass = ConfigValues.bypassChecks;
		// Every string-group entry is written, whether overridden or defaulted, with no count
		// prefix, so the receiver must know how many entries to expect.
		for (ConfigEntry e : (List<ConfigEntry>) config.getStringEntries())
	    {
		message.writeObject(getValue(e.getName()));
		if (bypass)  return;
	    }
		if (bypass || isConfigured())
		{
	    	// A first pass counts the overridden entries so the count byte can come before the
	    	// pairs. For example, if 3 of 5 byte entries have map values, it writes 3 and then
	    	// three index/value pairs. The counter is a byte, so a count above 127 wraps negative.
	    	List entries = config.getByteEntries();
		    byte tcount = 0;
		    Iterator iter;
	    	for (iter = entries.iterator(); iter.hasNext(); )
		    {
		    	ConfigEntry e = (ConfigEntry)iter.next();
				if (!bypass && !values.containsKey(e.getName())) continue;
				tcount++;
				if (bypass)  break;
		    }
		    message.writeByte(tcount);
		    iter = entries.iterator();
		    while (iter.hasNext())
			{
			    ConfigEntry e = (ConfigEntry)iter.next();

				if (bypass || values.containsKey(e.getName()))
				{
		    		// The wire index is looked up by name through config.keyOf.
		    		message.writeByte(readByte(e.getName()));
	                message.writeObject(getValue(e.getName()));
					if (bypass)  { break; }
				}
			}
		}
    }

    public void receive(InboundMessage message, MessageContext context)
		throws Exception
	{
		boolean bypass = ConfigValues.bypassChecks;
		// For example, with 4 string entries the loop asks for keys MIN_KEY through MIN_KEY+3,
		// matching the order transmit writes them in.
		int stringCount = config.getStringEntries().size();
		// string entries are addressed by byte indices starting at -128
		for (int c = DataConfig.MIN_KEY; c < stringCount + DataConfig.MIN_KEY; c++)
		    {
				ConfigEntry constant = config.getEntry((byte) c);
	    		readValue(constant.getName(), constant.getValueType(), message);
				if (bypass)  return;
		    }
        // The byte section is read only when this side's config also reports isConfigured,
        // mirroring the condition in transmit.
        byte byteVals = (!bypass && isConfigured() ? (byte)1 : (byte)0);
	    if (!bypass && (byteVals & 1) != 0)
		{
	    	byteVals = message.readByte();
		    // The count is read as a signed byte, so a count that wrapped negative makes this loop
		    // read nothing.
		    for (int c = 0; !bypass && c < byteVals; c++)
			{
	    		byte index = message.readByte();
				ConfigEntry constant = config.getEntry(index);
	    		readValue(constant.getName(), constant.getValueType(), message);
				if (bypass)  break;
			}
		}
    }

    /**
     * Reads one value of the given type code and stores it through the matching typed setter, so
     * it goes through setValue's type check. A code outside 1 to 8 reads and stores nothing.
     */
    private void readValue(String name, byte type,
			   InboundMessage message)
	throws Exception
	{
		boolean bypass = ConfigValues.bypassChecks;
	    byte typeValue = type;
	    boolean matched = typeValue == 1;
		if (!bypass && matched)
		{
			setValue(name, message.readString());
			if (!bypass)  return;
		}
	    if (!bypass)
	    	matched = typeValue == 2;
		if (!bypass && matched)
		{
			setByte(name, message.readByte());
			if (!bypass)  return;
		}
	    if (!bypass)
	    	matched = typeValue == 3;
		if (!bypass && matched)
		{
			setShort(name, message.readShort());
			if (!bypass)  return;
		}
	    if (!bypass)
	    	matched = typeValue == 4;
		if (!bypass && matched)
		{
			setInt(name, message.readInt());
			if (!bypass)  return;
		}
	    if (!bypass)
	    	matched = typeValue == 5;
		if (!bypass && matched)
		{
			setLong(name, message.readLong());
			if (!bypass)  return;
		}
	    if (!bypass)
	    	matched = typeValue == 6;
		if (!bypass && matched)
		{
			setFloat(name, message.readFloat());
			if (!bypass)  return;
		}
	    if (!bypass)
	    	matched = typeValue == 7;
		if (!bypass && matched)
		{
			setDouble(name, message.readDouble());
			if (!bypass)  return;
		}
	    if (!bypass)
	    	matched = typeValue == 8;
	    if (matched) 
			setBoolean(name, message.readBoolean());
	}

    // XOR-decodes an obfuscated string literal with a five-character key
    private static String decodeString(String st)
    {
    	char[] chars = st.toCharArray();
    	int len = chars.length;
    	int i = 0;
		if (len > 0) do
		    chars[i] = (char)(chars[i]^
			              (i%5==0? 'x':
			              (i%5==1? 'j':
		                  (i%5==2? '=':
		                  (i%5==3? 'u':'a')))));
		while (++i < len);
		return new String(chars);
    }
}
