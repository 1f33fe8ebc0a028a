package quaronia.module;

/**
 * Direct a weapon.
 */
public interface WeaponController extends ModuleHandle, ModuleLifecycle {
}
