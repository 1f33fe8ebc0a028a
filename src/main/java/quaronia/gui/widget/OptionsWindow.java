/*
 * Builds a settings frame of radio-button pairs and check boxes, fills it from a GameSettings
 * object and writes selections back into that object's Properties. The constructor loads the
 * settings, builds the components, then copies settings into them, in that order. All four buttons
 * share one mouse handler created with this window, and the package-level static methods let it
 * reach the private buttons, settings and the load, save and close steps. Every visible label and
 * key is produced at run time by xorDecode.
 */
package quaronia.gui.widget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import quaronia.gui.opening.OpeningFrame;
import quaronia.options.GameSettings;

public class OptionsWindow extends JFrame {

  /**
   * Starts from an empty Properties object; its contents come from the load() call in the
   * constructor.
   */
  private GameSettings options = new GameSettings(new Properties());
  
  private JRadioButton languageDefaultRadio;
  private JRadioButton languageCustomRadio;
  
  private JRadioButton soundOnRadio;
  private JRadioButton soundOffRadio;
  
  private JRadioButton musicOffRadio;
  private JRadioButton musicOnRadio;
  
  private JCheckBox vsyncCheckBox;
  
  private JCheckBox controlsDefaultCheckBox;
  
  private MouseListener windowListener;
  
  private JButton okButton;
  private JButton cancelButton;
  
  private JButton applyButton;
  private JButton resetButton;
  
  /**
   * buildLayout must precede loadOptions, because loadOptions dereferences the radio buttons and
   * check boxes that buildLayout creates.
   */
  public OptionsWindow() {
    super(xorDecode(""));
    options.load();
    buildLayout();
    loadOptions();
  }
  
  public void buildLayout() {
    // This single handler, given this window, is attached to all four buttons at the end of this
    // method.
    windowListener = new MainMenuMouseHandler(this);
    addWindowListener(new WindowCloseHandler(this));
    
    JPanel dialogPanel = new JPanel();
    
    okButton = new JButton(xorDecode(""));
    cancelButton = new JButton(xorDecode(""));
    
    dialogPanel.add(okButton);
    dialogPanel.add(cancelButton);
    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(dialogPanel, xorDecode(""));
    
    JPanel optionsPanel = new JPanel();
    // A 2 by 2 grid holds the four titled group panels, filled row by row in the order added
    // below.
    optionsPanel.setLayout(new GridLayout(2, 2));
    
    JPanel languagePanel = new JPanel();
    languagePanel.setBorder(BorderFactory.createTitledBorder(xorDecode("")));
    languagePanel.setLayout(new GridLayout(2,1));
    languageDefaultRadio = new JRadioButton(xorDecode(""));
    languageCustomRadio = new JRadioButton(xorDecode(""));
    // The ButtonGroup makes each pair mutually exclusive, so selecting one radio deselects the
    // other.
    ButtonGroup languageGroup = new ButtonGroup();
    languageGroup.add(languageDefaultRadio);
    languageGroup.add(languageCustomRadio);
    languagePanel.add(languageDefaultRadio);
    languagePanel.add(languageCustomRadio);
    
    JPanel soundPanel = new JPanel();
    soundPanel.setBorder(BorderFactory.createTitledBorder(xorDecode("")));
    soundPanel.setLayout(new GridLayout(2,1));
    soundOnRadio = new JRadioButton(xorDecode(""));
    soundOffRadio = new JRadioButton(xorDecode(""));
    ButtonGroup soundGroup = new ButtonGroup();
    soundGroup.add(soundOnRadio);
    soundGroup.add(soundOffRadio);
    soundPanel.add(soundOnRadio);
    soundPanel.add(soundOffRadio);
    
    JPanel musicPanel = new JPanel();
    musicPanel.setBorder(BorderFactory.createTitledBorder(xorDecode("")));
    musicPanel.setLayout(new GridLayout(2,1));
    musicOffRadio = new JRadioButton(xorDecode(""));
    musicOnRadio = new JRadioButton(xorDecode(""));
    ButtonGroup musicGroup = new ButtonGroup();
    musicGroup.add(musicOffRadio);
    musicGroup.add(musicOnRadio);
    musicPanel.add(musicOffRadio);
    musicPanel.add(musicOnRadio);
    
    JPanel videoPanel = new JPanel();
    videoPanel.setBorder(BorderFactory.createTitledBorder(xorDecode("")));
    videoPanel.setLayout(new GridLayout(2,1));
    vsyncCheckBox = new JCheckBox(xorDecode(""));
    controlsDefaultCheckBox = new JCheckBox(xorDecode(""));
    videoPanel.add(vsyncCheckBox);
    videoPanel.add(controlsDefaultCheckBox);
    
    optionsPanel.add(languagePanel);
    optionsPanel.add(soundPanel);
    optionsPanel.add(musicPanel);
    optionsPanel.add(videoPanel);
    
    getContentPane().add(optionsPanel, xorDecode(""));
    
    JPanel actionPanel = new JPanel();
    
    applyButton = new JButton(xorDecode(""));
    resetButton = new JButton(xorDecode(""));
    
    actionPanel.add(applyButton);
    actionPanel.add(resetButton);
    
    getContentPane().add(actionPanel, xorDecode(""));
    
    // pack() fixes the frame size first, since the centring below reads getWidth() and
    // getHeight().
    pack();
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // On a 1920 by 1080 screen a 400 by 300 frame goes to (960 - 200, 540 - 150) = (760, 390).
    int toX = (int)(screenSize.getWidth() / 2.0) - (getWidth() / 2);
    int toY = (int)(screenSize.getHeight() / 2.0) - (getHeight() / 2);
    setLocation(toX, toY);
    
    okButton.addMouseListener(windowListener);
    cancelButton.addMouseListener(windowListener);
    
    applyButton.addMouseListener(windowListener);
    resetButton.addMouseListener(windowListener);
  }
  
