package quaronia.blip;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

public abstract class BoundedBlipContainer extends AbstractBlipContainer
{
	private Coords bounds = new CoordsDouble();
	private Coords size = new CoordsDouble();
	private Coords min = new CoordsDouble();
	private Coords max = new CoordsDouble();


	public BoundedBlipContainer ( Coords bounds, Coords size )
	{
		super();

		this.setBounds( bounds );
		this.setSize( size );
	}

	/**
	 * Check if the blip lies within the bounds of the container. A blip is
	 * only out of bounds when, on some axis, both its current and its second
	 * location lie outside the bounds.
	 */
	public synchronized boolean isInBounds ( Blip blip )
	{
		for ( int dim = 1; dim >= 0; dim-- )
		{
			double extent = blip.getMass();
			if ( ( ( blip.getCoords().position(dim) + extent ) < this.min.position(dim) )
				|| ( ( blip.getCoords().position(dim) - extent ) > this.max.position(dim) ) )
			{
				// the current location is outside on this axis, so check
				// the second location before deciding it is out of bounds
				if ( ( blip.getLocation2().position(dim) + extent ) < this.min.position(dim) )
				{
					return false;
				}
				if ( ( blip.getLocation2().position(dim) - extent ) > this.max.position(dim) )
				{
					return false;
				}
			}
		}

		return true;
	}

	private void recalculateBounds ()
	{
		this.min.copy( this.bounds );
		this.max.copy( this.bounds );

		Coords half = this.size.copy();
		half.divide( 2 );

		this.min.subtract( half );
		this.max.add( half );
	}

	public void setBounds ( Coords bounds )
	{
		this.bounds = bounds;
		this.recalculateBounds();
	}

	public void setSize ( double x, double y )
	{
		this.size.set( x, 0 );
		this.size.set( y, 1 );

		this.recalculateBounds();
	}

	public void setSize ( Coords size )
	{
		this.setSize( size.getX(), size.getY() );
	}

	public Coords getSize ()
	{
		return this.size.getImmutable();
	}

	public Coords getBounds ()
	{
		return this.bounds.getImmutable();
	}
}
