/*
 * Presents one Module as a ModuleHandle by forwarding every query and lifecycle call (initialize,
 * start, stop) to it. All calls go through getDelegate, so a subclass can override that single
 * method to redirect the whole handle to another module.
 */
package quaronia.vehicle.module;

import quaronia.module.ModuleHandle;
import quaronia.plugin.Driver;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.image.RenderLayer;

public class ModuleControllerProxy
    implements ModuleHandle {

    private Module module;

    public ModuleControllerProxy(Module module) {
        this.module = module;
    }

    public Module getModule() {
        return getDelegate();
    }

    /**
     * Returns the module given to the constructor; if that was null, every forwarded call throws
     * NullPointerException.
     */
    protected Module getDelegate() {
        return module;
    }

    public String getName() {
        return getDelegate().getName();
    }

    public short getSlot() {
        return getDelegate().getSlot();
    }

    public IPosition getLocalPosition() {
        return getDelegate().getLocalPosition();
    }

    public Coords getCoords() {
        return getDelegate().getCoords();
    }

    public double getDistance() {
        return getDelegate().getDistance();
    }

    public RenderLayer getImage() {
        return getDelegate().getImage();
    }

    public Driver getDriver() {
        return getDelegate().getDriver();
    }

    public boolean isEnabled() {
        return getDelegate().isEnabled();
    }

    public void initialize() {
        getDelegate().initialize();
    }

    public void start() throws Exception {
        getDelegate().start();
    }

    public void stop() throws Exception {
        getDelegate().stop();
    }
}
