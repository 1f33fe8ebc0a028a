/*
 * Reacts to a collision between two shapes by firing an event on the first shape's owner when that
 * owner is a Vehicle. The event code is the priority that the second owner's collision filter
 * assigns to the vehicle.
 */
package quaronia.vehicle;

import quaronia.entity.Entity;
import quaronia.entity.Vehicle;
import quaronia.environment.collision.CollisionHandler2;
import quaronia.environment.shape.ShapeOwner;

import obrolia.coords.Coords;

public class VehicleCollisionHandler extends CollisionHandler2 {
    private static VehicleCollisionHandler instance = new VehicleCollisionHandler();

    public static VehicleCollisionHandler getInstance() { return instance; }

    public void handle(ShapeOwner firstShape, ShapeOwner secondShape, Coords coords) {
        Entity firstEntity = firstShape.getOwner();
        Entity secondEntity = secondShape.getOwner();
        // Both owners must be present; a collision involving an ownerless shape is ignored.
        if ((firstShape.getOwner() != null) && (secondShape.getOwner() != null)) {
            if (firstEntity instanceof Vehicle) {
                Vehicle vehicle = (Vehicle) firstEntity;
                try {
                    // The cast to short wraps out-of-range priorities, e.g. 32768 becomes -32768;
                    // any exception here is printed and swallowed.
                    vehicle.fireEvent((short)(0 + secondEntity.getCollisionFilter().priorityFor(vehicle)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
