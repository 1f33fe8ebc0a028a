/*
 * Turns a Schematic into a ready Vehicle. Each module instance is built at the position and
 * rotation the schematic gives it, then added to every group it names. A group is created by
 * reflection the first time its name appears and reused after that, so modules that name the same
 * group share one group object. The vehicle class, also loaded by reflection, is then initialized
 * with the module list and the group map and given a computer.
 */
package quaronia.vehicle;

import quaronia.computer.VehicleComputer;
import quaronia.entity.Vehicle;
import quaronia.vehicle.module.Module;
import quaronia.vehicle.module.ModuleBuilder;
import quaronia.vehicle.module.ModuleGroup;
import quaronia.vehicle.module.ModuleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VehicleBuilder
{

    public VehicleBuilder()
    {
    }

    public Vehicle build(Schematic schematic)
        throws Exception
    {
        ModuleBuilder mbuilder = new ModuleBuilder();
        Vehicle vehicle = null;
        Map modulesByGroups = new HashMap();
        List modules = new ArrayList();
        Map modulesById = new HashMap();
        Module module;
        for(Iterator iterator = schematic.getModules().iterator(); iterator.hasNext();)
        {
            ModuleInstance moduleInstance = (ModuleInstance)iterator.next();
            module = buildModule(mbuilder, moduleInstance, schematic);
            Iterator iterator2 = moduleInstance.iterator();
            while(iterator2.hasNext()) 
            {
                ModuleGroup2 modGroup2 = (ModuleGroup2)iterator2.next();
                ModuleGroup moduleGroup = null;
                if(modulesByGroups.containsKey(modGroup2.getName()))
                {
                    moduleGroup = (ModuleGroup)modulesByGroups.get(modGroup2.getName());
                } else
                {
                    // Example: if two instances both name group G, the first creates G from the
                    // class named by getKey and the second adds its module to that same object.
                    moduleGroup = (ModuleGroup)Class.forName(modGroup2.getKey()).newInstance();
                    moduleGroup.setKey(modGroup2.getName());
                }
                moduleGroup.addModule(module);
                modulesByGroups.put(modGroup2.getName(), moduleGroup);
            }
            modules.add(module);
            if(moduleInstance.getName() != null)
                modulesById.put(moduleInstance.getName(), module);
        }

        // The class named by the description needs a public no-argument constructor, and any
        // reflection failure propagates out of build.
        vehicle = (Vehicle)Class.forName(schematic.getDescription()).newInstance();
        vehicle.initialize(modules, modulesByGroups, schematic);
        vehicle.setComputer(new VehicleComputer(vehicle));
        return vehicle;
    }

    private Module buildModule(ModuleBuilder mbuilder, ModuleInstance mi, Schematic schematic)
        throws Exception
    {
        return mbuilder.createModule(mi, schematic.getModulePosition(mi), schematic.getModuleRotation(mi));
    }

}
