package quaronia.gui.widget;

/**
 * A widget that builds itself from its config.
 */
public interface ConfigurableWidget {
    public void applyConfig();
}
