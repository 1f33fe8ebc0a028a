/*
 * A lifecycle module that also carries a settable index and reports a capacity.
 */
package quaronia.module;

public interface CapacityModule extends ModuleLifecycle {
    int getIndex();

    void setIndex(final int i);

    int getCapacity2();
}
