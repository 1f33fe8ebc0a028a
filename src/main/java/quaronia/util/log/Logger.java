package quaronia.util.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import renlavia.fileroot.FileRoot;

public class Logger implements LogLevel
{	
	public static final String TAG_INFO = "";
	public static final String TAG_DEBUG = "";
	public static final String TAG_WARN = "";
	public static final String TAG_ERROR = "";
	public static final String TAG_FATAL = "";
	public static final String TRUE_STRING = Boolean.toString(true);
	public static final String TAG_TRACE = "";
	public static final String FALSE_STRING = Boolean.toString(false);
	public static final String TAG_NOTE = "";
	public static final String BUFFER_KB_DEFAULT = Integer.toString(256);
	public static final String TAG_ALERT = "";
	public static final String LEVEL_PROPERTY_DEFAULT = Integer.toString(1);
	
	public static final int INDENTS[] = { 10, 20, 50 };
	public static final int DEFAULT_LEVEL = LEVEL_CRITICAL;
	
	private static Logger instance = null;
	private static boolean quiet = false;
	
	private PrintStream out;
	private int level;
	private String indent;
	private String logPath;
	
	private PrintStream stdout;
	private PrintStream stderr;
	
	
	// Launcher for testing
	public static void main(String[] args) throws Exception
	{
		// Write a few test messages to the log file
		logWithLevel( TAG_INFO, LEVEL_NORMAL, "" );
		logWithLevel( TAG_TRACE, LEVEL_CRITICAL, "" );
		logWithLevel( TAG_ERROR, LEVEL_CRITICAL, "" );
		logWithLevel( TAG_WARN, LEVEL_CRITICAL, "" );
		logWithLevel( TAG_DEBUG, LEVEL_CRITICAL, "" );
		logWithLevel( TAG_NOTE, LEVEL_CRITICAL, "" );
		logWithLevel( TAG_FATAL, LEVEL_CRITICAL, "" );
		logThrowableAt( TAG_TRACE , LEVEL_CRITICAL, new Exception( "" ) );
		
		// This message is only written when assertions are enabled
		assert logWithLevel( TAG_DEBUG, LEVEL_CRITICAL, "" );
		flushLog();
		
		// Close the logger
		getInstance().close(); 
	}

	public static boolean isQuiet()
	{
		return quiet;
	}

	// Forces startup with correct resources
	public static void startup()
	{
		initialize();
	}
	
	public static void initialize()
	{
		getInstance();
	}
	

