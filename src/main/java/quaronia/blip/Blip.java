/*
 * Base for pooled entities that write their state into a child of an OutputMessage. transmit first
 * lets shouldSkipTransmit drop a moving Blip with a pending refresh; computeFlags then picks the
 * sections to send, and applyFlags picks the position bits, refreshing shape, graphics or bounds
 * as it sets them. The message holds the id as a short, the position byte, the section byte when
 * it is nonzero, an optional status byte with its charge and alternate image, then the positions
 * and the flagged sections in a fixed order. The flags field records hidden and visible bits
 * already sent. The static skipChecks switch cuts transmission down to the id and position byte.
 */
package quaronia.blip;

import renlavia.data.summary.SummaryConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import quaronia.entity.EntityDefinition;
import quaronia.image.SolidColorImage;
import quaronia.motion.Body;
import quaronia.motion.GravityMover;
import quaronia.motion.MotionProperties;
import quaronia.motion.MutableBody;
import quaronia.motion.Mover;
import quaronia.util.pool.AbstractPoolable;
import quaronia.util.statecom.LocalStateManager;
import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.image.RenderLayer;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;
import obrolia.message.Transmitter;
import obrolia.resource.ResourceManager;

/**
 * Base class for pooled game entities whose state is written to clients
 *  through {@link Transmitter#transmit}.
 */
public abstract class Blip extends AbstractPoolable implements BlipImageListener, Transmitter {
	public static final String EMPTY_TEXT             = "";
	/**
	 * The byte constants are octal literals, so 00010 is 8, 00020 is 16, 00040 is 32 and 00100 is
	 * 64.
	 */
	public static final byte MODE_ONE                 = (byte)(00001);
	public static final byte MODE_TWO                 = (byte)(00002);
	public static final byte MODE_THREE               = (byte)(00003);
	public static final byte MODE_FOUR                = (byte)(00004);
	/**
	 * Reused as section bits in computeFlags and as position bits in transmitPositions, where 1, 2
	 * and 4 select the primary, secondary and tertiary positions.
	 */
	public static final byte FLAG_V                   = (byte)(00001);
	public static final byte FLAG_W                   = (byte)(00002);
	public static final byte FLAG_X                   = (byte)(00004);
	public static final byte FLAG_PENDING             = (byte)(00010);
	public static final byte FLAG_EXTRA               = (byte)(00100);
	public static final byte HEADER_ONE               = (byte)(00001);
	public static final byte HEADER_TWO               = (byte)(00002);
	public static final byte HEADER_FOUR              = (byte)(00004);
	public static final byte HEADER_EIGHT             = (byte)(00010);
	public static final byte HEADER_SIXTEEN           = (byte)(00020);
	public static final byte HEADER_THIRTYTWO         = (byte)(00040);
	public static final byte HEADER_SIXTYFOUR         = (byte)(00100);
	/**
	 * Bits of the status byte: 1 not in motion (a charge byte follows), 2 hidden, 8 visible, 16
	 * alternate image follows.
	 */
	public static final byte SUBFLAG_ONE              = (byte)(00001);
	public static final byte SUBFLAG_TWO              = (byte)(00002);
	public static final byte SUBFLAG_EIGHT            = (byte)(00010);
	public static final byte SUBFLAG_SIXTEEN          = (byte)(00020);
	/** Default image for a Blip */
	public static final RenderLayer DEFAULT_IMAGE   = new SolidColorImage();
	/** Default Mover for any Blip */
	public static final Mover DEFAULT_MOTION = new GravityMover();
	/**
	 * Boxed so that reset can clear it to null; getShortId and transmit unbox it and throw
	 * NullPointerException until an id is set again.
	 */
	private Integer blipId;
	private boolean active;
	/** Listeners */
	private LinkedList listeners;
	/**
	 * Only cleared here; nothing shown adds to it.
	 */
	private Set observers;
	private boolean hidden = false;
	private boolean pending = false;
	private WeakBlipRef owner;
	/** Status bits that have already been sent at least once */
	private short flags = 0;
	/**
	 * -1 is the starting value; consume stops decrementing at 0 unless skipChecks is set.
	 */
	private byte charge = -1;
	
