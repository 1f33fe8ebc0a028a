package quaronia.module;

public interface WarheadController extends WeaponController, ModuleLifecycle {

    void arm();

    void detonate();
}
