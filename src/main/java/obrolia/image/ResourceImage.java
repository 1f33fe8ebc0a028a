/*
 * Loads an image from a resource path through ResourceManager and lets ScalableImage scale, rotate
 * and cache it. loadInto builds the scaled base image for one cache level and masks it when
 * flipped. Identity rests only on the path: equals and hashCode compare paths, and transmit writes
 * the path into a serialized child message.
 */
package obrolia.image;

import java.awt.image.BufferedImage;

import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;
import obrolia.message.Transmitter;
import obrolia.resource.ResourceManager;

public class ResourceImage extends ScalableImage implements Transmitter {
	private String path;

	public static final MessageType IMAGE_TYPE = new MessageType((byte) 1);

	public ResourceImage(String path) {
		this.path = path;
	}

	/**
	 * Forces a load; failures are printed rather than thrown.
	 */
	public void prepare() {
		try {
			getImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With controlFlag 0, an already flipped image returns itself; otherwise a new instance on the
	 * same path is flipped, leaving this one unchanged.
	 */
	public ResourceImage flippedCopy() {
		ResourceImage out = this;

		if(controlFlag==0) {
			if(isFlipped())
				return this;
			out = new ResourceImage(path);
		}

		out.setFlipped(true);
		return out;
	}

	public ImageKey createKey(int level) {
		return new SizedImageKey(getPath(), level, getQuality());
	}

	public RenderRequest createRequest(int imageLevel, Angle thisAngle) {
		return new RenderRequest(imageLevel, thisAngle, isFlipped());
	}

	public String getPath() {
		return path;
	}

	protected void setPath(String p) {
		this.path = p;
	}

	public BufferedImage getImage() throws Exception {
		return ResourceManager.getImage(getPath(), getQuality());
	}

	public void loadInto(ImageCache cache, int level) throws Exception {
		BufferedImage roughImage =
			ResourceManager.getImage(getPath(), getQuality());

		// The base entry uses angle 0, and createInstance rotates from it.
		RenderRequest request =
			new RenderRequest(level, new Angle(this, 0), isFlipped());

		// record the actual image in the cache
		BufferedImage exactImage = scaleImage(roughImage, level);

		if(controlFlag==0) {
			if(isFlipped())
				applyMask(exactImage);
	
			cache.setImage(request, exactImage);
		}
	}

	public void transmit(OutputMessage message, MessageContext context) throws Exception {
		OutputMessage inner;

		inner = message.beginChild();
		inner.setKey(IMAGE_TYPE);

		OutputMessage word = new OutputMessage();
		word.writeString(getPath());

		inner.writeBytes(context.serialize(word));
	}

	/**
	 * Hashes only the path to match equals, so flipped and unflipped images on one path count as
	 * equal.
	 */
	public int hashCode() {
		return getPath().hashCode();
	}

	public boolean equals(Object obj) {
		if(controlFlag==0 && obj == this) return true;

		boolean same = obj instanceof ResourceImage;

		if(controlFlag==0) {
			if(!same) return false;

			same = ((ResourceImage)obj).getPath().equals(getPath());
		}

		return same;
	}
}