	/**
	 * Starts false in a new instance but true after reset; clearDirty clears it once the archetype
	 * index has been sent.
	 */
	private boolean dirty;
	
	/**
	 * When set, transmission and the listener loops take their shortened paths
	 */
	public static boolean skipChecks = false;
	
	/**
	 * Creates a new instance of this Blip without an ID
	 */
	protected Blip() {
		super();
		listeners = new LinkedList();
		observers = new HashSet();
	}
	
	protected Blip(final int id) {
		this(new Integer(id));
	}
	
	protected Blip(final Integer id) {
		this();
		this.blipId = id;
	}
	
	/**
	 * Returns a pooled instance to its starting state, which differs from a freshly built one in
	 * that active and dirty become true.
	 */
	public void reset() {
		blipId = null;
		listeners.clear();
		observers.clear();
		active = true;
		dirty = true;
		hidden = false;
		pending = false;
		owner = null;
		flags = 0;
		charge = -1;
	}

	/**
	 * After this the listener collections are null, so addListener, notifyListeners and
	 * flushListeners throw NullPointerException on this instance.
	 */
	public void destroy() {
		try {
			reset();
		}
		catch(final Exception x) {}
		listeners = null;
		observers = null;
	}
	
	public boolean isReturnable() {
		return true;
	}
	
	public abstract boolean isAlive();
	public abstract BlipArchetype getArchetype();
	public abstract int getTypeId();
	
	public Integer getBlipId() {
		return blipId;
	}
	
	public void setBlipId(final int id) {
		blipId = new Integer(id);
	}
	
	public void setBlipId(final Integer id) {
		blipId = id;
	}
	
	/**
	 * Keeps only the low 16 bits, so an id of 70000 gives 4464.
	 */
	public short getShortId() {
		return getBlipId().shortValue();
	}

	public void tick() {}

	protected void setOwner(final WeakBlipRef o) {
		owner = o;
	}
	
	public WeakBlipRef getOwner() {
		return owner;
	}

	public boolean isInvulnerable() {
		return false;
	}
	
	public short getPriority() {
		return 0;
	}

	public void clearPriority() {}
	public void refreshPriority() {}
	
	public boolean isHidden() {
		return hidden;
	}
	
	public void setHidden(final boolean h) {
		hidden = h;
	}

	public boolean isStatic() {
		return false;
	}
	
	/** @return the state manager transmitted with this Blip, or <i>null</i> */
	public LocalStateManager getStateMachine() {
		return null;
	}
	
	public void addListener(final BlipContainerListener listener) {
		listeners.add(listener);
	}
	
	public void onEnter() {}
	
	/**
	 * Each listener is told of the addition and is then removed if it reports itself active
	 * afterwards; with skipChecks the loop stops after the first such removal.
	 */
	public void notifyListeners() {
		Iterator iterator;
		BlipContainerListener listener;
		final boolean skip = skipChecks;
		if(skip || listeners.size() != 0) {
			iterator = listeners.iterator();
		}
		else {
			return;
		}
		while(iterator.hasNext()) {
			(listener = (BlipContainerListener)iterator.next()).onBlipAdded(this);
			if(listener.isActive()) {
				iterator.remove();
				if(skip) {
					break;
				}
			}
		}
	}
	
	/**
	 * Each listener is told of the removal and dropped, emptying the list; with skipChecks only
	 * the first listener is told and removed.
	 */
	public void flushListeners() {
		Iterator iterator;
		final boolean skip = skipChecks;
		if(skip || listeners.size() != 0) {
			iterator = listeners.iterator();
		}
		else {
			return;
		}
		while(iterator.hasNext()) {
			((BlipContainerListener)iterator.next()).onBlipRemoved(this);
			iterator.remove();
			if(skip) {
				break;
			}
		}
	}
	
	public void onImageChange(final int id, final RenderLayer layer) {}
	
	public void onIdChange(final int newId) {}

	public abstract double getMass();
	
	public abstract boolean isInMotion();
	public abstract boolean isSolid();
	public abstract boolean isVisible();
	public boolean isCollidable() {
		return true;
	}

	public byte getCategory() {
		return 1;
	}

	public byte getCharge() {
		return charge;
	}
	
