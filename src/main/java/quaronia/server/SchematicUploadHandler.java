package quaronia.server;

import quaronia.config.AttributeBundle;
import quaronia.environment.Clock;
import quaronia.environment.EventDispatcher;
import quaronia.game.Player;
import quaronia.game.PlayerRegistry;
import quaronia.misc.TextConstantsExtra;
import quaronia.tool.xml.XmlUtils;
import quaronia.util.log.Logger;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.SchematicBuilder;
import quaronia.vehicle.VehicleConfigException;
import quaronia.vehicle.VehicleValidator;
import renlavia.sysevent.SystemEventService;
import obrolia.message.Connection;
import obrolia.message.MessageContext;
import obrolia.message.query.QueryHandler;
import obrolia.message.query.QueryRequest;
import obrolia.message.query.QueryResponse;

import java.util.Set;

import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/**
 * Handles schematic uploads from clients.  The schematic is parsed and
 * validated, the vehicle is spawned and a result bundle is sent back.
 */
public class SchematicUploadHandler
    extends QueryHandler
    implements TextConstantsExtra
{
    /**
     * @see QueryHandler#getName().
     */
    public String getName()
    {
        return decode(""); 
    }

    /**
     * @see QueryHandler#handle(). 
     */
    public void handle(QueryRequest request, MessageContext context)
        throws Exception
    {
        Logger.logWithCategory(decode(""), decode(""));

        try {
            // Get the schematic
            String schematicXml = request.getSourceName();

            // Find the uploading player
            Connection connection = context.getConnection();

            PlayerRegistry registry = PlayerRegistry.load();
            Player player = registry.getPlayer(connection.getId());

            // Try to parse the schematic
            Schematic schematic = parseSchematic(schematicXml, player);

            // Delegate vehicle construction to the vehicle service
            ServerCore.getInstance().spawnVehicle(player, schematic);

            // Send a success message
            sendSuccess(player, context, request);

            // And post an event so that the admins are aware 
            EventDispatcher.getInstance()
                .post(player.getName() +
                      decode(""));
        } catch (Exception ex) {
            sendError(ex, context, request);
        }
    }

    /**
     * Attempt to parse the specified xml into a schematic.  Throws exception
     * if it fails to parse and build.
     * 
     * @param xml
     *     An XML document as the text string.
     * @param player
     *     The player associated with this schematic upload.
     *     
     * @return
     *     A validated schematic.
     *     
     * @exception
     *     If the schematic is malformed.
     */
    private Schematic parseSchematic(String xml, Player player)
        throws Exception
    {
        try {
            // Log the upload receipt
            Logger.logWithCategory(decode(""),
                                   decode("") +
                                   player.getName());

            // Parse the contents into a schematic
            SchematicBuilder builder = new SchematicBuilder();

            Document doc = null;

            try {
                doc = XmlUtils.parseString(xml);
            } catch (SAXParseException ex) {
                ex.printStackTrace();

                logFailure(xml, decode(""), player);
                throw new ServerException(decode(""));
            }

            Schematic schematic = (Schematic) builder.loadFromDocument(doc);

            // Make sure it parsed ok
            if (schematic.isValid() == false)
                throw new ServerException(decode(""));

            if (ServerCore.RELEASE == false && schematic.isComplete() == false)
                throw new ServerException(decode(""));
            
            VehicleValidator.validateSchematic(schematic, player);

            ServerConfig config = ServerConfig.getInstance();

            Set modules = schematic.getModuleSet();
            
            if (ServerCore.RELEASE == false) {
                if (! config.allowsModules() && modules.size() > 0)
                    throw new ServerException(decode("")); 

                schematic.centerModules();
            }
            
            return schematic;
        } catch (Exception ex) {
            logFailure(xml, ex.getMessage(), player);
            throw ex;
        }
    }

    /**
     * Send a success query response back to the client.
     * 
     * @param player
     *     The target player to notify.
     * @param context
     *     A context for the response.
     * @param request
     *     The request query for the handled message.
     */
    private void sendSuccess(Player player, MessageContext context,
                             QueryRequest request)
        throws Exception
    {
        // Create a packet success bundle attr 
        AttributeBundle bundle = new AttributeBundle();
        bundle.setFirstAttr(decode(""));
        bundle.setSecondAttr(decode(""));
        bundle.setThirdAttr(decode(""));

        // Serialize the bundle
        String serializedXml = serialize(bundle);

        // Send the response
        QueryResponse response = new QueryResponse(request);
        response.setSourceName(serializedXml);

        context.execute(response);
    }

    /**
     * Send a failed query response back to the client.
     * 
     * @param ex
     *     The exception describing the error.
     * @param context
     *     A context for the response.
     * @param request
     *     The request query for the handled message.
     */
    private void sendError(Exception ex, MessageContext context,
                           QueryRequest request)
        throws Exception
    {
        if (ServerCore.RELEASE || ex instanceof ServerException == false)
            ex.printStackTrace();
        
        // A server exception contains a user presentable error message
        String error;
        
        if (ex instanceof ServerException
                || (ServerCore.RELEASE == false && ex instanceof VehicleConfigException))
            error = ex.getMessage();
        else
            error = decode("");
            
        sendFailure(error, context, request);
    }

    /**
     * Sends a failed query response back to the client.
     * 
     * @param error
     *     Error description.
     * @param context
     *     A context for the response.
     * @param request
     *     The request query for the handled message.          
     */
    private void sendFailure(String error, MessageContext context,
                             QueryRequest request)
        throws Exception
    {
        // Send a failed query response back to the client.
        QueryResponse response = new QueryResponse(request);

        // Create a packet error bundle attr 
        AttributeBundle bundle = new AttributeBundle();
        bundle.setFirstAttr(decode(""));
        bundle.setSecondAttr(decode(""));
        bundle.setThirdAttr(error);

        response.setSourceName(serialize(bundle));

        context.execute(response);
    }

    /**
     * Logs the schematic that failed to load.
     */
    public void logFailure(String xml, String msg, Player player)
    {
        // Log the failed schematic
        SystemEventService.publish(decode(""), msg,
                                   player.getName(), xml,
                                   Clock.getTime(),
                                   System.currentTimeMillis(),
                                   System.currentTimeMillis());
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
                            key = 26;
                            break;

                        case 1:
                            key = 103;
                            break;

                        case 2:
                            key = 78;
                            break;

                        case 3:
                            key = 104;
                            break;

                        default:
                            key = 97;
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
