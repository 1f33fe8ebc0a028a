/*
 * Holds the static counter read by the Ghost, ModuleSplatter, ProjectileLaunch and Spark
 * listeners; it starts at zero.
 */
package quaronia.blip.event2;

import quaronia.blip.BlipEventListenerBuilderBase;

public class SparkEventListenerBuilder extends BlipEventListenerBuilderBase {

	public static int counter;
}
