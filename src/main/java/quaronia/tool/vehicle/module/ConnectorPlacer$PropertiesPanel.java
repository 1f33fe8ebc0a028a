/*
 * Stacks three labels vertically that show the selected fixture's archetype description and its x
 * and y coordinates; showFixture refreshes them.
 */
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
    private JLabel xLabel = new JLabel();
    private JLabel yLabel = new JLabel();

    public ConnectorPlacer$PropertiesPanel()
    {
        // Y_AXIS stacks the labels top to bottom in the order they are added: archetype, then x,
        // then y.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(archetypeLabel);
        add(xLabel);
        add(yLabel);
    }
    public void showFixture(ModuleFixture fixture, FixtureIcon icon)
    {
        // The fixture and its archetype must not be null.
        archetypeLabel.setText(fixture.getArchetype().describe());
        xLabel.setText(String.valueOf(fixture.getX()));
        yLabel.setText(String.valueOf(fixture.getY()));
    }
}
