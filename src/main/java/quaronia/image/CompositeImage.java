package quaronia.image;

import quaronia.display.BlipCanvas;
import quaronia.vehicle.module.ModuleArchetype;

import java.awt.Graphics2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

/**
 * Combines module images into a single cached image.
 */
public class CompositeImage extends obrolia.image.ScalableImage
{
    /**
     * The quality is fixed at construction. It is used for the cached image and is part of the
     * cache key.
     */
    public CompositeImage()
    {
        if (isHighQuality())
        {
            resolution = AffineTransformOp.TYPE_BICUBIC;
        }
        else
        {
            resolution = AffineTransformOp.TYPE_BILINEAR;
        }

        children = new ArrayList(15);
        childrenById = new HashMap(15);

        size = new CoordsDouble();
        center = new CoordsDouble();
    }

    public Coords getOrigin()
    {
        return center.getImmutable();
    }

    public int getQuality()
    {
        return resolution;
    }

    public void addChild(ModuleImage image)
    {
        children.add(image);

        // Children are keyed by type id. A second child with the same id replaces the map entry,
        // but both stay in the list, so both are rendered and transmitted while getChild returns
        // the later one.
        childrenById.put(new Short(image.getTypeId()), image);
    }

    public ModuleImage getChild(short id)
    {
        return (ModuleImage)childrenById.get(new Short(id));
    }

    public void loadInto(obrolia.image.ImageCache cache, int id) throws Exception
    {
        // The cache is rendered only once. Children added after that are not drawn until
        // returnToPool clears cachedImage.
        if (cachedImage == null)
        {
            renderCache();
        }

        // The image is stored under angle 0 only.
        cache.setImage(new obrolia.image.RenderRequest(id, new obrolia.image.Angle(this, 0)), scaleImage(cachedImage, id));
    }

    /**
     * @return the child images drawn onto one image.
     */
    public BufferedImage toBufferedImage() throws Exception
    {
        if (cachedImage == null)
        {
            renderCache();
        }
        return cachedImage;
    }

    /**
     * Render the child images onto one BufferedImage.
     */
    private void renderCache() throws Exception
    {
        // This call must come first, because it sets size and center, which are read below.
        computeBounds();

        double width = size.getX();
        double height = size.getY();

        // Fractional bounds are truncated to whole pixels.
        cachedImage = createImage((int)width, (int)height, getQuality());

        Graphics2D g = (Graphics2D)cachedImage.getGraphics();

        // The canvas is built with center, so the children are drawn relative to the computed
        // center.
        BlipCanvas canvas = new BlipCanvas(g, center, (int)width, (int)height);

        for (Iterator i = children.iterator(); i.hasNext();)
        {
            ModuleImage child = (ModuleImage)i.next();
            VesselPosition entity = new VesselPosition(child);

            child.render(canvas, entity);
        }

        g.dispose();
    }

    private void computeBounds() throws Exception
    {
        Coords min = new CoordsDouble();
        Coords max = new CoordsDouble();
        Coords centerMin = new CoordsDouble();
        Coords centerMax = new CoordsDouble();

        for(Iterator i = children.iterator(); i.hasNext();)
        {
            ModuleImage child = (ModuleImage)i.next();

            // For example, a 20 x 10 image at azimuth 0 at location (30, 0) gives childMin (20,
            // -5) and childMax (40, 5).
            Coords realSize = rotatedSize(child.getImage(), child.getPosition().getAzimuth());

            // make the potentially rotated square of the child center at the origin so that it is symmetrical.
            Coords childMin = new CoordsDouble(-realSize.getX() / 2, -realSize.getY() / 2);
            Coords childMax = new CoordsDouble(realSize.getX() / 2, realSize.getY() / 2);

            // then move it to its place in the vessel coordinate system
            childMin.add(child.getPosition().getLocation());
            childMax.add(child.getPosition().getLocation());

            // if the child goes lower or more negative in the x or y direction,
            // set the new lower boundary and do the same for the upper
            min.set(Math.min(childMin.getX(), min.getX()), 0);
            min.set(Math.min(childMin.getY(), min.getY()), 1);

            max.set(Math.max(childMax.getX(), max.getX()), 0);
            max.set(Math.max(childMax.getY(), max.getY()), 1);

            // These track the outermost child centers, separately from the image extents.
            centerMin.set(Math.min(child.getPosition().getLocation().getX(), centerMin.getX()), 0);
            centerMin.set(Math.min(child.getPosition().getLocation().getY(), centerMin.getY()), 1);

            centerMax.set(Math.max(child.getPosition().getLocation().getX(), centerMax.getX()), 0);
            centerMax.set(Math.max(child.getPosition().getLocation().getY(), centerMax.getY()), 1);
        }

        Coords inflateMin = min.copy();
        Coords inflateMax = max.copy();

        // This gives how far the image extents reach past the outermost child centers. For
        // example, min x -25 with centerMin x -15 gives -10.
        inflateMin.subtract(centerMin);
        inflateMax.subtract(centerMax);

        // the center lies halfway between the two inflated extents
        center = inflateMax.copy();

        // For example, inflateMin x -10 and inflateMax x 12 give a center x of 1.
        center.add(inflateMin);
        center.divide(2);

        // use the absolute extents on each axis
        for (int i = 0; i < 2; i++)
        {
            // For example, min x -25 and max x 40 become 25 and 40, so the size x is 65.
            min.set(Math.abs(min.position(i)), i);
            max.set(Math.abs(max.position(i)), i);
        }

        size.copy(max);

        size.add(min);
    }

