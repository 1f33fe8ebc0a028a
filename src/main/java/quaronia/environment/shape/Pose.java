package quaronia.environment.shape;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.resource.ResourceBase;

/**
 * A coordinate vector with an azimuth and a tilt.  Points are mapped by
 * rotating them by the azimuth, adding the coordinates and then rotating
 * them by the tilt.
 */
public class Pose implements MutablePoint
{
	
private Coords location;
private double azimuth;
private double tilt;

/**
 * Create a Pose from an IPosition object.
 */
public Pose (IPosition location)
{
    this(location.getLocation().copy(), location.getAzimuth());
}

/**
 * Create a Pose from a coordinate vector and an azimuth.
 */
public Pose (Coords location, double azimuth)
{
    this(location, azimuth, 0);
}

public Pose (Coords location, double azimuth, double tilt)
{
    this.location = location;
    this.azimuth = azimuth;
    this.tilt = tilt;
}

public Coords getPoint()
{
    return location;
}

public double getAzimuth()
{
    return azimuth;
}

public double getTilt()
{
    return tilt;
}

/**
 * Set the tilt, the rotation applied after the coordinates are added.
 * @param tilt The new tilt.
 */
public void setTilt (double tilt)
{
	this.tilt = tilt;
}

public Coords mapTo (Coords coords)
{
	coords = coords.copy();
    coords.rotateBy(this.getAzimuth());
    coords.add(location);
    coords.rotateBy(this.getTilt());
	return coords;
}

public MutablePoint combine (MutablePoint second)
{
	Coords coords = this.getPoint().copy();
	coords.add(second.getPoint());
	double angle = this.getAzimuth() + second.getAzimuth();
	double tilt = this.getTilt() + second.getTilt();
	return new Pose(coords, angle, tilt);
}

public MutablePoint interpolate (MutablePoint target, double ratio)
{
	boolean z = ShapeBase.enabled;
	
	// Interpolate coordinates.
	Coords coords0 = this.getPoint().copy();
	Coords coords1 = target.getPoint().copy();
	coords1.subtract(coords0);
	coords1.multiply(ratio);
	coords0.add(coords1);
	
	// Interpolate the azimuth angle.
	double angle = this.getAzimuth() + (target.getAzimuth() - this.getAzimuth())*ratio;
	
	// Interpolate the tilt.
	double tilt = this.getTilt() + (target.getTilt() - this.getTilt())*ratio;
	
	MutablePoint pp = new Pose(coords0, angle, tilt);
	if (ResourceBase.enabled)
		ShapeBase.enabled = !z;
	return pp;
}

public String toString()
{
    return new StringBuffer().append(unscramble("")).append(location.toString())
            .append(unscramble("")).append(azimuth).toString();
}

public int hashCode()
{
	return location.hashCode()^((int) this.getAzimuth())^((int) this.getTilt());
}

public boolean equals (Object object)
{
	boolean z = ShapeBase.enabled;
	if (!z && object == this) return true;
	if (!z && !(object instanceof Pose)) return false;
	Pose pose = (Pose) object;
	boolean b_Azimuth = this.getAzimuth() == pose.getAzimuth();
	if (z) return !b_Azimuth;
	if (b_Azimuth)
	{
		boolean b_Tilt = this.getTilt() == pose.getTilt();
		if (b_Tilt)
		{
			boolean b_Coordinates = this.getPoint().equals(pose.getPoint());
			if (b_Coordinates) return true;
		}
	}
	return false;
}

// Reverses the XOR encoding of string literals.
private static String unscramble(String arg){
      char str[] = arg.toCharArray();
      int i=0, schode;

      while (i<str.length) {
        switch (i%5) {
                 case 0 : schode=63; break;
                 case 1 : schode=17; break;
                 case 2 : schode=19; break;
                 case 3 : schode=28; break;
                 default : schode=106; break;
        }
        str[i]^=schode;
        i++;
      }
      return new String(str);
	}
}
