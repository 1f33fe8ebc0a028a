package quaronia.blip;

import quaronia.display.DisplayManager;

public class ActiveBlip
{
	private static Blip current;

	public static void clearCurrent ()
	{
	}

	public static void resetCurrent ()
	{
	}


	public static void setCurrent ( Blip blip )
	{
		ActiveBlip.current = blip;
	}

	public static Blip getCurrent ()
	{
		return ActiveBlip.current;
	}

	public static boolean hasCurrent ()
	{
		return ActiveBlip.findCurrentBlip() != null;
	}

	/**
	 * Looks up the displayed blip whose id matches the current blip's priority.
	 *
	 * @return The matching blip, or null if there is no current blip or it is not invulnerable.
	 */
	public static Blip findCurrentBlip ()
	{
		if ( ActiveBlip.current == null )
		{
			return null;
		}
		else if ( !ActiveBlip.current.isInvulnerable() )
		{
			return null;
		}
		else
		{
			return DisplayManager.getInstance().getBlip( ActiveBlip.current.getPriority() );
		}
	}

	/**
	 * Compares the current blip's priority with the id of the passed in blip.
	 *
	 * @param blip The blip to compare against.
	 * @return Whether the current blip is invulnerable and its priority matches the blip's id.
	 */
	public static boolean isCurrentOfType ( Blip2 blip )
	{
		try
		{
			if ( !ActiveBlip.current.isInvulnerable() )
			{
				return false;
			}
			else if ( ActiveBlip.current.getPriority() == blip.getShortId() )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch ( Exception e )
		{
			return false;
		}
	}
}
