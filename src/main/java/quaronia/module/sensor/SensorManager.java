/*
 * Collects a sensor node for each blip that a container reports, keeping the nodes in a map keyed
 * by blip id and in a doubly linked chain rooted at head. The constructor makes the manager the
 * container's listener, so each onBlipEvent goes through addNode, and iterator walks the chain
 * from head along previous links.
 */
package quaronia.module.sensor;

import quaronia.blip.AbstractBlipContainer;
import quaronia.blip.Blip;
import quaronia.blip.BlipVisitor;
import quaronia.entity.Entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import obrolia.resource.ResourceBase;

public class SensorManager
	implements BlipVisitor
{
	private Entity owner;
	private SensorNode head;
	private Map nodes;
	/**
	 * Static, so every manager and SensorNode read the same value; each constructor inverts it
	 * whenever ResourceBase.enabled is set.
	 */
	public static boolean sentinel;
	
	public SensorManager(Entity o, AbstractBlipContainer container)
	{
		boolean wasSentinel = sentinel;
		head = null;
		owner = o;
		// From here on, the container's blip events arrive at onBlipEvent.
		container.setListener(this);
		nodes = new HashMap();
		if (ResourceBase.enabled)
			sentinel =  ! wasSentinel;
	}
	
	public SensorNode getNode(int id)
	{
		throw new RuntimeException(decodeString(""));
	}
	
	public Entity getOwner()
	{
		return owner;
	}
	
	public void onBlipEvent(Blip blip)
	{
		addNode(new SensorNode(this, blip));
	}
	
	protected void addNode(SensorNode node)
	{
		boolean flag = sentinel;
		// A second node with the same blip id replaces the first in the map, while both stay
		// linked in the chain.
		nodes.put(new Integer(node.getTargetId()), node);
		SensorNode first = head;
		if (!flag)
		{
			if (first == null)
			{
				// the first node becomes the head of the list
				head = node;
				if (!flag)
				{
					return;
				}
				ResourceBase.enabled =  ! ResourceBase.enabled;
			}
			first = head;
		}
		// Later nodes go on head's previous side: with head A, adding B gives A then B, and adding
		// C gives A, C, B by previous links, so iteration yields head and then newest to oldest.
		first.insertAfter(node);
	}
	
	public Iterator iterator()
	{
		return new SensorIterator(this, head);
	}
	
	private static String decodeString(String text)
	{
		char[] chars = text.toCharArray();
		int length = chars.length;
		int index = 0;
		int state;
		if (length == 1)
		{
			state = 0;
		}
		else
		{
			state = 1;
		}
		while (true)
		{
			if (state != 0)
			{
				if (index >= length)
				{
					return new String(chars);
				}
				state = 0;
				continue;
			}
			char[] buffer = chars;
			int position = index;
			while (true)
			{
				char ch = buffer[position];
				int key;
				switch (index % 5)
				{
				case 0:
					key = 104;
					break;

				case 1:
					key = 104;
					break;

				case 2:
					key = 52;
					break;

				case 3:
					key = 38;
					break;

				default:
					key = 96;
					break;
				}
				buffer[position] = (char) (ch ^ key);
				index++;
				if (length != 0)
				{
					state = 1;
					break;
				}
				buffer = chars;
				position = length;
			}
		}
	}

}
