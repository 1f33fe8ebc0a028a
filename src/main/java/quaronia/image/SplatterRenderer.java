package quaronia.image;

import java.util.ArrayList;
import java.util.List;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.image.RenderLayer;
import obrolia.image.ResourceImage;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;
import obrolia.resource.Resource;

public class SplatterRenderer extends RenderLayer implements Resource
{
	public static final int LAYER_BELOW = FLAG_ONE;
	public static final int LAYER_ABOVE = FLAG_THREE;
	private List renderers;
	private List keys;
	private SplatterPosition particlePosition;
	private int radius;
	private int ringSize;
	private boolean initialized = false;
	private List particles;
    private String name;

public SplatterRenderer() {
	super();
	renderers = new ArrayList();
    keys = new ArrayList();
    this.particlePosition = new SplatterPosition(this);
    initialized = false;
}

 protected SplatterRenderer(List renderers, List keys) {
	super();
    this.renderers = renderers;
    this.keys = keys;
    this.particlePosition = new SplatterPosition(this);
    initialized = false;    
}
/**
 * Returns a copy of this splatter renderer
 * @return SplatterRenderer
 */
public SplatterRenderer copy()
{
    SplatterRenderer renderer = new SplatterRenderer(renderers, keys);
    renderer.setRadius(radius);
    renderer.setRingSize(ringSize);
    return renderer;
}
/**
 * Sets the ring size of this splatter renderer
 * @param ringSize int
 */
public void setRingSize(int ringSize)
{
    this.ringSize = ringSize;
}
/**
 * Sets the radius of this splatter renderer
 * @param radius int
 */
public void setRadius(int radius)
{
    this.radius = radius;
}
/**
 * Adds an image together with its flipped copy.
 * @param renderer obrolia.image.ResourceImage
 */
public void addImage(ResourceImage renderer) {
	renderers.add(renderer);
    keys.add(renderer.flippedCopy());
}

public void render(obrolia.draw.RenderContext context, obrolia.image.RenderEntity model) throws Exception
{
    if (!initialized)
    {
        initParticles();
    }
    int size = renderers.size();
    particlePosition.setSource(model);
    for (int i = 0; i < size; i++)
    {
        ResourceImage renderer =
                model.getLayer() == LAYER_BELOW
                ? (ResourceImage)keys.get(i)
                : (ResourceImage)renderers.get(i);
        SplatterParticle particle = (SplatterParticle)particles.get(i);
        particle.scale(model.getHeight());
        particlePosition.setParticle(particle);
        renderer.render(context, particlePosition);
    }
}
/**
 * Returns whether the given layer mode is one this renderer draws in.
 */
public boolean matchesMode(int mode) {
    return mode == LAYER_ABOVE || mode == LAYER_BELOW;
}
/**
 * Create the particles used by the splatter renderer.
 *
 */
private void initParticles()
{
    particles = new ArrayList();
    int size = renderers.size();
    for (int i = 0; i < size; i++)
    {
        SplatterParticle particle = new SplatterParticle(this);
        particle.position.setAzimuth(2 * Math.PI * nextRandom());
        double x = radius * nextRandom()/ringSize;
        double y = radius * nextRandom()/ringSize;
        double azimuth = Math.PI / 8 * nextRandom();
        particle.offset = new Position(new CoordsDouble(x, y), azimuth);
        particles.add(particle);
    }
    initialized = true;
}
/**
 * Returns a random double between -1 and 1
 * @return double
 */
private double nextRandom()
{
    double random = Math.random();
    if (Math.random() <= 0.5)
    {
        random *= -1;
    }
    return random;
}

public void transmit(OutputMessage message, MessageContext messageContext) throws Exception {
}

public void receive(InboundMessage message, MessageContext messageContext) throws Exception {
}
    /**
     * Sets the human readable label for this layer
     * @param label java.lang.String label
     */
    public void setName(String label) {
        this.name = label;
    }

    /**
     * Returns this layer's user friendly label
     * @return String
     */
    public String getName2() {
        return name;
    }


    public boolean isLoaded() {
        return true;
    }
}
