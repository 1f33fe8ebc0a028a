/*
 * A collidable made of child collidable shapes, kept in an array. Unlike a plain Collidable, it
 * reports itself as static.
 */
package quaronia.environment.collision;

public class CompositeCollidable
extends Collidable
implements CompositeCollidable2
{
    private CollidableShape[] children;


    public CompositeCollidable() {}

    private void setChildren(CollidableShape[] shapes)
    {
        this.children = shapes;
    }


    public CollidableShape[] getChildren()
    {
        return this.children;
    }


    /**
     * Overrides Collidable, which returns false.
     */
    public boolean isStatic()
    {
        return true;
    }


    /**
     * Reads the array length, so children must have been set or this throws NullPointerException.
     */
    public int getChildCount()
    {
        return this.children.length;
    }

}
