/*
 * Builds and runs the in-game page as a layered pane, with the game display on layer 1, the
 * control board on layer 2, and the overlay frames on layer 4: destroyed overlay, text frame,
 * vehicle picker, chat box and player roster. One live page is kept in a static field, and
 * constructing a new page tears the previous one down through refresh(). initialize() must run
 * before any show or hide method, because it creates the key handler and the child components
 * those methods use. Every change to the control panel's visibility goes through relayout(), which
 * fits the display into the width left beside the panel. Work queued with runLater() is drained on
 * the Swing event thread by refresh2().
 */
package quaronia.display;

import quaronia.client.GameClient;
import quaronia.data.DataPaths;
import quaronia.display.chat.ChatBox;
import quaronia.display.event.KeyEventHandler;
import quaronia.display.overlay.DestroyedOverlay;
import quaronia.gui.DisplayManager;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiPlaceholder;
import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigSection;
import quaronia.gui.page.Page;
import quaronia.gui.widget.OverlayLayerProvider;
import quaronia.gui.widget.WSelectVehicleFrame;
import quaronia.gui.widget.WTextFrame;
import quaronia.plugin.HotKey;
import quaronia.util.FileUtil;
import quaronia.util.WrappedException;
import quaronia.util.log.Logger;
import obrolia.resource.ResourceManager;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class DisplayPage extends Page implements OverlayLayerProvider {

    /**
     * Most recently constructed page. The constructor sets it, and refresh() clears it.
     */
    private static DisplayPage instance;

    public static DisplayPage getInstance() {
        return instance;
    }

    /**
     * Created in registerListeners() and passed to the control panel and chat box, so both must be
     * built after it.
     */
    private KeyEventHandler eventDispatcher;

    private ControlPanelPane controlPanel;

    private DestroyedOverlay destroyedOverlay;

    private WTextFrame textFrame;

    private WSelectVehicleFrame vehicleFrame;

    private ChatBox chatBox;

    private PlayerRoster playerRoster;

    private BigBoard bigBoard;

    /**
     * Raw list of Runnables appended by runLater(). runPendingTasks() runs them in insertion order
     * and then empties the list.
     */
    private List pendingTasks;

    public static final String EMPTY = "";

    /**
     * Layer values given to setLayer(): 1 for the display, 2 for the boards and 4 for the overlay
     * frames.
     */
    public static final int LAYER_DISPLAY = 1;

    public static final int LAYER_BOARD = 2;

    public static final int LAYER_OVERLAY = 4;

    /**
     * Chat box size in pixels. initChatBox anchors the box to the bottom-left corner, inside the
     * border.
     */
    public static final int CHAT_HEIGHT = 150;

    public static final int CHAT_WIDTH = 425;

    /**
     * Roster size in pixels. initPlayerRoster places the roster at the top-left corner, inside the
     * border.
     */
    public static final int ROSTER_HEIGHT = 200;

    public static final int ROSTER_WIDTH = 150;

    /**
     * An earlier page is first torn down with refresh(), which also nulls the static instance,
     * before this page takes its place.
     */
    public DisplayPage() {
        if (instance != null) {
            instance.refresh();
        }
        pendingTasks = new ArrayList();
        instance = this;
    }

    /**
     * Order matters here: registerListeners() attaches to the Display added by initDisplay(), and
     * the control panel and chat box are built with the handler it creates.
     */
    public void initialize() throws WrappedException {
        super.initialize();
        initDisplay();
        registerListeners();
        initControlPanel();
        initDestroyedOverlay();
        initTextFrame();
        initVehicleFrame();
        initChatBox();
        initPlayerRoster();
    }

    public void initDisplay() {
        Display display = new Display();
        this.add(display);
        this.setLayer(display, LAYER_DISPLAY);
    }

    /**
     * Attaches one KeyEventHandler to both the GUI manager and the Display, then registers the
     * page tasks on it. The client update task is added only when the logger is quiet.
     */
    private void registerListeners() {
        this.eventDispatcher = new KeyEventHandler();
        GuiManager.getInstance().addKeyListener(this.eventDispatcher);

        Display display = Display.getInstance();
        display.registerListeners(eventDispatcher);

        eventDispatcher.register(new PageBlipFlushTask(this));
        eventDispatcher.register(new PageSyncTask(this));
        eventDispatcher.register(new PageClearTask(this));
        eventDispatcher.register(new PageRebuildTask(this));
        eventDispatcher.register(new PageBlipTask(this));
        eventDispatcher.register(new PageUpdateTask2(this));
        eventDispatcher.register(new PageRedrawTask(this));

        if (Logger.isQuiet()) {
            eventDispatcher.register(new ClientUpdateTask(this));
        }
    }

    private void initDestroyedOverlay() {
        this.destroyedOverlay = new DestroyedOverlay();
        // Covers the whole page at creation; setBounds() resizes it whenever the page is resized.
        this.destroyedOverlay.setBounds(0,0,this.getWidth(),this.getHeight());
        this.destroyedOverlay.setVisible(false);
        this.add(this.destroyedOverlay);
        this.setLayer(this.destroyedOverlay, DisplayPage.LAYER_OVERLAY);
    }

    private void initTextFrame() {
        this.textFrame = new WTextFrame();
        ConfigSection config = new ConfigSection();
        config.setTitle(decodeString(""));
        this.textFrame.setFrameConfig(config);
        this.textFrame.setBounds(25, 25, 300, 400);
        // Any failure while reading the file falls back to a fixed text, so initialization carries
        // on without the file.
        try {
            File file = new File(DataPaths.getDataDirectory(), decodeString(""));
            String text = FileUtil.readText(file);
            this.textFrame.setText(text);
        } catch (Exception e) {
            this.textFrame.setText(decodeString(""));
        }
        this.textFrame.setVisible(false);
        this.add(this.textFrame);
        this.setLayer(this.textFrame, DisplayPage.LAYER_OVERLAY);
    }

    private void initControlPanel() {
        // Any exception is printed and swallowed, which leaves controlPanel unset.
        try {
            // Create the Panel used for the Board and Controls
            BoardStyle boardStyle = new DefaultBoardStyle();
            this.controlPanel = new ControlPanelPane(boardStyle, this.eventDispatcher);
            int boardW = boardStyle.getWidth();
            int width = DisplayManager.getInstance().getScreenWidth();
            // Pins the panel to the right edge of the screen. On a 1024-pixel screen with a
            // 200-pixel board, it sits at x = 824.
            this.controlPanel.setLocation(width - boardW, 0);
            // Starts hidden. hideControlPanel() also relayouts, so the display takes the full
            // width.
            this.hideControlPanel();
            this.add(this.controlPanel, new Integer(LAYER_BOARD));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVehicleFrame() throws WrappedException {
        this.vehicleFrame = new WSelectVehicleFrame();
        DisplayManager manager = DisplayManager.getInstance();
        // Centres the frame on screen. With a 1024x768 screen and a 400x300 frame, x = 512 - 200 =
        // 312 and y = 384 - 150 = 234.
        int x = (int) ((manager.getScreenWidth() / 2) - (this.vehicleFrame.getWidth() / 2));
        int y = (int) ((manager.getScreenHeight() / 2) - (this.vehicleFrame.getHeight() / 2));
        this.add(this.vehicleFrame);
        this.setLayer(this.vehicleFrame, LAYER_OVERLAY);
        this.vehicleFrame.setLocation(x, y);
    }

    private void initChatBox() {
        this.chatBox = new ChatBox(this.eventDispatcher);
        DisplayManager display = DisplayManager.getInstance();
        int borderWidth = GuiStyle.getBorderWidth();
        int x = borderWidth;
        // Leaves one border width below the box. With a 768-pixel screen and a 5-pixel border, y =
        // 768 - 150 - 5 = 613.
        int y = display.getScreenHeight() - CHAT_HEIGHT - borderWidth;
        int width = CHAT_WIDTH;
        int height = CHAT_HEIGHT;
        chatBox.setBounds(x, y, width, height);
        boolean enabled = false;
        try {
            enabled = true;
            playerRoster.setVisible(enabled);
        } catch (Exception e) {
            // Do nothing
        }
        if (enabled) {
            this.add(chatBox);
        }
        this.setLayer(this.chatBox, LAYER_OVERLAY);
    }

    /**
     * Static access to a page's chat box for other classes in this package.
     */
    static ChatBox getChatBox(DisplayPage page) {
        return page.chatBox;
    }

    private void initPlayerRoster() {
        this.playerRoster = new PlayerRoster();
        DisplayManager display = DisplayManager.getInstance();
        int borderWidth = GuiStyle.getBorderWidth();
        int x = borderWidth;
        int y = borderWidth;
        int width = ROSTER_WIDTH;
        int height = ROSTER_HEIGHT;
        this.playerRoster.setBounds(x, y, width, height);
        boolean enabled = true;
        try {
            enabled = true;
            this.playerRoster.setVisible(enabled);
        } catch (Exception e) {
            // Do nothing
        }
        if (enabled) {
            this.add(playerRoster);
        }
        this.setLayer(this.playerRoster, LAYER_OVERLAY);
    }

    public void resetDisplay() {
        Display display = Display.getInstance();

        display.showDefaultOverlay();
    }

    /**
     * The first call creates the big board on the board layer. The next call removes it, calls its
     * refresh() and drops the reference, so the call after that builds a fresh board.
     */
    public void toggleBigBoard() {
        if (this.bigBoard == null) {
            this.bigBoard = new BigBoard();
            this.add(this.bigBoard);
            this.setLayer(this.bigBoard, LAYER_BOARD);
        } else {
            this.remove(this.bigBoard);
            this.bigBoard.refresh();
            this.bigBoard = null;
        }
    }

    public void refreshControlPanel() {
        this.controlPanel.refreshPanels();
    }

    protected WSelectVehicleFrame getVehicleFrame() {
        return this.vehicleFrame;
    }

    /**
     * Connects the client, shows the vehicle picker, then asks the GUI manager to schedule a
     * refresh.
     */
    public void startGame() {
        GameClient.connect();
        this.showVehicleSelection();
        GuiManager.scheduleRefresh();
    }

    /**
     * Hides the destroyed overlay and the control panel around the picker, and calls onDisplay()
     * before the frame becomes visible.
     */
    private void showVehicleSelection() {
        this.hideDestroyedOverlay();
        this.getVehicleFrame().onDisplay();
        this.getVehicleFrame().setVisible(true);
        this.hideControlPanel();
    }

    public boolean isFrameVisible() {
        return false;
    }

    public void showDestroyedOverlay() {
        this.destroyedOverlay.setVisible(true);
    }

    public void hideDestroyedOverlay() {
        this.destroyedOverlay.setVisible(false);
    }

    public void unloadResources() {
        ResourceManager.reset();
    }

    /**
     * Queued tasks run before the display refreshes, and the control panel's panels are updated
     * only while it is visible. This must be called on the Swing event thread, or
     * runPendingTasks() throws.
     */
    public void refresh2() {
        runPendingTasks();
        Display.getInstance().refresh();
        if (controlPanel.isVisible()) {
            controlPanel.updatePanels();
        }
    }

    /**
     * Throws a RuntimeException off the event dispatch thread. size() is re-read on each pass, so
     * a task that calls runLater() while running still gets executed before the list is cleared.
     */
    private void runPendingTasks() {
        int i = SwingUtilities.isEventDispatchThread() ? 1 : 0;
        if (i < 1) {
            throw new RuntimeException(decodeString(""));
        }
        if (pendingTasks.size() < 1) {
            return;
        }
        int j = 0;
        while (j < pendingTasks.size()) {
            Runnable task = (Runnable) pendingTasks.get(j);
            task.run();
            j++;
        }
        pendingTasks.clear();
    }

    /**
     * Appends with no thread check; the task runs on the next refresh2().
     */
    public void runLater(Runnable task) {
        this.pendingTasks.add(task);
    }

    /**
     * On the event thread, hideVehicleSelection() shows the control panel and the next call hides
     * it again, so the panel ends hidden.
     */
    public void hideAll() {
        this.hideVehicleSelection();
        this.hideControlPanel();
        this.hideTextFrame();
        this.hideDestroyedOverlay();
    }

    public void hideTextFrame() {
        this.textFrame.setVisible(false);
    }

    public void toggleTextFrame() {
        this.textFrame.setVisible(!this.textFrame.isVisible());
    }

    public void showTextFrame() {
        this.textFrame.setVisible(true);
    }

    /**
     * Off the Swing event thread, a PageRefreshTask is posted with invokeLater. On that thread,
     * the picker is hidden and the control panel is shown right away.
     */
    public void hideVehicleSelection() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new PageRefreshTask(this));
        } else {
            this.getVehicleFrame().setVisible(false);
            this.showControlPanel();
        }
    }

    public void pauseDisplay() {
        Display display = Display.getInstance();
        display.toggleOverlayVisible();
    }

    public void resumeDisplay() {
        Display display = Display.getInstance();
        display.toggleOverlay();
    }

    /**
     * relayout() follows each visibility change, so the display's width tracks whether the panel
     * takes space on the right.
     */
    public void toggleControlPanel() {
        this.controlPanel.setVisible(!this.controlPanel.isVisible());
        this.relayout();
    }

    public void hideControlPanel() {
        this.controlPanel.setVisible(false);
        this.relayout();
    }

    public void showControlPanel() {
        this.controlPanel.setVisible(true);
        this.relayout();
    }

    /**
     * Keeps the destroyed overlay covering the full page and refits the display after each resize.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        this.destroyedOverlay.setBounds(0, 0, width, height);
        this.relayout();
    }

    /**
     * The display width is the page width minus the panel width while the panel is visible: a
     * 1024-wide page with a 200-wide panel gives 824, or 1024 when the panel is hidden. Nothing
     * happens if the display already has that width and the page's height. Otherwise it is resized
     * at once on the event thread, or a PageUpdateTask is posted.
     */
    private void relayout() {
        int paneWidth = this.controlPanel.isVisible() ? this.getWidth() - this.controlPanel.getWidth() : this.getWidth();
        boolean behind = (Display.getInstance().getWidth() != paneWidth) || (Display.getInstance().getHeight() != this.getHeight());
        if (!behind) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new PageUpdateTask(this));
        } else {
            Display.getInstance().setBounds(0, 0, paneWidth, this.getHeight());
        }
    }

    /**
     * Reports layer 4 to OverlayLayerProvider callers.
     */
    public int getOverlayLayer() {
        return DisplayPage.LAYER_OVERLAY;
    }

    public GuiPlaceholder createPageParams() {
        return new PageConfigListener(this);
    }

    /**
     * Cancels the display's current mode and sends a fixed command through the game session. It
     * then feeds an Escape hot key to this page's key handler.
     */
    public void sendEscapeHotKey() {
        Display display = Display.getInstance();
        display.cancelMode();
        GameClient.getSession().sendCommand(23);
        this.eventDispatcher.dispatchKey(new HotKey(KeyEvent.VK_ESCAPE));
    }

    /**
     * Calls setVisible only when the requested state differs from the current one.
     */
    public void setComponentVisible(Component component, boolean visible) {
        if (component.isVisible() != visible) {
            component.setVisible(visible);
        }
    }

    /**
     * Nulls the static instance, disposes the key handler, and drops the control panel, overlays,
     * frames, chat box and task queue. After this call, the show, hide and refresh methods of this
     * page cannot be used.
     */
    public void refresh() {
        instance = null;
        if (this.eventDispatcher != null) {
            this.eventDispatcher.dispose();
        }
        this.eventDispatcher = null;
        this.controlPanel = null;
        this.destroyedOverlay = null;
        this.textFrame = null;
        this.vehicleFrame = null;
        this.chatBox = null;
        if (this.pendingTasks != null) {
            this.pendingTasks.clear();
        }
        this.pendingTasks = null;
    }

    /**
     * Static access to relayout() for other classes in this package.
     */
    static void relayout(DisplayPage page) {
        page.relayout();
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String input) {
        // Each character is XORed with one of five fixed values chosen by its index modulo 5, so
        // applying the method twice gives back the input.
        char[] chars = input.toCharArray();
        int len = chars.length;
        boolean flag;
        // For any length, the loop handles indexes 0 through len - 1 and stops once i reaches len.
        if (len == 1) {
            flag = false;
        } else {
            flag = true;
        }
        int i = 0;
        while (true) {
            if (flag) {
                if (i >= len)
                    break;
                else
                    flag = false;
            }
            char c = chars[i];
            switch (i % 5) {
            case 0:
                c ^= 5;
                break;
            case 1:
                c ^= '|';
                break;
            case 2:
                c ^= '2';
                break;
            case 3:
                c ^= 'y';
                break;
            default:
                c ^= '=';
                break;
            }
            chars[i] = c;
            i += 1;
            if (len != 0) {
                flag = true;
            } else {
                c = chars[i];
            }
        }
        return new String(chars);
    }

}
