/*
 * Groups a Chart with the entities placed in it. ScenarioBuilder creates it and adds each parsed
 * entity, and callers walk the entities with entityIterator in insertion order.
 */
package quaronia.environment;

import quaronia.entity.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obrolia.coords.Coords;
import obrolia.resource.ResourceBase;

public class Scenario extends ResourceBase {
    private List entities;
    private Chart chart;
    
    public Scenario(Chart chart) {
        this.chart = chart;
        entities = new ArrayList();
    }
    public Chart getChart() {
        return chart;
    }
    public Coords getLocation() {
        // Delegates to the chart, so a scenario built with a null chart fails here.
        return chart.getSize();
    }
    public void addEntity(Entity entity) {
        entities.add(entity);
    }
    public Iterator entityIterator() {
        return entities.iterator();
    }
}
