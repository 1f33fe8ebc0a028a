/*
 * Visual test in which both vehicles move diagonally and their swept paths overlap: the first goes
 * from the origin to (300, 300), the second from (200, 200) to (325, 325), all at angle 0. It
 * starts logging and initializes GlobalRegistry directly instead of calling initializeApp. It then
 * opens a CollisionPairView, enters a labelled CollisionTestHarness and runs the shape collision
 * checker once.
 */
package quaronia.environment.collision.test;

import quaronia.entity.Vehicle;
import quaronia.environment.collision.ShapeCollisionChecker;
import quaronia.environment.shape.test.VehicleLoader;
import quaronia.util.log.Logger;

import renlavia.store.GlobalRegistry;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;

/**
 * Run as an application with the names of two vehicles as arguments.
 * <p>Both vehicles move between a previous and a current position such that
 * their paths overlap, and the collision between them is shown.</p>
 */
public class VehicleOverlapTest
        extends VehicleLoader {

    public static void main(String[] args)
            throws Exception {
        Logger.startup();
        GlobalRegistry.initialize();

        CollisionPairView view = new CollisionPairView();

        Vehicle vehicle1 = loadVehicle(args[0]);
        Vehicle vehicle2 = loadVehicle(args[1]);

        vehicle1.setPreviousPosition(new Position(new CoordsDouble(0L, 0L), 0.0));
        vehicle1.setCurrentPosition(new Position(new CoordsDouble(300L, 300L), 0.0));
        vehicle2.setPreviousPosition(new Position(new CoordsDouble(200L, 200L), 0.0));
        vehicle2.setCurrentPosition(new Position(new CoordsDouble(325L, 325L), 0.0));

        view.setVisible(true);
        view.repaint();
        view.repaint();

        // The harness is entered before collide so it is in place during the check.
        CollisionTestHarness harness = new CollisionTestHarness(view);
        harness.onEnter();
        harness.setLabel(decodeString(""));
        ShapeCollisionChecker collisionChecker = new ShapeCollisionChecker();
        collisionChecker.collide(vehicle1, vehicle2, null);
    }

    /** Decodes an obfuscated string literal. */
    private static String decodeString(String s) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
        // running it twice restores the input.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 124;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
