/*
 * Walks a chain of sensor nodes from the node given to the constructor, following each node's
 * previous link until it reaches null, so a manager's iteration yields its head first and then the
 * rest of its chain; removal is not supported.
 */
package quaronia.module.sensor;

import java.util.Iterator;

public class SensorIterator
	implements Iterator
{
	/**
	 * Kept only from construction; iteration reads and moves current alone.
	 */
	private SensorNode first;
	private SensorNode current;
	private final SensorManager manager;
	
	public SensorIterator(SensorManager manager, SensorNode first)
	{
		this.manager = manager;
		this.first = first;
		current = first;
	}
	
	public boolean hasNext()
	{
		return current != null;
	}
	
	/**
	 * Call only while hasNext is true, because otherwise current is null and getPrevious throws
	 * NullPointerException.
	 */
	public Object next()
	{
		SensorNode node = current;
		current = current.getPrevious();
		return node;
	}
	
	public void remove()
	{
		throw new RuntimeException(decodeString(""));
	}
	
	/**
	 * Builds the exception message by XORing each character with one of five fixed keys, picked by
	 * the index modulo 5.
	 */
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
					key = 92;
					break;

				case 1:
					key = 47;
					break;

				case 2:
					key = 61;
					break;

				case 3:
					key = 94;
					break;

				default:
					key = 93;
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
