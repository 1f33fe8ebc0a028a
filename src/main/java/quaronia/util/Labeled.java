/*
 * Supplies a display label and tooltip text for an item.
 */
package quaronia.util;

public interface Labeled {
    public String getLabel();
    public String getTooltip();
}
