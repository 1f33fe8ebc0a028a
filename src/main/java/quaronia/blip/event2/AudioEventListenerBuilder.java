/*
 * Subclasses BlipEventListenerBuilderBase without adding or overriding any member.
 */
package quaronia.blip.event2;

import quaronia.blip.BlipEventListenerBuilderBase;

public class AudioEventListenerBuilder extends BlipEventListenerBuilderBase {
}
