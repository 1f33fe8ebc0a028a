package quaronia.environment.shape.test;

import quaronia.entity.Vehicle;
import quaronia.environment.shape.Shape3;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.VehicleBuilder;

import renlavia.service.ServiceGroup;
import renlavia.store.GlobalRegistry;
import renlavia.work.WorkQueue;

import quaronia.util.log.Logger;

import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

/**
 * The vehicle Loader class loads a vehicle schematic, builds it, and returns
 * the tester shape.
 * 
 */
public class VehicleLoader
{

    
    // initializeApp /////////////////////////////////////////////////////////
    /**
     * Starts the logger, loads the stored variables and starts the services.
     */
    //// initializeApp //////////////////////////////////////////////
    public static void initializeApp() throws Throwable
    {
        // Set the logger.
        Logger.startup();
        
        // Load the stored variables.
        GlobalRegistry.initialize();
        
        ServiceGroup serviceGroup = new ServiceGroup();
        serviceGroup.addService(new WorkQueue());
        serviceGroup.startServices();
    }
    //// ---- initializeApp /////////////////////////////////////////////////
    
    
    // loadShape /////////////////////////////////////////////////////////////
    /**
     * Load a shape directly from a file.
     * 
     * @param shapeFileName The vshape file name.
     * @return The shape loaded.
     * @throws Exception If the resource can't be loaded or is of the wrong type.
     */
    //// loadShape //////////////////////////////////////////////////
    public static Shape3 loadShape(String shapeFileName) 
        throws Exception
    {
        boolean wasEnabled = GridWindow.paused;
        
        // Load the resource.
        Resource resource = ResourceManager.loadFromFile(shapeFileName);
        
        // Return it if it is a shape.
        if (resource instanceof Shape3 && !wasEnabled)
        {
            return (Shape3)resource;
        }
        // Else if it is a vehicle schematic, build the vehicle and return its
        // associated shape.
        else if (wasEnabled ? resource instanceof Shape3 
                : resource instanceof Schematic)
        {
            return buildVehicle((Schematic)resource).getTester();
        }
        // Else throw an exception
        else
        {
            throw new Exception(xorDecode("") 
                + resource.getClass().getName() );
        }
    }
    //// ---- loadShape /////////////////////////////////////////////////////
    
    
    // loadVehicle ///////////////////////////////////////////////////////////
    /**
     * Loads a vehicle from a schematic file.
     * 
     * @param vehicleFileName The filename containing the vehicle.
     * @return A vehicle object if the vehicle is successfully loaded.
     * @throws Exception If the object loaded wasn't a vehicle.
     */
    //// loadVehicle //////////////////////////////////////////////////
    public static Vehicle loadVehicle(String vehicleFileName) 
        throws Exception
    {
        // Load the resource.
        Object resource = ResourceManager.loadFromFile(vehicleFileName);
        
        // Build the vehicle model.
        return buildVehicle((Schematic)resource);
    }
    //// ---- loadVehicle ///////////////////////////////////////////////////
    
    
    // loadResource //////////////////////////////////////////////////////////
    /**
     * Load an arbitrary resource from a file.
     * 
     * @param fileName The resource file name.
     * @return The resource loaded.
     * @throws Exception If the method raises an exception.
     */
    //// loadResource ///////////////////////////////////////////////
    public static Object loadResource(String fileName) 
        throws Exception
    {
        return ResourceManager.loadFromFile(fileName);
    }
    //// ---- loadResource //////////////////////////////////////////////////
    
    ///// buildVehicle //////////////////////////////////////////////////
    /**
     * Convert a vehicle schematic to a vehicle model.
     * 
     * @param schematic The Schematic to convert.
     * @return The built vehicle model.
     * @throws Exception If the vehicle can't be built from the schematic.
     */
    //// buildVehicle /////////////////////////////////////////////
    public static Vehicle buildVehicle(Schematic schematic)
        throws Exception
    {
        // Center the modules before building.
        schematic.centerModules();
        
        return new VehicleBuilder().build(schematic);
    }
    //// ---- buildVehicle /////////////////////////////////////////////
    
	///// xorDecode /////////////////////////////////////////////////////////
	/**
	 * Deciphers the scrambled text into readable text.
	 * 
	 * @param val The scrambled text as a String.
	 * @return The readable text as a String.
	 */
	//// xorDecode ////////////////////////////////////////////////////
	private static String xorDecode(String val)
	{    
	    
	    // The encoding key.
		char[] cypher = { 'B', '#', 'y', '-' , '\u0017' };     
		
		// The encoded text as characters.
		char[] encoded = val.toCharArray();
		
		// Iterate through the text as characters.
		int i = 0;
		while (i < encoded.length)
		{       
		    // Get the character.
			char ch = encoded[i];       
			
			char key = cypher[i % cypher.length];
			
			char n = (char)(ch ^ key);
			encoded[i] = n;     
			i++;
		}
		return new String(encoded); 
		} 
	//// ---- xorDecode /////////////////////////////////////////////////////
}
