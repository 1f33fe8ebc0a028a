/*
 * Holds one base image plus rotated variants keyed by RenderRequest, each kept through a
 * SoftReference so the collector may reclaim it. setImage resets the map to a new base and pushes
 * its key onto recentKeys. storeImage then adds variants, inserting each key into recentKeys in
 * ascending angle order. get either looks up the exact key or falls back to findNearest, which
 * scans that ordered list. Collected or unmapped entries are pruned lazily during insertion and
 * lookup.
 */
package obrolia.image;

import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import quaronia.util.log.Logger;

public class ImageCache {
	/**
	 * Maps each RenderRequest to a SoftReference to its image; setImage clears it before recording
	 * a new base.
	 */
	private Map imagesByKey = new HashMap(25);

	private BufferedImage currentImage;
	/**
	 * SoftReferences to RenderRequest keys kept in ascending angle order, so findNearest can stop
	 * at the first larger angle.
	 */
	private LinkedList recentKeys = new LinkedList();
	private RenderRequest currentKey;

	public void logSize() {
		System.out.println(getClass().getName() + decode("") + recentKeys.size());
	}

	public boolean hasImage() {
		return currentImage != null;
	}

	/**
	 * currentImage keeps a strong reference to the base, so only the map entry can be collected.
	 * recentKeys is not cleared, which leaves older keys for findNearest to drop once they are
	 * missing from the map.
	 */
	public void setImage(RenderRequest key, BufferedImage image) {
		this.currentImage = image;

		// clear the map
		imagesByKey.clear();

		// record the (likely) only key
		this.currentKey = key;
		imagesByKey.put(key, new SoftReference(image));
		this.recentKeys.addFirst(new SoftReference(this.currentKey));
	}

	/**
	 * insertSorted reads the first entry of recentKeys, so setImage must have run first; on an
	 * empty list getFirst throws NoSuchElementException.
	 */
	protected void storeImage(RenderRequest key, BufferedImage image) {
		insertSorted(key);

		imagesByKey.put(key, new SoftReference(image));
	}

	private void insertSorted(RenderRequest key) {
		if(RenderLayer.controlFlag==0 && recentKeys == null) Logger.logMessage(decode(""));

		SoftReference firstReference = (SoftReference) recentKeys.getFirst();

		if(RenderLayer.controlFlag==0 && firstReference == null) Logger.logMessage(decode(""));

		if(firstReference.get() == null) Logger.logMessage(decode(""));

		if(RenderLayer.controlFlag==0 && key == null) Logger.logMessage(decode(""));

		RenderRequest firstEntry = (RenderRequest) firstReference.get();

		if(RenderLayer.controlFlag==0) {
			// a smaller angle than the first key goes to the front
			if(key.getAngle() < firstEntry.getAngle()) {
				recentKeys.addFirst(new SoftReference(key));
			}
			else {
				// The first entry was already compared above, so the iterator skips it and looks
				// for the first larger angle, removing collected references on the way.
				ListIterator iterator = recentKeys.listIterator();

				iterator.next();

				boolean forward = true;

				while(iterator.hasNext()) {
					SoftReference reference = (SoftReference) iterator.next();

					RenderRequest request = (RenderRequest) reference.get();

					if(request == null) {
						iterator.remove();
						continue;
					}

					if(request.getAngle() > key.getAngle()) {
						forward = false;
						break;
					}
				}

				// With no larger angle found, the key is appended; otherwise previous() steps back
				// over the larger key and add() inserts before it. Example: angles 10, 30, 50 and
				// key 40 stop at 50 and insert between 30 and 50.
				if(forward)
					recentKeys.add(new SoftReference(key));

				else {
					iterator.previous();
					iterator.add(new SoftReference(key));
				}
			}
		}
	}

