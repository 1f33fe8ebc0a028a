/*
 * Subclasses the AWT mouse adapter without overriding anything, so every mouse callback stays a
 * no-op.
 */
package quaronia.misc;

import java.awt.event.MouseAdapter;

public class EmptyMouseAdapter
        extends MouseAdapter {
}
