package quaronia.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SparkArchetypeTest
{
	/**
	 * A spark lives the frame count its archetype is given; one given none lives its default
	 * (its animation's length, or 20 frames without an animation).
	 */
	@Test
	public void sparkLivesItsArchetypesFrameCount() throws Exception
	{
		SparkArchetype archetype = new SparkArchetype();
		archetype.setFrameCount(7);
		assertEquals(7, ((Spark) archetype.createEntity()).getCount());
		archetype.setFrameCount(0);
		assertEquals(20, ((Spark) archetype.createEntity()).getCount());
	}
}
