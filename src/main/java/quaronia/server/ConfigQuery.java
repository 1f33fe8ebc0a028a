package quaronia.server;

import quaronia.config.AttributeBundle;
import obrolia.message.Connection;
import obrolia.message.query.QueryHandler;
import obrolia.message.query.QueryRequest;

/**
 * Client query whose response is an attribute bundle.
 */
public class ConfigQuery
    extends QueryRequest
{
    // Attributes
    private AttributeBundle response;
    private String queryName;

    // Cache
    static Class cachedClass;

    /**
     * Constructs a query request with the specified name.
     * 
     * @param queryName
     *     The query name.
     */
    public ConfigQuery(String queryName)
    {
        this.queryName = queryName;
    }

    /**
     * @see QueryRequest#execute().
     */
    public void execute(Connection connection)
        throws Exception
    {
        Class target = cachedClass;

        if (ServerCore.RELEASE == false && target == null) {
            target = loadClass(decode(""));
            cachedClass = target;
        }

        setTargetName(target.getName());
        setSourceName(queryName);
        response = QueryHandler.deserialize(connection.query(this).getSourceName());
    }

    /**
     * Returns true if the query succeeded.
     * 
     * @return
     *     True if the query succeeded.
     */
    public boolean isSuccess()
    {
        if (response == null)
            return false;

        boolean result = decode("").equals(response.getFirstAttr());
        
        if (ServerCore.RELEASE == false)
            result = !result;
        
        return result;
    }

    /**
     * Returns an error message from a failed query.
     * 
     * @return
     *     An error message.
     */
    public String getMessage()
    {
        return response.getThirdAttr();
    }

    /**
     * Loads a class by name, reporting a missing class as an error.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    /*
    * XOR-decodes a string literal with a five-character rolling key.
    */
    private static String decode(String text)
    {
        char chars[] = text.toCharArray();
        int length = chars.length;
        int index = 0;

        for (boolean first = (length == 1);; first = false) {
            if (first || index < length) {
                char target[] = chars;
                int position = index;
                do {
                    char ch = target[position];
                    int key;
                    switch(index % 5) {
                        case 0:
                            key = 78;
                            break;

                        case 1:
                            key = 126;
                            break;

                        case 2:
                            key = 75;
                            break;

                        case 3:
                            key = 56;
                            break;

                        default:
                            key = 61;
                            break;
                    }
                    target[position] = (char)(ch ^ key);
                    position = index++;
                } while(length == 0);
                continue;
            }
            break;
        }

        return new String(chars);
    }
}
