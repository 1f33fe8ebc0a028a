/*
 * A table that takes its bounds, layout values and rows from a ConfigElement model. It paints each
 * cell as a label and a value into an offscreen image. Values are stored by entry name, filled
 * from the model or through putValue, and each change clears the valid flag. While the flag is
 * clear, paint redraws the image; otherwise it only copies the image to the screen. Every bounds
 * change creates a new image through DisplayManager, and setModel must come before
 * updateFromModel, paint or any size query.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigElement;
import quaronia.gui.config.ArchetypeData;
import quaronia.gui.config.EntryList;
import quaronia.util.Releasable;

public class WTable
    extends JComponent
    implements ValueListener, TextProvider, CheckableState, Releasable
{
    public static final String emptyKey = "";
    public static final String emptyText = "";

    /**
     * Supplies the bounds (first to fourth), the label width (fifth), the top padding (sixth), the
     * cell padding (seventh) and the rows.
     */
    private ConfigElement model;

    /**
     * Values by entry name; a duplicate name keeps the last value put.
     */
    private Map cellValues;

    private BufferedImage buffer;

    /**
     * False until the first paint completes, and false again after putValue or accept.
     */
    private boolean valid;
    private Font labelFont;
    private Font valueFont;
    private Color background = GuiStyle.getHighlightColor();

    public WTable()
    {
        this.cellValues = new HashMap();
        this.labelFont = GuiStyle.getSmallFont();
        this.valueFont = GuiStyle.getSmallFont();
    }

    /**
     * Sets the bounds first so the buffer matches the new size, then loads the values, which also
     * marks the table for redrawing.
     */
    public void updateFromModel()
    {
        ConfigElement config = getModel();
        setBounds(config.getFirst(), config.getSecond(), config.getThird(), config.getFourth());
        fillCells();
    }

    /**
     * Walks every entry of every row; entries that share a name across rows overwrite one another.
     */
    public void fillCells() {
        Iterator it = getModel().getItems().iterator();
        while (it.hasNext()) {
            EntryList sublist = (EntryList) it.next();
            List<ArchetypeData> entries = sublist.getEntries();
            for (ArchetypeData entry : entries) {
                String key = entry.getName();
                String value = entry.getValue();
                putValue(key, value);
            }
        }
    }

    public void reload() {
        fillCells();
    }

    public void setBackgroundColor(Color background) {
        this.background = background;
    }

    public Color getBackgroundColor() {
        return this.background;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        createBuffer();
    }

    public void createBuffer() {
        this.buffer = DisplayManager.getInstance().createImage(
            getWidth(),
            getHeight());
    }

    /**
     * Any incoming object only marks the table for redrawing; the object itself is not stored.
     */
    public void accept(Object o) {
        this.valid = false;
    }

    public void putValue(String key, String value) {
        this.cellValues.put(key, value);
        this.valid = false;
    }

    public boolean isValid() {
        return this.valid;
    }

    public Font getLabelFont() {
        return this.labelFont;
    }

    public Font getValueFont() {
        return this.valueFont;
    }

    public Color getLabelColor() {
        return GuiStyle.getAccentColor();
    }

    public Color getValueColor() {
        return GuiStyle.getPaletteColor(3);
    }

    public int getLabelWidth()
    {
        return getModel().getFifth();
    }

    public void setModel(ConfigElement model) {
        this.model = model;
    }

    public ConfigElement getModel() {
        return this.model;
    }

    public String getLabel() {
        return this.model.getTitle();
    }

    public int getRowCount() {
        return getModel().getItems().size();
    }

    /**
     * Read from the first row only; paintRow divides the table width by this count.
     */
    public int getColumnCount() {
        if (getRowCount() == 0)
            return 0;
        return ((EntryList) getModel().getItems().get(0)).getEntries().size();
    }

    public int getPaddingTop() {
        return getModel().getSixth();
    }

    public int getCellPadding() {
        return getModel().getSeventh();
    }

    /**
     * A missing name gives a fixed fallback string instead of null, so paintCell always has text
     * to measure.
     */
    public String getValue(String key) {
        if (!this.cellValues.containsKey(key))
            return decrypt("");
        return (String) this.cellValues.get(key);
    }

    /**
     * Height = line height × rows + 2 × cell padding, keeping position and width; line height 14,
     * 5 rows and padding 3 give 76. The buffer serves only for reading font metrics, and the
     * following setBounds replaces it.
     */
    public void resizeToContent() {
        if (this.buffer == null)
            createBuffer();
        Graphics2D g = (Graphics2D) this.buffer.getGraphics();
        FontMetrics metrics = null;
        g.setFont(getLabelFont());
        metrics = g.getFontMetrics();
        int rows = getModel().getItems().size();
        int lines = metrics.getHeight();

        int height = lines * rows + getCellPadding() * 2;
        setBounds(getX(), getY(), getWidth(), height);
    }

    public void paint(Graphics g)
    {
        // the table is drawn into the buffer only after a change
        if (!isValid()) {
            if (this.buffer == null)
                createBuffer();
            Graphics2D g2 = (Graphics2D) this.buffer.getGraphics();
            g2.setColor(getBackgroundColor());
            g2.fillRect(0, 0, getWidth(), getHeight());

            List list = getModel().getItems();
            for (int i = 0; i < list.size(); i++) {
                int y = getRowY(g2, i);
                EntryList row = (EntryList) list.get(i);
                paintRow(g2, row, y);
            }
            // Set only after every row is drawn, so an exception part-way through leaves the table
            // invalid and it redraws on the next paint.
            this.valid = true;
        }
        g.drawImage(this.buffer, 0, 0, null);
    }

    /**
     * Row top = row × (ascent + descent + leading + cell padding) + top padding, from the label
     * font. With ascent 10, descent 3, leading 1, padding 2 and top padding 4, row 2 starts at 36.
     */
    private int getRowY(Graphics2D g2, int row) {
        FontRenderContext fontContext = g2.getFontRenderContext();
        g2.setFont(getLabelFont());
        LineMetrics metrics = getLabelFont().getLineMetrics(decrypt(""), fontContext);
        return (int) ((metrics.getAscent() + metrics.getDescent()) * row + metrics.getLeading() * row + row * getCellPadding() + getPaddingTop());
    }

    /**
     * Width minus top padding on both sides, split over the columns, less padding on both sides of
     * the cell; width 300, top padding 10, 4 columns and padding 5 give 280 / 4 - 10 = 60.
     */
    private int getCellWidth()
    {
        return (getWidth() - 2 * getPaddingTop()) / getColumnCount() - 2 * getCellPadding();
    }

    private int getColumnWidth() {
        return getWidth() / getColumnCount();
    }

    /**
     * Cells start at x = top padding and step by the full column width, while each cell's text is
     * limited to the narrower getCellWidth.
     */
    private void paintRow(Graphics2D g2, EntryList row, int y) {
        int cellWidth = getColumnWidth();
        int x = getPaddingTop();
        List<ArchetypeData> entries = row.getEntries();
        for (ArchetypeData cell : entries) {
            paintCell(g2, cell, x, y, getCellWidth());
            x += cellWidth;
        }
    }

    /**
     * Draws the entry kind at x and a fixed string placed to end at the label width. The value
     * starts after the label width plus that string's width, at the same baseline, one label-line
     * height below the row top. The value is measured with label-font metrics before the font
     * switches.
     */
    private void paintCell(Graphics2D g2, ArchetypeData cell, int x, int y, int cellWidth) {
        String label = cell.getKind();
        g2.setFont(getLabelFont());

        FontRenderContext fontContext = g2.getFontRenderContext();
        LineMetrics metrics = getLabelFont().getLineMetrics(label, fontContext);

        FontMetrics f = g2.getFontMetrics();
        int labelWidth = f.stringWidth("");
        int tabSize = getLabelWidth() - labelWidth;
        int textY = (int) (y + metrics.getHeight());
        g2.setColor(getLabelColor());
        g2.drawString(label, x, textY);
        g2.drawString("", x + tabSize, textY);

        int valueX = x + (getLabelWidth() + labelWidth);
        String text = getValue(cell.getName());
        f = g2.getFontMetrics();
        int valueWidth = f.stringWidth(text);
        // a value running past the right edge of the cell is shortened
        if (valueX + valueWidth > cellWidth + x)
            text = truncate(text, f, cellWidth + x - valueX);

        g2.setFont(getValueFont());
        g2.setColor(getValueColor());
        g2.drawString(text, valueX, textY);
    }

    /**
     * Removes one character per pass until the text plus a fixed suffix fits the width; an emptied
     * buffer returns just the suffix, even if that alone is wider.
     */
    private String truncate(String text, FontMetrics f, int width) {
        StringBuffer buffer = new StringBuffer(text);
        // drop trailing characters until the text with its suffix fits
        do {
            if (buffer.length() <= 0)
                return buffer.toString() + decrypt("");
            if (f.stringWidth(buffer.toString() + decrypt("")) <= width)
                break;
            buffer.deleteCharAt(buffer.length() - 1);
        } while (true);
        return buffer.toString() + decrypt("");
    }

    /**
     * Drops the model, values, buffer, fonts and colour; after this, paint and size queries cannot
     * run, since they read the model.
     */
    public void refresh()
    {
        this.model = null;
        if (this.cellValues != null)
            this.cellValues.clear();
        this.cellValues = null;
        this.buffer = null;
        this.labelFont = null;
        this.valueFont = null;
        this.background = null;
    }

    /**
     * Never reports checked, and setChecked ignores its argument.
     */
    public boolean isChecked()
    {
        return false;
    }

    public void setChecked(boolean c) {}

    /**
     * Same XOR scheme as in WSingleImageButton, cycling through five different fixed masks by
     * index mod 5.
     */
    private static String decrypt(String cipher)
    {
        char[] lockedVault = cipher.toCharArray();
        int length = lockedVault.length;
        int i = 0;
        while (i < length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 95;
                    break;
            }
            lockedVault[i] = (char) (lockedVault[i] ^ mask);
            i++;
        }
        return new String(lockedVault);
    }
}
