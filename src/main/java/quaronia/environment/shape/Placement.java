package quaronia.environment.shape;

import obrolia.coords.Coords;

public class Placement implements ShapeProvider {

    private ShapeOwner frame;
    private ShapeTransform track;
    private ShapeCursor marker;

    public Placement(ShapeOwner a, ShapeTransform t, ShapeCursor m){
        frame = a;
        track = t;
        marker = m;
        t.transform(m);
    }

    public ShapeOwner getShape(){ return frame; }
    public ShapeMarker getMarker(){ return track; }
    public ShapeCursor getMarker2(){ return marker; }

    public Coords getPosition(){ return track.transform(marker); }
}
