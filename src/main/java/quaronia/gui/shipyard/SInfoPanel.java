/*
 * Shows details for one module archetype: a title, the archetype image at top left, a three-row
 * stats table to its right, and a detail table below built from the archetype's detail rows. The
 * constructor creates the title and the stats table, and setBounds lays them out. setArchetype
 * fills in the values and replaces the detail table, placing it from the stats table's current
 * bounds, so its layout depends on setBounds having run. paint draws the image into the square
 * slot left of the stats table, sized by imageSize.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigElement;
import quaronia.gui.config.ArchetypeData;
import quaronia.gui.config.EntryList;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WLayeredPane;
import quaronia.gui.widget.WTable;
import quaronia.vehicle.module.ModuleArchetype;
import quaronia.vehicle.module.ModuleStat;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

public class SInfoPanel extends WLayeredPane
{
  public static final String LABEL_TEXT = "";
  public static final String HEADER_TEXT = "";
  public static final String COLUMN_TEXT = "";
  public static final int PADDING = 25;
  private static final int DEFAULT_IMAGE_SIZE = 65;
  private int imageSize = 65;
  private ModuleArchetype archetype;
  private WLabel titleLabel;
  private WTable statsTable;
  private WTable detailTable;

  public SInfoPanel()
  {
    setBackgroundColor(GuiStyle.getHighlightColor());

    initTitle();
    initStatsTable();
  }

  private void initTitle()
  {
    titleLabel = new WLabel(decode(""));
    titleLabel.setForeground(GuiStyle.getBackgroundColor());
    titleLabel.setFont(GuiStyle.getDefaultFont());
    titleLabel.applyAlignment(decode(""));

    add(titleLabel);
  }

  private void initStatsTable()
  {
    // The ConfigElement slots are set by position. setBounds later overwrites the first four with
    // the stats table's x, y, width and height, so only the last three set here last.
    ConfigElement conf = new ConfigElement();
    conf.setFifth(40);
    conf.setSixth(0);
    conf.setSeventh(2);
    conf.setFirst(0);
    conf.setSecond(0);
    conf.setThird(150);
    conf.setFourth(100);

    // Three single-entry rows are added. setArchetype later writes three values into this table
    // through putValue.
    EntryList rows = new EntryList();
    ArchetypeData entry = new ArchetypeData();
    entry.setName(decode(""));
    entry.setKind(decode(""));
    entry.setValue(decode(""));
    rows.getEntries().add(entry);
    conf.getItems().add(rows);

    rows = new EntryList();
    entry = new ArchetypeData();
    entry.setName(decode(""));
    entry.setKind(decode(""));
    entry.setValue(decode(""));
    rows.getEntries().add(entry);
    conf.getItems().add(rows);

    rows = new EntryList();
    entry = new ArchetypeData();
    entry.setName(decode(""));
    entry.setKind(decode(""));
    entry.setValue(decode(""));
    rows.getEntries().add(entry);
    conf.getItems().add(rows);

    statsTable = new WTable();
    statsTable.setModel(conf);
    add(statsTable);
  }

  private WTable createDetailTable(ModuleArchetype arc)
  {
    ConfigElement config = new ConfigElement();
    config.setFifth(40);
    config.setSixth(0);
    config.setSeventh(2);
    config.setFirst(0);
    config.setSecond(0);
    config.setThird(100);
    config.setFourth(100);

    // Adds one row per detail stat, in the archetype's iteration order. A nonzero
    // DesignPanel.flowGuard stops the loop after the first row is added.
    Iterator rows = arc.getDetailRows().iterator();
    while (rows.hasNext()) {
      config.getItems().add(createRow((ModuleStat) rows.next()));
      if (DesignPanel.flowGuard != 0) break;
    }
    WTable table = new WTable();
    table.setModel(config);
    table.updateFromModel();
    return table;
  }

  private EntryList createRow(ModuleStat s)
  {
    EntryList entries = new EntryList();

    ArchetypeData entry = new ArchetypeData();
    entry.setName(s.getName());
    // The stat name is used for both the name and the kind of the entry.
    entry.setKind(s.getName());
    entry.setValue(s.getValue());
    entries.getEntries().add(entry);

    return entries;
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);

    int border = GuiStyle.getBorderWidth();

    // fitToFont then sets the label's height from its font, and every later position is measured
    // from that height.
    titleLabel.setBounds(border, border, width - 2 * border, 1);
    titleLabel.fitToFont();

    // The stats table starts right of a 65-pixel image slot. Example: with border 5, x2 = 75, w2 =
    // width - 80 and h2 = height - 80. imageSize is reset to 65 on every layout.
    int x2 = 2 * border + 65;
    int y2 = titleLabel.getY() + titleLabel.getHeight() + border;
    imageSize = 65;
    int w2 = width - (imageSize + 3 * border);
    int h2 = height - (imageSize + 3 * border);

    ConfigElement model = statsTable.getModel();
    model.setFirst(x2);
    model.setSecond(y2);
    model.setThird(w2);
    model.setFourth(h2);
    statsTable.setBounds(x2, y2, w2, h2);
    statsTable.resizeToContent();
  }

  public void setArchetype(ModuleArchetype arc) {
    // flowGuard is read once, so one call takes a single branch throughout.
    int guard = DesignPanel.flowGuard;
    int border;
    // Passing the archetype already shown, including null a second time, does nothing, so the
    // detail table is not rebuilt.
    if (archetype == arc) return;
    border = GuiStyle.getBorderWidth();

    archetype = arc;
    if (guard == 0) {
      // A null archetype is stored before returning, so paint then skips the image.
      if (archetype == null) return;

      // The stats values are the slot index, the capacity and the weight truncated to int.
      titleLabel.setText(arc.getTypeKey().toUpperCase());
      statsTable.putValue(decode(""), Integer.toString(arc.getSlotIndex()));
      statsTable.putValue(decode(""), Integer.toString(arc.getCapacity()));
      statsTable.putValue(decode(""), Integer.toString((int)arc.getWeight()));
    }

    WTable anchor = detailTable;
    if (guard == 0) {
      // The old detail table is removed before the new one is added, so the panel holds only one.
      if (anchor != null) remove(detailTable);
      detailTable = createDetailTable(arc);
      detailTable.setBackgroundColor(GuiStyle.getHighlightColor());
      add(detailTable);
      anchor = statsTable;
    }

    // Example: with the stats table at y 30, height 60 and border 5, the detail table starts at y
    // 95 and is getHeight() - 95 high, filling the remaining width less one border.
    int x = anchor.getX();
    int y = statsTable.getY() + statsTable.getHeight() + border;
    int w2 = getWidth() - border - x;
    int h2 = getHeight() - border - (statsTable.getY() + statsTable.getHeight());
    detailTable.setBounds(x, y, w2, h2);
    detailTable.resizeToContent();
  }

  public void paint(Graphics g)
  {
    super.paint(g);
    Graphics2D g2 = (Graphics2D)g;

    if (archetype == null) return;
    int border = GuiStyle.getBorderWidth();
    BufferedImage topImage = archetype.getImage();
    // The image is capped at imageSize on each side and centred in the slot. Example: a 40x80
    // image is drawn at 40x65, offset 12 pixels right inside the slot with no vertical offset.
    int imageWidth = Math.min(topImage.getWidth(), imageSize);
    int imageHeight = Math.min(topImage.getHeight(), imageSize);
    int sourceX = border + (imageSize / 2 - imageWidth / 2);
    int sourceY = titleLabel.getY() + titleLabel.getHeight() + border;
    g2.drawImage(topImage, sourceX, sourceY + (imageSize / 2 - imageHeight / 2), imageWidth, imageHeight, null);
  }

  public void clearBackground(Graphics g)
  {
    super.clearBackground(g);
    g.setColor(GuiStyle.getDefaultColor());
    // The outline is drawn one pixel in from the right and bottom, so it stays inside the
    // component's bounds.
    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
  }

  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode(String s) { char[] chars = s.toCharArray();
    int n = chars.length;
    // This has the same control flow as the other decode helpers: each character is XORed once,
    // with its key chosen by its index modulo 5.
    boolean check = n != 1;
    for (int i = 0; ; ) {
      if (check) {
        if (i >= n)
          return new String(chars);
        check = false;
        continue;
      }
      int key;
      switch (i % 5) {
        case 0: key = 115; break;
        case 1: key = 58; break;
        case 2: key = 68; break;
        case 3: key = 70; break;
        default: key = 47; break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
      check = n != 0;
    }
  }
}
