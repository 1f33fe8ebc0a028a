/*
 * Subclasses BlipEventListenerBuilderBase and adds no members of its own.
 */
package quaronia.blip.event2;

import quaronia.blip.BlipEventListenerBuilderBase;

public class GhostManifestListenerBuilder extends BlipEventListenerBuilderBase {

}
