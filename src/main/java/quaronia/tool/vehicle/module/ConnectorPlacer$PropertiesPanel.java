package quaronia.tool.vehicle.module;

import quaronia.vehicle.module.FixtureIcon;
import quaronia.vehicle.module.ModuleFixture;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the properties of the selected fixture.
 *
 */
public class ConnectorPlacer$PropertiesPanel extends JPanel
{
    private JLabel archetypeLabel = new JLabel();
    private JLabel positionLabel = new JLabel();
    private FixtureIcon selectedIcon;

    public ConnectorPlacer$PropertiesPanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(archetypeLabel);
        add(positionLabel);
    }
    public void showFixture(ModuleFixture fixture, FixtureIcon icon)
    {
        selectedIcon = icon;
        archetypeLabel.setText(fixture.getArchetype().describe());
        positionLabel.setText(fixture.getX() + ", " + fixture.getY());
    }
    public FixtureIcon getSelectedIcon()
    {
        return selectedIcon;
    }
}
