/*
 * Wraps one blip as a link in a manager's doubly linked chain and measures the theta from the
 * owner's position to that blip. update compares a node's theta with its previous node's and swaps
 * targets so that the larger theta moves to the previous side. It then recurses along previous
 * links until a node has no previous; nodes stay in place and only targets move.
 */
package quaronia.module.sensor;

import quaronia.blip.Blip;
import quaronia.blip.IBlipVisual;

import obrolia.coords.Coords;
import obrolia.image.RenderLayer;

public class SensorNode
	implements IBlipVisual
{
	private SensorNode next = null;
	private SensorNode previous = null;
	private SensorManager manager;
	private Blip target;

	public SensorNode(SensorManager manager, Blip target)
	{
		this.manager = manager;
		setTarget(target);
	}

	protected void setTarget(Blip target)
	{
		this.target = target;
	}

	protected Blip getTarget()
	{
		return target;
	}

	protected int getTargetId()
	{
		return target.getBlipId();
	}

	/**
	 * Returns Coords.getTheta from the owner's position to the target's coords, the value that
	 * update sorts by.
	 */
	public double getRadius()
	{
		return Coords.getTheta(manager.getOwner().getPosition2(), getTarget().getCoords());
	}

	public double getAngleTo(Blip blip)
	{
		return Coords.getTheta(manager.getOwner().getPosition2(), blip.getCoords());
	}

	public RenderLayer getImage()
	{
		return target.getImage();
	}

	public void update()
	{
		boolean sentinel = SensorManager.sentinel;
		SensorNode p = getPrevious();
		if (!sentinel)
		{
			if (p == null)
			{
				return;
			}
			p = this;
		}
		if (!sentinel)
		{
			// move the target with the larger angle one place towards the previous node
			if (p.getRadius() > getPrevious().getRadius())
			{
				// With consistent links, previous's next is this node; for example, 1.0 here and
				// 0.5 before become 0.5 here and 1.0 before.
				getPrevious().swapWithNext();
				if (getNext() != null)
				{
					// This node now holds the smaller value, so the following node may need to
					// move past it.
					getNext().update();
				}
				p = getPrevious();
			}
			else
			{
				p = getPrevious();
			}
		}
		// Each call recurses once per previous link, so stack depth grows with chain length.
		p.update();
	}

	// exchanges the targets of this node and the next one
	protected void swapWithNext()
	{
		Blip t = getNext().getTarget();
		getNext().setTarget(getTarget());
		setTarget(t);
	}

	// links the node in between this node and its previous node
	protected void insertAfter(SensorNode node)
	{
		SensorNode p = getPrevious();
		if (!SensorManager.sentinel)
		{
			if (p != null)
			{
				node.setPrevious(getPrevious());
				getPrevious().setNext(node);
			}
			node.setNext(this);
			p = this;
		}
		p.setPrevious(node);
	}

	// links the node in between this node and its next node
	protected void insertBefore(SensorNode node)
	{
		SensorNode n = getNext();
		if (!SensorManager.sentinel)
		{
			if (n != null)
			{
				node.setNext(getNext());
				getNext().setPrevious(node);
			}
			node.setPrevious(this);
			n = this;
		}
		n.setNext(node);
	}

	protected void setNext(SensorNode node)
	{
		next = node;
	}

	protected void setPrevious(SensorNode node)
	{
		previous = node;
	}

	protected SensorNode getNext()
	{
		return next;
	}

	protected SensorNode getPrevious()
	{
		return previous;
	}
}
