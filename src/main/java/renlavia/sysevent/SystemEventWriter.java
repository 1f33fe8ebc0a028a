package renlavia.sysevent;

import java.io.IOException;

import quaronia.util.log.Logger;
import renlavia.util.event.Event;
import renlavia.util.event.XmlLogger;
import obrolia.resource.ResourceBase;

/**
 * An instance of the <code>SystemEventWriter</code> writes all <code>
 * SystemEvent</code> to a file as they are received from the event
 * dispatcher.
 */

public class SystemEventWriter extends XmlLogger {

	/**
	 * Create an instance of the <code>SystemEventWriter</code> class.
	 * 
	 * @param fileName (complete path inclusive) of the file to be written to
	 * @param subscription event name for which this agent is recording entries.
	 * @exception IOException raised if anything goes wrong while opening the 
	 *            event file
	 */
	public SystemEventWriter(String fileName, String subscription) throws IOException {
		super(fileName, subscription);
	}

	/**
	 * This is the callback method for received events.
	 * It allows for <code>SystemEvent</code> objects to be easily added to
	 * the event file.
	 * 
	 * @param anEvent <code>SystemEvent</code> to be serialized as an entry 
	 *            in the log file.
	 */
	public void onEvent(Event anEvent) {
		int count = SystemEventService.eventCount;
		SystemEvent event = (SystemEvent)anEvent; // -- maybe illegal cast
		StringBuffer xml = new StringBuffer();
		xml.append(decode(""));
		appendAttribute(xml, decode(""), event.getName());
		appendAttribute(xml, decode(""), event.getData());
		appendAttribute(xml, decode(""), event.getDetail());
		appendAttribute(xml, decode(""), Long.toString(event
				.getStartTime()));
		appendAttribute(xml, decode(""), Long.toString(event.getEndTime()));
		appendAttribute(xml, decode(""), Long.toString(event.getLatency()));
		appendAttribute(xml, decode(""),
				event.getCategory());
		xml.append(decode(""));
		try {
			getWriter().println(xml.toString());
		}
		catch (Throwable e) {
			Logger.logMessage(decode("") + e.getMessage());
		}
		if (ResourceBase.stateFlag) {
			count++;
			SystemEventService.eventCount = count;
		}
	}

	private static String decode(String arg1) {
		char[] arg2 = arg1.toCharArray();
		if (arg2.length > 1) {
			for (int i = 0; i < arg2.length; i++) {
				switch (i%5) {
				case 0:
					arg2[i] ^= 37;
					break;
				case 1:
					arg2[i] ^= 45;
					break;
				case 2:
					arg2[i] ^= 36;
					break;
				case 3:
					arg2[i] ^= 35;
					break;
				default:
					arg2[i] ^= 66;
				}
			}
		}
		else if (arg2.length > 0) { // -- process the single character
			arg2[0] ^= 37;
		}
		return new String(arg2);
	}

}
