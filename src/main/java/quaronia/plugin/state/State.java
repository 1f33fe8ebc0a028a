package quaronia.plugin.state;

import quaronia.plugin.standard.DefaultAutonomousPlugin;

/*
 * One step of an autonomous plugin's plan. The plugin executes its current
 * state every cycle and moves on once the state is complete.
 */
public abstract class State
{
    private DefaultAutonomousPlugin plugin;
    
    public void setPlugin(DefaultAutonomousPlugin plugin)
    {
        this.plugin = plugin;
    }
    
    public DefaultAutonomousPlugin getPlugin()
    {
        return plugin;
    }
    
    public String getName()
    {
        return getClass().getName();
    }
    
    /* Called when the plugin enters this state.
     */
    public void begin()
    {
    }
    
    public abstract void execute() throws Exception;
    
    public abstract boolean isComplete();
    
    /* The state to go to instead of the next queued one; none by default.
     */
    public State getNextState()
    {
        return null;
    }
}
