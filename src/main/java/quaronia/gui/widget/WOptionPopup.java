package quaronia.gui.widget;

import java.awt.Graphics;

import quaronia.gui.GuiStyle;
import quaronia.util.Labeled;

public class WOptionPopup extends WPopup {
	public static final int	BUTTON_WIDTH  = 75;
	public static final int	BUTTON_HEIGHT = 35;

	private WLabel		titleLabel11;

	private WParagraph	messageParagraph;

	private Labeled content;

	private WAssembledButton yesButton;

	private WAssembledButton noButton;

	private Runnable yesAction;

	private Runnable noAction;

	/**
	 * The constructor.
	 */
	public WOptionPopup( Labeled content ) {
		super();
		this.content = content;

		setOpaque( true );
		clear();
	}

	/**
	 * Sets the text and action for option yes.
	 *
	 * @param text - Text to display on a button.
	 * @param action - Action to run.
	 */
	public void setYesOption( String text, Runnable action ) {
		yesButton.setText( text );
		this.yesAction = action;
	}

	/**
	 * Sets the text and action for option no.
	 *
	 * @param text - Text to display on a button.
	 * @param action - Action to run.
	 */
	public void setNoOption( String text, Runnable action ) {
		noButton.setText( text );
		this.noAction = action;
	}

	/**
	 * Clears and initializes the instance.
	 */
	public void clear() {
		titleLabel11							= new WLabel( decodeString(	 "") );
		messageParagraph			   			= new WParagraph( decodeString(  "") );
		messageParagraph.setFont( GuiStyle.getSmallFont() );
		messageParagraph.setText( content.getTooltip() );
		yesButton 								= new WAssembledButton( decodeString( "") );
		noButton								= new WAssembledButton( decodeString( "") );
		OptionPopupMouseHandler handler 		= new OptionPopupMouseHandler( this );

		yesButton.addMouseListener( handler );
		noButton.addMouseListener( handler );

		add( titleLabel11 );
		add( messageParagraph );
		add( yesButton );
		add( noButton );

		setBounds( 0, 0, 350, 200 );
	}

	/**
	 * Sets the bounds.
	 *
	 * @param x     - Horizontal position of the left edge.
	 * @param y      - Vertical position of the upper edge.
	 * @param width  - The width.
	 * @param height - The height.
	 */
	public void setBounds( int x, int y, int width, int height ) {
		int borderWidth	   		= GuiStyle.getBorderWidth();

		int titleLabelX  		= borderWidth;
		int titleLabelY  		= borderWidth;
		int titleLabelWidth 	= width - borderWidth * 2;

		titleLabel11.setFont(
				GuiStyle.loadFontSized( 24 ) );
		titleLabel11.setForeground( GuiStyle.getBackgroundColor() );
		titleLabel11.fitToFont();
		int titleLabelHeight 	= titleLabel11.getHeight();
		titleLabel11.setBounds(
				titleLabelX,
				titleLabelY,
				titleLabelWidth,
				titleLabelHeight );
		titleLabel11.applyAlignment(decodeString("") );
		titleLabel11.setVisible( true );

		int linkLabelX			= 10;
		int linkLabelY			= titleLabel11.getY()
								+ titleLabel11.getHeight() + borderWidth;
		int linkLabelWidth		= width - 20;
		
		messageParagraph.setBounds( linkLabelX, linkLabelY, linkLabelWidth, 220 );
		messageParagraph.setVisible( true );
		
		int yesButtonY	  		= messageParagraph.getY()
								+ messageParagraph.getHeight()
								+ 2 * borderWidth;
		int yesButtonX   		= width / 2
								- ( BUTTON_WIDTH + borderWidth );
		int yesButtonWidth 		= BUTTON_WIDTH;
		int yesButtonHeight		= BUTTON_HEIGHT;
		
		yesButton.setBounds(
				yesButtonX,
				yesButtonY,
				yesButtonWidth,
				yesButtonHeight );
		yesButton.setVisible( true );
		
		int noButtonX = yesButtonX + BUTTON_WIDTH + borderWidth;
		int noButtonY = yesButtonY;

		noButton.setBounds(
				noButtonX,
				noButtonY,
				BUTTON_WIDTH,
				BUTTON_HEIGHT );
		int popupHeight = yesButton.getY() 
				+ yesButton.getHeight()
				+ borderWidth;

		super.setBounds( x, y, width, popupHeight );
	}
	
	/**
	 * Paints the instance.
	 *
	 * @param g
	 * @see java.awt.Container#paint( java.awt.Graphics )
	 */
	public void paint( Graphics g ) {
		titleLabel11.setText( this.content.getLabel() );
		messageParagraph.setText( this.content.getTooltip() );
		super.paint( g );
	}

	/**
	 * Accessor for the yes button.
	 *
	 * @return - The yes button.
	 */
	static WAssembledButton getYesButton( WOptionPopup popup ) {
		return popup.yesButton;
	}

	/**
	 * Accessor for the yes action.
	 *
	 * @return - Action to run on yes.
	 */
	static Runnable getYesAction( WOptionPopup popup ) {
		return popup.yesAction;
	}

	/**
	 * Accessor for the no button.
	 *
	 * @return - The no button.
	 */
	static WAssembledButton getNoButton( WOptionPopup popup ) {
		return popup.noButton;
	}

	/**
	 * Accessor for the no action.
	 *
	 * @return - Action to run on no.
	 */
	static Runnable getNoAction( WOptionPopup popup ) {
		return popup.noAction;
	}
	
	/**
	 * Returns a decoded string.
	 */
	private static String decodeString( String string ){
		char[] temp = string.toCharArray();
		int len = temp.length, i = 0;
		for ( ; i < len; i++ ){
			switch ( i%5 ){
				case 0: temp[i] ^= '0'; break;
				case 1: temp[i] ^= '#'; break;
				case 2: temp[i] ^= 'K'; break;
				case 3: temp[i] ^= ')'; break;
				default: temp[i] ^= 'P';
			}
		}
		return new String( temp );
	}
}