  /**
   * Each radio pair gets complementary values so one of each pair shows selected; check boxes map
   * directly to their flags.
   */
  private void loadOptions() {
    languageDefaultRadio.setSelected(options.isLanguageDefault());
    languageCustomRadio.setSelected(!options.isLanguageDefault());
    soundOnRadio.setSelected(options.isSoundEnabled());
    soundOffRadio.setSelected(!options.isSoundEnabled());
    musicOnRadio.setSelected(options.isMusicEnabled());
    musicOffRadio.setSelected(!options.isMusicEnabled());
    vsyncCheckBox.setSelected(options.isVsyncEnabled());
    controlsDefaultCheckBox.setSelected(options.isControlsDefault());
  }
  
  /**
   * Writes one key per group into the settings' Properties, choosing between two decoded values by
   * the current selection; testing only one radio per pair suffices because of the ButtonGroup.
   */
  private void saveOptions() {
    Properties props = options.getProperties();
    if (languageDefaultRadio.isSelected()) props.setProperty(xorDecode(""), xorDecode(""));
    else props.setProperty(xorDecode(""), xorDecode(""));
    if (soundOnRadio.isSelected()) props.setProperty(xorDecode(""), xorDecode(""));
    else props.setProperty(xorDecode(""), xorDecode(""));
    if (musicOnRadio.isSelected()) props.setProperty(xorDecode(""), xorDecode(""));
    else props.setProperty(xorDecode(""), xorDecode(""));
    if (vsyncCheckBox.isSelected()) props.setProperty(xorDecode(""), xorDecode(""));
    else props.setProperty(xorDecode(""), xorDecode(""));
    if (controlsDefaultCheckBox.isSelected()) props.setProperty(xorDecode(""), xorDecode(""));
    else props.setProperty(xorDecode(""), xorDecode(""));
  }
  
  /**
   * Hides this frame and launches the opening frame; any Throwable from the launch is printed and
   * ends the process with exit status 1.
   */
  private void close() {
    setVisible(false);
    try {
      OpeningFrame.launch();
    } 
    catch(Throwable t) {
      t.printStackTrace();
      System.exit(1);
    }
  }

  /**
   * Package-level static accessors expose the private fields and steps to classes in this package
   * without making them public.
   */
  static void closeWindow(OptionsWindow window) {
    window.close();
  }

  static JButton getApplyButton(OptionsWindow window) {
    return window.applyButton;
  }

  static void storeOptions(OptionsWindow window) {
    window.saveOptions();
  }

  static GameSettings getOptions(OptionsWindow window) {
    return window.options;
  }

  static JButton getResetButton(OptionsWindow window) {
    return window.resetButton;
  }

  static JButton getOkButton(OptionsWindow window) {
    return window.okButton;
  }

  static void reloadOptions(OptionsWindow window) {
    window.loadOptions();
  }

  static JButton getCancelButton(OptionsWindow window) {
    return window.cancelButton;
  }

  /**
   * XORs each character with one of five keys picked by its index modulo 5, so the pattern repeats
   * every five characters and applying it twice returns the input.
   */
  private static String xorDecode(String s) {char[] chars=s.toCharArray();int length=chars.length;for(int i=0;i<length;i++){switch(i%5){case(0):chars[i]^=0x1B;break;case(1):chars[i]^=0x40;break;case(2):chars[i]^=0x50;break;case(3):chars[i]^=0x5F;break;default:chars[i]^=0x10;break;}}return(new String(chars));}
}
