package quaronia.gui.shipyard.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * A group of items entitled with a name.
 */
public class NamedItemGroup extends MarshallableObject implements Element
{
	/**
	 * The name of the group.
	 */
	private java.lang.String name;
	
	/**
	 * The items of the group.
	 */
	private java.util.List items = PredicatedLists.createInvalidating( this, new LeafPredicate( null ), new java.util.ArrayList() );
    
    /**
     * Predicate to ensure validation rules.
     */
    private PredicatedLists.Predicate itemPredicate = new LeafPredicate( null );
    
    /**
     * Cached class object for this type.
     */
    static Class cachedClass;
    
    /**
     * Class cache that is not used by this class.
     */
    static Class defaultDispatcherClass;
    
    /**
     * Obtain the name property of the group.
     * 
     * @return
     *         A value for the name property.
     *         May be <tt>null</tt>.
     */
	public java.lang.String getName()
	{
		return name;
	}
	
	/**
	 * Change the name property of the group.
	 * 
	 * @param newName
	 *        The new value for the name property.
	 */
	public void setName( java.lang.String newName )
	{
		this.name = newName;
		if( newName == null ) invalidate();
	}
	
    /**
     * Retrieve a reference to the list of items.
     * <p>
     * This list contains instances of the following types:
     * <ul>
     * <li>{@link quaronia.gui.shipyard.config.ValueElement}</li>
     * </ul>
     * 
     * @return
     *         The list of items for this group.
     *         This is a live list.
     */
	public java.util.List getItems()
	{
		return items;
	}
	
	/**
	 * Erase the current list of items.
	 */
	public void unsetItems()
	{
		items = null;
		invalidate();
	}

	/**
	 * Initialise the list of items.
	 * <p>
	 * This method has the effect of replacing the current value of the items property of this object with a new,
	 * valid, empty list.
	 */
	public void initItems()
	{
		items = PredicatedLists.createInvalidating( this, itemPredicate, new java.util.ArrayList() );
	}
	
	/**
	 * Internal validation check.
	 */
    public void validateThis() throws LocalValidationException
    {
    	if( name == null ) throw new MissingAttributeException( decryptString( "" ) );
    }
	
	/**
	 * Internal validation check.
	 */
	public void validate( Validator validator )
		throws StructureValidationException
	{
		Iterator i = items.iterator();
		while( i.hasNext() )
		{
			ValidatableObject o = (ValidatableObject)i.next();
			validator.validate( o );
		}
	}
    
	/**
	 * Internal marshalling code.
	 */
    public void marshal( Marshaller _m )
    	throws IOException
    {
		XMLWriter w = _m.writer();
		w.start( decryptString( "" ) );
		{
			w.attribute( decryptString( "" ), name.toString() );
		}
		
		if( items.size() > 0 )
		{
    		Iterator i = items.iterator();
    		while( i.hasNext() )
    		{
    			MarshallableObject o = (MarshallableObject)i.next();
    			_m.marshal( o );
    		}
		}
		
		w.end( decryptString( "" ) );
    }

	/**
	 * Internal unmarshalling code.
	 */
    public void unmarshal( Unmarshaller _u )
    	throws UnmarshalException
    {
        XMLScanner scanner = _u.scanner();
        Validator v = _u.validator();
        
        scanner.takeStart( decryptString( "" ) );
        
        while( scanner.atAttribute() )
        {
            String attributeName = scanner.takeAttributeName();
            
            if( attributeName.equals( decryptString( "" ) ) )
            {
                if( name != null ) throw new DuplicateAttributeException( attributeName );
                name = scanner.takeAttributeValue();
            } else throw new InvalidAttributeException( attributeName );
        }
        
    	java.util.List _itemList = PredicatedLists.create( this, itemPredicate, new java.util.ArrayList() );
    	while( scanner.atStart( decryptString( "" ) ) )
    	{
    		ValueElement child = (ValueElement)_u.unmarshal();
    		_itemList.add( child );
    	}
    	items = PredicatedLists.createInvalidating( this, itemPredicate, _itemList );
        
        scanner.takeEnd( decryptString( "" ) );
    }
    
