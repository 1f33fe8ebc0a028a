package quaronia.client;

import quaronia.util.log.Logger;

/**
 * Scheduled task to send presence now.
 */
public class PresenceTask implements Runnable {

    /**
     * Instantiates a new presence task.
     */
    public PresenceTask() {
    }

    /**
     * Run.
     * Sends the presence.
     * 
     * @see Runnable#run()
     */
    public void run() {
        try {
            JabberSender.sendPresence(JabberSender.getInstance());
        } catch (Exception ex) {
            Logger.logMessage(ex.getMessage());
        }
    }

}
