package quaronia.client.page;

/**
 * A page callback handed to the GUI where it wants a {@link Page2}.
 */
public class SelectionPage extends Page2 {
}
