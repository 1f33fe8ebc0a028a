/*
 * Runs a Swing editor window that loads a module archetype, shows its image enlarged, and lets the
 * user place fixtures on it. Menu and toolbar commands reach actionPerformed, which dispatches to
 * dialog methods that share one lazily created file chooser. Loading fixture files fills
 * archetypeByKey and the combo box with the same keys, so the selected item maps back to its
 * archetype. Placing a fixture builds a manipulator, puts its icon on the layered pane above the
 * background label, and attaches the fixture to moduleArchetype. A module must be loaded first,
 * because placement and saving both act on moduleArchetype.
 */
package quaronia.tool.vehicle.module;

import quaronia.vehicle.module.FixtureArchetype;
import quaronia.vehicle.module.FixtureArchetypeManipulator;
import quaronia.vehicle.module.FixtureIcon;
import quaronia.vehicle.module.ModuleArchetype;
import quaronia.vehicle.module.ModuleFixture;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

/**
 * This defines a frame for viewing the entire module.
 *
 */
public class ModuleEditorFrame extends JFrame implements ActionListener
{
    /**
     * Pixel type of the buffer that holds the enlarged preview image; the byte-indexed type stores
     * each pixel as an index into a colour palette.
     */
    public static final int IMAGE_TYPE = BufferedImage.TYPE_BYTE_INDEXED;

    public static final String EMPTY_TITLE = "";
    public static final String EMPTY_LABEL = "";
    public static final String EMPTY_ACTION = "";
    public static final String EMPTY_MESSAGE = "";
    public static final String EMPTY_SUFFIX = "";

    private JFileChooser fileChooser;
    private JScrollPane scrollPane;
    private ConnectorPlacer$SpecialJPanel canvasPanel;
    private ConnectorPlacer$SpecialJLayeredPane layeredPane;
    private JLabel imageLabel;
    private JLabel previewLabel;
    private JComboBox archetypeBox;
    private FixtureClickListener fixtureClickListener;
    private ConnectorPlacer$PropertiesPanel propertiesPanel;

    /**
     * Placeholder size only; scalePreviewIcon overwrites both fields from the loaded image each
     * time the preview is refreshed.
     */
    private int scaledWidth = 100;
    private int scaledHeight = 100;
    
    /**
     * Holds the manipulator built by the most recent placeFixture call; each placement replaces
     * it.
     */
    private FixtureArchetypeManipulator manipulator;
    private ModuleArchetype moduleArchetype;
    private File currentFile;

    /**
     * Maps each ArchetypeKey to its FixtureArchetype. The same key objects are the combo box
     * items, so placeSelectedFixture can look up the archetype from the selection.
     */
    private HashMap archetypeByKey = new HashMap();
    private HashMap unusedMap = new HashMap();
    private JLabel sizeLabel;

