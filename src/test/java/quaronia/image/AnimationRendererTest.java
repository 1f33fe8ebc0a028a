/*
 * Checks that AnimationRenderer, given two recording frames and a frame delay of 2, renders each
 * frame for two ticks and then nothing. Frame adds its name to a list that both frames share each
 * time it is rendered, and Ticker bumps the ActivityCounter between renders, so the list shows
 * which frame was current at each tick.
 */
package quaronia.image;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import quaronia.display.ActivityCounter;

import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.image.RenderLayer;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

public class AnimationRendererTest
{
	/**
	 * Each frame is shown for the frame delay in display ticks; a run that does not loop shows
	 * nothing once its length (frames x delay) is over.
	 */
	@Test
	public void showsEachFrameForItsDelayThenStops() throws Exception
	{
		final List shown = new ArrayList();
		RenderLayer first = new Frame(shown, "a");
		RenderLayer second = new Frame(shown, "b");
		AnimationRenderer animation = new AnimationRenderer(Arrays.asList(new Object[] { first, second }));
		animation.setFrameDelay(2);
		// Length is frames times delay: 2 x 2 = 4 ticks.
		assertEquals(4, animation.getLength());

		// Six ticks, two past the length, so any render after the run is over would add a fifth
		// entry to the list.
		for (int tick = 0; tick < 6; tick++)
		{
			// Null context and entity are enough, since Frame ignores both.
			animation.render(null, null);
			Ticker.tick();
		}
		assertEquals(Arrays.asList(new Object[] { "a", "a", "b", "b" }), shown);
	}

	/**
	 * Subclasses ActivityCounter only so a static method can call its increment.
	 */
	private static class Ticker extends ActivityCounter
	{
		static void tick()
		{
			increment();
		}
	}

	private static class Frame extends RenderLayer
	{
		private final List shown;
		private final String name;

		Frame(List shown, String name)
		{
			this.shown = shown;
			this.name = name;
		}

		public void render(RenderContext context, RenderEntity entity)
		{
			shown.add(name);
		}

		public void transmit(OutputMessage message, MessageContext context)
		{
		}
	}
}
