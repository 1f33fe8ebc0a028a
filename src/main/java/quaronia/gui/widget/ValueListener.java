package quaronia.gui.widget;

/**
 * A listener interface tht will collect any object
 * value.
 * */
public interface ValueListener {

    /**
     * Calls back the value generated.
     * @param value  the value.
    */
    public void accept(Object value);

}
