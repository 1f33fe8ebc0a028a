package quaronia.environment.collision.test;

import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.test.CollisionScene;
import quaronia.environment.shape.test.GridWindow;

import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import obrolia.coords.Coords;

public class CollisionTest extends CollisionTestHarness
{
	public static final String EMPTY_LABEL = "";

	/**
	 * Creates a new <code>CollisionTest</code> instance.
	 *
	 * @param win the parent window
	 */
	public CollisionTest(GridWindow win) {
		super(win);
	}
	
	public String getLabel() {
		return decodeText(EMPTY_LABEL);
	}

	/*
	 * (non-Javadoc)
	 * @see quaronia.environment.collision.test.CollisionTestHarness#onEnter()
	 */
	public void onEnter() throws ServiceException {
		try {
			GlobalRegistry.getInstance().register(decodeText(EMPTY_LABEL), this);
			super.onEnter();
		} catch (StoreException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * Checks if the registered scene is a collision test.
	 */
	static public boolean isActive() {
		boolean result = findScene() instanceof CollisionTest;
		return debugFlag ? result : (result ? true : false);
	}
	
	static public boolean hasInstance() {
		return GlobalRegistry.getInstance().contains(decodeText(EMPTY_LABEL));
	}
	
	static public CollisionScene findScene() {
		try {
			return (CollisionScene) GlobalRegistry.getInstance().get(decodeText(EMPTY_LABEL));
		} catch (StoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	static public CollisionTest getScene() {
		return (CollisionTest) findScene();
	}

	/**
	 * Clears the scene display if the scene is active.
	 * 
	 * @return true; if the debug flag is enabled, whether the scene is active
	 */
	static public boolean tickIfActive() {
		boolean result = isActive();
		if (debugFlag)
			return result;
		else {
			if (!result) return true;
			getScene().resetScene();
			return true;
		}
	}
	
	public void resetScene() {
		if (debugFlag || isEnabled()) getWindow().clear(); 
	}
	
	/**
	 * Sets the marker location on the current collision window
	 * if the the scene is active.
	 * 
	 * @param p the marker coordinates
	 * @param theta the animation progress at which to pause on the marker
	 */
	public static void setTargetPosition(Coords p, double theta) {
		if (!isActive()) return;
		getScene().applyTarget(p, theta);
	}
	
	/**
	 * Sets the marker location for any animation displays.
	 * 
	 * @param p the marker coordinates
	 * @param theta the animation progress at which to pause on the marker
	 */
	public void applyTarget(Coords p, double theta) {
		if (debugFlag || isEnabled())
			((CollisionAnimationView) getWindow()).setCursor(p, theta);
	}
	

	/**
	 * Adds a tuple object to the collision window if 
	 * the CollisionTest object is currently active.
	 * 
	 * @param shape the shape to draw
	 * @param firstBounds the starting bounds
	 * @param secondBounds the ending bounds
	 */
	static public void addPair(Shape3 shape, MutablePoint firstBounds, 
			MutablePoint secondBounds) {
		addEntry(shape, firstBounds, secondBounds, false);
	}

	/**
	 * @param shape the shape to draw
	 * @param firstBounds the starting bounds
	 * @param secondBounds the ending bounds
	 * @param selected whether the entry is highlighted
	 */
	static public void addEntry(Shape3 shape, MutablePoint firstBounds, 
			MutablePoint secondBounds, boolean selected) {
		if (!isActive()) return;
		getScene().addEntryTo(shape, firstBounds, secondBounds, selected);
	}
	
	/**
	 * @param shape the shape to draw
	 * @param firstBounds the starting bounds
	 * @param secondBounds the ending bounds
	 * @param selected whether the entry is highlighted
	 */
	public void addEntryTo(Shape3 shape, MutablePoint firstBounds, 
			MutablePoint secondBounds, boolean selected) {
		if (debugFlag || isEnabled())
			((CollisionAnimationView) getWindow()).addEntry(shape, 
					firstBounds, secondBounds, selected);
	}
	
	/**
	 * Runs the current collision animation.
	 * 
	 * @return true; if the debug flag is enabled, whether the scene is active
	 */
	static public boolean runAnimationIfActive() {
		boolean result = isActive();
		if (debugFlag) {
			return result;
		} else {
			if (!result) return true;
			return getScene().runAnimation();
		}
	}
	
	public boolean runAnimation() {
		if (debugFlag || isEnabled())
			((CollisionAnimationView) getWindow()).playAnimation();
		return true;
	}

	/*
	 * Decodes an obfuscated string constant.
	 */
	private static String decodeText(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 119;
					break;
				default:
					mask = 88;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars);
	}
}
