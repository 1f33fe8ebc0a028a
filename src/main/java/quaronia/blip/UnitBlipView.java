/*
 * Adapts a Blip2 to RenderEntity, answering each call from the owner's current positions, charge,
 * type id, image and scale, with location and offset read through Blip2's static accessors.
 */
package quaronia.blip;

import obrolia.coords.Coords;
import obrolia.image.RenderEntity;

public class UnitBlipView extends RenderEntity {
  private final Blip2 owner;

  public UnitBlipView(Blip2 blip) {
    super();
    owner = blip;
  }

  public double getX() {
    return owner.getPrimaryPosition().getAzimuth();
  }

  public double getY() {
    return owner.getPosition().getAzimuth();
  }

  public int getWidth() {
    return owner.getChargeValue();
  }

  public int getHeight() {
    return owner.getTypeId();
  }

  public Coords getPosition() {
    return Blip2.getMotionState(owner).getPosition().getLocation();
  }

  public boolean isVisible() {
    // isVisible and isAnimated both return the inverse of checkBounds, except when skipChecks is
    // set, in which case the raw result is returned.
    boolean bounded = owner.checkBounds();
    if (!Blip.skipChecks) {
      bounded = !bounded;
    }
    return bounded;
  }

  public Coords getOffset() {
    return Blip2.getLastPosition(owner).getLocation();
  }

  public boolean isAnimated() {
    boolean bounded = owner.checkBounds();
    if (!Blip.skipChecks) {
      bounded = !bounded;
    }
    return bounded;
  }

  public Coords getOrigin() {
    return owner.getImage().getOrigin();
  }

  public double getScale() {
    return Blip2.getScale(owner);
  }
}
