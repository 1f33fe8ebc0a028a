/*
 * Exposes a Blip3 to the renderer as a RenderEntity, reading the entity and the saved position on
 * every call, so it needs an attached entity and a non-null saved position.
 */
package quaronia.blip;

import obrolia.coords.Coords;
import obrolia.image.RenderEntity;

public class BlipView extends RenderEntity {
  private final Blip3 blip;

  public BlipView(Blip3 blip) {
    super();
    this.blip = blip;
  }

  public double getX() {
    return blip.getEntity().getAzimuth2();
  }

  public double getY() {
    return Blip3.getSavedPosition(blip).getAzimuth();
  }

  public int getWidth() {
    return blip.getChargeValue();
  }

  public int getHeight() {
    return blip.getTypeId();
  }

  public Coords getPosition() {
    return blip.getEntity().getPosition2();
  }

  public Coords getOffset() {
    return Blip3.getSavedPosition(blip).getLocation();
  }
}
