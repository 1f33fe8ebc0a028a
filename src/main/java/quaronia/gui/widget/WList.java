/*
 * A scrollable list of checkable components with optional in-place text editing. An inner
 * WListContent stacks the components vertically and keeps them in a parallel list. Every full
 * selection runs through select(), which checks the chosen item and notifies the selection
 * listener. It then moves the input field over that item if one exists, and schedules a GUI
 * refresh. The field pending lets a component swap made by onCheckedChange override the item
 * passed to the next select(). The package-level static methods give WListContent and other
 * helpers access to private state.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import quaronia.gui.GuiManager;
import quaronia.gui.config.WindowSettings;

public class WList extends WScrollPane implements TextProvider, CheckedChangeListener, KeyListener {

	public final int SINGLE_MODE = 1;
	public final int MULTI_MODE = 2;

	private WindowSettings config;

	private MouseListener mouseHandler;
	/**
	 * The item currently shown as checked; setSelectedItem and select uncheck the old one before
	 * replacing it, so at most one item is checked through these paths.
	 */
	private CheckableState selected;
	/**
	 * Set by selectPending during onCheckedChange; the next select() uses it instead of its
	 * argument and then clears it.
	 */
	private CheckableState pending;
	private ListSelectionListener selectionListener;
	private SelectableTextField inputField;

	public WList() {
		super();
		setView(new WListContent(this));
		setBackgroundColor(Color.black); // TODO do we actually need this now?
		mouseHandler = new ListMouseHandler(this);
		setOpaque(true);
	}

	/**
	 * getConfig() must not be null here, so setConfig has to be called first; otherwise the bounds
	 * lookup throws NullPointerException.
	 */
	@Override
	public void onUpdate() {
		super.onUpdate();
		WindowSettings c = getConfig();
		int posx = c.getPosX();
		int posy = c.getPosY();
		int width = c.getWidth();
		int height = c.getHeight();
		// The content keeps the list's width but starts at zero height; WListContent.addItem grows
		// it one row at a time.
		setBounds(posx, posy, width, height);
		// content positions itself based on parent (this object)
		getContent().setBounds(0, 0, getWidth(), 0);
	}

	/**
	 * Drops the config, mouse handler, selection, pending item, listener and input field;
	 * setConfig must be called again before the next onUpdate.
	 */
	public void refresh() {
		super.refresh();
		this.config = null;
		this.mouseHandler = null;
		this.selected = null;
		this.pending = null;
		this.selectionListener = null;
		this.inputField = null;
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	/**
	 * Runs once per list; inputField is assigned before addItem and select, so both of those
	 * already see the field. A blank label is added as the editable row, the field goes on a
	 * higher layer than the items, and select(mt) moves the field over that label and copies its
	 * text.
	 */
	public void createInputField() {
		if (inputField == null) {
			inputField = new SelectableTextField();
			inputField.setBounds(0, 0, 1, 24);
			inputField.setFocused(true);
			WLabel mt = new WLabel(" ");
			mt.fitToFont();
			addItem(mt);
			getContent().addInputField(inputField);
			select(mt);
		}
	}

	public int getWidthValue() {
		return getWidth();
	}

	/**
	 * Removes every child of the content, including any input field, and resets its height before
	 * the scroll position is reset.
	 */
	public void resetScroll() {
		this.selected = null;
		getContent().clearItems();
		super.resetScroll();
	}

	public String getLabel() {
		String prefix = getConfig().getLabel();
		return prefix;
	}

	public int getItemCount() {
		return getContent().getCount();
	}

	public CheckableState getSelected() {
		return this.selected;
	}

	/**
	 * Matching is by identity; with no selection, or an item not in the list, the result is -1 and
	 * a message goes to standard error.
	 */
	public int getSelectedIndex() {
		return getContent().indexOf(getSelected());
	}

	/**
	 * Only toggles the checked flags; unlike select() it fires no listener event, ignores pending,
	 * leaves the input field in place and schedules no refresh. Passing null just clears the
	 * selection.
	 */
	public void setSelectedItem(CheckableState item) {
		if (selected != null)
			selected.setChecked(false);
		selected = item;
		if (selected != null)
			selected.setChecked(true);
	}

	/**
	 * An index past the end is ignored; a negative index reaches List.get and throws.
	 */
	public void selectIndex(int index) {
		getContent().selectIndex(index);
	}

	/**
	 * Returns null until createInputField has been called.
	 */
	public String getInputText() {
		if (inputField == null) {
			return null;
		}
		return inputField.getText();
	}

	public void setConfig(WindowSettings wc) {
		this.config = wc;
	}

	public WindowSettings getConfig() {
		return this.config;
	}

	public void setSelectionListener(ListSelectionListener sl) {
		this.selectionListener = sl;
	}

	private WListContent getContent() {
		return (WListContent) getView();
	}

	/**
	 * Depends on item implementing Checkable
	 * 
	 * @param comc
	 */
	public void addItem(final JComponent comc) {
		// Components that are not CheckableState are rejected with a RuntimeException by
		// WListContent.addItem.
		getContent().addItem(comc);
	}

	public void onCheckedChange(CheckableState oldValue, CheckableState newValue) {
		getContent().onCheckedChange(oldValue, newValue);
	}

	/**
	 * Select an item later during an AWT event (which also fires the event
	 * later). This can be invoked on the AWT event handling thread, as the
	 * select operation is scheduled during said thread.
	 * 
	 * @param selectable
	 */
	public void selectLater(CheckableState selectable) {
		// The task object is only built and queued here, so the selection happens on a later pass
		// of the event thread.
		ListUpdateTask selectionTask = new ListUpdateTask(this, selectable);
		SwingUtilities.invokeLater(selectionTask);
	}

	/**
	 * Do selection stage.
	 * 
	 * @param selectable
	 */
	private void select(CheckableState selectable) {
		accept(selectable);

		// The previous item must be unchecked before the field is overwritten, or it would stay
		// checked.
		if (selected != null)
			selected.setChecked(false);

		// Example: onCheckedChange(a, b) sets pending to b, so a following select(x) checks b and
		// not x. Both pending and the argument being null would throw at setChecked.
		selected = (pending != null) ? pending : selectable;
		pending = null;
		selected.setChecked(true);

		if (selectionListener != null) {
			// The event's source is the newly selected item, with both indices 0 and isAdjusting
			// set to true.
			ListSelectionEvent ev = new ListSelectionEvent(selected, 0, 0,
					true);
			this.selectionListener.valueChanged(ev);
		}

		// A kind of hack (this should be at the end) to set the new input field
		// data if applicable
		if (this.inputField != null) {
			// Only WLabel rows feed their text into the field; for other item types the field
			// keeps its previous text.
			if (selected instanceof WLabel) {
				WLabel label = (WLabel) this.selected;
				this.inputField.setText(label.getText());
			}
			// The cast in placeInputField needs the selected item to be a Component.
			getContent().placeInputField(inputField, this.selected);
		}
		GuiManager.scheduleRefresh();
	}

	/**
	 * Only key presses are used, and only once an input field exists; releases and typed events
	 * are ignored.
	 */
	public void keyPressed(KeyEvent e) {
		if (inputField == null) {
			return;
		}
		inputField.keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * A text field that can also act as a list item; its checked flag is only stored and has no
	 * effect on drawing here.
	 */
	public static class SelectableTextField extends WTextField implements
			CheckableState {
		private boolean selectable = false;

		public boolean isChecked() {
			return selectable;
		}

		public void setChecked(boolean b) {
			selectable = b;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}
			return super.equals(obj);
		}
	}

	/**
	 * Stacks the list's components top to bottom on layer 1, with the input field on layer 2 above
	 * them.
	 */
	public static class WListContent extends WLayeredPane implements
			CheckedChangeListener {
		private final WList owner;

		/**
		 * Holds the same component objects as the pane, in row order, so positions here match the
		 * indexes used by selectIndex and indexOf.
		 */
		private List items;

		public WListContent(WList owner) {
			super();
			this.owner = owner;
			setBackgroundColor(Color.black);
			this.items = new ArrayList();
			setOpaque(true);
		}

		public int getCount() {
			return items.size();
		}

		/**
		 * Children are removed before the bounds reset. Example: owner width 200 and scroll bar
		 * width 16 give a content area at (1, 1) that is 182 wide and 0 high.
		 */
		public void clearItems() {
			Component[] cc = this.getComponents();
			for (int i = 0; i < cc.length; i++) {
				remove(cc[i]);
			}
			updateBounds();
			items.clear();
		}
		
		public void updateBounds() {
			this.setBounds(1, 1, owner.getWidthValue() - (owner.getScrollBar().getWidth() + 2), 0);		
		}

		/**
		 * Layer 2 keeps the field drawn above the items on layer 1; its real bounds come later
		 * from placeInputField.
		 */
		public void addInputField(SelectableTextField textField) {
			textField.setBounds(0, 0, 1, 1);
			super.add(textField);
			this.setLayer(textField, 2);
		}
		
		public void placeInputField(SelectableTextField textField, CheckableState pos) {
			placeInputField(textField, (Component) pos);
		}
		
		public void placeInputField(SelectableTextField textField, Component pos) {
			// Move over the given component
			textField.setBounds(pos.getX(), pos.getY(), pos.getWidth(), pos.getHeight());
		}


		/**
		 * The first component added to an empty pane is selected at once. Each row is placed one
		 * pixel below the current height. Example: with height 0 and a 20-pixel item, the item
		 * lands at y=1 and the pane grows to 21; a second 20-pixel item lands at y=22 and the pane
		 * grows to 42.
		 */
		public void addItem(JComponent comc) {
			if (!(comc instanceof CheckableState)) {
				throw new RuntimeException(unscramble(""));
			}
			this.items.add(comc);
			boolean single = getComponentCount() == 0;
			int offset;
			if (single) {
				WList.selectStatic(owner, (CheckableState) comc);
			}
			offset = getHeight() + 1;
			this.setBounds(0, 0, getWidth(), offset + comc.getHeight());
			comc.setBounds(0, offset, getWidth(), comc.getHeight());
			add(comc);
			this.setLayer(comc, 1);
			comc.addMouseListener(WList.getMouseHandler(owner));
			comc.setVisible(true);
			owner.updateMaximum();
		}

		public void remove(Component c) {
			super.remove(c);
		}

		/**
		 * Swaps the old component for the new one in the same place: same bounds, same slot in
		 * items, and a fresh mouse listener. oldValue must be in items, or items.set receives -1
		 * and throws. pending is set so that the next select() picks the new component.
		 */
		public void onCheckedChange(CheckableState oldValue,
				CheckableState newValue) {
			newValue.setChecked(true);
			WList.selectPending(owner, newValue);

			JComponent oc = (JComponent) oldValue;
			JComponent nc = (JComponent) newValue;

			nc.setBounds(oc.getX(), oc.getY(), oc.getWidth(), oc.getHeight());
			super.remove(oc);
			super.add(nc);
			items.set(items.indexOf(oc), nc);
			nc.addMouseListener(WList.getMouseHandler(owner));
			nc.setVisible(true);
		}

		public void selectIndex(int i) {
			if (i >= items.size()) {
				return;
			}
			CheckableState slct = (CheckableState) items.get(i);
			WList.selectStatic(owner, slct);
		}

		/**
		 * Compares by reference, not equals(), so an equal but distinct object is not found.
		 */
		public int indexOf(CheckableState c) {
			for (int i = 0; i < items.size(); i++) {
				if (c == items.get(i)) {
					return i;
				}
			}
			System.err.println(unscramble(""));
			return -1;
		}

		// XOR-decodes a scrambled string constant
		private static String unscramble(String s) {
			char[] chars = s.toCharArray();
			int i = 0;
			while (i < chars.length) {
				int key;
				switch (i % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 107;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			return new String(chars);
		}

	}

	/**
	 * These static helpers let the inner classes and listeners read and drive a list's private
	 * selection state.
	 */
	static MouseListener getMouseHandler(WList w) {
		return w.mouseHandler;
	}

	static CheckableState selectPending(WList w, CheckableState item) {
		w.pending = item;
		return item;
	}
	
	static void selectStatic(WList w, CheckableState item) {
		w.select(item);
	}
}
