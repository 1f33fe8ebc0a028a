/*
 * Base for message handlers. Subclasses supply a name and may override create and receive, whose
 * defaults return null and do nothing. The MessageType can be given at construction or set later
 * by a subclass.
 */
package obrolia.message;

public abstract class MessageHandler2 {

	private MessageType handler;

	public MessageHandler2() {
	}

	public MessageHandler2(MessageType handler) {
		setHandler(handler);
	}

	abstract public String getMessageHandlerName();

	protected void setHandler(MessageType handler) {
		this.handler = handler;
	}

	public MessageType getHandler() {
		return handler;
	}

	public Object create(InboundMessage msg, MessageContext context)
		throws Exception {
		return null;
	}

	public void receive(InboundMessage msg, MessageContext context)
		throws Exception {
		// ignore message by default
	}
}
