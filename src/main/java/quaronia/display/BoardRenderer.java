/*
 * Draws one display frame in passes and remembers the canvas zoom it last drew at. render draws
 * the base overlay, then the world's blips on three layer flags, with the game's entities drawn
 * between the first two, and finally the current overlay on top. drawItems walks one iterator and
 * draws each blip and then that blip's own overlay on the given layer.
 */
package quaronia.display;

import java.util.Iterator;

import quaronia.blip.Blip;
import quaronia.blip.BlipVisitor;
import quaronia.environment.GameSource;
import obrolia.image.RenderLayer;

public class BoardRenderer implements BlipVisitor {

	public static final int LAYER_COUNT = 4;

	private int layer = Display.defaultZoom;
	private boolean dirty = false;

	/**
	 * Registers itself as the listener of the shared display manager's overlay.
	 */
	public BoardRenderer() {
		DisplayManager.getInstance().getOverlay().setListener(this);
	}

	/**
	 * Renders the given display.
	 *
	 * @param display
	 */
	public synchronized void render(Display display) {
		BlipCanvas r = display.getRenderer();
		// Keeps the layer field in step with the canvas zoom percent.
		if (r.getZoomPercent() != getLayer()) {
			setLayer(r.getZoomPercent());
		}
		if (display.getOverlay() != null) {
			display.getOverlay().draw(r);
		}
		DisplayBlip worldState = display.getWorldState();
		drawItems(r, worldState, false, worldState.blipIterator(), RenderLayer.FLAG_ONE);
		// Entities come from the game source rather than the world state, so only this pass
		// filters to items the world state reports as in bounds.
		drawItems(r, worldState, true, GameSource.getCurrent().getEntities().iterator(), RenderLayer.NO_VALUE);
		drawItems(r, worldState, false, worldState.blipIterator(), RenderLayer.FLAG_TWO);

		drawItems(r, worldState, false, worldState.blipIterator(), RenderLayer.FLAG_THREE);
		if (display.hasOverlay()) {
			display.getCurrentOverlay().draw(r);
		}
		dirty = false;
	}

	private void drawItems(BlipCanvas r, DisplayBlip worldState, boolean skipLocked, Iterator blipGroup, int layer) {
		while (blipGroup.hasNext()) {
			try {
				Blip target = (Blip) blipGroup.next();
				if (skipLocked && !worldState.isInBounds(target)) {
					continue;
				}
				r.drawBlip(target, layer);

				target.drawOverlay(r, layer);
			} catch (Exception e) {
				// A failing item is logged and skipped, so one bad blip does not stop the rest of
				// the pass.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBlipEvent(Blip blip) {
	}

	public synchronized void setLayer(int layer) {
		this.dirty = true;
		this.layer = layer;
	}

	public int getLayer() {
		return layer;
	}

}
