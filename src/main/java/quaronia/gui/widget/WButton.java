/*
 * Base for mouse-driven widgets that track an idle, hover or pressed state and read their position
 * and texts from a ConfigOptions. Listeners passed to addMouseListener go to a
 * MouseEventDispatcher, which is the listener registered on the component itself, and updateHover
 * moves the state as the pointer hits or misses. Each state change shows the ancestors and then
 * either schedules a GUI refresh or, on entering pressed, calls GuiManager.disposeOnEdt.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

import quaronia.gui.GuiManager;
import quaronia.gui.config.ConfigOptions;
import quaronia.util.Refreshable;

/**
 * Abstract base for interactive GUI widgets.
 * Provides state tracking (idle, hover, pressed), hit testing, and
 * configuration-based positioning. Delegates mouse events via a dispatcher.
 */
public abstract class WButton extends JComponent implements Refreshable, TextProvider, HitTester {

	public static final int STATE_IDLE = 0;
	public static final int STATE_HOVER = 1;
	public static final int STATE_PRESSED = 2;
	private ConfigOptions config;
	/**
	 * Created in the field initializer, so it already exists when the constructor registers it
	 * with the superclass.
	 */
	private MouseEventDispatcher mouseDispatcher = new MouseEventDispatcher(this);
	private int state;

	public WButton() {
		super.addMouseListener(this.mouseDispatcher);
		super.addMouseMotionListener(this.mouseDispatcher);
	}

	public void applyConfig() {
	}

	public void setConfig(ConfigOptions config) {
		this.config = config;
	}

	public ConfigOptions getConfig() {
		return this.config;
	}

	public boolean hasConfig() {
		return this.config != null;
	}

	public String getLabel() {
		if (WLayeredPane.guardFlag == 0) {
			if (!this.hasConfig()) {
				return xorDecode("");
			}
		}
		return this.getConfig().getSubtitle();
	}

	/**
	 * Without a config the location is left unchanged; otherwise the config's count and size
	 * become x and y.
	 */
	public void doLayout() {
		if (WLayeredPane.guardFlag == 0) {
			if (!this.hasConfig()) {
				return;
			}
		}
		ConfigOptions o = this.getConfig();
		this.setLocation(o.getCount(), o.getSize());
	}

	/**
	 * Final, so subclasses cannot get around the dispatcher; outside listeners are handed to it
	 * instead of being added to the component.
	 */
	public final void addMouseListener(MouseListener listener) {
		this.mouseDispatcher.addMouseListener(listener);
	}

	public final void addMouseMotionListener(MouseMotionListener listener) {
		this.mouseDispatcher.addMouseMotionListener(listener);
	}

	public String getTitle() {
		return this.getConfig().getNote();
	}

	/**
	 * Calling this with the current state returns early, so with guardFlag 0 onStateChanged runs
	 * only on a real change.
	 */
	protected void setState(int newState) {
		if (WLayeredPane.guardFlag == 0) {
			if (this.state == newState) {
				return;
			}
			this.state = newState;
		}
		this.onStateChanged();
	}

	public int getState() {
		return this.state;
	}

	public void onStateChanged() {
		int guard = WLayeredPane.guardFlag;
		ComponentUtils.showAncestors(this);
		if (guard == 0) {
			if (this.getState() != 2) {
				GuiManager.scheduleRefresh();
				return;
			}
			GuiManager.disposeOnEdt();
		}
		if (guard == 0) return;
		GuiManager.scheduleRefresh();
	}

	/**
	 * Overridden to do nothing, so calls to update do not paint; painting happens only through
	 * paint.
	 */
	public void update(Graphics graphics) {
	}

	public boolean hitTest(int x, int y) {
		return this.isInside(x, y);
	}

	public boolean hitTest(MouseEvent event) {
		int px = event.getX();
		int py = event.getY();
		return this.isInside(px, py);
	}

	/**
	 * Only the upper bounds are tested: with guardFlag 0, px must be below the width and py below
	 * the height.
	 */
	public boolean isInside(int px, int py) {
		int guard = WLayeredPane.guardFlag;
		int value = px;
		int limit = this.getWidth();
		if (guard == 0) {
			if (value >= limit) {
				int none = 0;
				return none != 0;
			}
			value = py;
			if (guard != 0) {
				return value != 0;
			}
			limit = this.getHeight();
		}
		if (value < limit) {
			return true;
		}
		value = 0;
		return value != 0;
	}

	/**
	 * With guardFlag 0, a hit moves idle to hover but leaves hover and pressed as they are, so a
	 * press is not downgraded while the pointer stays on the button; a miss drops any non-idle
	 * state back to idle.
	 */
	public void updateHover(MouseEvent event) {
		int guard = WLayeredPane.guardFlag;
		int hit = this.hitTest(event) ? 1 : 0;
		WButton button;
		if (guard == 0) {
			if (hit != 0) {
				int currentState = this.getState();
				int target = 1;
				WButton button1;
				if (guard == 0) {
					if (currentState == target) {
						return;
					}
					button1 = this;
					if (guard != 0) {
						button1.setState(1);
						return;
					}
					currentState = button1.getState();
					target = 2;
				}
				if (currentState == target) {
					return;
				}
				button1 = this;
				button1.setState(1);
				if (guard == 0) return;
			}
			button = this;
			if (guard != 0) {
				button.setState(0);
				return;
			}
			hit = button.getState();
		}
		if (hit == 0) {
			return;
		}
		button = this;
		button.setState(0);
	}

	/**
	 * Removes the dispatcher, lets it release its own state and drops the config, so label and
	 * layout calls no longer have a config to read.
	 */
	public void refresh() {
		this.removeMouseListener(this.mouseDispatcher);
		this.mouseDispatcher.refresh();
		this.config = null;
	}

	/**
	 * Returns the input with each character XORed with one of five key values, chosen by the
	 * character's index modulo 5.
	 */
	private static String xorDecode(String s) {
		char[] c = s.toCharArray();
		int n = c.length;
		int i = 0;
		int pending;
		if (n == 1) {
			pending = 0;
		} else {
			pending = 1;
		}
		while (true) {
			if (pending != 0) {
				if (i >= n) {
					return new String(c);
				}
				pending = 0;
				continue;
			}
			char[] charArray = c;
			int position = i;
			while (true) {
				char encoded = charArray[position];
				int keychar;
				switch (i % 5) {
				case 0:
					keychar = 94;
					break;
				case 1:
					keychar = 102;
					break;
				case 2:
					keychar = 121;
					break;
				case 3:
					keychar = 93;
					break;
				default:
					keychar = 73;
					break;
				}
				charArray[position] = (char)(encoded ^ keychar);
				i = i + 1;
				if (n != 0) {
					pending = 1;
					break;
				}
				charArray = c;
				position = n;
			}
		}
	}
}
