/*
 * Fills a region bounded by curves with randomly placed asteroids. The first call to populate
 * loads asteroid archetypes once into a static list shared by all regions. countAsteroids turns
 * the area of the shape's bounding box into a number of random sample points. Each point that
 * falls inside the shape gets an asteroid built from a randomly chosen archetype and is added to
 * the scenario.
 */
package quaronia.environment;

import quaronia.entity.Asteroid;
import quaronia.entity.AsteroidArchetype;
import quaronia.util.NamedValue;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.resource.DirectoryResourceManager;

public class AsteroidRegion
extends CurveRegion
{
    public static final String EMPTY_PATH = "";
    /**
     * Asteroids per 1000 by 1000 block of bounding-box area; countAsteroids reads it through
     * getDensity, so a subclass that overrides getDensity changes the count.
     */
    public static final double DENSITY = 0.035;


    /**
     * Shared by every AsteroidRegion and filled on first use by loadArchetypes.
     */
    private static List archetypes = null;


    private static void loadArchetypes()
    {
        if (archetypes != null)
            return;

        // The list is assigned before any file is read, so every later call returns at the check
        // above, whatever the reading below managed to load.
        archetypes = new ArrayList();

        DirectoryResourceManager drm =
            DirectoryResourceManager.getCurrent();

        File[] files = new File(
            drm.getRootPath()
            + decodeName(AsteroidRegion.EMPTY_PATH)
        ).listFiles(new FileExtensionFilter());

        // Each matching file is read on its own, so one unreadable file does not stop the others
        // from loading.
        for (int index = 0; index < files.length; index++)
        {
            try
            {
                AsteroidArchetype archetype =
                    (AsteroidArchetype)drm.readFile(files[index]);

                archetypes.add(archetype);
            }
            catch (Exception e)
            {
                // The failed file is skipped and its archetype is left out of the list.
                e.printStackTrace();
            }
        }
    }


    public RegionBuilder createRegionBuilder()
    {
        return new AsteroidRegionBuilder();
    }


    public double getDensity()
    {
        return AsteroidRegion.DENSITY;
    }


    /**
     * Bounding-box area in 1000 by 1000 blocks times the density, truncated. A 20000 by 30000 box
     * gives 20 * 30 * 0.035, about 21, so 21. A 4000 by 5000 box gives 0.7, so 0.
     */
    public int countAsteroids()
    {
        Rectangle2D bounds = this.getShape().getBounds2D();

        return (int)(
            bounds.getWidth() / 1000.0
            * (bounds.getHeight() / 1000.0)
            * this.getDensity()
        );
    }


    public int getCount()
    {
        return this.countAsteroids();
    }


    /**
     * The archetypes must be loaded before createAsteroid indexes into them. Points are drawn
     * uniformly from the bounding box, so for a shape that does not fill its box, fewer asteroids
     * than countAsteroids are added.
     */
    public void populate(Scenario scenario, NamedValue source)
    throws Exception
    {
        loadArchetypes();

        Shape shape = this.getShape();
        Rectangle2D bounds = shape.getBounds2D();
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        double xOff = bounds.getX();
        double yOff = bounds.getY();
        double x, y;

        int count = this.countAsteroids();

        for (int index = 0; index < count; index++)
        {
            x = xOff + (Math.random() * width);
            y = yOff + (Math.random() * height);

            // Points inside the bounding box but outside the curved outline are dropped rather
            // than redrawn.
            if (shape.contains(new Point2D.Double(x, y)))
                scenario.addEntity(this.createAsteroid(new CoordsDouble(x, y)));

            // This runs on every pass of the loop, whether or not an asteroid was added.
            source.setValue(decodeName(AsteroidRegion.EMPTY_PATH));
        }
    }


    private Asteroid createAsteroid(Coords location)
    throws Exception
    {
        // Math.random() is in [0, 1), so the index is in [0, size - 1]. With an empty archetype
        // list, get(0) throws IndexOutOfBoundsException.
        int index = (int)(Math.random() * archetypes.size());
        AsteroidArchetype type = (AsteroidArchetype)archetypes.get(index);
        Asteroid asteroid = (Asteroid)type.createEntity();
        asteroid.setPosition(new Position(location, 0.0));

        return asteroid;
    }


    /**
     * XORs each character with one of five fixed key characters, chosen by its position modulo 5.
     * Running the result through again gives back the input.
     */
    private static String decodeName(String name)
    {
        char[] nameStr = name.toCharArray();
        int len = nameStr.length;
        char flag = '#';

        for (int index = 0; index < len; index++)
        {
            switch (index % 5)
            {
                case 0: flag = '#'; break;
                case 1: flag = '6'; break;
                case 2: flag = 'y'; break;
                case 3: flag = 'D'; break;
                case 4: flag = 'b'; break;
            }

            nameStr[index] ^= flag;
        }

        return new String(nameStr);
    }

}
