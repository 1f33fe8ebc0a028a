package quaronia.blip;

import quaronia.entity.Entity;

import quaronia.image.CompositeImage;
import quaronia.image.RendererFactoryRegistry;

import quaronia.motion.Mover;
import quaronia.motion.MotionProperties;
import quaronia.motion.MutableBody;

import quaronia.util.log.Logger;
import quaronia.util.statecom.StateDirection;

import renlavia.data.ConfigValues;
import renlavia.data.DataConfig;
import renlavia.data.summary.SummaryConfig;

import java.util.HashMap;
import java.util.Map;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.image.RenderLayer;
import obrolia.image.ScalableImage;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.resource.ResourceManager;

/**
 * Blip backed by an archetype, a motion state and image attachments.
 */
public class Blip2 extends Blip {

    // Image layer for primary/alternate displays
    private RenderLayer image = Entity.DEFAULT_IMAGE;
    private RenderLayer overlay = Entity.DEFAULT_IMAGE;
    // last-known position cache
    private IPosition lastPosition = new Position();
    // Motion interface
    private Mover motionType = DEFAULT_MOTION;
    // Blip scale
    private double scale;
    /**
     * RenderLayer attachments keyed by ids.
     */
    private Map attachments = new HashMap();
    private MutableBody motionState = new BlipMotion(this);
    /**
     * Controller blip.
     */
    private IBlipPlacement controller;
    private boolean paused;
    /**
     * Archetype reference for defaults.
     */
    private BlipArchetype archetype;
    /**
     * State listener registry.
     */
    private StateDirection stateMachine = new StateDirection();
    private UnitBlipView frameAnimator = new UnitBlipView(this);
    /**
     * Type flags.
     */
    private byte category;
    /**
     * Count of updates since the last reset.
     */
    private int counter;

    /**
     * Set once the blip has been destroyed.
     */
    public boolean destroyed = false;

    /**
     * Creates a blip.
     */
    protected Blip2() {
        super();
    }

    @Override
    /**
     * Updates the state of the blip.
     * @see GameObject#tick()
     */
    public void tick() {
        onUpdate();
    }

    /**
     * Resets the blip back to defaults for reuse.
     */
    @Override
    public void reset() {
        super.reset();
        // clear any archetype reference
        archetype = null;
        // reset motion state on composition
        motionState.reset();
        // clear entity image layers
        image.returnToPool();
        overlay.returnToPool();
        // reinitialize internal images
        image = Entity.DEFAULT_IMAGE;
        overlay = Entity.DEFAULT_IMAGE;
        lastPosition.copy(Position.IMMUTABLE_ORIGIN);
        motionType = DEFAULT_MOTION;
        scale = 1.0;
        attachments.clear();

        controller = null;
        paused = false;
        category = 1;
        stateMachine.reset();
        counter = 0;
    }

    private void clearAttachments() {
        attachments.clear();
    }

    @Override
    public void destroy() {
        try {
            super.destroy();
        } catch (Exception e1) {

        }
        try {
            reset();
        } catch (Exception e) {
        }
        this.image = null;
        this.overlay = null;
        this.lastPosition = null;
        this.motionType = null;
        this.attachments = null;
        this.destroyed = true;
    }

    @Override
    public boolean isAlive() {
        return this.archetype != null;
    }

