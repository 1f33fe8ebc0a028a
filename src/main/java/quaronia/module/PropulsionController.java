package quaronia.module;

public interface PropulsionController extends ModuleHandle, ModuleLifecycle {
    /**
     * @return the current thrust
     */
    double getThrust();

    double getTopSpeed();
}
