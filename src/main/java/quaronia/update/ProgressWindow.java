package quaronia.update;

import quaronia.gui.widget.WParagraph;
import quaronia.util.NamedValue;
import quaronia.util.IntPair2;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;

/**
 * 
 * ProgressWindow
 * 
 * A small window showing the progress of the update, with a title, a status
 * label, a progress bar and an exit button.
 * 
 */
public class ProgressWindow extends JFrame implements IntPair2 {

	public static final Font titleFont = new Font(r(""), Font.PLAIN, 12);

	public static final String EMPTY_FIRST = "";

	/**
	 * width of the window
	 */
	public static final int WINDOW_WIDTH = 400;

	/**
	 * width of the centered components
	 */
	public static final int PANEL_WIDTH = 380;

	public static final String EMPTY_SECOND = "";

	/**
	 * the progress source
	 */
	private IntPair2 progressModel;

	/**
	 * the text description of the current step
	 */
	private NamedValue statusSource;

	/**
	 * keep track of the total height
	 */
	private int windowHeight;

	private JProgressBar progressBar;

	private JLabel statusLabel;

	/**
	 * Constructor.
	 * 
	 * @param progressModel
	 *            the progress source
	 * @param statusSource
	 *            text description of current step
	 */
	public ProgressWindow(IntPair2 progressModel, NamedValue statusSource) {
		super(r(""));

		this.progressModel = progressModel;
		this.statusSource = statusSource;
		this.windowHeight = 100;

		layoutWindow();
	}

	/**
	 * Create all of the window components.
	 */
	private void layoutWindow() {

		setBounds(0, 0, ProgressWindow.WINDOW_WIDTH, WINDOW_WIDTH * 3 / 4);
		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER));
		addWindowListener(new ExitWindowAdapter());
		setResizable(false);

		// add the components
		this.addTitleParagraph();
		this.addStatusLabel();
		this.addProgressBar();
		this.addSeparator();
		this.addButtonPanel();

		// set the final size and position of the window
		setBounds(0, 0, ProgressWindow.WINDOW_WIDTH, windowHeight);
		this.centerWindow();
		setVisible(true);
	}

	private void centerWindow() {

		Dimension windowSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int) (windowSize.getWidth() / 2.0)
				- (ProgressWindow.WINDOW_WIDTH / 2),
				(int) (windowSize.getHeight() / 2.0) - (this.windowHeight / 2));
	}

	/**
	 * Create the program title.
	 */
	public void addTitleParagraph() {

		WParagraph titleParagraph = null;
		titleParagraph = new WParagraph(r(""));
		titleParagraph.setFont(ProgressWindow.titleFont);
		titleParagraph.setTransparent(true);
		titleParagraph.setBounds(0, 0, ProgressWindow.PANEL_WIDTH, 1);
		getContentPane().add(titleParagraph);
		windowHeight += titleParagraph.getHeight();
	}

	/**
	 * Create the current status label.
	 */
	public void addStatusLabel() {

		statusLabel = new DownloadFrame$XLabel(r(""));
		statusLabel.setBounds(0, 0, ProgressWindow.PANEL_WIDTH, 20);
		getContentPane().add(statusLabel);
		windowHeight += statusLabel.getHeight();
	}

	/**
	 * Create the progress bar.
	 */
	public void addProgressBar() {

		progressBar = new DownloadFrame$XProgressBar(this, 0, progressModel.getFirst());
		progressBar.setBounds(0, 0, ProgressWindow.PANEL_WIDTH - 100, 20);
		getContentPane().add(progressBar);
		windowHeight += progressBar.getHeight();
	}

	private void addSeparator() {
		JSeparator separator = new DownloadFrame$XSeparator(this);
		getContentPane().add(separator);
		windowHeight += separator.getHeight();
	}

	private void addButtonPanel() {
		JPanel buttonPanel = new DownloadFrame$XPanel(this);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new JButton(r(""));
		button.setActionCommand(r(""));
		button.addActionListener(new ProgressExitListener(this));
		buttonPanel.add(button);
		getContentPane().add(buttonPanel);
		windowHeight += buttonPanel.getHeight();
	}

	/**
	 * Repaint the components of the frame.
	 * 
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {

		this.progressBar.setValue(this.progressModel.getSecond());
		this.progressBar.setMaximum(this.progressModel.getFirst());
		this.statusLabel.setText(this.statusSource.getValue());
		super.paint(g);
	}

	public int getFirst() {
		return this.progressModel.getFirst();
	}

	public int getSecond() {
		return this.progressModel.getSecond();
	}

	public void setFirst(int x) {
		this.progressModel.setFirst(x);
		repaint();
	}

	public void setSecond(int y) {
		this.progressModel.setSecond(y);
		repaint();
	}

	/**
	 * XOR-decodes the text with a five-value repeating key.
	 */
	private static String r(final String text) {
		char[] chs = text.toCharArray();
		final int len = chs.length;
		int i = 0;
		while (i < len) {
			int key;
			switch (i % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 125;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 20;
			}
			chs[i] = (char) (chs[i] ^ key);
			i++;
		}
		return new String(chs);
	}
}
