package quaronia.vehicle.module;

/**
 * One named row of an archetype's details, e.g. for the shipyard's info panel.
 */
public class ModuleStat {

    private String name;
    private String value;

    public ModuleStat(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public ModuleStat(String name, String value, String unit) {
        this(name, value + unit);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
