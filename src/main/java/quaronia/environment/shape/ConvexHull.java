package quaronia.environment.shape;

import java.util.List;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

public class ConvexHull {

    /**
     * Wraps the points of the shape starting from its lowest point,
     * removing each wrapped point from the point list, and clears
     * the list when done.
     */
    public static HullResult convexHull(Shape3 input){
        List pts = input.getPointList();
        CoordsInt first = (CoordsInt)pts.get(findLowestIndex(pts));
        HullResult result = new HullResult();
        result.addPoint(first, input.getPointInfo(first));
        CoordsInt current = (CoordsInt)pts.get(findNextHullIndex(first, pts));
        while (current != first){
            result.addPoint(current, input.getPointInfo(current));
            int nextIndex = findNextHullIndex(current, pts);
            current = (CoordsInt)pts.get(nextIndex);
            pts.remove(nextIndex);
        }
        pts.clear();
        return result;
    }

    private static int findNextHullIndex(Coords lowest, List pts){
        Coords winner = (Coords)pts.get(0);
        int winnerIndex = 0;
        for (int i=1; i<pts.size(); i++){
            Coords candidate = (Coords)pts.get(i);
            if (candidate == lowest)
                continue;
            double measurement = cross(lowest, winner, candidate);
            if (measurement > 0) {
                winnerIndex = i;
                winner = candidate;
            } else if (measurement == 0) { // Both candidates on same line
                    double winnerRange = Coords.range(lowest, winner);
                    double range = Coords.range(lowest, candidate);
                    if (range > winnerRange){
                        winnerIndex = i;
                        winner = candidate;
                    }
            }
        }
        return winnerIndex;
    }

    /**
     * Finds the index of the lowest point in the list:
     * smallest y, ties broken by smallest x.
     *
     * @param points the points to be searched through
     * @return the index of the lowest point
     */
    public static int findLowestIndex(List points) {
        int resultN = 0;
        Coords result = (Coords) points.get(0);

        for (int i=0; i<points.size(); i++){
            Coords p = (Coords) points.get(i);
            if (p.getY() < result.getY()) {
                resultN = i;
                result = p;
            } else if (p.getY() == result.getY()){
                if (p.getX() < result.getX()) {
                    resultN = i;
                    result = p;
                }
            }
        }

        return resultN;
    }

    // z component of the cross product (c - a) x (b - a)
    private static double cross(Coords a, Coords b, Coords c){
        return (c.getX() - a.getX()) * (b.getY() - a.getY()) -
               (c.getY() - a.getY()) * (b.getX() - a.getX());
    }
}
