/*
 * Base for named query handlers: subclasses implement handle, which QueryRequestHandler calls with
 * the incoming QueryRequest once the handler is found by the request's target name. The static
 * helpers turn an AttributeBundle into a string and back.
 */
package obrolia.message.query;

import quaronia.config.AttributeBundle;

import java.io.ByteArrayOutputStream;
import java.io.StringBufferInputStream;

import obrolia.message.MessageContext;

/**
 * Represents a query handler.
 */
public abstract class QueryHandler {

	public String getName() {
		return decode("");
	}

	public abstract void handle(QueryRequest qreq, MessageContext mctx) throws Exception;

	// HELPER FUNCTIONS
	public static String serialize(AttributeBundle bundle) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Validation runs before marshalling, so an invalid bundle throws before any bytes are
		// written.
		bundle.validate();
		bundle.marshal(baos);
		// The bytes are turned into characters with the platform default charset.
		return new String(baos.toByteArray());
	}

	public static AttributeBundle deserialize(String s) throws Exception {
		// StringBufferInputStream passes only the low eight bits of each character to the parser.
		return AttributeBundle.parseStream(new StringBufferInputStream(s));
	}

    private static String decode(String s) {
        char ac[] = s.toCharArray();
        int i = ac.length;
        for(int j = 0;; j++) {
            int k = 1;
            if(i <= j)
                k = 0;
            if(k == 0)
                break;
            char c = ac[j];
            int i1;
            switch(j % 5) {
            default:
                i1 = 40;
                break;

            case 0: // '\0'
                i1 = 77;
                break;

            case 1: // '\001'
                i1 = 74;
                break;

            case 2: // '\002'
                i1 = 74;
                break;

            case 3: // '\003'
                i1 = 84;
                break;

            case 4: // '\004'
                i1 = 40;
                break;
            }
            ac[j] = (char)(c ^ i1);
        }

        return new String(ac);
    }

	public final static String DEFAULT_NAME = "";
	public final static String DEFAULT_LABEL = "";
}
