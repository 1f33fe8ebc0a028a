/*
 * Lifecycle module whose label can be set from a string.
 */
package quaronia.module;

public interface NamedModule extends ModuleLifecycle {
    void setLabel(final String lbl);
}
