/*
 * A Quadrilateral that does not store its corners but looks each one up in a ShapeGraph by the
 * ShapeKey kept for that corner. Every call therefore reflects whatever the graph returns for that
 * key at that moment.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public class MappedQuadrilateral extends Quadrilateral {
    private ShapeGraph mesh;
    private ShapeKey firstPoint;
    private ShapeKey secondPoint;
    private ShapeKey thirdPoint;
    private ShapeKey fourthPoint;

    public MappedQuadrilateral(ShapeGraph mesh, ShapeKey firstPoint, ShapeKey secondPoint, ShapeKey thirdPoint, ShapeKey fourthPoint) {
        this.mesh = mesh;
        this.firstPoint = firstPoint;
        this.secondPoint = secondPoint;
        this.thirdPoint = thirdPoint;
        this.fourthPoint = fourthPoint;
    }

    public Coords getFirstCorner() {
        return mesh.lookupCoords(firstPoint);
    }

    public Coords getSecondCorner() {
        return mesh.lookupCoords(secondPoint);
    }

    /**
     * The mapped first and second corners use the same keys as getFirstCorner and getSecondCorner,
     * so they return the same lookups.
     */
    public Coords getFirstMappedCorner() {
        return mesh.lookupCoords(firstPoint);
    }

    public Coords getSecondMappedCorner() {
        return mesh.lookupCoords(secondPoint);
    }

    public Coords getThirdCorner() {
        return mesh.lookupCoords(thirdPoint);
    }

    public Coords getFourthCorner() {
        return mesh.lookupCoords(fourthPoint);
    }

    /**
     * The key getters return the stored keys themselves, letting callers address the graph nodes
     * rather than only their coordinates.
     */
    public ShapeKey getFirstPoint() {
        return firstPoint;
    }

    public ShapeKey getSecondPoint() {
        return secondPoint;
    }

    public ShapeKey getThirdPoint() {
        return thirdPoint;
    }

    public ShapeKey getFourthPoint() {
        return fourthPoint;
    }
}
