/*
 * Subclasses the AWT mouse motion adapter without overrides, so drag and move callbacks do
 * nothing.
 */
package quaronia.misc;

import java.awt.event.MouseMotionAdapter;

public class EmptyMouseMotionAdapter
        extends MouseMotionAdapter {
}