    /**
     * Loads config from named archetype.
     * @param name archetype name
     */
    public void loadArchetype(String name) {
        try {
            archetype = (BlipArchetype) ResourceManager.getResource(name);
            // Apply archetype properties to motion
            motionState.copyLimits(archetype);
            // Apply archetype visibility to the image
            if (image != null) {
                image.setVisible(!archetype.isBackground());
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Gets the archetype.
     * @return archetype
     */
    public BlipArchetype getArchetype() {
        return archetype;
    }

    /**
     * Gets type id from counter.
     * @return type id
     */
    @Override
    public int getTypeId() {
        return counter + 0;
    }

    /**
     * Gets motion model from the archetype.
     * @return motion properties
     */
    @Override
    protected MotionProperties getMotionModel() {
        return getArchetype();
    }

    @Override
    protected int getState() {
        return 1;
    }

    /**
     * Initializes event listeners from list.
     * @param listeners list of BlipStateListeners
     */
    private void initListeners(java.util.List listeners) {
        for (java.util.Iterator iter = listeners.iterator(); iter.hasNext();) {
            addStateListener((BlipStateListener) iter.next());
        }
    }

    /**
     * Adds a state listener.
     * @param listener listener
     */
    public void addStateListener(BlipStateListener listener) {
        listener.init(this);
        stateMachine.addListener(listener.getStateKey(), listener);
    }

    public BlipEventListener getEventListener(String name) {
        return getArchetype().getEventListener(name);
    }

    /**
     * Sets controller.
     * @param controller controller
     */
    public void setController(IBlipPlacement controller) {
        this.controller = controller;
    }

    /**
     * Checks if has controller.
     * @return true if has controller
     */
    public boolean hasController() {
        return controller != null;
    }

    /**
     * Sets flags.
     * @param flags flags
     */
    public void setFlags(byte flags) {
        category = flags;
    }

    public void setFrame(int frame) {
        if (getImage() instanceof ScalableImage) {
            ((ScalableImage) getImage()).setAlpha(frame);
        }
    }

    /**
     * Gets flags.
     * @return flags
     */
    public byte getCategory() {
        return category;
    }

    @Override
    public boolean isCollidable() {
        return category != 2;
    }

    /**
     * Attaches an image under an integer id.
     * @param id id
     * @param newImage new image
     */
    public void onImageChange(int id, RenderLayer newImage) {
        attachments.put(new Integer(id), newImage);
    }

    public RenderLayer getAttachment(Object id) {
        return (RenderLayer) attachments.get(id);
    }

    public void putAttachment(Object id, RenderLayer imageLayer) {
        attachments.put(id, imageLayer);
    }

    public void removeAttachment(Object id) {
        attachments.remove(id);
    }

    /**
     * Removes the attachment stored under an integer id.
     * @param oldId old id
     */
    public void onIdChange(int oldId) {
        removeAttachment(new Integer(oldId));
    }

    /**
     * Draws overlay.
     * @param ctx draw context
     * @param state state
     */
    @Override
    public void drawOverlay(RenderContext ctx, int state) {
        if (attachments.isEmpty()) {
            return;
        }
        java.util.Iterator iter = attachments.keySet().iterator();
        // find current frame by state
        RenderEntity frame = getFrame(state);
        while (iter.hasNext()) {
            try {
                RenderLayer image = (RenderLayer) attachments.get(iter.next());
                if (image.matchesMode(state)) {
                    image.render(ctx, frame);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notifyListeners();
    }

    public boolean isSolid() {
        return false;
    }

    public boolean isInMotion() {
        return (getCharge() != 0);
    }

    /**
     * Sets paused.
     * @param isPaused true if paused
     */
    public void setPaused(boolean isPaused) {
        this.paused = isPaused;
    }

    public boolean isVisible() {
        return paused;
    }

    /**
     * Gets mass (scale).
     * @return scale
     */
    public double getMass() {
        return scale;
    }

    /**
     * Sets mass (scale).
     * @param scale scale
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    public void applyMotion() throws Exception {
        motionType.step(motionState);
    }

    @Override
    public boolean isInvulnerable() {
        return controller != null;
    }

    @Override
    public short getPriority() {
        return (short) (isInvulnerable() ? controller.getId() : super.getPriority());
    }

    /**
     * Updates this blip, following its controller when one is set.
     *
     * @param other the blips of the current update
     */
    public void consume(WeakBlipRef other) throws Exception {
        super.consume(other);
        this.counter++;
        if (hasController()) {
            if (other.containsBlip(controller.getId())) {
                Blip holder = other.getBlip(controller.getId());
                setPosition(controller.transform(holder.getPrimaryPosition()));
                return;
            }
        } else {
            applyMotion();
        }
        if (getCharge() == 0) {
            flushListeners();
        }
    }

    /**
     * Caches the current position.
     */
    public void onUpdate() {
        lastPosition.copy(motionState.getPosition());
    }

    /**
     * Reads state from remote.
     * @param data data stream
     */
    public void readState(InboundMessage data, MessageContext context) throws Exception {
        final byte first = data.readByte();
        byte second = 0;
        if ((first & 0x40) != 0) {
            second = data.readByte();
        }
        if ((second & 0x40) != 0) {
            byte sub = data.readByte();
            setHidden((sub & 2) != 0);
            setPaused((sub & 8) != 0);
            if ((sub & 0x10) != 0) {
                setOverlay(RendererFactoryRegistry.getInstance().createRenderer(data.readSection(), context));
            }
            if ((sub & 1) != 0) {
                onIdChange(data.readByte());
                if (getCharge() == 0) {
                    flushListeners();
                }
            }
        }
        if ((first & 1) != 0) {
            IPosition pos = new obrolia.coords.Position();
            pos.receive(data, context);
            setPosition(pos);
        }
        if ((first & 2) != 0) {
            IPosition pos = new obrolia.coords.Position();
            pos.receive(data, context);
            setVelocity(pos);
        }
        if ((first & 4) != 0) {
            IPosition pos = new obrolia.coords.Position();
            pos.receive(data, context);
            setAcceleration(pos);
        } else if ((first & 8) != 0) {
            setAcceleration(Position.IMMUTABLE_ORIGIN);
        }
        if ((second & 1) != 0) {
            SummaryConfig summary = (SummaryConfig) ResourceManager.getResource(decode(""));
            String name = summary.nameAt(data.readByte());
            loadArchetype(name);
        }
        if ((second & 8) != 0) {
            image = RendererFactoryRegistry.getInstance().createRenderer(data.readSection(), context);
            setImage(image);
            rebuildListeners();
        }
        if ((second & 1) != 0) {
            rebuildListeners();
        } else if ((second & 8) != 0) {
            if (image instanceof CompositeImage) {
                rebuildListeners();
            }
        }
        if ((second & 0x10) != 0) {
            scale = data.readDouble();
        }
        if ((second & 4) != 0) {
            final byte size = data.readByte();
            SummaryConfig config = getArchetype().getEventSummary();
            for (int i = 0; i < size; i++) {
                String name = config.nameAt(data.readByte());
                ConfigValues values = null;
                if (config.hasConfig(name)) {
                    DataConfig dataConfig = config.getConfig(name);
                    values = new ConfigValues(dataConfig);
                    values.receive(data, context);
                }
                getEventListener(name).handle(this, getOwner(), values);
            }
        }
        if ((second & 2) != 0) {
            stateMachine.receive(data.readSection(), context);
        }
    }

    /**
     * Gets image.
     * @return image
     */
    public RenderLayer getImage() {
        return image != null ? image : Entity.DEFAULT_IMAGE;
    }

    /**
     * Sets image, updating size from tile size.
     * @param image image
     */
    public void setImage(RenderLayer image) {
        this.image = image;
        this.image.setLevel(getTileSize());
        if (archetype != null) {
            this.image.setVisible(!this.archetype.isBackground());
        }
    }

    /**
     * Rebuilds state listeners from both image and archetype.
     */
    public void rebuildListeners() {
        try {
            // Clear attachments
            clearAttachments();
            if (archetype == null) {
                return;
            }
            // Get both types of listeners
            java.util.List listeners = new java.util.ArrayList();
            boolean imageListeners = image instanceof CompositeImage;
            if (imageListeners) {
                listeners.addAll(((CompositeImage) image).getArchetypes());
            }
            // Add the archetype's listeners, then bind all to this blip
            listeners.addAll(archetype.createStateListeners());
            initListeners(listeners);
            listeners.clear();
        } catch (Throwable e) {
            Logger.logMessage(decode(""));
            Logger.logThrowable(e);
        }
    }

    /**
     * Sets overlay.
     * @param overlay alternate image
     */
    public void setOverlay(RenderLayer overlay) {
        this.overlay = overlay;
    }

    /**
     * Gets overlay.
     * @return overlay
     */
    public RenderLayer getAltImage() {
        return overlay != null ? overlay : Entity.DEFAULT_IMAGE;
    }

    /**
     * Gets secondary position (velocity).
     * @return secondary position
     */
    public IPosition getSecondaryPosition() {
        return motionState.getVelocity();
    }

    /**
     * Gets acceleration.
     * 
     * @return acceleration
     */
    public IPosition getTertiaryPosition() {
        return motionState.getAcceleration();
    }

    /**
     * Sets acceleration.
     * @param acceleration acceleration
     */
    public void setAcceleration(IPosition acceleration) {
        motionState.setAcceleration(acceleration);
    }

    public double getWidth() {
        return motionState.getPosition().getAzimuth();
    }

    /**
     * Gets frame.
     * @param state drawing state
     * @return frame
     */
    public RenderEntity getFrame(int state) {
        frameAnimator.setLayer(state);
        return frameAnimator;
    }

    @Override
    /**
     * Gets the primary position of the motion state.
     *
     * @return primary position
     */
    public IPosition getPrimaryPosition() {
        return motionState.getPosition();
    }

    /**
     * Gets position (cached copy).
     * @return position
     */
    public IPosition getPosition() {
        // return cached copy
        return lastPosition.getImmutable();
    }

    /**
     * Gets location (cached).
     * @return location
     */
    public Coords getLocation2() {
        return getPosition().getLocation();
    }

    /**
     * Sets position.
     * @param position position
     */
    public void setCoords(Coords position) {
        motionState.setPositionLocation(position);
    }

    /**
     * Sets position.
     * @param position position
     */
    public void setPosition(IPosition position) {
        motionState.setPosition(position);
    }

    public void setPositionAndCache(IPosition position) {
        motionState.setPosition(position);
        lastPosition.copy(position);
    }

    /**
     * Sets velocity.
     * @param velocity velocity
     */
    public void setVelocity(IPosition velocity) {
        motionState.setVelocity(velocity);
    }

    public double getSecondaryAzimuth() {
        return motionState.getVelocity().getAzimuth();
    }

    /**
     * Gets combined angle (position azimuth + velocity azimuth)
     * @return Combined angle
     */
    public strictfp double getHeight() {
        return getPrimaryPosition().getAzimuth() + getSecondaryPosition().getAzimuth();
    }

    @Override
    public Coords getCoords() {
        return getPrimaryPosition().getLocation();
    }

    public boolean checkBounds() {
        return ActiveBlip.isCurrentOfType(this);
    }

    public void refreshShape() {
    }

    public void refreshGraphics() {
    }

    public void refreshBounds() {
    }

    static MutableBody getMotionState(Blip2 blip) {
        return blip.motionState;
    }

    static IPosition getLastPosition(Blip2 blip) {
        return blip.lastPosition;
    }

    static double getScale(Blip2 blip) {
        return blip.scale;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
