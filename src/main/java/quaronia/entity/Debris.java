package quaronia.entity;

import quaronia.environment.collision.CollisionHandler2;
import quaronia.environment.collision.DestroyHandler;
import quaronia.environment.shape.SoftValueShape;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.module.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents debris left over from a destroyed vehicle.
 */
public class Debris extends MultiPartEntity {

    /** The number of updates this debris survives, before it disappears. */
    private int remainingTicks = (int) Math.abs( 1024 * Math.random() ) + 250;

    /** The module this debris represents. */
    private Module module;

    /**
     * Creates a new debris entity with the given module attached.
     * 
     * @param module
     *            - the module to attach.
     * @param schematic
     *            - the schematic of this entity.
     * @throws Throwable
     */
    protected Debris( Module module, Schematic schematic ) throws Throwable {
        super( schematic );
        invalidateShape();

        this.module = module;
        setShape( new SoftValueShape( this.module.getArchetype().getShape(), this ) );
        List<Module> params = new ArrayList<Module>();
        params.add( this.module );
        setImage( buildImage( params ) );
    }

    /* @see quaronia.entity.MultiPartEntity#isUnique() */
    public boolean isUnique() {
        return true;
    }

    /**
     * Performs one update step.
     */
    @Override
    public void moveStep() {
        super.moveStep();
        if ( debugMode || --remainingTicks == 0 ) {
            destroy();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see quaronia.entity.Entity#isMultiPart()
     */
    @Override
    public boolean isMultiPart() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see quaronia.entity.Entity#canBounce(quaronia.entity.Entity)
     */
    @Override
    public boolean canBounce( Entity other ) {
        if ( other instanceof MultiPartEntity && sharesGroupWith( other )
                && currentTime() - getLastSeen() < 65 ) {
            return false;
        }
        return super.canBounce( other );
    }

    /* @see quaronia.entity.Entity#getCollisionListener() */
    @Override
    public CollisionHandler2 getCollisionListener() {
        return DestroyHandler.getInstance();
    }
}
