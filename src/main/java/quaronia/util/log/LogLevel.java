/*
 * Three integer log levels from 1 to 3, with aliases that reuse the same values; Logger implements
 * this interface.
 */
package quaronia.util.log;

public interface LogLevel
{ 
	// Log levels - low to high
	public static final int LEVEL_MINOR = 1;
	public static final int LEVEL_NORMAL = 2;
	public static final int LEVEL_MAJOR = 3;
	
	// Aliases
	public static final int LEVEL_CRITICAL = 3;
	public static final int LEVEL_NOTICE = 2;
	public static final int LEVEL_TRIVIAL = 1;
}
