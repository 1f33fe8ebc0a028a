/*
 * Empty marker interface: it declares no methods, so implementers gain only the type.
 */
package quaronia.display.controlpanel;

public interface ControlPanelMarker {
}
