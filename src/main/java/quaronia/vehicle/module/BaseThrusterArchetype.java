package quaronia.vehicle.module;

import quaronia.image.GradientTrail;
import quaronia.image.ModuleImage;
import quaronia.module.PropulsionModuleDriver;
import quaronia.plugin.Driver;

import java.awt.Color;
import java.util.List;

import obrolia.coords.IPosition;
import obrolia.image.RenderLayer;

/**
 * Represents basic propulsion module types
 *
 * @see BaseThruster
 * @see ModuleArchetype
 */

public abstract class BaseThrusterArchetype extends EmitterArchetype {
	private int width, height;
	private Color color;
	private float thrust;
	private boolean reversible = true, directional = true;

	/**
	 * Creates new BaseThrusterArchetype.
	 */
	protected BaseThrusterArchetype() {
	}// end constructor

	/**
	 * Enable/disable reverse thrust.
	 *
	 * @param reversible
	 */
	protected void setReversible(boolean reversible) {
		this.reversible = reversible;
	}

	/**
	 * Set whether thrust is directional.
	 *
	 * @param directional
	 */
	protected void setDirectional(boolean directional) {
		this.directional = directional;
	}

	/**
	 * Check if reverse thrust is enabled.
	 * 


	@return true if reverse thrust is enabled
	 */
	public boolean isReversible() {
		return reversible;
	}

	/**
	 * Check if thrust is directional.
	 * 


	@return true if thrust is directional
	 */
	public boolean isDirectional() {
		return directional;
	}

	/**
	 * Create an image of this module when in operation.
	 *
	 * @param layer
	 * @return engine emitter image.
	 */
	public RenderLayer createImage(ModuleImage layer) {
		IPosition position = transformPosition(layer.getPosition());
		return new GradientTrail(position,
				getCapacity3(), width, height, 100, color);
	}

	/**
	 * Set maximum rate of acceleration.
	 *
	 * @param rate
	 */
	protected void setRate(float rate) {
		thrust = rate;
	}

	/**
	 * Return maximum acceleration of this thruster.
	 * 


	@return rate of acceleration
	 */
	public float getRate() {
		return thrust;
	}

	/**
	 * sets width of exhaust-trail image
	 * 
	 * @param width
	 */
	protected void setWidth(int width) {
		this.width = width;
	}

	/**
	 * sets height of exhaust-trail image
	 * @param height
	 */
	protected void setHeight(int height) {
		this.height = height;
	}

	/**
	 * sets color of exhaust-trail image
	 *
	 * @param color
	 */
	protected void setColor(Color color) {
		this.color = color;
	}

	public Driver createDriver() {
		return new PropulsionModuleDriver();
	}

	public List getDetailRows() {
		List details = super.getDetailRows();
		details.add(new ModuleStat(decodeText(""),
				Float.toString(getRate()),decodeText("")));
		details.add(new ModuleStat(decodeText(""), new Boolean(!isReversible()).toString()));
		return details;
	}

	public int getMaxStack() {
		return 10;
	}

	public boolean isPlaceable() {
		return false;
	}



	/**
	 * Decodes an obfuscated string.
	 *
	 * @param ciphertext encoded text
	 * @return decoded text
	 */
	private static String decodeText(String ciphertext) {
		char plaintext[] = ciphertext.toCharArray();
		int key[] = {0x19, 0x4f, 0x7d, 0x70, 0x4a};

		for (int i = 0, len = plaintext.length, loop = (i < len ? 1 : 0); loop != 0;
				i++, loop = (i < len ? 1 : 0)) {
			plaintext[i] ^= (key[(i % key.length)]);
		}

		return new String(plaintext);
	}

} // end class BaseThrusterArchetype
