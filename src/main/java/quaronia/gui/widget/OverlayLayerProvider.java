package quaronia.gui.widget;

/**
 * Names the layer its overlays are put on.
 */
public interface OverlayLayerProvider {
    public int getOverlayLayer();
}
