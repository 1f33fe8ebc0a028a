package quaronia.environment;

import static org.junit.Assert.assertEquals;

import obrolia.coords.CoordsBuilder;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.resource.ResourceManager;

import org.apache.xerces.dom.DocumentImpl;
import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;

import quaronia.entity.Entity;
import quaronia.entity.SparkArchetype;
import quaronia.vehicle.module.ModuleBuilderTest;

/**
 * A scenario element lists entities by archetype, each with its position;
 * the tag names are hidden strings (""), so the document is built in a DOM
 * that does not check names, as in ChartBuilderTest.
 */
public class ScenarioBuilderTest {

	@After
	public void forgetArchetype() {
		ResourceManager.setInstance(null);
	}

	@Test
	public void entityTakesItsListedPosition() throws Exception {
		ModuleBuilderTest.serve(new SparkArchetype());
		DocumentImpl doc = new DocumentImpl();
		doc.setErrorChecking(false);
		Element root = doc.createElement("");
		Element entity = doc.createElement("");
		entity.setAttribute("", "spark");
		Element kinetic = doc.createElement("");
		Element angle = doc.createElement("");
		angle.appendChild(doc.createTextNode("1.5"));
		kinetic.appendChild(angle);
		kinetic.appendChild(new CoordsBuilder().createElement(new CoordsDouble(30, 40), doc));
		entity.appendChild(kinetic);
		root.appendChild(entity);

		Scenario scenario = (Scenario) new ScenarioBuilder().create(root);

		IPosition position = ((Entity) scenario.entityIterator().next()).getPosition();
		assertEquals(30, position.getLocation().getX(), 1e-9);
		assertEquals(40, position.getLocation().getY(), 1e-9);
		assertEquals(1.5, position.getAzimuth(), 1e-9);
	}
}
