package quaronia;

import quaronia.client.GameClient;
import quaronia.gui.GuiManager;
import quaronia.misc.EmptyMarker;
import quaronia.misc.TextConstantsExtra;
import quaronia.server.ServerMain;
import quaronia.update.SoftwareUpdater;
import quaronia.util.DefaultLogger;
import quaronia.util.NamedValue;
import quaronia.util.log.Logger;

import renlavia.store.GlobalRegistry;

import obrolia.resource.ResourceBase;

/**
 * The main class of the game.
 *
 */
public class QuaroNia implements EmptyMarker, TextConstantsExtra {

	/*************************************************************************
	 * Arguments that were passed in on the command line
	 ************************************************************************/
	private static String[] commandLineArgs = null;

	/**
	 * Switch checked throughout the startup code.
	 */
	public static boolean flag;
	
	/**
	 * Main method. Starts the GUI, or only the game server when that is
	 * requested on the command line.
	 * @param args Command line arguments
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		
		boolean b = QuaroNia.flag;
		
		//Store the command line arguments
		commandLineArgs = args;
		
		//Initialize the Logger
		//Logger is needed to capture exceptions
		Logger.initialize();
		
		//Initialize the registry.
		GlobalRegistry.initialize();
		
		if (!b) {
			//If we are running only the server, then remove the GUI
			if (isServerOnly(commandLineArgs)) {
				GuiManager.setState(false);
				if (!b) {
					go();
					return;
				}
				ResourceBase.enabled = !ResourceBase.enabled;
			}
			GuiManager.getInstance().startOpening();
		}
	}
	
	/**
	 * Runs the update check, then the client or the game server.
	 * @throws Exception
	 */
	public static void go() throws Exception {
		
		boolean b = QuaroNia.flag;
		
		//check for software update...
		boolean check = needsUpdate();
		if (!b) {
			if (check) {
				Logger.logWithCategory(decodeString(""), decodeString(""));
				return;
			}
			check = GuiManager.isRunning();
		}
		
		//Install required packages (client only)
		if (check) {
			GameClient.getInstance().installPackages();
		}
		
		//Start the Jabber service
		JabberService js = new JabberService();
		js.startServices();
		
		//If needed perform an auto-login
		doAutoLogin();
		
		boolean running = GuiManager.isRunning();
		if (!b) {
			//If the main GUI is running, reset it
			if (running) {
				GuiManager.getInstance().disposeSplashScreen();
			}
			running = GuiManager.isRunning();
		}
			
		//With a running GUI, restart it instead of starting the server
		if (running) {
			GuiManager.getInstance().restartApp();
			if (!b) {
				return;
			}
		}
				
		//Start the game server
		ServerMain.main(commandLineArgs);
	}
	
	/**
	 * Returns true if the first command line argument matches the
	 * server-only switch. In that case the GUI should not be activated.
	 * @param args Command line arguments
	 * @return true if only the server is being run
	 */
	private static boolean isServerOnly(String[] args){
		boolean b = QuaroNia.flag;
		
		int length = args.length;
		
		if(!b){
			if (length > 0) {
				length = decodeString("").equals(args[0]) ? 1 : 0;
			}
			else
			{
				return false;
			}
		}
		
		if(b)
			return (length & 1)!=0;
		return length!=0;
	}
	
	/**
	 * Returns true or false depending on whether or not a software update
	 * is required
	 * @throws Exception
	 */
	private static boolean needsUpdate() throws Exception{
		boolean b = QuaroNia.flag;
		
		//See if a check for update is even necessary
		boolean result = checkUpdate();
		if (!b) {
			if (!result) {
				return false;
			}
			result = doSoftwareUpdateTest();
		}

		if(b)
			return result;
		return !result;
	}

	/**
	 * Logs the user in automatically through the GUI's game when the GUI
	 * is running and the system property check allows it.
	 */
	private static void doAutoLogin() throws Exception{
		
		//If the gui isn't running, then it doesn't make sense to try
		//to login
		boolean value = GuiManager.isRunning();
		if (!QuaroNia.flag) {
			if (!value) {
				return;
			}
			value = decodeString("").equalsIgnoreCase(
					System.getProperties().getProperty(decodeString("")));
		}
		if (value) {
			return;
		}
		
		//Login with saved information
		GameClient.getInstance().login(GuiManager.getInstance().getSplashScreen());
	}
	
	/**
	 * Do the actual update test
	 * @return true if no update is required
	 * @throws Exception
	 */
	private static boolean doSoftwareUpdateTest() throws Exception {
		
		//if there is a GameWindow use it, otherwise log to console
		NamedValue ui;
		if (GuiManager.isRunning())
			ui = GuiManager.getInstance().getSplashScreen();
		else
			ui = new DefaultLogger();
		
		//Perform the update test
		SoftwareUpdater su = new SoftwareUpdater();
		boolean upToDate = su.doUpdateTest(ui);
		
		if (!QuaroNia.flag) {
			if (!upToDate) {
				su.doUpdate();
			}
		}
		return upToDate;
	}
	
	/**
	 * Returns true when the update system property isn't set, so the
	 * update test should be run.
	 */
	public static boolean checkUpdate() {
		return null == System.getProperties().getProperty(decodeString(""));
	}
	
	/**
	 * Pause for awhile
	 * @param millis Number of milliseconds to sleep
	 */
	public static void pause(long millis) {
		try { Thread.sleep(millis); }
		catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Decodes a string that was previously encoded -- goes both ways
	 * @param s String to encode/decode
	 * @return Encoded/Decoded string
	 */
	private static String decodeString(String s) {
		char[] c = s.toCharArray();
		int i = 0;
		while (i < c.length) {
			switch(i % 5) {
			case 4:
				c[i] = (char)(c[i] ^ 'q');
				break;
			case 0:
				c[i] = (char)(c[i] ^ '\'');
				break;
			case 1:
				c[i] = (char)(c[i] ^ '#');
				break;
			case 2:
				c[i] = (char)(c[i] ^ 'H');
				break;
			case 3:
				c[i] = (char)(c[i] ^ '|');
				break;
			}
			i++;
		}
		return new String(c);
	}
}
