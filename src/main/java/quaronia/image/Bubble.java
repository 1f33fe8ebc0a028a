package quaronia.image;

import quaronia.display.ActivityCounter;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import obrolia.draw.RenderContext;
import obrolia.image.ImageKey;
import obrolia.image.RenderEntity;
import obrolia.image.RenderLayer;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class Bubble extends RenderLayer {

	public static final MessageType BUBBLE_MESSAGE = 
		new MessageType((byte)24);

	private int phase = 1;
	private int birthTime;
	private int timeOffset = 0;
	private double radius = 100;

	/**
	 * Constructs a bubble at the current time.
	 */
	public Bubble() {
		this.resetBirthTime();
	}

	/**
	 * Resets the birth time of the bubble to the current time.
	 */
	public void resetBirthTime() {
		this.birthTime = ActivityCounter.getCount();
	}

	/**
	 * Sets the bubble radius.
	 *
	 * @param r -Radius
	 */
	public void setRadius(double r) {
		this.radius = r;
	}

	public boolean shouldRender(int fr, RenderContext c) {
		return true;
	}

	/**
	 * Creates a copy of this layer with the same radius.
	 *
	 * @return Copy
	 */
	public Bubble copy() {
		Bubble out = new Bubble();
		out.setRadius(this.radius);
		return out;
	}

	/**
	 * Sets the current phase of the bubble.
	 *
	 * @param i New phase
	 */
	public void setPhase(int i) {
		this.phase = i;
	}

	/**
	 * Returns the current phase of the bubble.
	 *
	 * @return Phase
	 */
	public int getPhase() {
		return this.phase;
	}

	public int getSize() {
		return 1;
	}

	public int getSortOrder() {
		return 15;
	}

	private int getAge() {
		return (ActivityCounter.getCount() - this.birthTime +
			this.timeOffset);
	}

	public void render(RenderContext c, RenderEntity en) throws Exception {
		if (
			this.radius > 0 &&
			this.getAge() <= 15
		) {
			int dr = Math.abs((int)(255));
			int dg = 0;
			if(this.getAge() > 2) {
				dg = (int) Math.abs(Math.random() * 204.0);
			}
			int db = 153 - this.getAge()*5;
			Color color = new Color(dr, 255-dg, 255-dg);
			Point2D loc = c.mirrorPointY(new Point2D.Double(
				en.getPosition().getX(), en.getPosition().getY()));
			c.setHints(RenderContext.basicHints);
			double diameter = Math.round(this.radius*2.0);
			Ellipse2D.Double bubble = new Ellipse2D.Double(
				Math.round(loc.getX() - this.radius),
				Math.round(loc.getY() - this.radius),
				diameter, diameter);
			c.setColor(color);
			c.fillTransformedShape(bubble);
			c.setHints(RenderContext.basicHints);
		}
	}

	public ImageKey createPart(int slot) {
		return new BubblePart(this, this, slot);
	}

	public void transmit(OutputMessage out, MessageContext context) 
		throws Exception {
		OutputMessage msg = out.beginChild();
		msg.setKey(this.BUBBLE_MESSAGE);
		msg.writeDouble(this.radius);
	}

	public boolean isTimed() {
		return false;
	}
}
