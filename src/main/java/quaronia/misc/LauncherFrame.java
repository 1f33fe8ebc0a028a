/*
 * Shows a non-resizable Swing window, centred on the display, with a logo button, a send button
 * and a quit button, all reporting to actionPerformed through action commands. The logo and send
 * buttons share sendCommand, so either one sends a message through the GameClient singleton, with
 * the player name appended when set. The handler then waits five seconds, hides the window and
 * ends the process with status 0. The quit command, like any unmatched command, also ends the
 * process, and closing the window exits with status 1 through ExitOnCloseAdapter. A non-zero
 * static exitMode flips the shared ResourceBase.enabled flag at construction and makes
 * actionPerformed exit straight away.
 */
package quaronia.misc;

import quaronia.client.GameClient;
import quaronia.gui.DisplayManager;
import quaronia.gui.ImageCache;
import quaronia.gui.MainWindow2;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obrolia.resource.ResourceBase;

/**
 * A small launcher frame with a logo button and send / quit buttons.
 */
public class LauncherFrame
        extends JFrame
        implements ActionListener {

    private static int defaultWidth = 300;
    /**
     * Action command shared by the logo and send buttons; actionPerformed compares against it
     * first to choose the send path.
     */
    public static String sendCommand =
    xorDecode(""); 
    /**
     * Action command of the quit button, compared only after the send comparison has failed.
     */
    public static String exitCommand =
    xorDecode(""); 
    private JTextField inputField;
    private JButton actionButton;
    /**
     * Stays null unless the one-argument constructor sets it; when non-null it is appended to the
     * sent message.
     */
    private String playerName;
    /**
     * Read by the constructor and by each action; a non-zero value flips ResourceBase.enabled at
     * construction and makes actionPerformed exit without sending.
     */
    public static int exitMode; 

    public static void main(final String[] args) {
        new LauncherFrame();
    }

    /**
     * Creates a new frame for the given player.
     *
     * @param playerName The players name.
     */
    public LauncherFrame(final String playerName) {
        // Runs the no-argument constructor first, so the frame is already visible before the name
        // is stored; the name is read only later, on a button press.
        this();
        this.playerName = playerName;
    }

    /**
     * Creates a new frame w/ a null player name.
     */
    public LauncherFrame() {
        super(xorDecode(""));
        final int i = exitMode;
        setResizable(false);
        // Obtains the MainWindow2 singleton ahead of reading its static icon; the returned
        // instance is not kept.
        MainWindow2.getInstance();
        setIconImage(MainWindow2.getIcon());
        buildUi();
        final DisplayManager display = DisplayManager.getInstance();
        // Must follow buildUi, because pack sets the size used here; for a 1920-pixel-wide display
        // and a 300-pixel frame, x is 960 - 150 = 810.
        setLocation(display.getNativeWidth() / 2 - getWidth() / 2,
                display.getNativeHeight() / 2 - getHeight() / 2);
        addWindowListener(new ExitOnCloseAdapter());
        setVisible(true);
        if (i != 0) {
            ResourceBase.enabled = !ResourceBase.enabled;
        }
    }

    /**
     * Build the ui.
     */
    private void buildUi() {
        addImageButton();
        addButtonPanel();
        pack();
    }

    /**
     * Adds the logo button.
     */
    private void addImageButton() {
        // A failure to load or add the logo only prints its stack trace, and the frame is still
        // built with the button panel.
        try {
            final Image image = ImageCache.loadImage(xorDecode(""));
            final JButton button =
                    new JButton(new ImageIcon(image));
            button.setActionCommand(sendCommand);
            button.addActionListener(this);
            getContentPane().add(button, xorDecode("")); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the send and quit button.
     */
    private void addButtonPanel() {
        final JPanel panel = new JPanel();
        final JButton actionButton = new JButton(xorDecode("")); 
        final JButton exitButton = new JButton(xorDecode("")); 
        actionButton.setActionCommand(sendCommand);
        actionButton.addActionListener(this);
        exitButton.setActionCommand(exitCommand);
        exitButton.addActionListener(this);
        panel.add(actionButton);
        panel.add(exitButton);
        getContentPane().add(panel, xorDecode("")); 

    }

    /**
     * Handles an action and either closes the window or sends a message.
     */
    public void actionPerformed(final ActionEvent actionEvent) {
        int i = exitMode;
        final GameClient client = GameClient.getInstance();
        // b becomes 1 when the command matches sendCommand, otherwise 0.
        int b = sendCommand.equals(actionEvent.getActionCommand()) ? 1 : 0;
        handled:
        {
            if (i == 0) {
                if (b != 0) {
                    String command =
                    xorDecode("");
                    if (i == 0) {
                        if (playerName != null) {
                            // Appended only for a non-null name, so a frame from the no-argument
                            // constructor sends the bare command.
                            command += xorDecode("") //$NON-NLS-1$
                                    + playerName;
                        }
                        client.sendMessage(command);
                    }
                    if (i == 0) {
                        break handled;
                    }
                }
                // Reached only when the command did not match sendCommand, so a match here selects
                // the quit path.
                b = exitCommand.equals(actionEvent.getActionCommand()) ? 1 : 0;
            }
            if (i == 0) {
                if (b != 0) {
                    b = 0;

                    System.exit(b);
                }
            } else {
                // With a non-zero exitMode the process ends here with status 1 for the send
                // command and 0 for anything else.
                System.exit(b);
            }
        }
        // Reached after a send, or in normal mode when neither command matched; the five-second
        // pause lets the sent message go out before exit(0).
        try {
            Thread.sleep(5000);
        } catch (Exception e1) {
        }
        setVisible(false);
        System.exit(0);
    }

    /**
     * XOR-decodes an obfuscated string with a five-value key.
     */
    private static String xorDecode(String str){
        // Each character is XORed with a key chosen by its index mod 5 from 75, 36, 12, 18, 52;
        // index 7 gives 7 % 5 = 2 and uses key 12, and since XOR undoes itself the length never
        // changes.
        char[] carray = str.toCharArray();
        int length = carray.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 52;
                    break;
            }
            carray[i] = (char) (carray[i] ^ key);
            i++;
        }
        return new String(carray);
    }
}
