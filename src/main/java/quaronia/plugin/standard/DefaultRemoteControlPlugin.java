/*
 * Remote-control plugin whose init registers key actions for turning, thrust, weapons, scuttle,
 * targeting and lateral shifts, plus a factory for target directives. Its static alternateMode
 * flag is read by the turn actions and by TargetDirective to change what they do. When that flag
 * is set, init also toggles ResourceBase.enabled.
 */
package quaronia.plugin.standard;

import quaronia.plugin.RemoteControlPlugin;

import obrolia.resource.ResourceBase;

public class DefaultRemoteControlPlugin extends RemoteControlPlugin {

    // Switches several plugin actions to alternate code paths when set.
    public static boolean alternateMode;

    public static boolean stateFlag;

    public DefaultRemoteControlPlugin() {
    }

    public void init() throws Exception {

        // The flag is copied before super.init runs, so the toggle at the end uses the value
        // present on entry even if the base init changes the static.
        boolean alternateMode = DefaultRemoteControlPlugin.alternateMode;
        // The base class is initialized before any action or directive is registered.
        super.init();
        // Thirteen actions are registered in this order, each wrapped by createKeyAction.
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$TurnClockwise()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$TurnCounterClockwise()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$PrimaryThrust()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$SecondaryThrust()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$PrimaryWeapon()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$SecondaryWeapon()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$ThirdWeapon()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$ForthWeapon()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$Scuttle()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$TargetNearest()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$ReleaseTarget()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$ShiftLeft()));
        registerKeyAction(createKeyAction(new DefaultRemoteControlPlugin$ShiftRight()));
        registerDirective(new TargetDirectiveFactory());
        // This inverts the flag rather than setting it, so two inits in alternate mode bring
        // ResourceBase.enabled back to its starting value.
        if (alternateMode) {
            ResourceBase.enabled = !ResourceBase.enabled;
        }
    }
}
