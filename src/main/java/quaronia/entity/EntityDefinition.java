/*
 * Holds an entity's name with an optional configuration. The configuration can be passed as ready
 * values, built from a data config, or left out.
 */
package quaronia.entity;

import renlavia.data.ConfigValues;
import renlavia.data.DataConfig;

public class EntityDefinition
{
    private String name;
    private ConfigValues config;
    
    public EntityDefinition(String name)
    {
        this.name = name;
        // A null config is what hasConfig reports as absent, so callers should check it before
        // using getConfig.
        this.config = null;
    }
    
    public EntityDefinition(String name, DataConfig config)
    {
        this(name);
        // Each call wraps the given data config in a new ConfigValues instance.
        this.config = new ConfigValues(config);
    }
    
    public EntityDefinition(String name, ConfigValues config)
    {
        this(name);
        this.config = config;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public ConfigValues getConfig()
    {
        return this.config;
    }
    
    public boolean hasConfig()
    {
        return this.config != null;
    }
    
}
