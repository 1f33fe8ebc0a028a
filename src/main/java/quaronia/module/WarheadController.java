/*
 * Weapon module contract that adds activation and detonation calls.
 */
package quaronia.module;

public interface WarheadController extends WeaponController, ModuleLifecycle {

    void activate();

    void detonate();
}
