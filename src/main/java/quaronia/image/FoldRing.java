/*
 * Draws a filled circle at the entity's position whose radius and colour follow the ring's age
 * through the phases Fold.phaseOf reports for the configured duration, and sends radius, current
 * age and duration in a child message. Age is ActivityCounter ticks since construction plus
 * startOffset, and render and transmit each read it afresh.
 */
package quaronia.image;

import quaronia.display.ActivityCounter;
import quaronia.entity.Fold;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.image.RenderLayer;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class FoldRing extends RenderLayer {

  public static final MessageType RING_MESSAGE =
    new MessageType((byte) -126);
  public static final Color RING_COLOR = new Color(255, 0, 255, 153);
  public static final int MAX_CHANNEL = 0xFF,
    MIN_CHANNEL = 0x00,
    OPAQUE_ALPHA = 0xFF;
  public static final Color DARK_RING_COLOR = new Color(
  0xCC, 0x00, 0xCC, 0x99);
  private double radius;
  private int duration;
  private int startOffset;
  private int birthTime;

  /**
   * Constructs a ring. 
*
   * @param dur - duration of the ring. 
*
   * @param stOff - offset to add to the start of the ring. 
*
   * @param r - radius
   */
  public FoldRing(double r, int stOff, int dur) {

    this.radius = r;
    this.startOffset = stOff;
    this.duration = dur;
    this.birthTime = ActivityCounter.getCount();

  }

  public void render(RenderContext c, RenderEntity en) {
    int age = this.getAge();
    Point2D loc;
    loc = c.mirrorPointY(new Point2D.Double(
      en.getPosition().getX(), en.getPosition().
      getY()));
    Color color = null;
    double r = this.radius;
    switch (Fold.phaseOf(age, this.duration)) {
      case Fold.STATE_GROWING:
        // ratio climbs from 0 at age 0 to 1 when age reaches a tenth of duration, and green is (1
        // - ratio) * 255 while red and blue stay capped at 255. With duration 100 and age 5, ratio
        // 0.5 and g 127 give (255, 127, 255), white turning toward magenta. The channels stay in
        // Color's 0–255 range only while age is at most a tenth of duration.
        float ratio = age / (this.duration * .1f),
          cr;
        r = Fold.scaleAt(this.radius, age,
          this.duration);
        cr = (1 - ratio) * 0xFF;

        int g = (int) cr;
        color = new Color(
          Math.min(MAX_CHANNEL + g,
            MAX_CHANNEL),
          Math.min(MIN_CHANNEL + g,
            MAX_CHANNEL),
          Math.min(MAX_CHANNEL + g,
            MAX_CHANNEL));
        break;
      case Fold.STATE_HOLDING:
        float s = this.duration * .1f,
          e = this.duration;
        float sa;
        float alphaCoeff_smooth = 1.0f;
        float alphaCoeff = 1.0f;
        // sa is the fraction of the way from a tenth of duration to the full duration, clamped to
        // 0–1, so alpha slides from 255 down to 51. With duration 100 and age 55, sa is 45/90 =
        // 0.5 and alpha is 127 + 25 = 152.
        sa = Math.max(0f,
          Math.min(alphaCoeff_smooth,
            (age - s) / (e - s)));
        int alpha = (int) (255 * alphaCoeff * (1 -
          sa)) + (int) (51 * alphaCoeff *
          sa);
        color = new Color(255, 0, 255, alpha);
        break;
      // Any other phase draws nothing and leaves the hints untouched.
      default:
        return;
    }
    c.setHints(RenderContext.basicHints);
    double diameter = Math.round(r * 2.0);
    Ellipse2D.Double ring = new Ellipse2D.Double(
      Math.round(loc.getX() - r),
      Math.round(loc.getY() - r),
      diameter, diameter);
    c.setColor(color);
    c.fillTransformedShape(ring);
    c.setHints(RenderContext.basicHints);
  }

  private int getAge() {
    // A positive startOffset makes a new ring start that many ticks into its life.
    return (ActivityCounter.getCount() -
      this.birthTime + this.startOffset);
  }

  public void transmit(OutputMessage out,
    MessageContext context) throws Exception {
    OutputMessage msg = out.beginChild();
    msg.setKey(this.RING_MESSAGE);
    msg.writeDouble(this.radius);
    msg.writeInt(this.getAge());
    msg.writeInt(this.duration);
  }
}
