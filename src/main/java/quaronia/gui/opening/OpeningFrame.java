/*
 * Builds and shows the start-up window, a non-resizable frame of image panels stacked vertically
 * and centred on the screen. One OpeningPanelListener is shared by the clickable panels, and an
 * OpeningWindowListener handles closing. The listener calls back into startGame and the panel
 * getters. The open flag, which startGame clears, makes the listener ignore any later clicks. The
 * static controlFlag is read here at construction and in startGame, and OpeningTimeoutTask raises
 * it.
 */
package quaronia.gui.opening;

import quaronia.QuaroNia;
import quaronia.gui.GuiStyle;
import quaronia.gui.ImageCache;
import quaronia.gui.widget.ComponentUtils;
import quaronia.gui.widget.WImagePanel;
import quaronia.gui.widget.WLayeredPane;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import obrolia.resource.ResourceBase;

public class OpeningFrame extends JFrame
{

	public static final String TITLE = "";
	public static final String IMAGE_PATH = "";
	public static final String BACKGROUND_PATH = "";
	public static final String CONFIG_PATH = "";
	
	private WLayeredPane layers;
	private WImagePanel topPanel;
	private WImagePanel playPanel;
	private WImagePanel optionsPanel;
	private WImagePanel aboutPanel;
	private WImagePanel helpPanel;
	private WImagePanel exitPanel;
	
	
	private boolean open = true;
	
	/**
	 * Read at the end of the constructor and in startGame. OpeningTimeoutTask increments it when
	 * ResourceBase.enabled is set.
	 */
	public static int controlFlag;
	
	public static void main(String args[]) throws Exception
	{
		launch();
	}
	
	public static void launch() throws Exception
	{
		new OpeningFrame().setVisible(true);
	}
		
	
	public OpeningFrame() throws Exception
	{
		super(decode(""));
		OpeningPanelListener ml = new OpeningPanelListener(this);
		layers= new WLayeredPane();
		getContentPane().add(layers);
	
		setIconImage(new ImageIcon(decode("")).getImage());
		
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new OpeningWindowListener(this));
		
		// y is the top of the next panel. Each panel sits at x = border, and y grows by that
		// panel's height plus one border, except after topPanel, which adds two. Example: with
		// border 5 and a top image 40 high, aboutPanel starts at y = 50.
		int y = 0;
		topPanel = new WImagePanel();
		topPanel.setImage(ImageCache.loadImage(decode("")));
		layers.add(topPanel);
		int border = GuiStyle.getBorderWidth();
		// Example: a border of 5 gives a content width of 160 pixels.
		int width = (2*border)+150;
		
		topPanel.setLocation(border, border);
		topPanel.fitToImage();
		y += topPanel.getHeight()+(2*border);
	
		
		aboutPanel = new WImagePanel();
		aboutPanel.setImage(ImageCache.loadImage(decode("")));
		aboutPanel.setLocation(border, y);
		y += aboutPanel.getHeight()+border;
		layers.add(aboutPanel);
		aboutPanel.addMouseListener(ml);
		
		playPanel = new WImagePanel();
		playPanel.setImage(ImageCache.loadImage(decode("")));
		playPanel.setLocation(border, y);
		y += playPanel.getHeight()+border;
		layers.add(playPanel);
		playPanel.addMouseListener(ml);
		
		optionsPanel = new WImagePanel();

		helpPanel = new WImagePanel();
		helpPanel.setImage(ImageCache.loadImage(decode("")));
		helpPanel.setLocation(border, y);
		y += helpPanel.getHeight()+border;
		layers.add(helpPanel);
		helpPanel.addMouseListener(ml);
		
		exitPanel = new WImagePanel();
		exitPanel.setImage(ImageCache.loadImage(decode("")));
		exitPanel.setLocation(border, y);
		y += exitPanel.getHeight()+border;
		layers.add(exitPanel);
		exitPanel.addMouseListener(ml);

		// The layered pane's bounds are set by hand to the computed width and stacked height, and
		// pack() then sizes the frame around it.
		layers.setBounds(0, 0, width, y);
		pack();
		
		Dimension rs = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Centres the frame by taking half the screen size minus half the frame size. Example: a
		// 1920x1080 screen and a 160x300 frame give (880, 390).
		setLocation((int)(rs.getWidth()/2.0) - getWidth()/2,(int)(rs.getHeight()/2.0) - getHeight()/2);
		setVisible(true);
		// When controlFlag is non-zero at construction time, ResourceBase.enabled is flipped.
		if(controlFlag!=0)ResourceBase.enabled=!ResourceBase.enabled;
		
	}
	
	void startGame()
	{
		// open is cleared first, so the listener ignores further clicks even when controlFlag is
		// non-zero and the method returns without starting the game.
		open=false;
		if(controlFlag!=0)return;
		if(isVisible())
			setVisible(false);
		
		// Any Throwable from QuaroNia.go, errors included, is printed and then ends the process
		// with status 1.
		try
		{
			QuaroNia.go();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			System.exit(1);
		}
	}
	
	public void layoutWindow()
	{
		ComponentUtils.applyLayout(this);
	}

	public boolean isOpen()
	{
		return open;
	}

	public WImagePanel getPlayPanel()
	{
		return playPanel;
	}

	public WImagePanel getOptionsPanel()
	{
		return optionsPanel;
	}

	public WImagePanel getAboutPanel()
	{
		return aboutPanel;
	}

	public WImagePanel getHelpPanel()
	{
		return helpPanel;
	}

	// Decodes an obfuscated string literal by XOR with a five-value key cycle.
	private static String decode(String s)
	{
		char[] data = s.toCharArray();
		int i = 0;
		while (i < data.length)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 32; break;
				case 1: key = 6; break;
				case 2: key = 31; break;
				case 3: key = 119; break;
				default: key = 124;
			}
			data[i] ^= key;
			i++;
		}
		return new String(data);
	}

}
