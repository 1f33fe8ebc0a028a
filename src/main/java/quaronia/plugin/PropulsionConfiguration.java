package quaronia.plugin;

/**
 * The torque a plugin asks of the turning propulsion.
 */
public class PropulsionConfiguration
{
}
