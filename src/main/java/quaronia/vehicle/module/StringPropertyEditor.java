/*
 * setValue casts to String, so any other type throws ClassCastException, then fires a change;
 * getValue and getAsText both return that same string.
 */
package quaronia.vehicle.module;

import java.beans.PropertyEditorSupport;

//Property editor for strings.
public class StringPropertyEditor extends PropertyEditorSupport {

    protected String text = null;
    
    public void setValue(Object value) {
        text = (String)value;
        firePropertyChange();
    }

    public Object getValue() { return text; }
    public String getAsText() { return text; }
}
