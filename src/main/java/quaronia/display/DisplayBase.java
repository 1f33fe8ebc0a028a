package quaronia.display;

/**
 * base class for widgets and other drawable elements.
 */
public abstract class DisplayBase extends DisplayElement {
    
}
