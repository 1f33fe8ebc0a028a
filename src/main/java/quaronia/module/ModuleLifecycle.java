/*
 * Lets callers initialize a module and then ask whether it is ready.
 */
package quaronia.module;

public interface ModuleLifecycle {
    void initialize();

    boolean isReady();
}
