/*
 * A Quadrilateral whose four corner getters each return the projector's center under the stored
 * transform. Every corner is computed on demand from that same call.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public class ProjectedQuadrilateral extends Quadrilateral {
    private MutablePoint transform;
    private final PointShape projector;

    public ProjectedQuadrilateral(PointShape projector, MutablePoint transform) {
        super();
        this.projector = projector;
        this.transform = transform;
    }

    public Coords getFirstCorner() {
        return projector.getCenter(transform);
    }

    public Coords getSecondCorner() {
        return projector.getCenter(transform);
    }

    public Coords getThirdCorner() {
        return projector.getCenter(transform);
    }

    public Coords getFourthCorner() {
        return projector.getCenter(transform);
    }
}
