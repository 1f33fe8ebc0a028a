package quaronia.vehicle.module;

/**
 * Where a module instance sits on a schematic's grid and its rotation in degrees.
 */
public class ModulePlacement {

    private ModuleInstance module;
    private int x;
    private int y;
    private int rotation;

    public ModulePlacement(ModuleInstance module, int x, int y, int rotation) {
        this.module = module;
        this.x = x;
        this.y = y;
        this.rotation = rotation;
    }

    public ModuleInstance getModule() {
        return module;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getRotation() {
        return rotation;
    }

    public int hashValue() {
        return (x * 31 + y) * 31 + rotation;
    }
}
