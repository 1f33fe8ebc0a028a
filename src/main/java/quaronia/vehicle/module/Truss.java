/*
 * Module subclass that adds no fields or behaviour of its own.
 */
package quaronia.vehicle.module;

public class Truss extends Module {
}
