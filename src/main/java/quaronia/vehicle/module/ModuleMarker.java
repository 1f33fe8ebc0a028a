/*
 * Declares an empty public class with no fields or methods.
 */
package quaronia.vehicle.module;

public class ModuleMarker {

}
