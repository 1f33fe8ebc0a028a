/*
 * Cache key combining path, scale and quality; with controlFlag 0 equals compares all three, and
 * hashCode XORs the scale, the path hash and the quality.
 */
package obrolia.image;

public class SizedImageKey extends ImageKey {
	private String path;

	public SizedImageKey(String path,
			int scale,
			int quality) {
		super(scale, quality);
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public int hashCode() {
		return getScale() ^ getPath().hashCode() ^ getQuality();
	}

	public boolean equals(Object obj) {
		if(RenderLayer.controlFlag==0 && !(obj instanceof SizedImageKey)) return false;

		SizedImageKey imageKey = (SizedImageKey)obj;

		if(imageKey.getScale() != getScale()) return false;

		if(RenderLayer.controlFlag==0 && imageKey.getQuality() != getQuality()) return false;

		return imageKey.getPath().equals(getPath());
	}
}
