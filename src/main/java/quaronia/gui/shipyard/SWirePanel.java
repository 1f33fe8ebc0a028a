/*
 * Shipyard side panel listing module groups for wiring, with a title, a description, a list and
 * two buttons. setBounds stacks title, description and list from the top and puts the buttons side
 * by side below them. loadVehicles groups ModuleGroup2 entries into the list, and
 * getSelectedVehicle reads the choice back. A list selection asks the parent ShipyardPage to undo
 * an edit; the toggle button flips the stored wire setting through WireToggleAdapter, and the
 * action button opens a page through WireReleaseAdapter. All shown text passes through xorDecode8.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiStyle;
import quaronia.gui.page.shipyard.ShipyardPage;
import quaronia.gui.widget.WAssembledButton;
import quaronia.gui.widget.WButton;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WLayeredPane;
import quaronia.gui.widget.WList;
import quaronia.gui.widget.WParagraph;
import quaronia.gui.widget.CheckableState;
import quaronia.vehicle.ModuleGroup2;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SWirePanel extends WLayeredPane implements ListSelectionListener
{
    /**
     * Upper limit on the list height in setBounds; on taller panels the extra space stays below
     * the buttons.
     */
    public static final int MAX_LIST_HEIGHT = 175;

    private WLabel titleLabel;
    private WList wireList;
    private WParagraph descriptionParagraph;
    private WButton actionButton;
    private WAssembledButton toggleButton;

    private static final String PLACEHOLDER_A = "";
    private static final String PLACEHOLDER_B = "";

    public SWirePanel()
    {
        // setBounds reads every child widget, so all of them are created here in the constructor.
        createWireList();
        createDescription();
        createButtons();

        setBackgroundColor(GuiStyle.getHighlightColor());
        titleLabel = new WLabel(xorDecode8(""));
        titleLabel.applyAlignment(xorDecode8(""));
        titleLabel.setForeground(GuiStyle.getBackgroundColor());
        add(titleLabel);

    }

    private void createWireList()
    {
        wireList = new WList();
        wireList.setSelectionListener(this);

        add(wireList);
    }

    private void createButtons()
    {
        // The field is typed WButton, so the cast is needed to reach setStyle.
        actionButton = new WAssembledButton(xorDecode8(""));
        ((WAssembledButton)actionButton).setStyle(1);
        add(actionButton);
        actionButton.setVisible(true);
        actionButton.addMouseListener(new WireReleaseAdapter(this));

        // The toggle's starting label follows the stored setting; WireToggleAdapter rewrites it on
        // each toggle.
        boolean wiresEnabled = WireSettings.isWireEnabled();

        if (wiresEnabled) {
            toggleButton = new WAssembledButton(xorDecode8(""));
        } else {
            toggleButton = new WAssembledButton(xorDecode8(""));
        }

        toggleButton.setStyle(2);

        add(toggleButton);
        toggleButton.setVisible(true);

        toggleButton.addMouseListener(new WireToggleAdapter(this));
    }

    private void createDescription()
    {
        descriptionParagraph = new WParagraph();
        descriptionParagraph.setFont(GuiStyle.getSmallFont());
        descriptionParagraph.setText(xorDecode8(""));
        Color color = GuiStyle.getPaletteColor(3);
        descriptionParagraph.setTextColor(color);

        add(descriptionParagraph);
        descriptionParagraph.setVisible(true);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);

        int border = GuiStyle.getBorderWidth();

        titleLabel.setBounds(border, 1, width - 2 * border, 1);
        titleLabel.fitToFont();

        // Each widget starts one border below the bottom of the one above it.
        int curY = titleLabel.getY() + titleLabel.getHeight() + border;
        descriptionParagraph.setBounds(border, curY, width - 2 * border, 20);
        descriptionParagraph.fitToFont();
        curY = descriptionParagraph.getY() + descriptionParagraph.getHeight() + border;

        // With border 2, the title at y 1 with height 15, and panel height 300, this gives
        // min(175, 300 - 20) = 175; a panel 100 high gets 80.
        int listHeight = Math.min(MAX_LIST_HEIGHT, height - (2 * border + titleLabel.getY() + titleLabel.getHeight()));
        wireList.setBounds(border, curY, width - 2 * border, listHeight);
        curY = wireList.getY() + wireList.getHeight() + border;

        int buttonWidth = 85;
        int buttonHeight = 25;
        // The buttons sit 2 * border apart around the centre; width 200 with border 2 puts the
        // toggle at x 13 and the action button at x 102.
        int leftX = width / 2 - border - buttonWidth;
        toggleButton.setBounds(leftX, curY, buttonWidth, buttonHeight);

        int rightX = width / 2 + border;
        actionButton.setBounds(rightX, curY, buttonWidth, buttonHeight);
    }

    @Override
    public void clearBackground(Graphics g)
    {
        super.clearBackground(g);

        g.setColor(GuiStyle.getDefaultColor());
        // The -1 keeps the right and bottom edges of the outline inside the component's area.
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    public void loadVehicles(Map allVehicles)
    {
        // Keyed by getGroup(), so groups come out in HashMap order, while entries within a group
        // follow VehicleComparator.
        Map sortedModels = new HashMap();
        wireList.resetScroll();

        for (Iterator iter = allVehicles.keySet().iterator(); iter.hasNext();)
        {
            ModuleGroup2 vd = (ModuleGroup2)allVehicles.get(iter.next());
            SortedSet groupVehicles = (SortedSet)sortedModels.get(vd.getGroup());

            if (groupVehicles == null)
            {
                // A TreeSet drops any entry that compares equal to one it holds, so two entries
                // with the same priority and name appear once. Priorities 5 "B", 5 "A" and 2 "C"
                // list as A, B, C.
                groupVehicles = new TreeSet(new VehicleComparator(this));
                sortedModels.put(vd.getGroup(), groupVehicles);
            }

            groupVehicles.add(vd);
        }

        for (Iterator iter = sortedModels.keySet().iterator(); iter.hasNext();)
        {
            SortedSet groupVehicles = (SortedSet)sortedModels.get(iter.next());

            for (Iterator vehicleIter = groupVehicles.iterator(); vehicleIter.hasNext();)
            {
                ModuleGroup2 vd = (ModuleGroup2)vehicleIter.next();
                SGroupLabel vehicleLabel1 = new SGroupLabel(vd);
                wireList.addItem(vehicleLabel1);
            }
        }

        sortedModels.clear();
    }

    public ModuleGroup2 getSelectedVehicle()
    {
        CheckableState state = wireList.getSelected();

        // Returns null when nothing in the list is selected.
        if (state == null)
            return null;

        // Assumes the selected item is an SGroupLabel, which holds for items added by
        // loadVehicles.
        return ((SGroupLabel)wireList.getSelected()).getGroup();
    }

    /**
     * Gives WireToggleAdapter package-level access so it can relabel the toggle.
     */
    static WAssembledButton getToggleButton(SWirePanel panel) {
        return panel.toggleButton;
    }

    /**
     * Every selection change calls undoEdit on the parent, which must be a ShipyardPage.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        ((ShipyardPage)getParent()).undoEdit();
    }

    /**
     * XORs each character with a five-value key cycled by position, so index i uses keys[i % 5];
     * applying it twice with the same key returns the input.
     */
    private static String xorDecode8(String data) {
        char[] chars = data.toCharArray();
        char[] keys = new char[5];
        keys[0] = 6;
        keys[1] = 21;
        keys[2] = 51;
        keys[3] = 68;
        keys[4] = 54;
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keys[i % keys.length]);
        }
        return new String(chars);
    }
}