    /**
     * Read an instance of this type from an input stream.
     *
     * @param    is     The stream from which input should be read.
     *
     * @return   A newly initialized instance of this class, unmarshalled from the given stream.
     *
     * @throws   UnmarshalException   When an error occurs during unmarshalling.
     */
    public static NamedItemGroup readFromStream( InputStream is )
    	throws UnmarshalException
    {
        XMLScanner scanner = XMLScanner.open( is );
        return readFromScanner( scanner );
    }
    
    /**
     * Read an instance of this type from an XMLScanner.
     *
     * @param    scanner   The scanner from which input should be read.
     *
     * @return   A newly initialized instance of this class, unmarshalled from the given scanner.
     *
     * @throws   UnmarshalException   When an error occurs during unmarshalling.
     */
    public static NamedItemGroup readFromScanner( XMLScanner scanner )
    	throws UnmarshalException
    {
        Dispatcher d = defaultDispatcher();
        return unmarshalFrom( scanner, d );
    }
    
    /**
     * Unmarshal an instance of this type from an XMLScanner.
     *
     * @param d   The unmarshalling dispatcher which should be used.
     *
     * @return   An instance of this type.
     */
    public static NamedItemGroup unmarshalFrom( XMLScanner s, Dispatcher d )
    	throws UnmarshalException
    {
        Class jClass = cachedClass;
        if( jClass == null )
        {
            jClass = loadClass( decryptString( "" ) );
            cachedClass = jClass;
        }
        return (NamedItemGroup)d.unmarshal( s, jClass );
    }
    
    /**
     * Test equality with another object.
     * 
     * @return
     *         <tt>true</tt> if the given object matches this one, otherwise false.
     */
    public boolean equals( Object o )
    { 
        if( this == o ) return true;
        if( !( o instanceof NamedItemGroup ) ) return false;
        NamedItemGroup that = (NamedItemGroup)o;
        
        if( this.name == null )
        {
        	if( that.name != null ) return false;
        } 
        else if( that.name == null || !this.name.equals( that.name ) ) return false;
        
        if( this.items == null )
        {
        	if( that.items != null ) return false;
        } 
        else if( that.items == null || !this.items.equals( that.items ) ) return false;
        
        return true;
    }
    
    /**
     * Obtain a hashcode value for this object.
     *
     * @return
     *         An integer hashcode value, corresponding to this object.
     */
    public int hashCode()
    {
        int hashCode = 0;
        hashCode = 127 * hashCode + (this.name == null ? 0 : this.name.hashCode());
        hashCode = 127 * hashCode + (this.items == null ? 0 : this.items.hashCode());
        return hashCode;
    }    
    
    /**
     * Obtain a String representing the value of this object.
     *
     * @return   A string in which each attribute of this object is represented.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer( decryptString( "" ) );
        if( this.name != null )
        {
            buffer.append( decryptString( "" ) );
            buffer.append( name.toString() );
        }
        if( this.items != null )
        {
            buffer.append( decryptString( "" ) );
            buffer.append( items.toString() );
        }
        buffer.append( decryptString( "" ) );
        return buffer.toString();
    }
    
    /**
     * Obtain a default Dispatcher instance suitable for this class.
     * 
     * @return A default dispatcher for this class.
     */
    public static Dispatcher defaultDispatcher()
    {
        return ShipyardConfig.createDispatcher();
    }
    
    /**
     * Load a class by name.
     * 
     * @param className
     *		The name of the class to load.
     * @return
     *		An instance of java.lang.Class for the named class.
     */
    static Class loadClass( String className )
    {
    	try
    	{
	    	return Class.forName( className );
	    }
	    catch( ClassNotFoundException cnfe )
	    {
	    	throw (NoClassDefFoundError)new NoClassDefFoundError().initCause( cnfe );
	    }
    }
    
    /**
     * Decrypt a string.
     */	
	private final static String decryptString( String s )
	{
	    char[] bytes = s.toCharArray();
	    final int BYTES = bytes.length;
	    for( int i=0; i<BYTES; i=i+1 )
	    {
	        final int J = i%5;
	        int mask = 3;
	        switch( J )
	        {
	        case 0: mask = 41; break;
	        case 1: mask = 35; break;
	        case 2: mask = 70; break;
	        case 3: mask = 74; break;
	        }
	        int b = bytes[i];
	        b = b ^ mask;
	        bytes[i] = (char)b;
	    }
	    return new String( bytes );
	}
}