	/**
	 * Returns whichever of the first larger-angle key and its predecessor is closer in angle, with
	 * ties going to the larger one. Example: neighbours 30 and 50 with key 42 give distances 12
	 * and 8, so 50 is returned.
	 */
	private RenderRequest findNearest(RenderRequest key) {

		ListIterator iterator = recentKeys.listIterator();

		while(iterator.hasNext()) {

			RenderRequest request = (RenderRequest) ((SoftReference)iterator.next()).get();

			// drop keys that were collected or are no longer cached
			if(request == null || !imagesByKey.containsKey(request)) {
				iterator.remove();
				continue;
			}

			if(!(request.getAngle() > key.getAngle())) continue;

			// step back over the key just read, to the one below it
			iterator.previous();

			// The larger key is the list head, so there is no smaller neighbour to compare it
			// with.
			if(!iterator.hasPrevious())
				return request;

			// get the first and second of this object as possibilities
			RenderRequest first = request;
			// Earlier entries were already checked in this walk, so the predecessor was live and
			// still mapped when it was passed.
			RenderRequest second = (RenderRequest) ((SoftReference)iterator.previous()).get();

			if(key.getAngle()-second.getAngle() < first.getAngle()-key.getAngle())
				return second;

			return first;
		}

		// if we reached the last key in the list, return it
		return (RenderRequest) ((SoftReference)recentKeys.getLast()).get();
	}

	public boolean contains(RenderRequest key) {
		return imagesByKey.containsKey(key);
	}

	/**
	 * With controlFlag 0, closest=false forces an exact lookup, and closest=true still prefers the
	 * exact key when the map has it.
	 */
	public BufferedImage get(RenderRequest equivalenceKey, boolean closest) {
		boolean exact = closest;

		// if we're looking for the closest image
		if(RenderLayer.controlFlag==0) {
			if(!closest)
				return getExact(equivalenceKey);
	
			exact = contains(equivalenceKey);
		}

		// try an exact match
		if(exact)
			return getExact(equivalenceKey);

		// otherwise, use the nearest cached key
		else
			return getExact(findNearest(equivalenceKey));
	}

	/**
	 * Returns null for an unknown key; when the referent was collected, the stale key is removed
	 * and the final get() also yields null.
	 */
	public BufferedImage getExact(RenderRequest equivalenceKey) {
		SoftReference bufferedImageRef = (SoftReference) imagesByKey.get(equivalenceKey);

		if(RenderLayer.controlFlag==0 && bufferedImageRef == null) {
			return null;
		}

		// the image has been collected, so drop its key
		if(RenderLayer.controlFlag==0 && bufferedImageRef.get() == null) {
			imagesByKey.remove(equivalenceKey);
		}

		return (BufferedImage) bufferedImageRef.get();
	}

	protected BufferedImage getImage() {
		return currentImage;
	}

	/**
	 * When controlFlag is 0, both collections become null, so any later storeImage, contains or
	 * get on this cache throws NullPointerException.
	 */
	public void release() {
		boolean disabled = logicAssert;

		if(RenderLayer.controlFlag==0 && !disabled) {
			disabled = Logger.logMessage(decode(""));
		}

		if(!disabled) throw new AssertionError();

		if(RenderLayer.controlFlag==0) {
			if(imagesByKey != null) imagesByKey.clear();
			imagesByKey = null;
		}

		if(RenderLayer.controlFlag==0) {
			if(recentKeys != null) recentKeys.clear();
			recentKeys = null;
			currentImage = null;
		}

		currentKey = null;
	}

	static final boolean logicAssert = checkAssertionsDisabled();

	static private boolean checkAssertionsDisabled() {
		Class type = cachedClass;

		if(RenderLayer.controlFlag==0) {
			if(type == null) {
				type = findClass(decode(""));
				cachedClass = type;
			}
		}

		boolean status = type.desiredAssertionStatus();

		if(RenderLayer.controlFlag==0)
			status = !status;

		return status;
	}

	/**
	 * Wraps ClassNotFoundException in a NoClassDefFoundError that keeps it as the cause, so
	 * callers handle no checked exception.
	 */
	static Class findClass(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	static Class cachedClass;

	// XOR each character with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;

		while(index < length) {
			int key;
			switch(index % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 74;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}

		return new String(chars);
	}
}
