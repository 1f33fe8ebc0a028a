package quaronia.gui.page.error;

import quaronia.gui.page.Page;

/**
 * Page that shows an error.
 */
public class ErrorPage extends Page {

    public static boolean inErrorState;

}
