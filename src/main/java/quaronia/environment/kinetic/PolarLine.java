package quaronia.environment.kinetic;

import obrolia.coords.Coords;

public class PolarLine extends AngledLine {
	/**
	 * @param start origin
	 * @param angle azimuth angle
	 * @param length length of line
	 * @param disableZ whether the third component is cleared
	 */
	public PolarLine(Coords start, double angle, double length, boolean disableZ) {
		super(start, angle, length);
		if (disableZ) this.z = 0.0;
	}
	
	public boolean isForward() {
		return false;
	}

}
