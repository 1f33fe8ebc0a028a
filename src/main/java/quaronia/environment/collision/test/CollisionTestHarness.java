package quaronia.environment.collision.test;

import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.test.CollisionScene;
import quaronia.environment.shape.test.GridWindow;

public class CollisionTestHarness extends CollisionScene {
	public static boolean debugFlag;
	
    public CollisionTestHarness(GridWindow view) {
        super(view);
    }

	/** Get the current CollisionTestHarness. */
    public static CollisionTestHarness getCurrent() {
    	return (CollisionTestHarness) getCurrentScene();
    }

    /** Is a CollisionTestHarness underway? */
    public static boolean isTestActive() {
        if (!isActive()) {
            return false;
        }
        return getCurrentScene() instanceof CollisionTestHarness;
    }

    /**
     * Record this shape and its positions in the current harness, if one is active.
     */
    public static void checkCollision(Shape3 shape, MutablePoint startPosition, MutablePoint endPosition) {
        if (!CollisionTestHarness.isTestActive()) {
            return;
        }
        CollisionTestHarness.getCurrent().runCollision(shape, startPosition, endPosition);
    }

    /** Add the given shape and pair of positions to the view, if it is a CollisionPairView.
     */
    public void runCollision(Shape3 shape,
            MutablePoint startPosition,
            MutablePoint endPosition) {
            if (!this.isEnabled()) {
                return;
            }
            GridWindow view = getView();
            if (!(view instanceof CollisionPairView)) {
                return;
            }
            CollisionPairView cpView = (CollisionPairView) getView();
            cpView.addPair(shape, startPosition, endPosition);
            cpView.refresh();
    }
}
