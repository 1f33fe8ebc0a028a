/*
 * Two independent, mutable boolean flags, labelled first and second, each with its own getter and
 * setter. The constructor sets both flags at once. No other state or checks.
 */
package quaronia.environment.collision;

public class ContactFlags
{
    private boolean first;
    private boolean second;


    public ContactFlags(boolean first, boolean second)
    {
        this.first = first;
        this.second = second;
    }


    public void setFirst(boolean first)
    {
        this.first = first;
    }


    public boolean getFirst()
    {
        return this.first;
    }


    public void setSecond(boolean second)
    {
        this.second = second;
    }


    public boolean getSecond()
    {
        return this.second;
    }

}
