/*
 * Base for panel elements that share one pane and one key event handler, both fixed at
 * construction. It supplies a shared font and colors and passes panel registration on to the pane.
 * It reads the display, its current coordinate mode and the active blip's coordinates from static
 * singletons at each call, so results follow whatever those hold at that moment.
 */
package quaronia.display;

import java.awt.Color;
import java.awt.Font;

import quaronia.blip.ActiveBlip;
import quaronia.display.event.KeyEventHandler;
import obrolia.coords.Coords;

/**
 * Superclass for all the panel includable panel elements.
 */
public class PanelComponent {

	public final static Color DARK_GRAY = new Color(0x000033);
	public final static Color MID_GRAY = new Color(0x000099);
	public final static Color LIGHT_GRAY = new Color(0xCCCCCC);

	/**
	 * Plain 10-point font whose family name comes from xorDecode when the class loads.
	 */
	public static final Font LABEL_FONT = new Font(xorDecode(""), Font.PLAIN, 10);

	private ControlPanelPane pane;

	private KeyEventHandler eventSource;

	protected PanelComponent(ControlPanelPane pane,
			KeyEventHandler eventSource) {
		this.pane = pane;
		this.eventSource = eventSource;
	}

	public ControlPanelPane getPane() {
		return this.pane;
	}

	public KeyEventHandler getEventSource() {
		return this.eventSource;
	}

	public Font getLabelFont() {
		return PanelComponent.LABEL_FONT;
	}

	public Color getBackgroundColor() {
		return PanelComponent.LIGHT_GRAY;
	}

	public void addPanel(ControlPanel panel) {
		pane.registerPanel(panel);
	}

	public void removePanel(ControlPanel panel) {
		pane.unregisterPanel(panel);
	}

	/**
	 * Read on each call, so a mode switch on the display shows up at once.
	 */
	public CoordsSource getCoordsSource() {
		return Display.getInstance().getMode();
	}

	public Display getDisplay() {
		return Display.getInstance();
	}

	public Coords getCoords() {
		return ActiveBlip.getCurrent().getCoords();
	}

	public int getMargin() {
		return 1;
	}

	public int getPaneWidth() {
		return pane.getPaneWidth();
	}

	public Color getBorderColor() {
		return DARK_GRAY;
	}

	public Color getAccentColor() {
		return MID_GRAY;
	}

		/**
		 * XORs char i with keys[i % 5] and returns a new string of the same length.
		 */
		private static String xorDecode(String encoded) {
			char[] chars = encoded.toCharArray();
			char[] keys = new char[] {
				0x68, 0x06, 0x73, 0x34, 0x10
			};

			for (int i = 0, len = chars.length; i < len; i++) {
				chars[i] = (char) (chars[i] ^ keys[i % 5]);
			}
			return new String(chars);
		}
}
