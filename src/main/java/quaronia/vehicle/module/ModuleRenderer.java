package quaronia.vehicle.module;

import quaronia.image.PositionedRenderer;

/**
 * Draws a module through a positioned renderer.
 */
public abstract interface ModuleRenderer
{
  public abstract void draw(PositionedRenderer renderer);
}
