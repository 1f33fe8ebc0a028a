package quaronia.gui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import quaronia.gui.GuiStyle;
import quaronia.util.WrappedException;

// Run under Xvfb: the widgets take their fonts and colours from the screen.
public class WidgetLayoutTest {

	private static BufferedImage paint(Component c, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.magenta);
		c.paint(g);
		return image;
	}

	// Three buttons in two columns, filled column by column: the third heads the second column.
	@Test
	public void groupPlacesEveryButton() {
		WButtonGroupPanel group = new WButtonGroupPanel(2);
		group.addButton("one");
		group.addButton("two");
		group.addButton("three");
		group.setBounds(0, 0, 200, 100);
		Component third = group.getComponent(2);
		assertTrue(third.getWidth() > 0);
		assertTrue(third.getX() > 0);
	}

	// A module icon dragged out of the list is replaced by its copy, which the list then finds.
	@Test
	public void replacedItemIsFoundInTheList() {
		WList list = new WList();
		WRow first = new WRow(1);
		WRow second = new WRow(1);
		WRow copy = new WRow(1);
		list.addItem(first);
		list.addItem(second);
		list.onCheckedChange(second, copy);
		list.selectIndex(1);
		assertSame(copy, list.getSelected());
		assertEquals(1, list.getSelectedIndex());
	}

	@Test
	public void paneWithoutViewResetsItsScroll() {
		WScrollPane pane = new WScrollPane();
		pane.resetScroll();
		assertEquals(0, pane.getScrollBar().getValue());
	}

	// The message is laid out before the buttons: a long one pushes them down, it never runs over them.
	@Test
	public void popupMessageStaysAboveItsButtons() {
		String text = "A message long enough to take several lines in the popup, as an error report from the server does, "
				+ "so that its paragraph is much taller than a single line of text.";
		WOptionPopup popup = new WOptionPopup(new WrappedException("Title", text));
		paint(popup, popup.getWidth(), popup.getHeight());
		Component message = popup.getComponent(1);
		assertTrue(message.getHeight() > 0);
		assertTrue(message.getY() + message.getHeight() <= WOptionPopup.getYesButton(popup).getY());
	}

	// A hovered button (state 2) fills its outline with the alternate colour.
	@Test
	public void hoveredButtonFillsWithTheAlternateColour() {
		WAssembledButton button = new WAssembledButton("");
		button.setBounds(0, 0, 40, 20);
		button.setState(2);
		assertEquals(GuiStyle.getDefaultColorAlt().getRGB(), paint(button, 40, 20).getRGB(5, 5));
	}

	// The shipyard canvas is refreshed in wiring mode and then painted again.
	@Test
	public void refreshedPaneStillListsItsParts() {
		WLayeredPane pane = new WLayeredPane();
		pane.add(new WLabel("a"));
		assertEquals(1, pane.getComponentsInPaintOrder().size());
		pane.refresh();
		assertEquals(1, pane.getComponentsInPaintOrder().size());
	}

	// A buffered row paints its cells again after a resize.
	@Test
	public void resizedRowPaintsItsCellsAgain() {
		WRow row = new WRow(1);
		row.setRowBackground(Color.red);
		row.setBuffered(true);
		row.setBounds(0, 0, 40, 20);
		paint(row, 40, 20);
		row.setBounds(0, 0, 60, 20);
		assertEquals(Color.red.getRGB(), paint(row, 60, 20).getRGB(50, 5));
	}

	// A frame without an outline yet clears its background as a plain frame does.
	@Test
	public void frameWithoutOutlineClearsItsBackground() {
		WSimpleFrame frame = new WSimpleFrame();
		frame.refresh();
		frame.clearBackground(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics());
	}
}
