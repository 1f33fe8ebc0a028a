/*
 * Spawns a projectile blip from a cannon module of the executing blip, under message key 33.
 * execute finds the module image by module ID inside the blip's CompositeImage and requires a
 * CannonArchetype. It then configures a pooled Blip2 from the cannon's projectile template, muzzle
 * position and velocity, adds it through the WeakBlipRef and queues the cannon's sound. On the
 * wire the event is two shorts: the module ID, then the blip ID.
 */
package quaronia.blip.event;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip;
import quaronia.blip.Blip2;
import quaronia.blip.BlipEvent;
import quaronia.blip.SmallBlipPool;
import quaronia.blip.WeakBlipRef;
import quaronia.entity.EntityArchetype;
import quaronia.entity.ProjectileArchetype;
import quaronia.image.CompositeImage;
import quaronia.image.ModuleImage;
import quaronia.util.log.Logger;
import quaronia.vehicle.module.CannonArchetype;
import quaronia.vehicle.module.IProjectileLaunchEvent;
import quaronia.vehicle.module.ModuleArchetype;

import obrolia.image.RenderLayer;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class ProjectileLaunchEvent extends BlipEvent implements IProjectileLaunchEvent {

	public static final MessageType TYPE = new MessageType((byte) 33);

	private short moduleID;
	private short blipID;

	public ProjectileLaunchEvent() {

	}

	public ProjectileLaunchEvent(short moduleID, short blipID) {
		this();
		setModuleID(moduleID);
		setBlipID(blipID);
	}

	public ProjectileLaunchEvent(IProjectileLaunchEvent that) {
		this();
		setModuleID(that.getModuleID());
		setBlipID(that.getBlipID());
	}

	/**
	 * Returns the same byte that was given to TYPE.
	 */
	public byte getEventCode() {
		return 33;
	}

	public short getBlipID() {
		return blipID;
	}

	public void setBlipID(short blipID) {
		this.blipID = blipID;
	}

	public short getModuleID() {
		return moduleID;
	}

	public void setModuleID(short moduleID) {
		this.moduleID = moduleID;
	}

	public void execute(Blip blip, WeakBlipRef ref) throws Exception {
		int tmp = SparkEventFactory.transmitCount;
		Blip2 blip2 = (Blip2)SmallBlipPool.getInstance().acquire();
		blip2.setBlipId(blipID);
		RenderLayer holding = blip.getImage();
		// While transmitCount is zero, a non-composite image or a non-cannon module is logged and
		// the launch stops there.
		if (tmp == 0) {
			if (!(holding instanceof CompositeImage)) {
				Logger.logMessage(xorString(""));
				return;
			}
			holding = blip.getImage();
		}
		ModuleImage muzzleImage = ((CompositeImage)holding).getChild(getModuleID());
		ModuleArchetype holding2 = muzzleImage.getArchetype();
		if (tmp == 0) {
			if (!(holding2 instanceof CannonArchetype)) {
				StringBuffer logLine = new StringBuffer().append(xorString(""));
				// The log line names the archetype class that was actually found.
				Logger.logMessage(logLine.append(muzzleImage.getArchetype().getClass().getName()).toString());
				return;
			}
			holding2 = muzzleImage.getArchetype();
		}
		CannonArchetype cannon = (CannonArchetype)holding2;
		System.out.println(xorString(""));
		System.out.println(new StringBuffer().append(xorString("")).append(blipID).toString());
		System.out.println(new StringBuffer().append(xorString("")).append(cannon.getProjectileName()).toString());
		blip2.loadArchetype(cannon.getProjectileName());
		// The cannon computes the muzzle point from the module's position and the firing blip's
		// primary position.
		blip2.setPositionAndCache(cannon.getMuzzlePosition(muzzleImage.getPosition(), blip.getPrimaryPosition()));
		EntityArchetype template = (EntityArchetype)cannon.getProjectileTemplate();
		blip2.setImage(template.getImage2());
		blip2.setOverlay(template.getIcon());
		// While transmitCount is zero, the charge comes from the projectile lifetime cast to byte,
		// so a lifetime of 300 becomes 44. The scale comes from the projectile speed.
		if (tmp == 0) {
			if (template instanceof ProjectileArchetype) {
				ProjectileArchetype projectile = (ProjectileArchetype)template;
				blip2.setCharge((byte)projectile.getLifetime());
			}
			blip2.setScale(cannon.getProjectileSpeed());
		}
		// The cannon derives the velocity from the module position plus both the primary and
		// secondary positions of the firing blip.
		blip2.setVelocity(cannon.computePosition(muzzleImage.getPosition(), blip.getPrimaryPosition(), blip.getSecondaryPosition()));
		ref.addBlip(blip2);
		AudioManager.getInstance().queueClip(cannon.getLabel5());
	}


	/**
	 * The write order must match receive: module ID first, then blip ID.
	 */
	public void transmit(OutputMessage message, MessageContext context) {
		OutputMessage child = message.beginChild();
		child.setKey(TYPE);
		child.writeShort(getModuleID());
		child.writeShort(getBlipID());
	}

	public void receive(InboundMessage message, MessageContext context) {
		setModuleID(message.readShort());
		setBlipID(message.readShort());
	}



	/**
	 * Each character is XORed with a mask chosen by its index, so applying the method twice gives
	 * back the input.
	 */
	private static String xorString(String str) {
		char[] chars = str.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			chars[i] = (char) (chars[i] ^ xorMask(i));
			i++;
		}
		return new String(chars);
	}

	private static int xorMask(int index) {
		// The mask depends on the index modulo 5, so index 7 gives 7 % 5 = 2 and mask 2.
		// Remainders 0 and 4 both give 36.
		return switch (index % 5) {
			case 0 -> 36;  // 0x24
			case 1 -> 117; // 0x75
			case 2 -> 2;   // 0x02
			case 3 -> 13;  // 0x0D
			default -> 36;
		};
	}
}
