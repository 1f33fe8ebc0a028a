/*
 * Camera module contract for setting a short blip id and reading a Blip3.
 */
package quaronia.module;

import quaronia.blip.Blip3;

public interface MonoCameraController extends ModuleHandle, ModuleLifecycle {
    void setBlipId(final short blipId);

    Blip3 getBlip();
}
