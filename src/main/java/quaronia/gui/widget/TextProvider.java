package quaronia.gui.widget;

/**
 * Provides text.
 *
 */
public interface TextProvider {

    /**
     * Returns text.
     *
     * @return text as string
     */
    String getLabel();
}
