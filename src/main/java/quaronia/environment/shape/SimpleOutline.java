package quaronia.environment.shape;

import java.util.Set;

public class SimpleOutline extends Outline {

    protected SimpleOutline(Shape3 h, Set s){
        host = h;
        sides = s;
    }

    public Set getSides(){
        return sides;
    }

    public void refresh(){ }

    public Set collide(MutablePoint p, ShapeOwner p_owner){
        return null;
    }

    private Shape3 host;
    private Set sides;
}
