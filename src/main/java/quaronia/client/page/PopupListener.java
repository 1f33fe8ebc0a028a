package quaronia.client.page;

/**
 * The callback of a popup: its buttons select through {@link Page2}.
 */
public class PopupListener extends Page2 {
}
