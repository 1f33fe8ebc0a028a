/*
 * Maps each message type to the graphic factory that builds its renderer. The shared instance
 * registers every factory in its constructor, and createRenderer then looks up the factory by the
 * incoming message's type and returns what it creates as a render layer.
 */
package quaronia.image;

import java.util.HashMap;
import java.util.Map;

import obrolia.image.RenderLayer;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class RendererFactoryRegistry
{
    private static final RendererFactoryRegistry INSTANCE = new RendererFactoryRegistry();

    /**
     * factories is assigned here, before any register call, because register reads and writes it
     * and the field has no initializer of its own.
     */
    public RendererFactoryRegistry()
    {
        factories = new HashMap();

        register(new SingleImageRendererFactory());
        register(new MagnifiedSingleImageRendererFactory());
        register(new ModuleRendererFactory());
        register(new MicroModuleRendererFactory());
        register(new MultiModuleRendererFactory());
        register(new TracerRendererFactory());
        register(new SparkRendererFactory());
        register(new ExplosionRendererFactory());
        register(new AnimationRendererFactory());
        register(new ShellRendererFactory());
        register(new TacVesselRendererFactory());
        register(new HostileTacVesselRendererFactory());
        register(new TacShellRendererFactory());
        register(new FoldRendererFactory());
        register(new InertRendererFactory());
        register(new BarrierRendererFactory());
        register(new TacBarrierRendererFactory());
    }
    /**
     * Registers a factory; each message type may only be registered once.
     */
    private void register(GraphicMessageFactory factory)
    {
        MessageType type = factory.getHandler();
        // A second factory reporting the same handler type stops construction with a
        // RuntimeException naming that factory, so a duplicate never replaces an earlier entry.
        if (factories.containsKey(type))
        {
            throw new RuntimeException(new StringBuffer()
            .append(decode(""))
            .append(factory).append(decode("")).toString());
        }
        factories.put(factory.getHandler(), factory);
    }

    private GraphicMessageFactory lookup(MessageType type)
    {
        return ((GraphicMessageFactory)factories.get(type));
    }

    /**
     * A type with no registered factory makes lookup return null, so the create call throws
     * instead of returning a layer.
     */
    public RenderLayer createRenderer(InboundMessage message, MessageContext messageContext) throws Exception {
        return (RenderLayer) lookup(
                message.getType()).create(message, messageContext);
    }

    private Map factories;
    public static RendererFactoryRegistry getInstance()
    {
        return INSTANCE;
    }

    // XOR-decodes a string with a five-value rolling key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key cycles with the index, so characters 0, 5 and 10 share one key and index 7
            // uses the case-2 key; applying decode twice returns the input.
            switch (index % 5) {
                case 0: key = 105; break;
                case 1: key = 106; break;
                case 2: key = 18; break;
                case 3: key = 124; break;
                default: key = 8; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
