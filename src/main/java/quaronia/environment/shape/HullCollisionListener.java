/*
 * Passes one collision on to the listeners of the shapes held in a CompositeObstacle's items list,
 * in list order.
 */
package quaronia.environment.shape;

import java.util.List;

import quaronia.environment.collision.CollisionHandler2;
import obrolia.coords.Coords;

public class HullCollisionListener extends CollisionHandler2
{
  private final CompositeObstacle composite;
  public HullCollisionListener(CompositeObstacle hull)
  {
    composite = hull;
  }
  
  public void handle(ShapeOwner owner,
                     ShapeOwner recipient,
                     Coords position)
  {
    // The raw items list is cast without checking, so an element that is not a ShapeOwner throws
    // ClassCastException when it is reached.
    for (ShapeOwner shape : (List<ShapeOwner>) composite.items) 
    {
      shape.getCollisionListener().handle(owner, recipient, position);
      // With ShapeBase.enabled set, only the first shape's listener runs; otherwise every shape is
      // notified.
      if (ShapeBase.enabled)
      {
        break;
      }
    }
  }
}
