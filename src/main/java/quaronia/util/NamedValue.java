/*
 * A mutable name and value pair, both held as strings.
 */
package quaronia.util;

public interface NamedValue {
    public void setName(String value);
    public String getName();
    public void setValue(String value);
    public String getValue();
}
