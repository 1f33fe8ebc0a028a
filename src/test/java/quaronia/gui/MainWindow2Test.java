package quaronia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

import quaronia.gui.config.ConfigEntry2;
import quaronia.gui.config.ConfigRoot;
import quaronia.gui.config.ConfigSection;
import quaronia.gui.config.GuiSettings;
import quaronia.gui.page.PageContract;
import quaronia.gui.widget.WInternalFrame;
import quaronia.gui.widget.WLabel;
import quaronia.util.log.TestLog;

// Run under Xvfb. Page files are loaded by hidden names (GuiManager.showPage
// -> WidgetFactory.loadPage(hidden file)), so the test builds the page
// configs a page file holds and hands them to WidgetFactory.createPage, the
// step loadPage takes after reading the file. MainWindow2.show() stops on the
// hidden "headless" property (no volatile images, the shade fails), so the
// window is made but not shown through show().
public class MainWindow2Test {

	private static ConfigRoot pageConfig(String pageClass, String frameClass, String text) {
		ConfigRoot root = new ConfigRoot();
		root.setTitle(pageClass);
		ConfigSection frame = new ConfigSection();
		frame.setName(frameClass);
		frame.setTitle(text);
		ConfigEntry2 layout = new ConfigEntry2();
		layout.setLabel("quaronia.gui.page.GenericFrameLayout");
		layout.setFirstValue(300);
		layout.setSecondValue(200);
		frame.setDetail(layout);
		for (int i = 0; i < 2; i++) {
			GuiSettings label = new GuiSettings();
			label.setPrimary(10);
			label.setSecondary(10 + 20 * i);
			label.setTertiary(200);
			label.setQuaternary(20);
			label.setTooltip(text + i);
			frame.getRows().add(label);
		}
		root.getEntries().add(frame);
		return root;
	}

	@Test
	public void showsPageThenSwitchesToNext() throws Exception {
		TestLog.install(File.createTempFile("window", ".log"));
		final Object[] r = new Object[4];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					MainWindow2 window = MainWindow2.getInstance();
					PageContract first = WidgetFactory.createPage(pageConfig(
							"quaronia.gui.page.error.ErrorPage", "quaronia.gui.page.error.ErrorFrame", "error"));
					window.showPage(first, false);
					r[0] = window.getPage();
					r[1] = first;
					PageContract next = WidgetFactory.createPage(pageConfig(
							"quaronia.gui.page.mainmenu.MainMenuPage", "quaronia.gui.page.GenericPageFrame", "menu"));
					window.showPage(next, false);
					r[2] = window.getPage();
					r[3] = next;
				} catch (Exception e) {
					r[0] = e;
				}
			}
		});
		assertSame(r[1], r[0]);
		assertSame(r[3], r[2]);
		Component first = (Component) r[1];
		Component next = (Component) r[3];
		assertNull(first.getParent());
		assertTrue(next.isVisible());
		WInternalFrame frame = (WInternalFrame) ((java.awt.Container) next).getComponent(0);
		assertEquals("menu", frame.getLabel());
		assertEquals(300, frame.getWidth());
		WLabel label = (WLabel) frame.getComponent(0);
		assertTrue(label.getText().startsWith("menu"));
	}
}
