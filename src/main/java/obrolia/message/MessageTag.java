/*
 * Pairs a boolean flag, the only part that can change after construction, with text that defaults
 * to the empty string.
 */
package obrolia.message;

public class MessageTag
{

    private boolean flag;
    private String text;

    public MessageTag(String text)
    {
        // Chains to the flag constructor with false, then replaces its empty text.
        this(false);
        this.text = text;
    }

    public MessageTag(boolean flag)
    {
        text = "";
        setFlag(flag);
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }

    public boolean isFlag()
    {
        return flag;
    }

    public String getText()
    {
        return text;
    }
}
