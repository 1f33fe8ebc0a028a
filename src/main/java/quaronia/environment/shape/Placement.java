/*
 * Binds a shape owner to a transform and a cursor, and computes the cursor's position through the
 * transform on demand.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public class Placement implements ShapeProvider {

    private ShapeOwner frame;
    private ShapeTransform track;
    private ShapeCursor marker;

    public Placement(ShapeOwner frame, ShapeTransform track, ShapeCursor marker){
        this.frame = frame;
        this.track = track;
        this.marker = marker;
        // The result is discarded here, and getPosition recomputes it on each call.
        track.transform(marker);
    }

    public ShapeOwner getShape(){ return frame; }
    public ShapeMarker getMarker(){ return track; }
    public ShapeCursor getMarker2(){ return marker; }

    public Coords getPosition(){ return track.transform(marker); }
}
