/*
 * Visual test that places two vehicles, named by the command-line arguments, at fixed angled poses
 * and runs the shape collision checker on them in a CollisionAnimationView. Neither vehicle moves,
 * since its previous and current positions match: the first sits at the origin facing π/2 and the
 * second at (200, 30) facing π/8. CollisionTest.runAnimationIfActive plays animation frames before
 * and after the collide call.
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
 * Visual test of vehicle contact at an angle. <p>
 * Run as an application with the names of two vehicles as arguments.</p>
 */
public class VehicleAngledTest extends VehicleLoader {

    public static void main(String[] args)
            throws Throwable {
    	// The shared harness flag is read at startup; at the end it decides whether
    	// ResourceBase.enabled gets flipped.
    	boolean debug = CollisionTestHarness.debugFlag;
    	Logger.startup();
        initializeApp();
        CollisionAnimationView view = new CollisionAnimationView();

        Vehicle vehicle1 = loadVehicle(args[0]);
        Vehicle vehicle2 = loadVehicle(args[1]);
        // Angles are in radians: π/2 is a quarter turn and π/8 an eighth of that.
        double M_PI_OVER_2 = Math.PI / 2.0d;
        final double M_PI_OVER_8 = Math.PI / 8.0d;
        
        vehicle1.setPreviousPosition(new Position(new CoordsDouble(0L, 0L), M_PI_OVER_2));
        vehicle1.setCurrentPosition(new Position(new CoordsDouble(0L, 0L), M_PI_OVER_2));

        vehicle2.setPreviousPosition(new Position(new CoordsDouble(200L, 30L), M_PI_OVER_8));
        vehicle2.setCurrentPosition(new Position(new CoordsDouble(200L, 30L), M_PI_OVER_8));

        view.setVisible(true);
        view.repaint();
        view.repaint();

        // The test scene is labelled and entered before any animation runs.
        CollisionTest test = new CollisionTest(view);
        test.setLabel(decodeString(""));
        test.onEnter();

        ShapeCollisionChecker collisionChecker = new ShapeCollisionChecker();
        Pose pose1 = new Pose(vehicle1.getLocation(), vehicle1.getAzimuth());
        Pose pose2 = new Pose(new CoordsDouble(), 0.0d);
        CollisionTest.runAnimationIfActive();

        pose1 = new Pose(vehicle2.getLocation(), vehicle2.getAzimuth());
        collisionChecker.collide(vehicle1, vehicle2, null);

        CollisionTest.runAnimationIfActive();
        
        // When the flag read at startup was set, toggles the global ResourceBase.enabled switch
        // once per run.
        if( debug ) ResourceBase.enabled = !ResourceBase.enabled;
    }

    /** Decodes an obfuscated string literal. */
    private static String decodeString(String s) {
        // Same cycling XOR as in the other test classes but with this class's own five keys, each
        // picked by the character's index modulo 5.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 44;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
