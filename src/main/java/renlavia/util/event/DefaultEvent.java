/*
 * Concrete Event with no added behavior; both constructors pass straight to Event.
 */
package renlavia.util.event;

/**
 * Default concrete event.
 */
public class DefaultEvent extends Event
{

	public DefaultEvent(String name)
    {
		super(name);
	}

	public DefaultEvent(String name, String data)
    {
		super(name, data);
	}

}
