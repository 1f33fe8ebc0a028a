/*
 * An image scaled like its parent whose alpha defaults to 153 and which always reports itself
 * translucent.
 */
package obrolia.image;

public class AlphaResourceImage extends ScaledResourceImage {
	private int alpha = 153;

	public AlphaResourceImage(String path) {
		super(path);
	}

	public AlphaResourceImage(String path, int scale, int alpha) {
		super(path, scale);
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public boolean isTranslucent() {
		return true;
	}
}
