package quaronia.blip;

import renlavia.config.HashConfig;
import renlavia.data.ConfigValues;
import renlavia.data.DataConfig;

import obrolia.resource.ResourceBase;

/**
 * Handles a blip event. Carries an optional DataConfig and a HashConfig
 * with its settings.
 */
public abstract class BlipEventListener extends ResourceBase {

  private DataConfig data;

  /**
   * Configuration settings of this listener.
   */
  private HashConfig hashConfig;

  public BlipEventListener() {
  }

  public boolean hasData() {
    return data != null;
  }

  protected void setData(DataConfig data) {
    this.data = data;
  }

  public DataConfig getData() {
    return data;
  }

  protected void setHashConfig(HashConfig hashConfig) {
    this.hashConfig = hashConfig;
  }

  public HashConfig getHashConfig() {
    return hashConfig;
  }

  public void handle(Blip2 blip, WeakBlipRef blipRef,
                     ConfigValues data) throws Exception {

  }

}