    /**
     * Returns the bounding box of the image after rotating it about its own center.
     */
    private Coords rotatedSize(BufferedImage image, double angle)
    {
        // keep the center point of this square centered around the origin
        // so it manipulate the corners in 2D space.

        Coords topLeft = new CoordsDouble(-(image.getWidth() / 2), (image.getHeight() / 2));
        Coords topRight = new CoordsDouble(image.getWidth() / 2, (image.getHeight() / 2));
        Coords bottomLeft = new CoordsDouble(-(image.getWidth() / 2), -(image.getHeight() / 2));
        Coords bottomRight = new CoordsDouble(image.getWidth() / 2, -(image.getHeight() / 2));

        // rotate the coordinates by the angle
        topLeft.rotateBy(angle);
        topRight.rotateBy(angle);
        bottomLeft.rotateBy(angle);
        bottomRight.rotateBy(angle);

        // find the most distant edges in each dimension from the origin
        // this is the same as flattening the corners.
        double x = Math.max(Math.max(Math.abs(topLeft.getX()), Math.abs(topRight.getX())), Math.max(Math.abs(bottomLeft.getX()), Math.abs(bottomRight.getX())));
        double y = Math.max(Math.max(Math.abs(topLeft.getY()), Math.abs(topRight.getY())), Math.max(Math.abs(bottomLeft.getY()), Math.abs(bottomRight.getY())));

        // This doubles and truncates, so the 45 degree example above gives 21 x 21.
        return new CoordsDouble((int)(x * 2), (int)(y * 2));
    }

    public obrolia.image.ImageKey createKey(int id)
    {
        // Quality is part of the key, so bicubic and bilinear images are cached separately.
        return new ModuleProperty(this, this, id, getQuality());
    }

    public obrolia.image.RenderRequest createRequest(int boundingSize, obrolia.image.Angle angle)
    {
        return new obrolia.image.RenderRequest(boundingSize, angle);
    }

    public void transmit(obrolia.message.OutputMessage parent, obrolia.message.MessageContext context) throws Exception
    {
        obrolia.message.OutputMessage message = parent.beginChild();
        message.setKey(typeId);

        // Each child is written as a nested message, in the order it was added.
        for(Iterator i = children.iterator(); i.hasNext();)
        {
            ((ModuleImage)i.next()).transmit(message, context);
        }
    }

    public boolean hasChildId(short typeId)
    {
        return null != getChild(typeId);
    }

    protected boolean hasChild(ModuleImage child)
    {
        return childrenById.containsKey(new Short(child.getTypeId()));
    }

    public int hashCode()
    {
        // XOR makes the hash independent of child order. The same child added twice cancels itself
        // out.
        int hash = 0;

        for (Iterator i = children.iterator(); i.hasNext();)
        {
            hash = hash ^ i.next().hashCode();
        }

        return hash;
    }

    public boolean equals(Object other)
    {
        // Equality is identity only, so two composites with equal hashes are still unequal.
        return other == this;
    }

    public void returnToPool()
    {
        // After this the instance holds no children, no cached image, and a fresh size and center.
        super.returnToPool();

        children.clear();

        childrenById.clear();

        cachedImage = null;

        size = new CoordsDouble();

        center = new CoordsDouble();
    }

    /**
     * @return the state listeners of the placeable module archetypes in this image
     */
    public List getArchetypes()
    {
        List archetypes = new ArrayList();

        for(Iterator i = children.iterator(); i.hasNext();)
        {
            ModuleImage image = (ModuleImage)i.next();

            ModuleArchetype archetype = image.getArchetype();

            if (archetype.isPlaceable())
            {
                archetypes.add(archetype.getStateListener());
            }
        }

        return archetypes;
    }

    private List children;
    private Map childrenById;

    private BufferedImage cachedImage;

    private Coords size;
    private Coords center;

    private int resolution;

    public static final obrolia.message.MessageType typeId = new obrolia.message.MessageType((byte) 99);
}