	public void setCharge(final byte value) {
		charge = value;
	}
	
	public int getChargeValue() {
		return charge;
	}

	/**
	 * onUpdate runs before the charge changes; a charge of 0 or -1 stays as it is unless
	 * skipChecks forces the decrement.
	 */
	public void consume(final WeakBlipRef consumer) throws Exception {
		onUpdate();
		if(skipChecks || charge > 0) {
			--charge;
		}
	}

	public void onUpdate() {}
	
	public boolean isEnabled2() {
		return active;
	}
	
	/**
	 * Without skipChecks a dirty Blip counts only while isAlive holds.
	 */
	public boolean needsUpdate() {
		final boolean skip = skipChecks;
		final boolean value = dirty;
		if(skip) {
			return value;
		}
		if(value) {
			return isAlive();
		}
		return false;
	}
	
	/**
	 * True when the Blip is solid and its alternate image is not DEFAULT_IMAGE, which is when
	 * transmit appends that image; skipChecks reduces it to isSolid.
	 */
	public boolean usesDefaultImage() {
		final boolean skip = skipChecks;
		final boolean value = isSolid();
		if(skip) {
			return value;
		}
		if(!value) {
			return false;
		}
		return !getAltImage().equals(DEFAULT_IMAGE);
	}

	/** @return <i>true</i> iff the Blip should be destroyed */
	public boolean isExpired() {
		return false;
	}
	
	public Iterator getChildren() {
		return (new ArrayList()).iterator();
	}
	
	public int getChildCount() {
		return 0;
	}
	
	protected void onIterationEnd() {}
	
	public void deactivate() {
		active = false;
	}
	
	public void clearDirty() {
		dirty = false;
	}
	
	public void onReset() {
		active = true;
	}
	
	public void onTransmitted() {}
	public void onFlagChanged(final boolean value) {}
	public boolean isEnabled() {
		return true;
	}
	
	public void onPrepare() {}
	
	/**
	 * The state and motion limits are copied first, then applyMotion sets position, velocity and
	 * acceleration from the primary, secondary and tertiary positions.
	 */
	public Body createMotion() {
		final MutableBody retr = new MutableBody();
		retr.setState(getState());
		retr.copyLimits(getMotionModel());
		applyMotion(retr);
		return retr;
	}
	
	public void applyMotion(final Body motion) {
		motion.setPosition(getPrimaryPosition());
		motion.setVelocity(getSecondaryPosition());
		motion.setAcceleration(getTertiaryPosition());
	}
	
	protected abstract int getState();
	protected abstract MotionProperties getMotionModel();
	public abstract RenderLayer getImage();
	/**
	 * Secondary image layer; it is transmitted only while the Blip is solid
	 * and the layer differs from {@link #DEFAULT_IMAGE}
	 * 
	 * @return an alternate secondary image layer
	 */
	public abstract RenderLayer getAltImage();
	public abstract IPosition getPrimaryPosition();
	public abstract IPosition getSecondaryPosition();
	public abstract IPosition getTertiaryPosition();
	public boolean canBeHit() {
		return true;
	}
	public boolean canInteract() {
		return true;
	}
	public boolean canBeDamaged() {
		return true;
	}
	public void refreshAll() {
		refreshShape();
		refreshGraphics();
		refreshBounds();
	}
	
	public abstract void refreshShape();
	public abstract void refreshGraphics();
	public abstract void refreshBounds();
	
	public void onRemoved() {}
	/** @return the current coordinates of this Blip */
	public abstract Coords getCoords();
	/** @return the current position data of this Blip */
	public abstract IPosition getPosition();
	/** @return the current location of this Blip as a coordinate set */
	public Coords getLocation2() {
		return getPosition().getLocation();
	}
	public abstract double getWidth();
	public abstract double getHeight();
	/**
	 * @param context context in which the frame is needed
	 * @return the frame for this Blip in the given context
	 */
	public abstract RenderEntity getFrame(int context);
	public int getTileSize() {
		return 32;
	}
	
	public void drawOverlay(final RenderContext context, final int mode) {}
	
	protected void setPending(final boolean value) {
		pending = value;
	}
	
