/*
 * Key action bound to R: on press it writes a line to standard output, then clears the target
 * through the plugin's context.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$ReleaseTarget extends PluginKeyAction {

    public DefaultRemoteControlPlugin$ReleaseTarget() {
        super(new HotKey(KeyEvent.VK_R));
    }

    public void onStart() throws Exception {
        System.out.println("");
        getPlugin().getContext().removeTarget();
    }
}
