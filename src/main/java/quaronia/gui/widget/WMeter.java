package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.ImageCache;

public class WMeter extends JComponent {
	public static final String TAG	= "";
	public static final String	IMAGE_SUFFIX					= "";

	private String emptyImagePath,
				   fullImagePath,
				   pressedImagePath;

	private VolatileImage backBuffer;

	/** Maximum value of the meter. **/
	private int maxValue = 1;

	/** Value of the meter. **/
	private int value = 0;
	
	/** The last value drawn. **/
	private int lastDrawnValue = -1;
	
	/** True if pressed. **/
	private boolean	pressed;

	/**
	 * The constructor.
	 */
	public WMeter( String base ) {
		super();

		setImagePath( base );
		WidgetTracker.registerComponent( this );
		this.pressed = false;

		setBounds( 0, 0, 0, 0 );
	}

	/**
	 * Sets the max value.
	 *
	 * @param newMaxValue - The new max value.
	 */
	public void setMaxValue( int newMaxValue ) {
		if ( newMaxValue == maxValue ) {
			return;
		}

		maxValue = newMaxValue > 0 ? newMaxValue : 1;
		lastDrawnValue = -1;
	}

	/**
	 * Accessor for the max value.
	 *
	 * @return - The max value.
	 */
	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * Sets the pressed flag.
	 *
	 * @param value - The new value.
	 */
	public void setPressed( boolean value ) {
		pressed = value;
	}

	/**
	 * Accessor for the pressed flag.
	 *
	 * @return - Value of the pressed flag.
	 */
	public boolean isPressed() {
		return pressed;
	}
	
	/**
	 * Sets the unit value of the meter.
	 *
	 * @param newValue - The new value of the meter.
	 */
	public void setValue( int newValue ) {
		newValue = newValue < 0 ? 0 : newValue;
		newValue = newValue > maxValue ? maxValue : newValue;
		this.value = newValue;
	}

	/**
	 * Accessor for the unit value of the meter.
	 *
	 * @return - The unit value of the meter.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Sets the image path for the meter.
	 *
	 * @param newImage  - The new image path, without offsets.
	 */
	public void setImagePath( String newImage ) {
		this.emptyImagePath = newImage;

		int index = newImage.lastIndexOf( IMAGE_SUFFIX );
		String left = newImage.substring( 0, index ),
				right = newImage.substring( index );

		this.fullImagePath = new StringBuffer()
							.append( left )
							.append( decodeString( TAG ) )
							.append( right )
							.toString();
		this.pressedImagePath = new StringBuffer()
							.append( left )
							.append( decodeString( TAG ) )
							.append( right )
							.toString();
		try {
			if ( !ImageCache.hasImage( pressedImagePath ) ) {
				pressedImagePath = null;
			}
		} catch ( Throwable error ) {
			error.printStackTrace();
			pressedImagePath = null;
		}
	}

	/**
	 * Overrides the framework method in order to create the back buffer.
	 *
	 * @param x      - Horizontal position of the left edge.
	 * @param y      - Vertical position of the upper edge.
	 * @param width  - The width.
	 * @param height - The height.
	 */
	public void setBounds( int x, int y, int width, int height ) {
		try {
			super.setBounds( x, y, getEmptyImage().getWidth( null ),
					getEmptyImage().getHeight( null ) + getImageOffset() );
			createBackBuffer();
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * Accessor for the filled image of the meter.
	 *
	 * @return - An image to be used as the filled part of the meter.
	 */
	public Image getFullImage() throws Exception {
		return ImageCache.loadImage( fullImagePath );
	}

	/**
	 * Accessor for the pressed image of the meter. A different
	 * image may not be set.
	 *
	 * @return - An image to be used as the filled part of the pressed meter.
	 */
	public Image getPressedImage() throws Exception {
		return ImageCache.loadImage( pressedImagePath );
	}

	/**
	 * Accessor for the background image of the meter.
	 *
	 * @return - An image to be used as the background of the meter.
	 */
	public Image getEmptyImage() throws Exception {
		return ImageCache.loadImage( emptyImagePath );
	}

	/**
	 * Returns the back buffer.
	 *
	 * @return - The back buffer.
	 */
	public VolatileImage getBackBuffer() {
		if ( backBuffer == null ) {
			createBackBuffer();
		}
		return backBuffer;
	}

	/**
	 * Creates a back buffer for the meter.
	 */
	private void createBackBuffer() {
		this.backBuffer = ( VolatileImage ) DisplayManager.getInstance()
				.createDisplayImage( getWidth(), getHeight());
	}

	/**
	 * Paints the meter.
	 */
	public void paint( Graphics g ) {
		if ( !DisplayManager.isCompatible( getBackBuffer() ) ) {
			DisplayManager displayManager = DisplayManager.getInstance();
			while ( true ) {
				if ( DisplayManager.isCompatible( getBackBuffer() ) ){
					try {
						lastDrawnValue = -1;
						updateDisplay();
					} catch ( Exception ex ) {
						ex.printStackTrace();
						return;
					}
					break;
				}
				displayManager.releaseImage( getBackBuffer() );
			}
		}

		if ( lastDrawnValue != value ) {
			updateDisplay();
		}
		g.drawImage( getBackBuffer(), 0, 0, null );
	}

	/**
	 * Accessor for the lower section vertical offset in pixels.
	 */
	protected int getImageOffset() {
		return 0; 
	}

	/**
	 * Draws the meter onto the back buffer.
	 */
	public void updateDisplay() {
		if ( value == lastDrawnValue ) {
			return;
		}

		try {
			Graphics2D g = ( Graphics2D ) getBackBuffer().getGraphics();
			if ( getImageOffset() != 0 ) {
				g.setColor( GuiStyle.getHighlightColor() );
				g.fillRect( 0, 0, getWidth(), getHeight() );
			}
			int meterWidth = ( int ) ( getEmptyImage().getWidth( null )
					   * ( ( float ) value / maxValue ) );
			g.drawImage( getEmptyImage(), 0, getImageOffset(), null );

			g.setClip( 0, 0, meterWidth, getHeight() );
			Image image = getFullImage();
			if ( pressed ) {
				if ( pressedImagePath != null ) {
					image = getPressedImage();
				}
				g.drawImage( image, 0, getImageOffset(), null );
			} else {
				g.drawImage( image, 0, getImageOffset(), null );
			}

			lastDrawnValue = value;
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns a decoded string.
	 */
	private static String decodeString( String string ) {
		char[] temp = string.toCharArray();
		int len = temp.length, i = 0;
		for ( ; i < len; i++ ) {
			switch ( i % 5 ) {
				case 0: temp[i] ^= 0x07; break;
				case 1: temp[i] ^= 'x'; break;
				case 2: temp[i] ^= '0'; break;
				case 3: temp[i] ^= '8'; break;
				default: temp[i] ^= '#';
			}
		}
		return new String( temp );
	}
}
