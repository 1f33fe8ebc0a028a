/*
 * Panel holding WAssembledButtons laid out in columns. addButton checks the first button added,
 * and each button gets the same ButtonGroupMouseHandler. select moves the check to another button
 * and reports its text to the selection listener. setBounds places the buttons column by column
 * and then cuts the corners of the first and last buttons.
 */
package quaronia.gui.widget;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import quaronia.gui.GuiStyle;

public class WButtonGroupPanel extends WLayeredPane {

	private List buttons;
	private MouseListener buttonListener;
	private WAssembledButton selected;
	private TextListener selectionListener;
	private int columns = 1;

	public WButtonGroupPanel() {
		this(1);
	}

	public WButtonGroupPanel(int columns) {
		this.columns = columns;
		this.buttons = new ArrayList();
		this.buttonListener = new ButtonGroupMouseHandler(this);
		this.setBackgroundColor(GuiStyle.getHighlightColor());
	}

	public void selectFirst() {
		this.select((WAssembledButton)this.buttons.get(0));
	}

	public void addButton(String text) {
		WAssembledButton button = new WAssembledButton(text);
		button.setFont(GuiStyle.getSmallFont());
		button.addMouseListener(this.buttonListener);
		this.add(button);
		this.buttons.add(button);
		WAssembledButton current = this.selected;
		if (WLayeredPane.guardFlag == 0) {
			if (current != null) {
				return;
			}
			this.selected = button;
			current = this.selected;
		}
		current.setChecked(true);
	}

	public void setBounds(int x, int y, int width, int height) {
		int guard = WLayeredPane.guardFlag;
		super.setBounds(x, y, width, height);
		int border = GuiStyle.getBorderWidth();
		// Rows is the ceiling of the button count divided by the columns, and buttons fill each
		// column from top to bottom: 5 buttons in 2 columns give 3 rows, with buttons 0-2 in
		// column 0 and 3-4 in column 1.
		int rows = (this.buttons.size() + this.columns - 1) / this.columns;
		// One border is taken off per column, so width 200 with 2 columns and border 5 gives 90.
		int colWidth = (width / this.columns) - this.columns * border;
		int btnHeight = 20;
		int col = 0;
		outer:
		while (true) {
			int cursor = col;
			int cols = this.columns;
			inner:
			while (cursor < cols) {
				int row = 0;
				while (row < rows) {
					cursor = rows * col + row;
					cols = this.buttons.size();
					if (guard != 0) continue inner;
					if (cursor < cols) {
						WAssembledButton btn = (WAssembledButton)this.buttons.get(rows * col + row);
						int btnX = border + (col * colWidth + col * border);
						int btnY = row * (btnHeight + border);
						btn.setBounds(btnX, btnY, colWidth, btnHeight);
						row++;
						if (guard == 0) continue;
					}
					break;
				}
				col++;
				if (guard == 0) continue outer;
				break;
			}
			// Needs at least one button, because get(0) throws on an empty list; the first button
			// gets style 1 and the last style 2, so a single button ends up with style 2.
			WAssembledButton first = (WAssembledButton)this.buttons.get(0);
			first.setStyle(1);
			first.updateShape();
			WAssembledButton last = (WAssembledButton)this.buttons.get(this.buttons.size() - 1);
			last.setStyle(2);
			last.updateShape();
			return;
		}
	}

	public void setSelectionListener(TextListener l) {
		this.selectionListener = l;
	}

	public void select(WAssembledButton button) {
		int guard = WLayeredPane.guardFlag;
		// With guardFlag 0, select does nothing until a selection listener has been set.
		if (guard == 0) {
			if (this.selectionListener == null) {
				return;
			}
		}
		WAssembledButton sel = this.selected;
		if (guard == 0) {
			if (sel != null) {
				this.selected.setChecked(false);
			}
			sel = button;
		}
		sel.setChecked(true);
		this.selected = button;
		this.selectionListener.onTextChanged(button.getText());
	}

	public void refresh() {
		super.refresh();
		if (WLayeredPane.guardFlag == 0) {
			if (this.buttons != null) {
				this.buttons.clear();
			}
			this.buttons = null;
			this.buttonListener = null;
			this.selected = null;
		}
		this.selectionListener = null;
	}
}
