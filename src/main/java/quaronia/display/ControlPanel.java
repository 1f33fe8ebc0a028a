/*
 * Base for panels stacked inside a control-panel pane: an opaque, non-interactive layered pane
 * with an optional WTitle header across its top, inside the style border. The pane calls the
 * onActivate, onResize and onUpdate hooks, which are empty here for subclasses to override, and
 * hands every panel a shared drag handler through setDragHandler. getVehicle fetches a vehicle
 * model from the global registry and returns its properties, or logs and returns null when the
 * store lookup fails.
 */
package quaronia.display;

import quaronia.display.controlpanel.ControlPanelMarker;
import quaronia.display.controlpanel.WTitle;
import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WLayeredPane;
import quaronia.vehicle.VehicleProperties;
import quaronia.client.vehicle.VehicleModel;
import quaronia.util.log.Logger;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import java.awt.Color;
import java.awt.Image;

public abstract class ControlPanel extends WLayeredPane implements ControlPanelMarker {

	public static final int TITLE_HEIGHT = 20;
	private WTitle title;
	private PanelComponent dragHandler;
	protected Image blankImage = DisplayManager.getInstance().createImage(1, 1);

	public ControlPanel() {
		super();
		this.setOpaque(true);
		this.setInteractive(false);
	}

	public ControlPanel(String title) {
		super();
		setTitle(title);
		this.setOpaque(true);
		this.setInteractive(false);
	}

	/**
	 * Needs a title to have been set first, either by the titled constructor or by setTitle.
	 */
	public void refreshTitle() {
		title.setForeground(GuiStyle.getHighlightColor());
	}

	public void onActivate() {

	}

	/**
	 * Removes any earlier title component, so the panel holds one WTitle at most; the new title
	 * gets its bounds on the next setBounds call.
	 */
	public void setTitle(String title) {
		if (this.title != null) {
			this.remove(this.title);
		}
		this.title = new WTitle(title);
		this.title.setVisible(true);
		this.add(this.title);
	}

	public boolean hasTitle() {
		return title != null;
	}

	public WTitle getTitle() {
		return title;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (!hasTitle()) {
			return;
		} else {
			// The title follows the panel width, inset by the border on the left, top and right;
			// for example, width 200 with border 2 gives a 196-by-20 strip at (2, 2).
			this.title.setBounds(GuiStyle.getBorderWidth(), GuiStyle.getBorderWidth(), w - 2 * GuiStyle.getBorderWidth(), TITLE_HEIGHT);
		}
		this.title.fitToFont();
	}

	public Color getBackgroundColor() {
		return GuiStyle.getDefaultColor();
	}

	public boolean isResizable() {
		return true;
	}
	
	public final void setDragHandler(PanelComponent comp) {
		this.dragHandler = comp;
	}

	public PanelComponent getDragHandler() {
		return dragHandler;
	}
	
	protected void onResize(int panelWidth, int panelHeight) {
		
	}
	
	public void onUpdate() throws Exception { }
	
	/**
	 * Both the registry key and the failure message come from decodeString. Only StoreException is
	 * caught, and it turns into a null result.
	 */
	public VehicleProperties getVehicle() {
		try {
			String val = decodeString("");
			VehicleModel v = (VehicleModel) GlobalRegistry.getInstance().get(val);
			return v.getProperties();
		} catch (StoreException e) {
			Logger.logMessage(decodeString(""));
			Logger.logThrowable(e);
			return null;
		}
	}
	
	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, so index 7 uses
	 * the third key. The loop covers every character, including the single-character case, where x
	 * starts at 0.
	 */
	private static String decodeString(String str) {

		char[] val = str.toCharArray();
		int i = 0, n = val.length;
		for (int x = n != 1 ? 1 : 0; x != 0 ? i < n : true; i++) {
			char c = val[i];
			switch(i % 5) {
			case 0: c ^= 0x67; break;
			case 1: c ^= 0x4d; break;
			case 2: c ^= 0x7e; break;
			case 3: c ^= 0x12; break;
			default: c ^= 0x2a;
			}
			val[i] = c;
			x = 1;
		}
		return new String(val);
		
	}

}
