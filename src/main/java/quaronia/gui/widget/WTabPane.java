/*
 * A tabbed pane with one row of tabs along the top. Each tab maps to a content component, and only
 * the selected tab's content is visible. addTab places the tab, adds both the tab and its content
 * to the pane, and selects the first tab added. setSelectedTab swaps visibility and tab colours,
 * schedules a GUI refresh and notifies an optional listener. setBounds fits every content
 * component under the tab row, and refresh releases the map, so the pane must not be used after
 * it.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;

public class WTabPane
    extends WLayeredPane
{
    public static final int DEFAULT_TAB_WIDTH = 75;
    public static final int DEFAULT_TAB_HEIGHT = 25;

    public WTabPane()
    {
        this.tabWidth = 75;
        this.tabHeight = 25;

        this.tabMouseListener = new TabPaneMouseHandler(this);setOpaque(false);

        this.tabComponents = new HashMap();
        this.tabMouseListener = new TabPaneMouseHandler(this);
        setBackgroundColor(GuiStyle.getHighlightColor());
    }

    private int tabWidth;

    private int tabHeight;

    /**
     * Maps each tab to its content; the map's size decides the x slot of the next tab added.
     */
    private Map tabComponents;

    private WTab selectedTab;

    private MouseListener tabMouseListener;

    /**
     * Optional; called only after the selection actually changes.
     */
    private ViewRefreshable selectionListener;

    public void setSelectionListener(ViewRefreshable l)
    {
        this.selectionListener = l;
    }

    public void addTab(String title, JComponent component)
    {
        WTab tab = new WTab(title);
        addTab(tab, component);
    }

    /**
     * Tabs sit at x = index × (tabWidth + 2), leaving a 2-pixel gap between them; the third tab at
     * default width starts at 2 × 77 = 154. Content gets no bounds here, only from the pane's next
     * setBounds.
     */
    public void addTab(WTab tab, JComponent component) {
        tab.setBounds(this.tabComponents.size() * (2 + this.tabWidth), 0, this.tabWidth, this.tabHeight);

        tab.setVisible(true);
        add(tab);

        this.tabComponents.put(tab, component);
        add(component);
        component.setVisible(false);

        tab.addMouseListener(this.tabMouseListener);
        if (this.selectedTab == null) {
            setSelectedTab(tab);
        }
    }

    /**
     * Re-selecting the current tab does nothing, so the listener fires only on a change. The tab
     * must already be in the map, because its content is looked up there. The new tab takes the
     * pane background colour so it blends into the content area.
     */
    public void setSelectedTab(WTab tab) {
        if (this.selectedTab == tab) {
            return;
        }
        if (this.selectedTab != null) {
            JComponent oldContent = (JComponent) this.tabComponents.get(this.selectedTab);
            this.selectedTab.setColor(Color.black);
            oldContent.setVisible(false);
        }

        this.selectedTab = tab;
        this.selectedTab.setColor(getPaneBackground());
        JComponent newComponent = (JComponent) this.tabComponents.get(this.selectedTab);
        newComponent.setVisible(true);
        GuiManager.scheduleRefresh();

        if (this.selectionListener == null) {
            return;
        }
        this.selectionListener.refreshView();
    }

    /**
     * Requires at least one tab, since selectedTab is null before the first addTab.
     */
    public String getSelectedTitle()
    {
        return this.selectedTab.getText();
    }

    /**
     * The content area is at (border, tabHeight + border), with size (width - 2×border) by (height
     * - tabHeight - 2×border). For example, 300×200 with border 2 and tab height 25 gives 296×171
     * at (2, 27).
     */
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        int border = GuiStyle.getBorderWidth();
        int componentX = border;
        int componentY = this.tabHeight + border;
        int componentWidth = width - border * 2;
        int componentHeight = height - (this.tabHeight + border * 2);
        Iterator it = this.tabComponents.keySet().iterator();
        while (it.hasNext()) {
            Object tab = it.next();
            JComponent component = (JComponent) this.tabComponents.get(tab);
            component.setBounds(componentX, componentY, componentWidth, componentHeight);
        }
    }

    /**
     * The fill starts one pixel above the bottom of the tab row so it meets the tabs; the outline
     * is drawn only once a tab is selected.
     */
    public void clearBackground(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        if (hasPaneBackground()) {
            g2.setColor(getPaneBackground());
            g2.fillRect(0, this.tabHeight - 1, getWidth(), getHeight());
        }

        if (this.selectedTab == null)
            return;
        g2.setColor(GuiStyle.getDefaultColorAlt());

        int westBorder = 0;
        int selectorEdge = this.tabHeight;
        int eastBorder = getWidth() - 1;
        int southBorder = getHeight() - 1;

        GeneralPath path = new GeneralPath();

        // the border is left open below the selected tab
        path.moveTo(westBorder, selectorEdge);
        path.lineTo(this.selectedTab.getX(), selectorEdge);
        path.moveTo(this.selectedTab.getX() + this.selectedTab.getWidth() - 1, selectorEdge);
        path.lineTo(eastBorder, selectorEdge);
        path.lineTo(eastBorder, southBorder);
        // The left edge rises to y = 0 alongside the tab row, while the right edge stops at the
        // tab row.
        path.lineTo(0.0F, southBorder);
        path.lineTo(0.0F, 0.0F);

        g2.draw(path);
    }

    /**
     * Clears the map, selection and mouse listener after the base refresh; the selection listener
     * is kept.
     */
    public void refresh()
    {
        super.refresh();
        if (this.tabComponents != null)
            this.tabComponents.clear();
        this.tabComponents = null;
        this.selectedTab = null;
        this.tabMouseListener = null;
    }
}
