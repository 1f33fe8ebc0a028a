/*
 * Callback that receives the new text after some text value changes.
 */
package quaronia.gui.widget;

public interface TextListener {

    void onTextChanged(String newText);
}
