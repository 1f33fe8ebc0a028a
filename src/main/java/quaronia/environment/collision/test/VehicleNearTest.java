/*
 * Visual test of two vehicles whose paths begin close together: the first stays at the origin
 * while the second moves from (60, 0) to the origin, all facing angle 0. The result is shown in a
 * CollisionPairView. A CollisionTestHarness is entered before the shape collision checker runs, so
 * the harness is in place while collide works, and the view is then repainted.
 */
package quaronia.environment.collision.test;

import quaronia.entity.Vehicle;
import quaronia.environment.collision.ShapeCollisionChecker;
import quaronia.environment.shape.Pose;
import quaronia.environment.shape.test.VehicleLoader;
import quaronia.util.log.Logger;

import renlavia.store.GlobalRegistry;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.resource.ResourceBase;

/**
 * Visual collision test of two vehicles that start close together.
 */
public class VehicleNearTest extends VehicleLoader {

    public static void main(String[] args)
            throws Throwable {
    	boolean debug = CollisionTestHarness.debugFlag;
    	Logger.startup();
        initializeApp();

        CollisionPairView view = new CollisionPairView();

        Vehicle vehicle1 = loadVehicle(args[0]);
        Vehicle vehicle2 = loadVehicle(args[1]);

        vehicle1.setPreviousPosition(new Position(new CoordsDouble(0L, 0L), 0.0));
        vehicle1.setCurrentPosition(new Position(new CoordsDouble(0L, 0L), 0.0));
        // The second vehicle ends exactly on the first, giving full overlap after a 60-unit move
        // along x.
        vehicle2.setPreviousPosition(new Position(new CoordsDouble(60L, 0L), 0.0));
        vehicle2.setCurrentPosition(new Position(new CoordsDouble(0L, 0L), 0.0));
        view.setVisible(true);
        view.repaint();

        view.repaint();

        CollisionTestHarness harness = new CollisionTestHarness(view);
        harness.onEnter();
        harness.setLabel(decodeString(""));
        Pose pose1 = new Pose(new CoordsDouble(), 0.0);

        ShapeCollisionChecker collisionChecker = new ShapeCollisionChecker();
        collisionChecker.collide(vehicle1, vehicle2, null);

        view.repaint();
        
        // Only while ResourceBase.enabled is true, sets the harness flag to the opposite of the
        // value read at startup, so false becomes true.
        if( ResourceBase.enabled ) CollisionTestHarness.debugFlag = !debug;
    }

    /** Decodes an obfuscated string literal. */
    private static String decodeString(String s) {
        // Cycling XOR over five keys, with each character's key chosen by its index modulo 5.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 75;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
