/*
 * Builds asteroid regions from XML by filling a new AsteroidRegion with the curves that the
 * inherited RegionBuilder loading reads.
 */
package quaronia.environment;

import org.w3c.dom.Element;

public class AsteroidRegionBuilder extends RegionBuilder {
    public CurveRegion parseRegion(Element element) throws Exception {
        AsteroidRegion region = new AsteroidRegion();
        return loadRegion(region, element);
    }
}
