/*
 * Holds blips indexed by id in a map and, in insertion order, in a list, and writes them all into
 * one child message. Removal has two phases: markForRemoval queues a blip, and removePending later
 * drops it from both collections and returns it to its pool. Because of this, the passes that walk
 * the blips (updateAll, transmit, clearAll) queue removals instead of removing mid-iteration.
 * Subclasses decide bounds through isInBounds. clearAll frees every blip and nulls the
 * collections, which ends the container's use.
 */
package quaronia.blip;

import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;
import obrolia.message.Transmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractBlipContainer implements Transmitter
{
	/**
	 * The map and the list hold the same blips, and addBlip and removeBlip update both together.
	 */
	private Map blipsByKey = new HashMap(1000);
	private List blipList = new ArrayList(1000);
	/**
	 * A HashSet, so a blip marked twice is still removed only once.
	 */
	private Set pendingRemoval = new HashSet();

	private BlipVisitor listener;
	/**
	 * Given to blips during transmit, while addBlip gives each new blip a fresh reference instead.
	 */
	private WeakBlipRef selfRef = new WeakBlipRef( this );

	// handler class written at the head of each transmission, resolved on first use
	static Class handlerClass;


	/**
	 * Always true here, so addBlip sets the owner of every added blip unless a subclass overrides
	 * this.
	 */
	public boolean isActive ()
	{
		return true;
	}

	public boolean containsBlip ( Blip blip )
	{
		// Any runtime failure is reported with the map, the blip and its id, then rethrown
		// unchanged.
		try
		{
			return this.blipsByKey.containsKey( blip.getBlipId() );
		}
		catch ( RuntimeException e )
		{
			System.err.println(decode("")+this.blipsByKey);
			System.err.println(decode("")+blip);
			System.err.println(decode("")+blip.getBlipId());
			throw e;
		}
	}

	public void addBlip ( Blip blip )
	{
		// A blip whose id key is already present is ignored entirely, with no owner change and no
		// listener call.
		if ( ! this.blipsByKey.containsKey( blip.getBlipId() ) )
		{
			if ( this.isActive() )
			{
				blip.setOwner( new WeakBlipRef( this ) );
			}

			// Both branches store the blip the same way. An invulnerable blip first has its
			// priority cleared and refreshed when that priority, boxed, collides with an existing
			// map key.
			if ( blip.isInvulnerable() )
			{
				if ( this.blipsByKey.containsKey( new Integer( blip.getPriority() ) ) )
				{
					blip.clearPriority();
					blip.refreshPriority();
				}

				this.blipsByKey.put( blip.getBlipId(), blip );
				this.blipList.add( blip );
			}
			else
			{
				this.blipsByKey.put( blip.getBlipId(), blip );
				this.blipList.add( blip );
			}

			if ( this.listener != null )
			{
				this.listener.onBlipEvent( blip );
			}
		}
	}

	public void setListener ( BlipVisitor listener )
	{
		this.listener = listener;
	}

	public boolean hasBlipId ( short id )
	{
		return this.getBlip(id) != null;
	}

	public Blip getBlip ( short id )
	{
		// Boxed as an Integer, so a blip is found only when its getBlipId key equals this Integer.
		return this.getBlip( new Integer(id) );
	}

	public Blip getBlip ( int id )
	{
		return this.getBlip( new Integer(id) );
	}

	public Blip getBlip ( Integer blipId )
	{
		return (Blip)this.blipsByKey.get( blipId );
	}

	public void markForRemoval ( Blip blip )
	{
		this.pendingRemoval.add( blip );
	}

	public void removePending ()
	{
		if ( this.pendingRemoval.size() == 0 )
		{
			return;
		}

		Iterator removeIter = this.pendingRemoval.iterator();
		Blip blip;

		while ( removeIter.hasNext() )
		{
			blip = (Blip)removeIter.next();
			this.removeBlip( blip );
		}
		// Cleared after the loop rather than inside it, since changing the set while its iterator
		// runs would throw ConcurrentModificationException.
		this.pendingRemoval.clear();
	}

	private void markAllForRemoval ()
	{
		Iterator blipIter = this.blipList.iterator();
		Blip blip;

		while ( blipIter.hasNext() )
		{
			blip = (Blip)blipIter.next();
			// Only queued here, because removing inside this loop would change blipList while its
			// iterator is open.
			this.markForRemoval( blip );
		}

		this.removePending();
	}

	private void removeBlip ( Blip blip )
	{
		this.blipList.remove( blip );
		this.blipsByKey.remove( blip.getBlipId() );

		this.destroyBlip( blip );
	}

	public void destroyBlip ( Blip blip )
	{
		try
		{
			// Pool failures are printed and swallowed, so one failing blip does not stop
			// removePending from freeing the rest.
			blip.returnToPool();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public void updateAll ()
	{
		Iterator updateIter = this.blipIterator();
		Blip blip;

		while ( updateIter.hasNext() )
		{
			blip = (Blip)updateIter.next();
			// A blip still moving but outside bounds is marked, and so is one that has stopped
			// inside bounds.
			if ( !blip.isInMotion() || !this.isInBounds( blip ) )
			{
				this.markForRemoval( blip );
			}
		}

		this.removePending();
	}

	public abstract boolean isInBounds ( Blip blip );

	public Iterator blipIterator ()
	{
		return new BlipIterator( this );
	}

	/**
	 * Get count of current blips.
	 *
	 * @return Number of blips in this container as an int.
	 */
	public int blipCount ()
	{
		return this.blipList.size();
	}

	public int pendingCount ()
	{
		return this.pendingRemoval.size();
	}

	/**
	 * Collect all blips currently in the collection.
	 *
	 * @param collector Collection to add blips to.
	 */
	public void collectBlips ( Set collector )
	{
		collector.addAll(this.blipList);
	}

	public WeakBlipRef getRef ()
	{
		return this.selfRef;
	}

	public void transmit ( OutputMessage p, MessageContext context )
		throws Exception
	{
		// Write the container handler
		OutputMessage container = p.beginChild();
		// Resolved once and stored in a static field shared by all containers. A missing class
		// surfaces as NoClassDefFoundError from loadClass.
		if ( AbstractBlipContainer.handlerClass == null )
		{
			AbstractBlipContainer.handlerClass = loadClass( decode("") );
		}
		container.writeObject( context.requireHandler( AbstractBlipContainer.handlerClass.getName() ) );

		Iterator i = this.blipIterator();
		while ( i.hasNext() )
		{
			Blip blip = (Blip)i.next();
			// Each blip receives this container's reference and is then written into the same
			// child message.
			blip.consume( this.selfRef );
			blip.transmit( container, context );

			// A stopped blip is still sent in this pass and is removed only after the loop.
			if ( ! blip.isInMotion() )
			{
				this.markForRemoval( blip );
			}
		}
		this.removePending();
	}

	public void clearAll ()
	{
		// A second call does nothing, because blipsByKey is null after the first.
		if ( this.blipsByKey != null )
		{
			// Returns every blip to its pool before the collections are emptied and released.
			this.markAllForRemoval();
			this.blipsByKey.clear();
			this.blipList.clear();
			this.pendingRemoval.clear();

			this.blipsByKey = null;
			this.blipList = null;
			this.pendingRemoval = null;
			this.listener = null;
			this.selfRef = null;
		}
	}

	static Class loadClass ( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause( e );
		}
	}

	static List getBlipList ( AbstractBlipContainer container )
	{
		// Returns the live list itself, so callers see and can change the container's contents.
		return container.blipList;
	}

	// XOR-unscrambles a stored string
	private static String decode ( String s )
	{
		char[] chars = s.toCharArray();
		int i = 0;
		while ( i < chars.length )
		{
			int key;
			// Each char is XORed with a key chosen by its index modulo 5; for example, index 7
			// gives 7 % 5 = 2, so the key is 6.
			switch ( i % 5 )
			{
				case 0:
					key = 70;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 97;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
			i++;
		}
		return new String( chars );
	}
}
