/*
 * Resolves a collision between a circular body and one other body by finding the hull corner where
 * they touch. collide puts the circular body first, and dispatchContact then picks a contact
 * routine from the other body's shape tests. Each routine takes the circle's corner nearest the
 * contact, gives it the circle body's owner and translates it by copyPosition(cb1). A found corner
 * goes to collideShape; otherwise noCollisionResult is returned. The report helpers feed
 * CollisionTestHarness and are called here only inside assert statements.
 */
package quaronia.environment.collision;

import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.CircleShape;
import quaronia.environment.shape.CircleShape2;
import quaronia.environment.shape.Pose;

import quaronia.environment.collision.test.CollisionTestHarness;
import quaronia.util.log.Logger;
import renlavia.util.event.DefaultEvent;
import obrolia.coords.Coords;

public class MixedShapeCollisionHandler extends CollisionHandler3 {

     public static final String EMPTY = "";

     @Override
     public CollisionTest collide(CollidableShape cb1, CollidableShape cb2, CollisionContext collisionContext) {
          // Order the bodies so the circular one comes first
          CollidableShape cbC=null,cbR=null;

          // Only cb1 is tested. If it is not circular, cb2 is taken as the circle without a check,
          // and a tester that is not a CircleShape2 then fails the cast in the contact routine.
          if (cb1.getTester().isCircular()==true) {
               cbC = cb1;
               cbR = cb2;
          } else {
               cbC = cb2;
               cbR = cb1;
          }

          // Every contact routine relies on this circle-first order when it casts its first body's
          // tester to CircleShape2.
          HullCorner closestHullCorner = this.dispatchContact(cbC, cbR);

          if (closestHullCorner != null) {
               return this.collideShape(closestHullCorner);
          }

          // Reached when the other shape matched no dispatch test or the chosen routine found no
          // corner.
          return noCollisionResult;
     }

     private HullCorner dispatchContact(CollidableShape cb1, CollidableShape cb2) {
          HullCorner closestHullCorner = null;

          // The tests run in this order, so a tester reporting both convex and box goes to
          // contactCircle. One matching none of the three leaves the result null.
          if (cb2.getTester().isConvex()) {
               closestHullCorner = contactCircle(cb1, cb2);
          }
          else if (cb2.getTester().isBox()) {
               closestHullCorner = contactRectOrCircle(cb1, cb2);
          }
          else if (cb2.getTester().hasInnerShape()) {
               closestHullCorner = contactCircleShape(cb1, cb2);
          }

          return closestHullCorner;
     }

     /**
      * Finds the contact between a circle and a body whose shape wraps an inner shape.
      *
      * @param cb1 The body holding the circle
      * @param cb2 The body holding the wrapping shape
      * @return The nearest corner, or null if there is no contact
      */
     private HullCorner contactCircleShape(CollidableShape cb1, CollidableShape cb2) {

          CircleShape2 circle = null;
          Shape3 circleShape = null;

          // A tester of the wrong type is rethrown. Its stack trace is printed first, but only
          // when Logger reports quiet mode.
          try {
               circle = (CircleShape2) cb1.getTester();
               circleShape = cb2.getTester().getInnerShape();
          }
          catch (ClassCastException e) {
               if (Logger.isQuiet()) {
                    e.printStackTrace();
               }
               throw e;
          }

          // A null from computeContacts means the bodies do not touch, so no corner is built.
          MutablePoint[] points = this.computeContacts(cb1, cb2);

          if (points == null) {
               return null;
          }

          // The ray from points[0] to points[1] is projected onto the inner shape, and the circle
          // picks its corner nearest that projection.
          HullCorner closestShape = circle.findNearestCorner(circleShape.projectRay(points[0], points[1]));

          if (closestShape != null) {
               // We have a contact
               double diameter = circle.extentAlong(circleShape.directionTo(points[1]));

               // The intersect target is cb2's location shifted back by the circle's extent toward
               // points[1]: along x for a horizontal circle, otherwise along y. For example,
               // location (10, 5) with extent 2 and a horizontal circle gives (8, 5).
               Coords df = cb2.getLocation().copy();

               if (circle.isHorizontal()) {
                    df.setX(df.getX()-diameter);
               }
               else {
                    df.setY(df.getY()-diameter);
               }


               closestShape.setIntersectTarget(df);

               closestShape.setOwner(cb1.getOwner());

               Coords copyForSurprise = copyPosition(cb1);

               closestShape.translate(copyForSurprise);

               // These calls run only with assertions enabled. Each returns true, so the asserts
               // never raise and only feed CollisionTestHarness.
               assert(reportShapeEvent(circle, cb1));
               assert(reportShapeEvent(circleShape, cb2));
               assert(reportTestSource(circle));
               assert(reportWithShape(decode(""), closestShape));
               assert(reportFailed(decode("")));
          }

          return closestShape;
     }

