package quaronia.display.event;

import java.awt.event.KeyEvent;

public interface KeyFilter {
    public boolean test(KeyEvent event);

    public void handle(KeyEvent event);
}
