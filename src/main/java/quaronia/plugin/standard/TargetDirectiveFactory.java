/*
 * Factory, registered under a decoded name, that rebuilds target directives from incoming
 * messages.
 */
package quaronia.plugin.standard;

import quaronia.plugin.Directive;
import quaronia.plugin.DirectiveFactory;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

public class TargetDirectiveFactory
        extends DirectiveFactory
{
    public TargetDirectiveFactory()
    {
        super(xorDecode(""));
    }

    /**
     * Starts from the no-arg directive, whose remove defaults are then replaced by receive reading
     * the int target id and the short action.
     */
    public Directive create( InboundMessage incoming, MessageContext context)
            throws Exception
    {
        TargetDirective directive = new TargetDirective();
        directive.receive(incoming, context);
        return directive;
    }

    /**
     * Each char is XORed with a mask chosen by its index mod 5; for example, index 6 uses the
     * case-1 mask 0x31.
     */
    private static String xorDecode( String ciphertext )
	{
		char[] chars = ciphertext.toCharArray();
		for( int i = 0, mask = 0; i < chars.length; ++i )
		{
			switch( i % 5 )
			{
				case 0: mask = 0x0D; break;
				case 1: mask = 0x31; break;
				case 2: mask = 0x64; break;
				case 3: mask = 0x55; break;
				default:mask = 0x17; break;
			}
			chars[i] ^= mask;
		}
		return new String(chars);
	}
}
