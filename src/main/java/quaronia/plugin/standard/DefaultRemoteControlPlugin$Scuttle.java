/*
 * Key action bound to Escape: pressing it calls scuttle on the plugin's context, and it has no
 * release handler.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$Scuttle extends PluginKeyAction {

    public DefaultRemoteControlPlugin$Scuttle() {
        super(new HotKey(KeyEvent.VK_ESCAPE));
    }

    public void onStart() throws Exception {
        getPlugin().getContext().scuttle();
    }
}
