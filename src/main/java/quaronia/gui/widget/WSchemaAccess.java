/*
 * A popup that lets the player pick one saved schematic entry from a list, with a framed preview
 * image, a stats-table value and confirm and cancel buttons. While building, the popup loads the
 * entries from a cache file, restoring that file from a default copy when it is missing. It
 * indexes the entries by name in configsByName and shows one label per name in the list. Each
 * selection change runs refreshSelection, which updates the preview and the stats value from the
 * entry the selected label names. Preview files are scaled into a 120x120 frame with cut corners
 * by makeThumbnail and kept per file name in imageCache. Subclasses supply onAccept.
 * validateSelected and getSelectionStatus judge the selected entry from its flags and a vehicle
 * check.
 */
package quaronia.gui.widget;

import quaronia.client.GameClient;
import quaronia.config.BattleSettings;
import quaronia.config.ItemList;
import quaronia.data.DataPaths2;
import quaronia.gui.GuiStyle;
import quaronia.gui.ImageCache;
import quaronia.gui.config.ConfigElement;
import quaronia.gui.config.ArchetypeData;
import quaronia.gui.config.EntryList;
import quaronia.image.CompositeImage;
import quaronia.misc.TextConstantsExtra;
import quaronia.util.FileUtil;
import quaronia.util.log.Logger;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.VehicleBuilder;
import quaronia.vehicle.VehicleValidator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class WSchemaAccess extends WPopup implements TextConstantsExtra, ListSelectionListener
{

    public WSchemaAccess(String s1, String s2)
    {
        this(s1, s2, decode(""));
    }

    public WSchemaAccess(String s1, String s2, String s3)
    {
        // The order matters: initStatsTable reads the preview panel's position, setBounds lays out
        // every widget created here, and refreshSelection needs the list, table and paragraph to
        // exist.
        super(s1);
        initPreview();
        initStatsTable();
        initDescription();
        buildOutlinePath();
        buildSchematicList();
        confirmButton = new WAssembledButton(s2);
        cancelButton = new WAssembledButton(s3);
        initButtons();
        initNameLabel();
        setBounds(0, 0, 350, 240);
        refreshSelection();
    }

    private static int getSidebarWidth()
    {
        // Left edge of the region in which setBounds centres the preview horizontally.
        return 175;
    }

    public void buildSchematicList()
    {
        int i = WLayeredPane.guardFlag;
        // Must run first, because getConfigs reads the list that loadConfigs parses.
        loadConfigs();
        schemaList = new WList();
        schemaList.setSelectionListener(this);
        schemaList.setBounds(0, 0, 165, 10);
        for (BattleSettings battlesettings : (List<BattleSettings>) getConfigs())
        {
            // The label text is the entry name, which getSelectedConfig later uses as the key into
            // configsByName.
            WLabel label = new WLabel(battlesettings.getName());
            label.setForeground(GuiStyle.getPaletteColor(3));
            label.fitToFont();
            schemaList.addItem(label);
            if (i != 0)
            {
                return;
            }
        }
        add(schemaList);
    }

    private void initButtons()
    {
        add(confirmButton);
        add(cancelButton);
        confirmButton.setStyle(2);
        cancelButton.setStyle(1);
        // One handler serves both buttons; the static accessors at the end of the class expose
        // each button to other classes in the package.
        SchemaAccessMouseHandler handler = new SchemaAccessMouseHandler(this);
        confirmButton.addMouseListener(handler);
        cancelButton.addMouseListener(handler);
    }

    private void initNameLabel()
    {
        nameLabel = new WSchemaAccess$WNameLabel(this);
        nameLabel.setForeground(GuiStyle.getBackgroundColor());
        nameLabel.applyAlignment(decode(""));
        add(nameLabel);
    }

    private void initDescription()
    {
        descriptionParagraph = new WParagraph();
        descriptionParagraph.setFont(GuiStyle.getSmallFont());
        descriptionParagraph.setTextColor(GuiStyle.getBorderColor());
        add(descriptionParagraph);
    }

    private void initPreview()
    {
        previewPanel = new WImagePanel();
        try
        {
            // showPlaceholderImage catches its own failures, so the panel is added here even when
            // no placeholder loaded.
            showPlaceholderImage();
            add(previewPanel);
        }
        catch (Exception exception)
        {
            Logger.logWithCategory(decode(""), decode(""));
        }
    }

    private void showPlaceholderImage()
    {
        try
        {
            previewPanel.setImage(ImageCache.loadBufferedImage(decode("")));
            return;
        }
        catch (Exception exception)
        {
            // On a load failure the panel is detached from the popup, but the field still refers
            // to it, so later setImage calls do not fail.
            Logger.logMessageWithThrowable(decode(""), exception);
        }
        remove(previewPanel);
    }

    private void showFallbackImage()
    {
        try
        {
            previewPanel.setImage(ImageCache.loadBufferedImage(decode("")));
            return;
        }
        catch (Exception exception)
        {
            Logger.logMessageWithThrowable(decode(""), exception);
        }
        remove(previewPanel);
    }

    private void initStatsTable()
    {
        ConfigElement configelement = new ConfigElement();
        configelement.setSixth(5);
        configelement.setSeventh(2);
        configelement.setFifth(45);
        EntryList entrylist = new EntryList();
        ArchetypeData entry = new ArchetypeData();
        entry.setName(decode(""));
        entry.setKind(decode(""));
        entry.setValue("");
        entrylist.getEntries().add(entry);
        configelement.getItems().add(entrylist);
        // The table's vertical position is taken from the preview panel's bounds at this moment,
        // which is why initPreview must already have run.
        configelement.setSecond(previewPanel.getY() + previewPanel.getHeight() + 5);
        statsTable = new WTable();
        statsTable.setModel(configelement);
        add(statsTable);
    }

    public void loadPreview(String s)
    {
        try
        {
            // The file is read from disk on every call, even when cacheImage then returns an
            // earlier thumbnail for the same name.
            BufferedImage bufferedimage = ImageCache.loadBufferedImageFrom(DataPaths2.getDataDirectory(), s);
            previewPanel.setImage(cacheImage(s, bufferedimage));
        }
        catch (Exception exception)
        {
            Logger.logWithCategory(decode(""), (new StringBuilder()).append(decode("")).append(s).append("").toString());
            Logger.logMessageWithThrowable(decode(""), exception);
        }
    }

    public void setPreviewImage(BufferedImage bufferedimage)
    {
        try
        {
            // A null image shows the default image instead; a non-null one is thumbnailed but not
            // stored in imageCache.
            if (bufferedimage != null)
            {
                previewPanel.setImage(makeThumbnail(bufferedimage));
                if (WLayeredPane.guardFlag == 0)
                {
                    return;
                }
            }
            previewPanel.setImage(ImageCache.loadImage(decode("")));
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public BufferedImage getPreviewImage() throws Exception
    {
        // The cast fails with ClassCastException if the panel holds an image that is not a
        // BufferedImage.
        return (BufferedImage)previewPanel.getImage();
    }

    protected void refreshSchematicList()
    {
        schemaList.createInputField();
    }

    protected WList getSchematicList()
    {
        return schemaList;
    }

    protected ItemList getSchematicConfig()
    {
        return schematicConfig;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        int popupWidth = 350;
        // The requested width and height are ignored; the popup is always 350 by 240.
        super.setBounds(x, y, popupWidth, 240);
        int border = GuiStyle.getBorderWidth();
        int top = getTitleLabel().getY() + getTitleLabel().getHeight() + border;
        schemaList.setBounds(border, top, 165, 175);
        int nameX = schemaList.getX() + schemaList.getWidth() + border;
        // The label starts one pixel tall and fitToFont sets its real height, which the preview
        // position below depends on.
        nameLabel.setBounds(nameX, top, popupWidth - (nameX + border), 1);
        nameLabel.fitToFont();
        int previewY = (top + nameLabel.getHeight()) - 0 + border;
        int sidebarWidth = getSidebarWidth();
        // Centres the preview between x 175 and x 345: with a 120-wide panel, 175 + (345 - 175) /
        // 2 - 60 = 200.
        int previewX = (int)((double)sidebarWidth + (((double)popupWidth - 5D) - (double)sidebarWidth) / 2D - previewPanel.getWidth() / 2);
        previewPanel.setLocation(previewX, previewY);
        // Places the table 125 pixels below the preview top: the 120-pixel preview plus a 5-pixel
        // gap.
        statsTable.setBounds(previewX, previewY + 120 + 5 - 0, popupWidth - (previewX + border), 40);
        statsTable.resizeToContent();
        int descriptionY = schemaList.getY() + schemaList.getHeight() - 0;
        descriptionParagraph.setBounds(previewX, descriptionY, popupWidth - (previewX + border), 40);
        descriptionParagraph.fitToFont();
        // Both buttons sit one border below the 175-tall list, 75 by 25 each, side by side.
        int buttonY = schemaList.getY() + schemaList.getHeight() + border - 0;
        confirmButton.setBounds(border, buttonY, 75, 25);
        int cancelX = confirmButton.getX() + confirmButton.getWidth() + border;
        cancelButton.setBounds(cancelX, buttonY, 75, 25);
    }

    public static BufferedImage renderSchematic(Schematic schematic)
        throws Exception
    {
        // Changes the schematic passed in, since its modules are centred before the vehicle is
        // built from it.
        schematic.centerModules();
        CompositeImage compositeimage = (CompositeImage)(new VehicleBuilder()).build(schematic).getImage();
        return compositeimage.toBufferedImage();
    }

    public BufferedImage cacheImage(String s, BufferedImage bufferedimage)
    {
        // With guardFlag zero a name already in the cache returns the stored thumbnail and ignores
        // the image passed in; otherwise the image is thumbnailed and stored under that name.
        if (WLayeredPane.guardFlag != 0 || !imageCache.containsKey(s))
        {
            bufferedimage = makeThumbnail(bufferedimage);
            imageCache.put(s, bufferedimage);
            return bufferedimage;
        }
        else
        {
            return (BufferedImage)imageCache.get(s);
        }
    }

    private void buildOutlinePath()
    {
        int width = 120;
        int height = 120;
        int x = 0;
        int y = 0;
        // Shrinking to 119 keeps the drawn outline inside the 120-pixel thumbnail.
        width -= (x + 1);
        height -= (y + 1);
        maskPath = new GeneralPath();
        maskPath.moveTo(x, y);
        int topCutX = x + (width - GuiStyle.getBorderWidth());
        int topCutY = y + GuiStyle.getBorderWidth();
        // The path cuts the top-right and bottom-left corners diagonally by the border width: with
        // a border of 3 its points are (0,0), (116,0), (119,3), (119,119), (3,119) and (0,116).
        maskPath.lineTo(topCutX, y);
        maskPath.lineTo(x + width, topCutY);
        maskPath.lineTo(x + width, y + height);
        int bottomCutX = x + GuiStyle.getBorderWidth();
        int bottomCutY = y + (height - GuiStyle.getBorderWidth());
        maskPath.lineTo(bottomCutX, y + height);
        maskPath.lineTo(x, bottomCutY);
        maskPath.closePath();
    }

    public BufferedImage makeThumbnail(BufferedImage bufferedimage)
    {
        int i = WLayeredPane.guardFlag;
        int maxWidth = 110;
        int maxHeight = 110;
        // With guardFlag zero the longer side is scaled to 110, so small images are enlarged too;
        // a 220x100 image gets scale 0.5 and becomes 110x50.
        double scale = i == 0 ? (bufferedimage.getWidth() > bufferedimage.getHeight() ? ((double)maxWidth / (double)bufferedimage.getWidth()) : ((double)maxHeight / (double)bufferedimage.getHeight())) : ((double)bufferedimage.getWidth() / (double)bufferedimage.getHeight());
        int scaledWidth = (int)(scale * (double)bufferedimage.getWidth());
        int scaledHeight = (int)(scale * (double)bufferedimage.getHeight());
        BufferedImage scaled = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics2d = (Graphics2D)scaled.getGraphics();
        graphics2d.setRenderingHints(GuiStyle.QUALITY_HINTS);
        graphics2d.scale(scale, scale);
        graphics2d.drawImage(bufferedimage, 0, 0, null);
        // Black fill and outline are drawn first, so the scaled image lies on top of them; the
        // image is not clipped to the path.
        BufferedImage thumbnail = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D thumbnailGraphics = (Graphics2D)thumbnail.getGraphics();
        thumbnailGraphics.setColor(Color.black);
        thumbnailGraphics.fill(maskPath);
        thumbnailGraphics.setColor(GuiStyle.getDefaultColor());
        thumbnailGraphics.draw(maskPath);
        // Centres the scaled image in the 120 frame: 110x50 gives offsets 5 and 35.
        int offsetX = (int)((double)120 / 2D - (double)scaled.getWidth() / 2D);
        int offsetY = (int)((double)120 / 2D - (double)scaled.getHeight() / 2D);
        thumbnailGraphics.drawImage(scaled, offsetX, offsetY, null);
        return thumbnail;
    }

    public static void saveImage(BufferedImage bufferedimage, String s)
        throws Exception
    {
        // A fixed suffix is appended to the name, and the file is written under the data
        // directory.
        s = (new StringBuilder()).append(s).append(decode("")).toString();
        File file = new File(DataPaths2.getDataDirectory(), s);
        writeImageFile(bufferedimage, file);
    }

    public static void writeImageFile(BufferedImage bufferedimage, File file)
        throws Exception
    {
        ImageIO.write(bufferedimage, decode(""), file);
    }

    public static String stripExtension(String s)
    {
        return s.substring(0, s.lastIndexOf(""));
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        // Each selection change updates the preview, the stats value and the description layout.
        refreshSelection();
    }

    public void updatePreview()
    {
        int i = WLayeredPane.guardFlag;
        try
        {
            BattleSettings battlesettings = getSelectedConfig();
            // No selection shows the placeholder; an entry whose isVerbose is false shows the
            // fallback image instead.
            if (i == 0 && battlesettings == null)
            {
                showPlaceholderImage();
                return;
            }
            if (!battlesettings.isVerbose())
            {
                showFallbackImage();
                return;
            }
            // The preview file name comes from the entry title plus a fixed suffix, and it is
            // loaded only when that file exists in the data directory.
            String s = (new StringBuilder()).append(stripExtension(battlesettings.getTitle())).append(decode("")).toString();
            if (i == 0 && ImageCache.hasImageIn(DataPaths2.getDataDirectory(), s))
            {
                loadPreview(s);
                return;
            }
            showPlaceholderImage();
        }
        catch (Exception exception)
        {
            // Any failure, including a failed image load, falls back to the placeholder and is
            // logged.
            showPlaceholderImage();
            Logger.logMessageWithThrowable(decode(""), exception);
        }
    }

    public List getConfigs()
    {
        return getSchematicConfig().getItems();
    }

    private void loadConfigs()
    {
        int i = WLayeredPane.guardFlag;
        try
        {
            // The map is rebuilt on each load; if names repeat, the entry parsed last wins.
            configsByName = new HashMap();
            File file = new File(cacheFilePath);
            // A missing cache file is first restored from the default copy
            if (i != 0 || !file.exists())
            {
                File file1 = i != 0 ? file : new File(defaultCachePath);
                FileUtil.copyFile(file1, file);
                // The copy runs before opening, so the parser always reads the cache file itself.
                file = new File(cacheFilePath);
            }
            FileInputStream fileinputstream = new FileInputStream(file);
            schematicConfig = ItemList.parseStream(new BufferedInputStream(fileinputstream));
            for (BattleSettings battlesettings : (List<BattleSettings>) getConfigs())
            {
                configsByName.put(battlesettings.getName(), battlesettings);
                if (i != 0)
                {
                    return;
                }
            }

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // Failures are printed and passed to the client's error handler rather than thrown to
            // the caller.
            GameClient.getInstance().handleError(exception);
        }
    }

    protected void saveConfigs()
        throws Exception
    {
        // Writes the in-memory list back to the same cache file that loadConfigs reads, after
        // validate runs on it.
        File file = new File(cacheFilePath);
        OutputStream fileoutputstream = new FileOutputStream(file);
        schematicConfig.validate();
        schematicConfig.marshal(fileoutputstream);
        fileoutputstream.flush();
        fileoutputstream.close();
    }

    public BattleSettings getSelectedConfig()
    {
        int i = WLayeredPane.guardFlag;
        // Returns null when nothing is selected; otherwise the selected item is cast to WLabel,
        // which holds because buildSchematicList adds only labels.
        CheckableState checkable = schemaList.getSelected();
        if (i == 0)
        {
            if (checkable == null)
            {
                return null;
            }
            checkable = schemaList.getSelected();
        }
        WLabel label = (WLabel)checkable;
        return (BattleSettings)configsByName.get(label.getText());
    }

    public abstract void onAccept();

    public void onCancel()
    {
        GameClient.getInstance().closePopup();
    }

    public String getSelectedName()
    {
        int i = WLayeredPane.guardFlag;
        BattleSettings battlesettings = getSelectedConfig();
        if (i != 0 || battlesettings != null)
        {
            // getSelectedConfig runs a second time here, so the name comes from a fresh lookup.
            return getSelectedConfig().getName();
        }
        else
        {
            return decode("");
        }
    }

    public int getSelectedSize()
    {
        int i = WLayeredPane.guardFlag;
        BattleSettings battlesettings = getSelectedConfig();
        if (i != 0 || battlesettings != null)
        {
            // The entry's level is reported as the size, and 0 means no selection.
            return getSelectedConfig().getLevel();
        }
        else
        {
            return 0;
        }
    }

    public String validateSelected()
    {
        int i = WLayeredPane.guardFlag;
        BattleSettings battlesettings = getSelectedConfig();
        // An empty result means there is nothing to report: either no selection, or an entry whose
        // getStrict is false.
        if (i == 0 && battlesettings == null)
        {
            return "";
        }
        boolean flag = battlesettings.getStrict();
        if (i == 0)
        {
            if (!flag)
            {
                return "";
            }
            // isVerbose and isCompact are then checked in turn, each with its own message when it
            // is false.
            flag = battlesettings.isVerbose();
        }
        if (i == 0)
        {
            if (!flag)
            {
                return decode("");
            }
            flag = battlesettings.isCompact();
        }
        if (!flag)
        {
            return decode("");
        }
        GameClient gameclient = GameClient.getInstance();
        try
        {
            // The entry label is parsed and checked at its level against the player's data; a
            // thrown message becomes the returned error text.
            VehicleValidator.parseAndValidate(battlesettings.getLabel(), battlesettings.getLevel(), gameclient.getPlayerData());
            return "";
        }
        catch (Exception exception)
        {
            return exception.getMessage();
        }
    }

    public int getSelectionStatus()
    {
        int i = WLayeredPane.guardFlag;
        BattleSettings battlesettings = getSelectedConfig();
        if (i == 0 && battlesettings == null)
        {
            return -1;
        }
        int status = battlesettings.getStrict() ? 1 : 0;
        if (i != 0)
        {
            return status;
        }
        // Returns 1 only when getStrict, isVerbose and isCompact are all true, and -1 for no
        // selection or for any false flag.
        if (status != 0 && battlesettings.isVerbose() && battlesettings.isCompact())
        {
            return 1;
        }
        return -1;
    }

    public void paint(Graphics g)
    {
        super.paint(g);
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it.
     */
    public final void refreshSelection()
    {
        updatePreview();
        statsTable.putValue(decode(""), Integer.toString(getSelectedSize()));
        descriptionParagraph.fitToFont();
    }

    public void refresh()
    {
        int i = WLayeredPane.guardFlag;
        // The parent refresh runs first; then every map is cleared and every widget reference is
        // dropped, so the popup cannot be used after this call.
        super.refresh();
        Map map = imageCache;
        if (i == 0)
        {
            if (map != null)
            {
                imageCache.clear();
            }
            imageCache = null;
            map = configsByName;
        }
        if (map != null)
        {
            configsByName.clear();
        }
        configsByName = null;
        schemaList = null;
        confirmButton = null;
        cancelButton = null;
        schematicConfig = null;
        nameLabel = null;
        descriptionParagraph = null;
        statsTable = null;
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException exception)
        {
            // Turns the checked exception into an error so the static initializer can call this
            // without a try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
        }
    }

    /**
     * Static accessors that give other classes in the package the two buttons without making the
     * fields visible.
     */
    static WAssembledButton getCancelButton(WSchemaAccess access)
    {
        return access.cancelButton;
    }

    static WAssembledButton getConfirmButton(WSchemaAccess access)
    {
        return access.confirmButton;
    }

    // Undoes the rolling XOR mask on the embedded string constants
    private static String decode(String s)
    {
        // Each character is XORed with a key picked by its index modulo 5, so the key pattern
        // repeats every five characters; running the same pass twice returns the input.
        char ac[] = s.toCharArray();
        int i = 0;
        while (i < ac.length)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 104;
                break;
            case 1:
                key = 31;
                break;
            case 2:
                key = 94;
                break;
            case 3:
                key = 117;
                break;
            default:
                key = 69;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
            i++;
        }
        return new String(ac);
    }

    public static final String emptyValueA = "";
    public static final String emptyValueB = "";
    /**
     * These three strings are built once in the static initializer when the class loads.
     */
    public static final String classNameKey;
    public static final String cacheFilePath;
    public static final String defaultCachePath;
    public static final String emptyValueC = "";
    public static final String emptyValueD = "";
    public static final int popupWidth = 350;
    public static final int popupHeight = 240;
    public static final int listWidth = 165;
    public static final int buttonGap = 75;
    public static final int buttonHeight = 25;
    public static final int previewWidth = 120;
    public static final int previewHeight = 120;
    public static final int gap = 5;
    /**
     * Maps entry names to their parsed entries, filled by loadConfigs and read by
     * getSelectedConfig.
     */
    private Map configsByName;
    private WList schemaList;
    private WAssembledButton confirmButton;
    private WAssembledButton cancelButton;
    private ItemList schematicConfig;
    private WLabel nameLabel;
    private WParagraph descriptionParagraph;
    private WTable statsTable;
    private WImagePanel previewPanel;
    /**
     * Initialized at declaration, so the map exists before the constructor body runs; it maps
     * preview file names to finished thumbnails.
     */
    private Map imageCache = new HashMap();
    /**
     * Built once by buildOutlinePath, then filled and stroked into every thumbnail.
     */
    private GeneralPath maskPath;
    static Class schemaAccessClass;

    static 
    {
        StringBuffer stringbuffer = new StringBuffer();
        // The class reference is looked up once and stored, so later reads reuse it.
        Class class1 = schemaAccessClass;
        if (WLayeredPane.guardFlag == 0)
        {
            if (class1 == null)
            {
                class1 = classForName(decode(""));
                schemaAccessClass = class1;
            }
        }
        classNameKey = stringbuffer.append(class1.getName()).append(decode("")).toString();
        // Both cache paths use the data directory as it is at class loading; later changes to it
        // are not seen here.
        cacheFilePath = (new StringBuilder()).append(DataPaths2.getDataDirectory()).append(decode("")).toString();
        defaultCachePath = (new StringBuilder()).append(DataPaths2.getDataDirectory()).append(decode("")).toString();
    }
}
