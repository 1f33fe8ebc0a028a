package quaronia.image;

import obrolia.image.ImageKey;

/**
 * Cache key of one slot of a bubble.
 */
public class BubblePart extends ImageKey {

	public BubblePart(Bubble outer, Bubble bubble, int slot) {
		super(slot, 0);
	}
}
