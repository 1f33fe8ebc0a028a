/*
 * Serializable record of a connector archetype together with a 2D position. The coordinates stay
 * at 0 until setPosition stores a pair.
 */
package quaronia.vehicle.module;

import java.io.Serializable;

public class ConnectorPosition implements Serializable {
  /**
   * Java serialization also writes this field, so the archetype's class must be serializable for
   * an instance to serialize.
   */
  private ConnectorArchetype archetype;
  private float x;
  private float y;
  
  public ConnectorPosition(ConnectorArchetype archetype) {
    this.archetype = archetype;
  }
  
  public void setPosition(float x, float y) {
    this.x = x;this.y = y;
  }
  
  public float getX() {
    return x;
  }
  
  public float getY() {
    return y;
  }
}
