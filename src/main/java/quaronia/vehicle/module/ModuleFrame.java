/*
 * Abstract class with no members.
 */
package quaronia.vehicle.module;

public abstract class ModuleFrame {}
