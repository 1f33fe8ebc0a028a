package quaronia.vehicle.module;

/**
 * Abstract class with no members.
 */
public abstract class ModuleBase {}