	public boolean hasVelocity2() {
		return getArchetype().hasVelocity();
	}
	
	public boolean isPending() {
		return pending;
	}
	
	public void clearPending() {
		pending = false;
	}
	
	/**
	 * Returning true aborts transmit; that happens only for a moving Blip with a pending refresh,
	 * which is cleared and refreshed so the next call goes through. A Blip at rest is refreshed
	 * every time and never skipped.
	 */
	private boolean shouldSkipTransmit() {
		final boolean skip = skipChecks;
		final boolean moving = isInMotion();
		if(skip) {
			return moving;
		}
		if(moving) {
			if(pending) {
				pending = false;
				refreshAll();
				return true;
			}
			return false;
		}
		pending = false;
		refreshAll();
		return false;
	}
	
	/**
	 * Selects the sections to transmit: 1 archetype summary, 2 state,
	 *  4 children, 8 image, 16 mass, 64 status byte
	 */
	private byte computeFlags() {
		final boolean skip = skipChecks;
		if(skip) {
			return (byte)(isInMotion() ? 1 : 0);
		}
		byte result = 0x00;
		if(isSolid() || needsUpdate()) {
			result |= FLAG_V;
		}
		if(isSolid() || isEnabled2()) {
			result |= FLAG_PENDING;
		}
		if(isSolid()) {
			result |= HEADER_SIXTEEN;
		}
		if(isExpired()) {
			result |= FLAG_X;
		}
		if(isStatic()) {
			result |= FLAG_W;
		}
		else if(isSolid() && getStateMachine() != null && !getStateMachine().isUnchanged()) {
			result |= FLAG_W;
		}
		// A status byte is forced while at rest, on the first transmission after becoming hidden
		// or visible, or whenever the alternate image is to be sent.
		if(!isInMotion()) {
			return (byte)(result | HEADER_SIXTYFOUR);
		}
		if((flags & SUBFLAG_TWO) == 0 && isHidden()) {
			return (byte)(result | HEADER_SIXTYFOUR);
		}
		if((flags & SUBFLAG_EIGHT) == 0 && isVisible()) {
			return (byte)(result | HEADER_SIXTYFOUR);
		}
		if(usesDefaultImage()) {
			result |= HEADER_SIXTYFOUR;
		}
		return result;
	}
	
	/** Selects the positions to transmit and refreshes what has changed */
	private byte applyFlags(byte flags) {
		final boolean skip = skipChecks;
		final boolean solid = isSolid();
		if(skip) {
			return (byte)(solid ? 1 : 0);
		}
		byte result = 0x00;
		// Position bits are considered only for a solid or enabled Blip, or for one at rest whose
		// charge is not negative.
		if(solid || isEnabled() || !isInMotion() && getCharge() >= 0) {
			if(!canBeHit()) {
				result |= HEADER_ONE;
				refreshShape();
			}
			if(hasVelocity2() && isInMotion()) {
				if(!canInteract()) {
					result |= HEADER_TWO;
					refreshGraphics();
				}
				if(!canBeDamaged()) {
					if(getTertiaryPosition().equals(Position.IMMUTABLE_ORIGIN)) {
						result |= HEADER_EIGHT;
					}
					else {
						result |= HEADER_FOUR;
					}
					refreshBounds();
				}
			}
		}
		// Bit 64 here only mirrors whether any section bit was chosen.
		if(flags != 0) {
			result |= HEADER_SIXTYFOUR;
		}
		return result;
	}
	
	/** Transmit the positional data associated with this Blip to the client */
	private void transmitPositions(final OutputMessage message, final MessageContext context, final byte flags) throws Exception {
		final boolean skip = skipChecks;
		int value = flags & FLAG_V;
		if(!skip) {
			if(value != 0) {
				getPrimaryPosition().transmit(message, context);
			}
			value = flags & FLAG_W;
		}
		if(!skip) {
			if(value != 0) {
				getSecondaryPosition().transmit(message, context);
			}
			value = flags & FLAG_X;
		}
		if(value != 0) {
			getTertiaryPosition().transmit(message, context);
		}
		// Runs after every positional write, even when no position was sent.
		refreshAll();
	}
	
