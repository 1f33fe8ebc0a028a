/*
 * Combines the module handle and lifecycle contracts with reading an AbstractBlipContainer image.
 */
package quaronia.module;

import quaronia.blip.AbstractBlipContainer;

public interface CameraController extends ModuleHandle, ModuleLifecycle {
    AbstractBlipContainer getImage3();
}