	public static boolean isBuffered()
	{
		// Return whether the output is buffered
		return "".equalsIgnoreCase( System.getProperties().getProperty( "", TRUE_STRING ).trim() );
	}
	
	
	private Logger() throws Exception
	{
		// Initialize the writers
		stdout = System.out;
		stderr = System.err;
		
		// Set the quiet-mode flag. If this is true, then the log will write to the console and not a file.
		Logger.quiet = "".equalsIgnoreCase( System.getProperties().getProperty( "", FALSE_STRING ).trim() );
		
		int bufferSize = 1024 * Integer.parseInt( System.getProperties().getProperty( "", BUFFER_KB_DEFAULT ) );

		String levelString = System.getProperties().getProperty( "", LEVEL_PROPERTY_DEFAULT ).trim().toLowerCase();
		if( levelString.equals( "" ) )
			level = LEVEL_TRIVIAL;
		else if( levelString.equals( "" ) )
			level = LEVEL_NORMAL;
		else level = LEVEL_MAJOR;
		
		// Build the indentation string
		StringBuffer buffer = new StringBuffer();
		for( int i = 0; i < INDENTS.length-1; i++ )
			for( int j = 0; j < INDENTS[i] + 3; j++ )
				buffer.append( ' ' );

		this.indent = buffer.toString();
		
		logPath = new StringBuffer().append( FileRoot.getPrimaryRoot() ).
			append( "" ).toString();
		
		// Prepare a file output stream from the path
		FileOutputStream logOut = new FileOutputStream( new File( logPath ) );
		
		OutputStream wrapperOut;
		
		if( isBuffered() )
			wrapperOut = new BufferedOutputStream( logOut , bufferSize );
		else wrapperOut = logOut;
			
		// Write to the console instead of the file if quiet mode is set to true
		if( !quiet )
		{
			out = new PrintStream( wrapperOut );
			System.setOut( out );
			System.setErr( out );
		}
		else 
		{
			out = System.out;
		}
		
		// Verify that the properties were loaded correctly
		System.out.println( "" + isBuffered() );
		System.out.println( "" + bufferSize );
		System.out.println( "" + quiet );
		
		// Print system properties to file
		printSystemProperties();
		
		// Add a shutdownHook that sends an exit message to the log
		Runtime.getRuntime().addShutdownHook( new ShutdownHook( this ) );
	}
	
	
	private void printSystemProperties() throws Exception
	{
		// Print the system properties
		out.println();
		out.println( "" );
		out.println();
		
		// Print out the system properties
		Properties props = System.getProperties();
		
		for( Iterator i = props.keySet().iterator(); i.hasNext(); )
		{
			String key = (String) i.next();
			String value = props.getProperty( key );
			out.println( key + "" + value );
		}
		
		out.println();
		out.println( "" );
		out.println();
	}
	
	
	private void logHeader()
	{
		logWithLevel( TAG_INFO, LEVEL_CRITICAL , "" );
		
		// Print message to inform the user  that the log has been opened
		logWithLevel( TAG_INFO, LEVEL_CRITICAL,  "" + logPath + "" );
	}
	
	
	public PrintStream getOutStream()
	{
		return stdout != null ? stdout : System.out;
	}

	
	public PrintStream getErrStream()
	{
		return stderr != null ? stderr : System.err;
	}
	
	
	private int getLevel()
	{
		return level;
	}

	
    public static Logger getInstance()
    { 
        if( instance == null  )
        {
        	try 
        	{
        		// Create an instance of the logger class
        		Logger logger = new Logger();
        		
        		// Write the opening entry
        		logger.log( TAG_INFO, LEVEL_CRITICAL,  "" , "" );
        		
            	// Print blank line
        		logger.newLine();
        		
        		// Set reference to instantiated logger
        		Logger.instance = logger;
        	}

        	catch( Exception exc ) 
        	{
        		System.err.println( "" );
        		exc.printStackTrace();
        		throw new RuntimeException( "" );
        	}
        }
        
        return instance;
    }
    
    
    public static boolean writeNewLine()
    {
		Logger.getInstance().newLine();
    	return true;
    }
    

    public void newLine()
    {
    	out.println();
    }
	
	
    /**
     * Use case:
     * try {
     *    
     * } catch( FileException exc ) {
     *    if( Logger.logThrowable( exc ) ) throw new Error();
     * }
     */
	public static boolean logMessage( String message )
	{
		Logger.getInstance();
		return Logger.logWithCategory( "" , message );
	}
	
	public static boolean logThrowable( Throwable throwable )
	{
		Logger.getInstance();
		return Logger.logMessageWithThrowable( "" , throwable );
	}

	public static boolean logMessageWithThrowable( String message , Throwable throwable )
	{
		Logger.getInstance();
		return Logger.logThrowableAt( message , LEVEL_CRITICAL , throwable );
	}
	
	public static boolean logThrowableAt( String category , int level , Throwable throwable )
	{
		try
		{
	        // Unpack the stack trace to String form
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			String message = sw.toString();
			
			// Get the current thread
			String thread = Thread.currentThread().getName();
			
			// Log the message in the designated category, and thread
			return Logger.getInstance().write( category , level , thread, message, false );
		}
		
		catch( Exception failure )
		{
			System.err.println( "" );
			return true;
		}
	}


	public static boolean logWithCategory( String category , String message )
	{
		return Logger.getInstance().logWithThread( category , LEVEL_CRITICAL , message );
	}

