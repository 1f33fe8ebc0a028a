/*
 * Resolves a collision between two bodies by searching for a contact corner in each direction:
 * first the first body's hull against the second body's shape, then the reverse. Both results,
 * either possibly null, are passed to collideShapes. findContact skips pairs it can't test,
 * projects the points from computeContacts onto the target shape, takes the nearest hull corner
 * and lets applyShapeState set it up from the searching body. The report helpers feed
 * CollisionTestHarness and are called here only inside assert statements.
 */
package quaronia.environment.collision;

import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.Pose;

import quaronia.environment.collision.test.CollisionTestHarness;
import renlavia.util.event.DefaultEvent;
import obrolia.coords.Coords;

public class ShapeCollisionHandler extends CollisionHandler3 {

     public static final String EMPTY = "";

     /**
      * Created once when the class loads and shared by all instances.
      */
     public static final NullCollision contactFactory;
     static {
          contactFactory = new NullCollision();
     }

     @Override
     public CollisionTest collide(CollidableShape cb1, CollidableShape cb2, CollisionContext collisionContext) {
          // The second search swaps the roles, so each body's hull gets its own chance to touch
          // the other's shape.
          HullCorner minDistShape = this.findContact(cb1, cb2);
          HullCorner minAngleShape = this.findContact(cb2, cb1);

          return this.collideShapes(cb1, cb2, minDistShape, minAngleShape);
     }


     private HullCorner findContact(CollidableShape cb, CollidableShape target) {
          HullCorner closestShape = null;

          Shape3 thisShape = cb.getTester();

          Shape3 otherShape = target.getTester();

          // A body without an outline has no hull to search, and a hollow target is not tested.
          // Either case reports no contact from this side.
          if (!thisShape.hasOutline()) {
               return null;
          }

          if (otherShape.isHollow()) {
               return null;
          }

          // The search uses the hull of this body's tester, while the target keeps its full tester
          // shape.
          thisShape = cb.getTester().getHull();
          otherShape = target.getTester();


          MutablePoint[] points = this.computeContacts(cb, target);

          if (points == null) {
               return null;
          }

          // Runs only with assertions enabled, before any contact is known. Each helper returns
          // true, so the assert itself never fails.
          assert(reportTestShapes(otherShape, points[0], points[1]));

          assert(reportFailed(decode("")));

          otherShape.project(points[0], points[1], target);

          HullCorner contact = thisShape.findNearestCorner(otherShape.project(points[0], points[1], target));

          if (contact != null) {
               // We have a contact
               this.applyShapeState(contact, cb);


               assert(reportShapeEvent(thisShape, cb));
               assert(reportShapeEvent(otherShape, target));
               assert(reportTestSource(thisShape));
               assert(reportWithShape(decode(""), contact));
               assert(reportFailed(decode("")));

               closestShape = contact;
          }

          return closestShape;
     }

     /**
      * All these helpers return true so they can be wrapped in asserts.
      */
     public boolean reportEvent(String event) {
          return reportEventPair(event, null);
     }
     public boolean reportEventPair(String event, String data) {
          CollisionTestHarness.addEvent(new DefaultEvent(event, data));
          return true;
     }
     /**
      * Previous and current positions, wrapped as Poses, become the pos and dir of
      * reportTestShapes.
      */
     public boolean reportShapeEvent(Shape3 shape, CollidableShape source) {
          reportTestShapes(shape, new Pose(source.getPreviousPosition()), new Pose(source.getPosition()));
          return true;
     }
     public boolean reportTestShapes(Shape3 shape, MutablePoint pos, MutablePoint dir) {
          new DefaultEvent(decode(""));
          CollisionTestHarness.checkCollision(shape, pos, dir);
          return true;
     }
     public boolean reportTestSource(Shape3 shape) {
          new DefaultEvent(decode(""));
          CollisionTestHarness.checkCollision(shape, null, null);
          return true;
     }
     public boolean reportDone(String name) {
          CollisionTestHarness.markDone(name);
          return true;
     }
     public boolean reportFailed(String name) {
          CollisionTestHarness.markFailed(name);
          return true;
     }
     /**
      * A null corner is skipped but still returns true.
      */
     public boolean reportWithShape(String name, HullCorner data) {
          if (data == null) {
               return true;
          }

          this.reportAtPoint(name, data.getPosition());
          return true;
     }

     public boolean reportAtPoint(String name, Coords pos) {
          DefaultEvent event = new DefaultEvent(name, decode("") + pos);
          CollisionTestHarness.addEventAt(event, pos);
          return true;
     }

     // Undoes the XOR masking applied to string literals
     private static String decode(String s) {
          // Each character is XORed with the key picked by its index modulo 5. Index 5 wraps back
          // to the case 0 key.
          char[] chars = s.toCharArray();
          for (int i = 0; i < chars.length; i++) {
               int key;
               switch (i % 5) {
                    case 0:
                         key = 18;
                         break;
                    case 1:
                         key = 127;
                         break;
                    case 2:
                         key = 47;
                         break;
                    case 3:
                         key = 76;
                         break;
                    default:
                         key = 45;
                         break;
               }
               chars[i] = (char) (chars[i] ^ key);
          }
          return new String(chars);
     }

}
