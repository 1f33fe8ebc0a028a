/*
 * An Outline backed by a set of sides supplied at construction. refresh does nothing and collide
 * returns null.
 */
package quaronia.environment.shape;

import java.util.Set;

public class SimpleOutline extends Outline {

    protected SimpleOutline(Shape3 host, Set sides){
        this.host = host;
        this.sides = sides;
    }

    public Set getSides(){
        return sides;
    }

    public void refresh(){ }

    public Set collide(MutablePoint transform, ShapeOwner owner){
        return null;
    }

    private Shape3 host;
    private Set sides;
}
