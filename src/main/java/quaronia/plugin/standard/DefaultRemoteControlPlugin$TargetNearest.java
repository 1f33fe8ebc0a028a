/*
 * Key action bound to T: pressing it asks the plugin's context to target the nearest enemy, and it
 * has no release handler.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$TargetNearest extends PluginKeyAction {

    public DefaultRemoteControlPlugin$TargetNearest() {
        super(new HotKey(KeyEvent.VK_T));
    }

    public void onStart() throws Exception {
        getPlugin().getContext().targetNearestEnemy();
    }
}
