package quaronia.gui.shipyard.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * Root element holding a list of shipyard configurations.
 */
public class ItemGroupRoot extends MarshallableRootElement implements RootElement
{
	/**
	 * The items of the group.
	 */
	private java.util.List items = PredicatedLists.createInvalidating( this, new RootPredicate( null ), new java.util.ArrayList() );
    
    /**
     * Predicate to ensure validation rules.
     */
    private PredicatedLists.Predicate itemPredicate = new RootPredicate( null );
    
    /**
     * Cached class object for this type.
     */
    static Class cachedClass;
    
    /**
     * Class cache that is not used by this class.
     */
    static Class defaultDispatcherClass;
    
    /**
     * Retrieve a reference to the list of items.
     * <p>
     * This list contains instances of the following types:
     * <ul>
     * <li>{@link quaronia.gui.shipyard.config.ShipyardConfig}</li>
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
	public void clearItems()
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
        
        if( scanner.atAttribute() )
        {
            String attributeName = scanner.takeAttributeName();
            throw new InvalidAttributeException( attributeName );
        }
        
    	java.util.List _itemList = PredicatedLists.create( this, itemPredicate, new java.util.ArrayList() );
    	while( scanner.atStart( decryptString( "" ) ) )
    	{
    		ShipyardConfig child = (ShipyardConfig)_u.unmarshal();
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
    public static ItemGroupRoot readFromStream( InputStream is )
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
    public static ItemGroupRoot readFromScanner( XMLScanner scanner )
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
    public static ItemGroupRoot unmarshalFrom( XMLScanner s, Dispatcher d )
    	throws UnmarshalException
    {
        Class jClass = cachedClass;
        if( jClass == null )
        {
            jClass = loadClass( decryptString( "" ) );
            cachedClass = jClass;
        }
        return (ItemGroupRoot)d.unmarshal( s, jClass );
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
        if( !( o instanceof ItemGroupRoot ) ) return false;
        ItemGroupRoot that = (ItemGroupRoot)o;
        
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
	        int mask = 65;
	        switch( J )
	        {
	        case 0: mask = 15; break;
	        case 1: mask = 23; break;
	        case 2: mask = 30; break;
	        case 3: mask = 104; break;
	        }
	        int b = bytes[i];
	        b = b ^ mask;
	        bytes[i] = (char)b;
	    }
	    return new String( bytes );
	}

}
