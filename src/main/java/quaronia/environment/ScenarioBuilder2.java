/*
 * Builds a Scenario from a Chart in two passes. First each curve region populates the scenario.
 * Then each spawn entry's archetype entity is placed at the entry's position, with 0.0 as the
 * second Position argument, and is added. Progress text is written into the caller's NamedValue
 * throughout.
 */
package quaronia.environment;

import quaronia.entity.Entity;
import quaronia.util.NamedValue;

import java.util.Iterator;

import obrolia.coords.Position;

public class ScenarioBuilder2 {
	
	/**
	 * Regions are applied before entities, so entities join a scenario that its regions have
	 * already populated; the NamedValue's name is set once here and its value is overwritten at
	 * each step.
	 */
	public Scenario build(Chart chart, NamedValue namedValue) {
		
		Scenario scenario = new Scenario(chart);
		
		namedValue.setName(decryptString(""));
		namedValue.setValue(decryptString("") + chart.getName());
		
		this.applyModifiers(chart, scenario, namedValue);
		this.addEntities(chart, scenario, namedValue);
	
		return(scenario);
	}
	

	public Scenario addEntities(Chart chart, Scenario scenario, NamedValue namedValue) {
				
		Iterator iter = chart.getEntries().iterator();

		while(iter.hasNext()) {
			
			try {
				
				SpawnEntry entry = (SpawnEntry)iter.next();
				// The progress value is updated before the entity is created, so after a failure
				// it still names the entry that failed.
				namedValue.setValue(decryptString("") + entry.archetype.getLabel());

				Entity entity = entry.archetype.getEntity();
				entity.setPosition(new Position(entry.position.copy(), 0.0d));
				scenario.addEntity(entity);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		namedValue.setValue(decryptString(""));
		return(scenario);
	}
	
	
	public Scenario applyModifiers(Chart chart, Scenario scenario, NamedValue namedValue) {
				
		Iterator iter = chart.regionIterator();
		
		while(iter.hasNext()) {
			
			try {
				
				CurveRegion region = (CurveRegion)iter.next();
				region.populate(scenario, namedValue);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		 }
		
		namedValue.setValue(decryptString(""));
		return(scenario);
	}
	
	/**
	 * Sums getCount over every region without building anything; a chart with no regions gives 0.
	 */
	public int totalCount(Chart chart) {
		
		int total = 0;
		
		for(Iterator iter = chart.regionIterator(); iter.hasNext(); ) {
			CurveRegion region = (CurveRegion)iter.next();
			total = total + region.getCount();
		}
		
		return(total);
	}
	

	/**
	 * XORs each char with one of five values picked by index mod 5; the output has the input's
	 * length.
	 */
	private static String decryptString(String encryptedString) {
		
		char[] encryptedChars = encryptedString.toCharArray();

		int i = 0;
		int n = encryptedChars.length;

		while ((n > 1) ? (i < n) : (i < n)) {
			char ch = encryptedChars[i];
			int offset = 0;

			switch (i % 5) {
			case 0:
				offset = 0x60;
				break;
			case 1:
				offset = 0x40;
				break;
			case 2:
				offset = 0x54;
				break;
			case 3:
				offset = 0x04;
				break;
			default:
				offset = 0x4E;
			}

			ch ^= offset;
			encryptedChars[i] = ch;
			i++;
		}

		return new String(encryptedChars);
	}
}