	public void transmit(final OutputMessage message, final MessageContext context) throws Exception {
		final boolean skip = skipChecks;
		final int flags;
		if(skip) {
			// Under skipChecks shouldSkipTransmit only reports whether the Blip is moving, so
			// nothing is aborted.
			flags = shouldSkipTransmit() ? 1 : 0;
		}
		else {
			if(shouldSkipTransmit()) {
				return;
			}
			// A moving Blip for which none of these checks hold sends nothing at all.
			if(!isExpired() && !isStatic() && !isSolid() && !isEnabled() && !isEnabled2() && isInMotion()) {
				return;
			}
			flags = computeFlags();
		}
		final byte positionFlags = applyFlags((byte)flags);
		// Fields are written in a fixed order that a reader must follow: id, position byte,
		// section byte, status byte, positions, archetype index, image, mass, children, state.
		final OutputMessage out = message.beginChild();
		out.writeShort((short)blipId.intValue());
		out.writeByte(positionFlags);
		if(!skip) {
			// The section byte is left out when it is zero, so a reader has to use the 64 bit of
			// the position byte to know whether it follows.
			if(flags != 0) {
				out.writeByte((byte)flags);
			}
			if((flags & HEADER_SIXTYFOUR) != 0) {
				byte data = (byte)0;
				if(isHidden()) {
					data |= SUBFLAG_TWO;
					// Recording the bit stops a hidden Blip from forcing a status byte on later
					// transmissions by that fact alone.
					this.flags |= SUBFLAG_TWO;
				}
				if(!isInMotion()) {
					data |= SUBFLAG_ONE;
				}
				if(isVisible()) {
					data |= SUBFLAG_EIGHT;
					this.flags |= SUBFLAG_EIGHT;
				}
				if(usesDefaultImage()) {
					data |= SUBFLAG_SIXTEEN;
				}
				out.writeByte(data);
				// The charge is written only while the Blip is at rest.
				if((data & SUBFLAG_ONE) != 0) {
					out.writeByte(getCharge());
				}
				if((data & SUBFLAG_SIXTEEN) != 0) {
					getAltImage().transmit(out, context);
				}
			}
			transmitPositions(out, context, positionFlags);
			if((flags & FLAG_V) != 0) {
				// The archetype is sent as its index in a summary resource, narrowed to one byte,
				// and clearDirty stops a non-solid Blip from resending it.
				out.writeByte(((SummaryConfig)ResourceManager.getResource(xorDecode(""))).indexOf(getArchetype().getName2()));
				clearDirty();
			}
			if((flags & FLAG_PENDING) != 0) {
				getImage().transmit(out, context);
				// The image is sent once per activation; afterwards only solid Blips, or ones
				// reactivated by onReset or reset, send it again.
				deactivate();
			}
			if((flags & HEADER_SIXTEEN) != 0) {
				out.writeDouble(getMass());
			}
			if((flags & FLAG_X) != 0) {
				// The count comes from getChildCount while the loop walks getChildren, so
				// subclasses must keep the two in step.
				out.writeByte((byte)getChildCount());
				EntityDefinition child;
				final Iterator it = getChildren();
				while(it.hasNext()) {
					child = (EntityDefinition)it.next();
					// Each child is identified by its index in the archetype's event summary,
					// followed by its configuration when it has one.
					out.writeByte(getArchetype().getEventSummary().indexOf(child.getName()));
					if(child.hasConfig()) {
						child.getConfig().transmit(out, context);
					}
				}
				onIterationEnd();
			}
			if((flags & FLAG_W) != 0) {
				// Solid Blips send only state changes; static non-solid ones send the full state,
				// so such subclasses must supply a state machine.
				if(isSolid()) {
					getStateMachine().transmitChanges(out, context);
				}
				else {
					getStateMachine().transmit(out, context);
				}
			}
		}
		onTransmitted();
		out.flush();
	}
	
	/**
	 * XORs each character with a key that repeats every five positions; applying it twice gives
	 * back the input.
	 */
	private static String xorDecode(final String data) {
		final char chars[] = data.toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int key;
			switch(pos % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 114;
					break;
			}
			chars[pos] = (char)(chars[pos] ^ key);
			pos++;
		}
		return new String(chars);
	}
}