    /**
     * Creates a new <code>ModuleEditorFrame</code> instance.
     *
     */
    public ModuleEditorFrame()
    {
        super(decode(""));
        buildLayout();
    }
    /**
     * Builds the layout.
     */
    private void buildLayout()
    {
        // Set layout
        BorderLayout layout = new BorderLayout(5, 5);
        // The 5-pixel gaps separate the regions; each component's region is chosen by the
        // constraint string passed to add.
        getContentPane().setLayout(layout);

        // Create preview panel
        previewLabel = new JLabel();
        propertiesPanel = new ConnectorPlacer$PropertiesPanel();
        
        // Show information
        sizeLabel = new JLabel(decode(""));
        JPanel infoPanel = new JPanel();
        BoxLayout infoLayout = new BoxLayout(infoPanel, BoxLayout.Y_AXIS);
        infoPanel.setLayout(infoLayout);
        infoPanel.add(sizeLabel);
        infoPanel.add(previewLabel);
        infoPanel.add(propertiesPanel);
        
        getContentPane().add(infoPanel, decode(""));
        
        // Create editor image label
        imageLabel = new JLabel();
        // The background label sits on layer 0, so fixture icons that placeFixture adds on layer 2
        // draw over it.
        layeredPane = new ConnectorPlacer$SpecialJLayeredPane();
        layeredPane.add(imageLabel);
        layeredPane.setLayer(imageLabel, 0);

        // Create canvas
        canvasPanel = new ConnectorPlacer$SpecialJPanel();
        // The canvas wraps the layered pane so the scroll pane can scroll the whole enlarged
        // image; scalePreviewIcon sets both sizes.
        canvasPanel.add(layeredPane);
        scrollPane = new JScrollPane(canvasPanel);
        getContentPane().add(scrollPane, decode(""));
        
        // Add controls
        JToolBar toolBar = new JToolBar();
        JButton addFixtureBtn = new JButton(decode(""));
        // This command string must equal one of the strings compared in actionPerformed, or the
        // button does nothing.
        addFixtureBtn.setActionCommand(decode(""));
        addFixtureBtn.addActionListener(this);
        JLabel fixture = new JLabel(decode(""));
        archetypeBox = new JComboBox();
        toolBar.add(addFixtureBtn);
        toolBar.add(fixture);
        toolBar.add(archetypeBox);
        getContentPane().add(toolBar, decode(""));
        
        // Handle window closing
        addWindowListener(new WindowCloser(this));
        
        // Create menubar
        JMenuBar menubar = new JMenuBar();
        
        JMenu fileMenu = new JMenu(decode(""));
        JMenuItem exitItm = new JMenuItem(decode(""));
        exitItm.addActionListener(this);
        exitItm.setActionCommand(decode(""));
        JMenuItem openMItm = new JMenuItem(decode(""));
        openMItm.addActionListener(this);
        openMItm.setActionCommand(decode(""));
        JMenuItem saveMItm = new JMenuItem(decode(""));
        saveMItm.addActionListener(this);
        saveMItm.setActionCommand(decode(""));
        JMenuItem openFItm = new JMenuItem(decode(""));
        openFItm.addActionListener(this);
        openFItm.setActionCommand(decode(""));
        
        fileMenu.add(exitItm);
        fileMenu.add(openMItm);
        fileMenu.add(saveMItm);
        fileMenu.add(openFItm);
        menubar.add(fileMenu);
        
        setJMenuBar(menubar);
        
        // Initialize listener
        fixtureClickListener = new FixtureClickListener(layeredPane, propertiesPanel);
    }
    /**
     * Checks the command against each decoded string in order and runs the first match; an
     * unmatched command is ignored. The exit branch ends the JVM at once, without saving.
     */
    public void actionPerformed(ActionEvent ev)
    {
        if (decode("").equals(ev.getActionCommand()))
        {
            placeSelectedFixture();
        }
        else if (decode("").equals(ev.getActionCommand()))
        {
            openModuleDialog();
        }
        else if (decode("").equals(ev.getActionCommand()))
        {
            saveModuleDialog();
        }
        else if (decode("").equals(ev.getActionCommand()))
        {
            openFixtureDialog();
        }
        else if (decode("").equals(ev.getActionCommand()))
        {
            System.exit(0);
        }
    }
    private void openModuleDialog()
    {
        // Ask for filename
        if (null == fileChooser)
        {
            fileChooser = new JFileChooser(new File(""));
        }
        
        // Ask for a file
        if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
        {
            // Abort
            return;
        }
        
        File selFile = fileChooser.getSelectedFile();
        // Guards against an approved dialog that returns no file.
        if (selFile == null)
        {
            return;
        }
        loadModule(selFile);
    }
    /**
     * currentFile is set before the load, so it changes even when loading fails. If loading
     * throws, moduleArchetype keeps its previous value and the error is only logged.
     */
    public void loadModule(File filePath)
    {
        try
        {
            // Load module archetype
            currentFile = filePath;
            // A resource that is not a ModuleArchetype throws ClassCastException here, which the
            // catch below logs.
            moduleArchetype = (ModuleArchetype) ResourceManager.loadFromFile(filePath.toString());

            // Set icon
            refreshPreview();
        }
        catch (Exception ex)
        {
            logError(decode("") + ex.getMessage());
            ex.printStackTrace();
        }
    }
    private void saveModuleDialog()
    {
        // Ask for filename
        if (null == fileChooser)
        {
            fileChooser = new JFileChooser(new File(""));
        }
        
        // Ask for a file
        if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
        {
            // Abort
            return;
        }
        
        File selFile = fileChooser.getSelectedFile();
        if (selFile == null)
        {
            return;
        }
        writeModuleXml(selFile);
    }
    /**
     * Writes Xml to a file.
     * @param filePath file to write to.
     */
    public void writeModuleXml(File filePath)
    {
        FileOutputStream oH = null;
        try
        {
            // Save module archetype
            System.out.println(decode(""));
            
            String xmlStr = obrolia.resource.ResourceLoader.serialize(moduleArchetype);
            oH = new FileOutputStream(filePath);

            PrintWriter out = new java.io.PrintWriter(oH);
            out.print(xmlStr);
            out.close();
            
            // Echoes the written XML to standard output after the file is closed.
            System.out.println(decode("") + xmlStr);
        }
        catch (Exception ex)
        {
            logError(decode("") + ex.getMessage());
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if (oH != null)
                {
                    oH.close();
                }
            }
            catch (Exception ex)
            {
            }
        }
    }
    private void openFixtureDialog()
    {
        // Ask for filename
        if (null == fileChooser)
        {
            fileChooser = new JFileChooser(new File(""));
        }
        
        // Ask for a file
        if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
        {
            // Abort
            return;
        }
        
        File selFile = fileChooser.getSelectedFile();
        if (selFile == null)
        {
            return;
        }
        loadFixtureFile(selFile);
    }
    /**
     * The chosen path is first made relative through ResourceManager, then loaded. A resource of
     * the wrong type is logged with the expected class name; the cast below then throws
     * ClassCastException, the catch logs it, and nothing is added.
     */
    private void loadFixtureFile(File selFile)
    {
        try
        {
            Resource res = ResourceManager.loadFromFile(ResourceManager.getRelativePath(selFile.toString()));
            if (!(res instanceof FixtureArchetype))
            {
                // Resolve the expected class lazily for the message
                Class fixtureClass = VehicleToolLauncher.fixtureClass;
                if (fixtureClass == null)
                {
                    // The expected class is resolved only once and cached in the launcher.
                    // loadClassOrFail throws NoClassDefFoundError, which this method's catch of
                    // Exception does not handle.
                    fixtureClass = VehicleToolLauncher.loadClassOrFail(decode(""));
                    VehicleToolLauncher.fixtureClass = fixtureClass;
                }
                logError(decode("") + fixtureClass.getName() + decode("") + selFile + "");
            }
            FixtureArchetype fixArch = (FixtureArchetype) res;
            
            // Load fixture into frame
            addFixtureArchetype(fixArch);
        }
        catch (Exception ex)
        {
            logError(decode("") + ex.getMessage());
            ex.printStackTrace();
        }
    }
    /**
     * Adds a fixture archetype to the current list of loadable fixtures.
     * @param fixArch fixture archetype.
     */
    private void addFixtureArchetype(FixtureArchetype fixArch)
    {
        try
        {
            ArchetypeKey key = new ArchetypeKey(fixArch);
            if (null == archetypeByKey.get(key))
            {
                archetypeByKey.put(key, fixArch);
                archetypeBox.addItem(key);
            }
            else
            {
                logError(decode("") + fixArch.getLabel() + decode("") + key.toString() + "");
            }
        }
        catch (Exception ex)
        {
            logError(decode("") + ex.getMessage());
            ex.printStackTrace();
        }
    }
    /**
     * Needs at least one archetype in the combo box: the selected key is what looks up the
     * archetype for the new fixture.
     */
    private void placeSelectedFixture()
    {
        ArchetypeKey selKey = (ArchetypeKey) archetypeBox.getSelectedItem();
        FixtureArchetype fixArch = (FixtureArchetype) archetypeByKey.get(selKey);
        ModuleFixture fixture = new ModuleFixture(fixArch);
        placeFixture(fixture);
    }
    /**
     * The manipulator class name is the archetype's runtime class name plus a suffix. That class
     * is loaded through the system class loader and built with its no-argument constructor. If any
     * step fails, the error is logged and the method returns before the icon is added or the
     * fixture attached.
     */
    private void placeFixture(ModuleFixture fixture)
    {
        try
        {
            // Create manipulator
            String archetypeClassName = fixture.getArchetype().getClass().getName();
            manipulator = (FixtureArchetypeManipulator) ClassLoader.getSystemClassLoader().loadClass(archetypeClassName + decode("")).newInstance();
            manipulator.prepare(fixture);
        }
        catch (Exception ex)
        {
            logError(decode("") + ex.getMessage());
            ex.printStackTrace();
            return;
        }
        
        // Add fixture
        FixtureIcon icon = manipulator.getIcon();
        // The icon is anchored to the background label and enlarged by the same DEFAULT_SCALE as
        // the background image.
        icon.setAnchor(imageLabel);
        icon.setScale(VehicleToolLauncher.DEFAULT_SCALE);
        icon.addMouseListener(fixtureClickListener);
        
        layeredPane.add(icon);
        // Layer 2 keeps the icon above the background label on layer 0.
        layeredPane.setLayer(icon, 2);
        propertiesPanel.showFixture(fixture, icon);
        
        // Add to archetype
        moduleArchetype.attachFixture(fixture);
    }
    /**
     * Refreshes the preview window.
     */
    private void refreshPreview() throws Exception
    {
        // Don't bother if not loaded
        if (null == moduleArchetype)
        {
            return;
        }
        
        // Load resources
        addModuleFixtures();
        
        Image aImage = ResourceManager.getImage(moduleArchetype.getImagePath(), 2);
        ImageIcon icon = new ImageIcon(aImage);
        previewLabel.setIcon(icon);
        sizeLabel.setText(decode("") + aImage.getWidth(null) + decode("") + aImage.getHeight(null));
        
        // Show scaled
        Icon newIcon = scalePreviewIcon(icon);
        imageLabel.setIcon(newIcon);
        // The label gets explicit bounds at the origin, sized to the enlarged icon, so it covers
        // the whole layered pane.
        imageLabel.setBounds(0, 0, newIcon.getIconWidth(), newIcon.getIconHeight());
    }
    /**
     * Adds module fixtures to frame.
     */
    private void addModuleFixtures()
    {
        for (ModuleFixture fixture : (List<ModuleFixture>) moduleArchetype.getAttachments())
        {
            FixtureArchetype fixArch = fixture.getArchetype();
            
            // Add fixture archetype to list
            if (!archetypeByKey.containsKey(fixArch.getLabel()))
            {
                addFixtureArchetype(fixArch);
            }
            
            // Add fixture
            placeFixture(fixture);
        }
    }
    /**
     * This scales the icon by the global scale factor.
     * @param icon image icon.
     * @return scaled icon.
     */
    private ImageIcon scalePreviewIcon(ImageIcon icon)
    {
        System.out.println(decode(""));
        
        System.out.println(decode("") + icon);
        System.out.println(decode("") + icon.getIconWidth());
        System.out.println(decode("") + icon.getIconHeight());
        
        scaledWidth = icon.getIconWidth() * VehicleToolLauncher.DEFAULT_SCALE;
        scaledHeight = icon.getIconHeight() * VehicleToolLauncher.DEFAULT_SCALE;
        
        System.out.println(decode("") + scaledWidth);
        System.out.println(decode("") + scaledHeight);
        
        canvasPanel.setCanvasSize(scaledWidth, scaledHeight);
        layeredPane.setLayerSize(scaledWidth, scaledHeight);
        BufferedImage scaledImage = new BufferedImage(scaledWidth, scaledHeight, IMAGE_TYPE);
        Graphics2D gc = (Graphics2D) scaledImage.getGraphics();
        AffineTransform transf = AffineTransform.getScaleInstance(8.0, 8.0);
        gc.drawImage(icon.getImage(), transf, null);
        
        return new ImageIcon(scaledImage);
    }
    /**
     * Errors go to standard error only; no dialog is shown.
     */
    private void logError(String string)
    {
        System.err.println(string);
    }
    /**
     * Loads a fixture file into the given frame.
     * @param frame frame to load into.
     * @param file fixture file.
     */
    static void addFixtureFile(ModuleEditorFrame frame, File file)
    {
        frame.loadFixtureFile(file);
    }
    /**
     * Decodes an encoded string literal.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
