/*
 * Checked exception carrying only the text given to its constructor.
 */
package obrolia.message;

public class MessageException extends Exception
{

    public MessageException(String message)
    {
        super(message);
    }
}
