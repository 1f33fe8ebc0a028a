/*
 * Command-line visual check of two explosions, looked up by the first two arguments as resource
 * identifiers. It sets up the app and opens a CollisionPairView. It registers each explosion's
 * tester shape with a CollisionTestHarness at the origin pose, then runs CircleCollision on the
 * pair and repaints.
 */
package quaronia.environment.collision.test;

import quaronia.entity.Explosion;
import quaronia.entity.ExplosionArchetype;
import quaronia.environment.collision.CircleCollision;
import quaronia.environment.shape.Pose;
import quaronia.environment.shape.test.VehicleLoader;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.resource.ResourceManager;

/**
 * Test pairs of explosions.
 */
public class ExplosionCollisionTest extends VehicleLoader {

    public static void main(String[] args)
            throws Throwable {

        initializeApp();

        CollisionPairView view = new CollisionPairView();

        Explosion explosion1 = (Explosion) ((ExplosionArchetype) ResourceManager.getResource(args[0])).getEntity();
        Explosion explosion2 = (Explosion) ((ExplosionArchetype) ResourceManager.getResource(args[1])).getEntity();

        // The second explosion travels from (500, 500) to the origin, so its path sweeps across
        // the first.
        explosion2.setPreviousPosition(new Position(new CoordsDouble(500L, 500L), 0.0));
        explosion2.setCurrentPosition(new Position(new CoordsDouble(0L, 0L), 0.0));

        view.setVisible(true);
        view.repaint();

        // The harness is entered before checkCollision, which ignores shapes unless a harness test
        // is active.
        new CollisionTestHarness(view).onEnter();
        Pose pose = new Pose( new CoordsDouble(), 0.0 );
        
        CollisionTestHarness.checkCollision( explosion1.getTester(), pose, pose );
        CollisionTestHarness.checkCollision( explosion2.getTester(), pose, pose );
        
        (new CircleCollision()).collide(explosion1, explosion2, null);

        view.repaint();
    }
}
