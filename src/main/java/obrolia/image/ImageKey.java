package obrolia.image;

/**
 * Selects one ImageCache in ImageCache2: the scale level and the quality of the images.
 */
public abstract class ImageKey {
	private int scale;
	private int quality;

	public ImageKey(int scale, int quality) {
		this.scale = scale;
		this.quality = quality;
	}

	public int getScale() {
		return scale;
	}

	public int getQuality() {
		return quality;
	}
}