	public static boolean logWithLevel( String category , int level , String message )
	{
		return Logger.getInstance().logWithThread( category , level , message );
	}

	public boolean logWithThread( String category , int level, String message )
	{
		return log( category , level , Thread.currentThread().getName() , message );
	}

	public boolean log( String category , int level, String thread ,  String message )
	{
		return write( category , level , thread, message, true );
	}

	
	public boolean write( String category , int level, String thread,  String message, boolean wrap )
	{
		if( category == null ) category = "";
		if( thread == null ) thread = "";
		if( message == null ) message = "";
		
		// Wrapping is disabled for exception messages
		try
		{
			// Discard messages below the current logging level
			if( level < getLevel() )
				return true;
			
			// Create the indentations
			String indentCategory = padText( category , INDENTS[0] , 3);
			String indentThread = padText( thread , INDENTS[1] , 3);
						
			// Wrap the message
			message = wrapText( message , 50 , wrap );
			
			// Build the line
			StringBuffer buf = new StringBuffer();
			buf.append( indentCategory );
			buf.append( indentThread );
			buf.append( message );
			
			// Write the line
			out.println( buf.toString() );
		}
		
		// Catch exceptions
		catch( Exception exc )
		{
			System.err.println( "" );
			exc.printStackTrace();
			System.exit( 1 );
		}
		
		return true;
	}
	

	public static boolean flushLog()
	{
		return Logger.getInstance().flushStream();
	}
	
	
	public boolean flushStream()
	{
		// Flush the stream
		try { out.flush(); }
		catch( Exception exc ) { exc.printStackTrace(); }
		
		return true;
	}
	
	
	public synchronized void close() throws Exception
	{
		// Last chance to flush the stream
		flushLog();
		
		// Close all writers and their underlying streams
		instance = null;
		out.close();
		out = null;
	}
	
	
	public String wrap( String text , int width )
	{
		return wrapText( text, width, false );
	}
	
	/**
	 * Wrap the given text in the string buffer
	 */
	public String wrapText( String text , int width, boolean wrap )
	{
		// Create a new string buffer
		StringBuffer buf = new StringBuffer();
		
		// Use a tokenizer to parse the line by newline-chars
		StringTokenizer tok = new StringTokenizer( text , "\n" );
		
		// Handle each line from the cleaned text
		while( tok.hasMoreTokens() )
		{
			String line = tok.nextToken();
		
			// Determine whether to truncate line or wrap
			if( !wrap || line.length() <= width )
				buf.append( line );
						
			// Else determine whether to truncate line, or to wrap
			else 
				wrapLine( line , buf , width );
				
			// Always add newline chars to the end of the line
			if( tok.hasMoreTokens() )
				buf.append( '\n' ).append( this.indent );
		}
			
		return buf.toString();
	}
	
	
	private void wrapLine( String line , StringBuffer wrap , int width )
	{
		// Wrap the line into the appropriate length
		for( int i = 0; i < line.length(); i+=width )
		{
			if( i != 0 )
				wrap.append( '\n' ).append( this.indent);
				
			// Add the substring, truncating if necessary
			if( i + width > line.length() )
				wrap.append( line.substring(i) );
				
			// Else append full substring
			else wrap.append( line.substring( i , i + width ) );
		}
		
		// Append a newline character
		wrap.append( '\n' );
	}
	
	// Pads all text categories to the same length
	public static String padText( String text , int width, int padding )
	{
		// Trim the text
		text = text.trim();
		
		// Create a new string buffer
		StringBuffer buf = new StringBuffer();
		
		// Add the element text and pad it
		if( text.length() > width )
			buf.append( text.substring( 0 , width ) );
		else
			buf.append( text );

		// Insert spaces so that all categories are the same length
		for( int i = text.length(); i < width; i++ )
			buf.append( ' ' );
		
		// Add one more space
		for( int i = 0; i < padding; i++ )
			buf.append( ' ' );
			
		// Return string with indent
		return buf.toString();
	}
}
