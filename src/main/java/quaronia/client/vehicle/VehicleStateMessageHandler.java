package quaronia.client.vehicle;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;

/**
 * Receives the states of the player's vehicle and hands them to the
 * {@link VehicleModel}.
 */
public class VehicleStateMessageHandler extends MessageHandler2 {

	public String getMessageHandlerName() {
		return getClass().getName();
	}

	public void receive(InboundMessage msg, MessageContext context) throws Exception {
		VehicleModel.getInstance().getStates().receive(msg, context);
	}
}
