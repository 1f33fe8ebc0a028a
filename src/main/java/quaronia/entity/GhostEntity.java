package quaronia.entity;

import quaronia.blip.AbstractBlipContainer;
import quaronia.blip.UnboundedBlipContainer;
import quaronia.display.chat.ChatMessageHandler;
import quaronia.display.event.Credentials;
import quaronia.environment.Clock;
import quaronia.environment.SensorBlipTracker;
import quaronia.environment.shape.PointShape;
import quaronia.environment.shape.Shape3;
import quaronia.game.Player;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import obrolia.coords.Coords;
import obrolia.image.RenderLayer;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;
import obrolia.message.Transmitter;

/**
 * A player's observer on the server: follows the player's vehicle, keeps a blip for every entity in
 * its sensor range and sends them to the player, and passes the system and chat events on to the
 * player's chat.
 */
public class GhostEntity extends Entity implements Transmitter
{
    private final AbstractBlipContainer blips = new UnboundedBlipContainer();
    private final GhostSensorSource source = new GhostSensorSource(this);
    private final SensorBlipTracker tracker = new SensorBlipTracker(this, source, source.getZoom());
    private final Shape3 tester = new PointShape();
    private final Queue events = new ConcurrentLinkedQueue();
    private Vehicle vehicle;

    public GhostEntity()
    {
        setArchetype(new GhostEntityArchetype());
    }

    public static AbstractBlipContainer getBlipContainer(GhostEntity ghost)
    {
        return ghost.blips;
    }

    public SensorBlipTracker getController()
    {
        return tracker;
    }

    public Transmitter getTransmitter()
    {
        return blips;
    }

    public Player getPlayer()
    {
        return GhostRegistry.getInstance().getPlayer(this);
    }

    public void setVehicle(Vehicle vehicle)
    {
        this.vehicle = vehicle;
        follow();
    }

    /**
     * Keeps a system or chat event for the ghost's next transmission to its player.
     */
    public void deliver(Credentials credentials)
    {
        events.add(credentials);
    }

    /**
     * Called by a bound vehicle: 1 when it is refreshed, 2 when a bridge is attached. Either way
     * the ghost binds to that vehicle and moves to it.
     */
    public void handleEvent(Vehicle source, short code)
    {
        if (code == EventCodes.CODE_ONE || code == EventCodes.CODE_TWO)
            setVehicle(source);
    }

    /**
     * Sends the events delivered since the last transmission to the player's chat (the blips go
     * out through getTransmitter).
     */
    public void transmit(OutputMessage message, MessageContext context) throws Exception
    {
        for (Credentials event; (event = (Credentials) events.poll()) != null; )
            event.send(message.beginChild(context.requireHandler(ChatMessageHandler.class.getName())));
    }

    public void moveStep()
    {
        follow();
        Coords min = tracker.getMinCorner();
        Coords max = tracker.getMaxCorner();
        Set visible = new HashSet();
        for (Iterator i = Clock.getInstance().entityIterator(); i.hasNext(); )
        {
            Entity entity = (Entity) i.next();
            Coords at = entity.getPosition2();
            if (entity != this && at.getX() >= min.getX() && at.getX() <= max.getX()
                    && at.getY() >= min.getY() && at.getY() <= max.getY())
                visible.add(entity);
        }
        tracker.updateBlips(visible);
    }

    private void follow()
    {
        if (vehicle != null)
        {
            setPosition(vehicle.getPosition());
            updateQuickBounds();
        }
    }

    public void destroy()
    {
        blips.clearAll();
        super.destroy();
    }

    public boolean isActive2()
    {
        return false;
    }

    public Integer getSerialCopy()
    {
        return TYPE_PASSIVE;
    }

    public double getAltitude()
    {
        return 0;
    }

    public RenderLayer getImage()
    {
        return getDefaultImage();
    }

    public Shape3 getTester()
    {
        return tester;
    }
}
