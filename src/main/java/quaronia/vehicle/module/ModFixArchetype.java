/*
 * Holds a module archetype's alias, icon and the fixtures attached to it. The fixture list is
 * created lazily on the first attach, so a null list means none have been attached yet.
 */
package quaronia.vehicle.module;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class ModFixArchetype extends ModuleArchetype {
    private ImageIcon icon = new ImageIcon();
    private List fixtures;
    private String alias;

    public void setAlias(String alias) {
        this.alias = alias;
    }
    
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public boolean isSpecial() {
        return fixtures != null && fixtures.size() > 0;
    }

    
    /**
     * With no fixtures this returns a fresh empty list, so adding to it leaves the archetype
     * unchanged. Otherwise the archetype's own list is returned.
     */
    public List getAttachments() {
        if (fixtures == null) {
            return new ArrayList();
        }
        return fixtures;
    }
    
    
    /**
     * A fixture equal to one already held is ignored, so attaching the same fixture twice keeps
     * one entry.
     */
    public void attachFixture(ModuleFixture fixture) {
        if (fixtures == null) {
            fixtures = new ArrayList();
        }
        
        if (!fixtures.contains(fixture)) {
            fixtures.add(fixture);
        }
    }
}