     /**
      * Follows the same path as contactCircleShape, but it projects onto cb2's own tester, passes
      * cb2 to project and sets no intersect target.
      */
     private HullCorner contactCircle(CollidableShape cb1, CollidableShape cb2) {
          assert(cb1 != cb2);

          CircleShape2 circleShape = null;
          Shape3 otherShape = null;

          try {
               circleShape = (CircleShape2) cb1.getTester();
               otherShape = cb2.getTester();
          }
          catch (ClassCastException e) {
               e.printStackTrace();
               throw e;
          }

          MutablePoint[] points = this.computeContacts(cb1, cb2);

          if (points == null) {
               return null;
          }

          HullCorner closestShape = circleShape.findNearestCorner(otherShape.project(points[0], points[1], cb2));

          if (closestShape != null) {
               // We have a contact
               closestShape.setOwner(cb1.getOwner());

               Coords copyForSurprise = copyPosition(cb1);

               closestShape.translate(copyForSurprise);

               assert(reportShapeEvent(circleShape, cb1));
               assert(reportShapeEvent(otherShape, cb2));
               assert(reportTestSource(circleShape));
               assert(reportWithShape(decode(""), closestShape));
               assert(reportFailed(decode("")));
          }

          return closestShape;
     }

     private HullCorner contactRectOrCircle(CollidableShape cb1, CollidableShape cb2) {
          assert(cb1 != cb2);

          // A CircleShape tester first gets the penetration solve. Only when that finds nothing
          // does the method fall through to the projection path below.
          if (cb2.getTester() instanceof CircleShape) {
               HullCorner contact = this.contactCircleRectPair(cb1, cb2);

               if (contact != null) {
                    return contact;
               }

          }

          CircleShape2 circle = null;
          CircleShape cShape = null;

          // This cast also requires a CircleShape, so a box tester of another type ends in
          // ClassCastException after its stack trace is printed.
          try {
               circle = (CircleShape2) cb1.getTester();
               cShape = (CircleShape) cb2.getTester();
          }
          catch (ClassCastException e) {
               e.printStackTrace();
               throw e;
          }

          MutablePoint[] points = this.computeContacts(cb1, cb2);

          if (points == null) {
               return null;
          }


          HullCorner closestShape = circle.findNearestCorner(cShape.project(points[0], points[1], cb2));

          if (closestShape != null) {
               // We have a contact
               closestShape.setOwner(cb1.getOwner());

               Coords copyForSurprise = copyPosition(cb1);

               closestShape.translate(copyForSurprise);

               assert(reportShapeEvent(circle, cb1));
               assert(reportShapeEvent(cShape, cb2));
               assert(reportTestSource(circle));
               assert(reportWithShape(decode(""), closestShape));
               assert(reportFailed(decode("")));
          }

          return closestShape;
     }

     /**
      * Finds the contact by penetration instead of projection: the point from orientedPenetration
      * is given to the circle's solvePenetration against the CircleShape.
      */
     private HullCorner contactCircleRectPair(CollidableShape cb1, CollidableShape cb2) {
          CircleShape2 circle = null;
          CircleShape cShape = null;

          try {
               circle = (CircleShape2) cb1.getTester();
               cShape = (CircleShape) cb2.getTester();
          }
          catch (ClassCastException e) {
               e.printStackTrace();
               throw e;
          }


          Coords penetrationCore = this.orientedPenetration(cb1, cb2).getPoint();
          HullCorner closestShape = circle.solvePenetration(cShape, penetrationCore);

          if (closestShape != null) {
               // We have a contact
               closestShape.setOwner(cb1.getOwner());
               Coords copyForSurprise = copyPosition(cb1);
               closestShape.translate(copyForSurprise);

               // Only this routine sets the corner's index, to the fixed value 3. The projection
               // routines leave it as the circle returned it.
               closestShape.setIndex(3);
          }

          return closestShape;
     }

     /**
      * Each helper returns true, so it can sit inside an assert without ever failing it.
      */
     public boolean reportEvent(String event) {
          return reportEventPair(event, null);
     }
     public boolean reportEventPair(String event, String data) {
          CollisionTestHarness.addEvent(new DefaultEvent(event, data));
          return true;
     }
     /**
      * The body's previous and current positions, each wrapped in a Pose, become the pos and dir
      * arguments of reportTestShapes.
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
      * A null corner is skipped but still returns true, so the calling assert does not fail.
      */
     public boolean reportWithShape(String name, HullCorner data) {
          if (data == null) {
               return true;
          }

          this.reportAtPoint(name, data.getPosition());
          return true;
     }

     /**
      * The event data is a prefix followed by the string form of pos, and the event is filed at
      * pos itself.
      */
     public boolean reportAtPoint(String name, Coords pos) {
          DefaultEvent event = new DefaultEvent(name, decode("") + pos);
          CollisionTestHarness.addEventAt(event, pos);
          return true;
     }

     // Undoes the XOR masking applied to string literals
     private static String decode(String s) {
          // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
          // uses the case 2 key. Because XOR undoes itself, running the routine twice returns the
          // input.
          char[] chars = s.toCharArray();
          for (int i = 0; i < chars.length; i++) {
               int key;
               switch (i % 5) {
                    case 0:
                         key = 35;
                         break;
                    case 1:
                         key = 34;
                         break;
                    case 2:
                         key = 122;
                         break;
                    case 3:
                         key = 40;
                         break;
                    default:
                         key = 76;
                         break;
               }
               chars[i] = (char) (chars[i] ^ key);
          }
          return new String(chars);
     }

}
