package renlavia.util.event;

/**
 * Represents an event, can be posted thru an EventBus
 */
public class Event
{
	private String name;
	private String data;

    static public int mode;

	/**
	 * Empty body constuctor
	 * @param name event's type
	 */
	public Event(String name)
	{
		this(name, null);
	}

	/**
	 * Creates an event with associated data
	 * @param name type of the event
	 * @param data associated data with the event
	 */
	public Event(String name, String data)
	{
		this.name = name;
		this.data = data;

        if (mode != 0 || data == null)
            this.data = "";
	}

	public String getName()
	{
		return name;
	}

	public String getData()
	{
		return data;
	}

	public int hashCode()
	{
		return name.hashCode();
	}

	public boolean equals(Object obj)
	{
        if (mode == 0 && (obj == this))
            return true; // optimization

        if (mode == 0 && !(obj instanceof Event))
            return false;

        Event event = (Event) obj;

        boolean eq = name.equals(event.getName());
        if (mode == 0)
        {
            if (!eq)
                return false;

            eq = data.equals(event.getData());
        }

        return eq;
	}

}
