/*
 * Groups the client's services, adding the ignore list, the message queue and the audio manager in
 * that order when it is constructed.
 */
package quaronia.client;

import quaronia.audio.AudioManager;
import quaronia.client.message.IgnoreList;
import quaronia.client.message.MessageQueue;
import renlavia.service.ServiceGroup;

/**
 * The base service for a game client.
 */
public class ClientService extends ServiceGroup {
    public ClientService() {
	    super(
            //$ENCODE-STRING$
            "");

        addService(new IgnoreList());
        addService(new MessageQueue());
        addService(new AudioManager());
    }
}
