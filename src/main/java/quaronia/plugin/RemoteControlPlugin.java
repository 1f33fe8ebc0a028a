/*
 * Queues remote input and replays it on execute. processCommand turns key messages into hot keys
 * and other messages into directives from registered factories. execute runs the queued keys
 * against registered bindings, then runs the directives in arrival order. Exclusive bindings
 * follow a hold rule: a binding that conflicts with a held one waits until that one's release has
 * run. init creates every collection and must run before any other call.
 */
package quaronia.plugin;

import quaronia.computer.HotKeyBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

public abstract class RemoteControlPlugin extends Plugin
{	
	private List pendingKeys;
	
	private Map keyActions;
	
	private Map directiveFactories;
	
	/**
	 * Keys already executed in the current pass; a repeat of one is deferred to releasedKeys and
	 * retried on the next execute call.
	 */
	private Set activeKeys;
	
	private List releasedKeys;
	
	private Set heldOpposites;
	
	/**
	 * Exclusive bindings blocked by a held conflict, kept in arrival order until shuffleOpposites
	 * promotes them.
	 */
	private List waitingKeys;
	
	/**
	 * Exclusive bindings whose release ran this pass; shuffleOpposites drops them from
	 * heldOpposites.
	 */
	private List firedKeys;
	
	private List pendingDirectives;
	
	public void init() throws Exception
	{		
		pendingKeys = new AstroList();
		
		keyActions = new HashMap();
		
		activeKeys = new HashSet();
		
		releasedKeys = new AstroList();
		
		heldOpposites = new HashSet();
		
		waitingKeys = new AstroList();
		
		firedKeys = new AstroList();
		directiveFactories = new HashMap();
		
		pendingDirectives = new AstroList();
	}
	
	
	protected PluginKeyAction createKeyAction(PluginKeyAction action)
	{
		action.setPlugin(this);
		return action;
	}
	
	
	public synchronized void registerDirective(DirectiveFactory factory)
	{
		directiveFactories.put(factory.getDirectiveKey(), factory);
	}
	
	public synchronized void registerKeyAction(HotKeyBinding action) throws Exception
	{		
		keyActions.put(action.getHotKey(), action);
	}
	
	/**
	 * A press runs onStart and leaves an exclusive binding held. A release runs onStop and marks
	 * it fired, so the next shuffle frees it. Keys with no binding are ignored.
	 */
	private synchronized void executeKeyAction(HotKey hotKey) throws Exception
	{		
		if (activeKeys.contains(hotKey))
		{
			releasedKeys.add(hotKey);
			return;
		}
		
		HotKeyBinding action = (HotKeyBinding)keyActions.get(hotKey);
		if (action == null)
		{
			return;
		}
		
		if (action.isExclusive())
		{
			// an exclusive action blocked by a held opposite waits until that one is released
			if (action.conflictsWith(heldOpposites))
			{				
				// Releasing a binding that is still blocked cancels its wait, so neither onStart
				// nor onStop runs for it.
				if (hotKey.isRelease())
				{
					waitingKeys.remove(action);
				}
				
				else if (!waitingKeys.contains(action))
				{
					waitingKeys.add(action);
				}
				return;
			}
				
			else
			{
				heldOpposites.add(action);
			}
		}
		
		if (hotKey.isPressed())
		{
			action.onStart();
			return;
		}
		
		else
		{
			action.onStop();
		}
		
		if (action.isExclusive())
		{
			firedKeys.add(action);
		}
	}
	
	/**
	 * A promoted binding is marked held and its hot key is re-queued, so it runs on the next
	 * execute call, not this one.
	 */
	private void shuffleOpposites()
	{
		if (firedKeys.size() == 0)
		{
			return;
		}
		
		for (Iterator i = firedKeys.iterator() ; i.hasNext() ;)
		{
			heldOpposites.remove(i.next());
		}
		firedKeys.clear();
		
		for (Iterator i = waitingKeys.iterator() ; i.hasNext() ;)
		{
			HotKeyBinding action = (HotKeyBinding)i.next();
			if (action.conflictsWith(heldOpposites))
			{
				continue;
			}
			
			i.remove();
			heldOpposites.add(action);		
			pendingKeys.add(action.getHotKey());
		}
	}
	
	
	public synchronized boolean needsExecution()
	{
		return pendingKeys.size() > 0 || pendingDirectives.size() > 0;
	}
	
	
	public synchronized void execute() throws Exception
	{				
		while (pendingKeys.size() > 0)
		{
			HotKey hotKey = (HotKey)pendingKeys.get(0);
			pendingKeys.remove(0);
			try
			{			
				// If the action throws, the exception is discarded and the key is not marked
				// active, so a later duplicate in the same pass runs instead of being deferred.
				executeKeyAction(hotKey);	
				activeKeys.add(hotKey);
			}
			catch (Exception e) {}	
		}
		
		// Deferred duplicates return to pendingKeys here, which makes needsExecution true for the
		// next pass.
		activeKeys.clear();
		pendingKeys.addAll(releasedKeys);
		releasedKeys.clear();
		
		shuffleOpposites();
		
		// Directives run only after all keys and the shuffle; an exception from one propagates and
		// leaves the rest queued.
		while (pendingDirectives.size() > 0)
		{			
			Directive directive = (Directive)pendingDirectives.get(0);
			pendingDirectives.remove(0);
			directive.execute(this);
		}
	}
	
	
	public final synchronized void processCommand(InboundMessage message, MessageContext context) throws Exception
	{
		if (message.getMessageType().equals(HotKey.KEY_MESSAGE_TYPE))
		{
			HotKey hotKey = (HotKey)HotKeyHandler.getHotKeyHandler().create(message, context);
			pendingKeys.add(hotKey);
			return;
		}
		
		// A non-key message starts with the string under which registerDirective stored its
		// factory.
		DirectiveFactory directiveFactory = (DirectiveFactory)directiveFactories.get(message.readString());
		
		Directive directive = directiveFactory.create(message, context);
		pendingDirectives.add(directive);
	}
	
	
	/**
	 * Prints the size of each collection except directiveFactories, one per line, between two
	 * label lines.
	 */
	public void diagnose()
	{		
		System.out.println();
		System.out.println(decodeString(""));
		System.out.println(decodeString("") + pendingKeys.size());
		System.out.println(decodeString("") + keyActions.size());
		System.out.println(decodeString("") + activeKeys.size());
		System.out.println(decodeString("") +releasedKeys.size());
		System.out.println(decodeString("") +heldOpposites.size());
		System.out.println(decodeString("") +waitingKeys.size());
		System.out.println(decodeString("") +firedKeys.size());		
		System.out.println(decodeString("") +pendingDirectives.size());	
		System.out.println(decodeString(""));
		System.out.println();
	}	
	
	private static final String decodeString(String string)
	{
		char[] c = string.toCharArray();
		int l = c.length;
		int i = 0;

		// each character is XORed with a five-character key repeated by position
		while (i < l)
		{
			c[i] = (char)(c[i] ^ "\u0018\u0016d\u001B-".charAt(i % 5));
			i++;
		}

		return new String(c);
	}

	
	public static class AstroList extends ArrayList
	{
	}
}
