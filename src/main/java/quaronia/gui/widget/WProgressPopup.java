package quaronia.gui.widget;

import java.awt.Graphics;

import quaronia.client.page.Page2;
import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigEntry;
import quaronia.gui.config.ConfigOptions;
import quaronia.util.NamedValue;

public class WProgressPopup extends WPopup {
	public static final int	BAR_HEIGHT = 40;
	
	public static final String TEXT_SUFFIX	= "";

	private WLabel			titleLabel12;

	private WParagraph		messageParagraph;

	private WAssembledButton actionButton;

	private Page2 page15;

	private Runnable action;
	
	private WAnimation spinner;

	private NamedValue progress;

	/**
	 * The constructor.
	 */
	public WProgressPopup( NamedValue task ) {
		super();
		this.progress = task;

		setOpaque( true );
		clear();
		
		
	}

	/**
	 * The constructor.
	 */
	public WProgressPopup( NamedValue task, Runnable action ) {
		super();
		this.progress = task;
		this.action = action;

		setOpaque( true );
		clear();
		
		
	}

	/**
	 * The constructor.
	 */
	public WProgressPopup( NamedValue task, Page2 page ) {
		super();
		this.progress = task;
		this.page15 = page;

		setOpaque( true );
		clear();
		
		
	}

	/**
	 * Clears and initializes the instance.
	 */
	public void clear() {
		titleLabel12 = new WLabel( decodeString( "" ) );
		titleLabel12.setForeground( GuiStyle.getBackgroundColor() );
		messageParagraph = new WParagraph();
		messageParagraph.setText( decodeString( "" ) );
		
		ConfigOptions config = new ConfigOptions();
		config.setPublisher( decodeString( "" ) );
		config.setSubtitle( decodeString( "" ) );
		actionButton = new WAssembledButton();
		actionButton.setConfig( config );

		add( titleLabel12 );
		add( messageParagraph );
		if ( page15 != null || action != null ) {
			add( actionButton );
		}
		actionButton.addMouseListener( new ProgressPopupMouseHandler( this ) );

		initSpinner();
		
		setBounds( 0, 0, 300, 160 );
	}

	/**
	 * Sets the text of the action button.
	 *
	 * @param text - Text of the action button.
	 */
	public void setButtonText( String text ) {
		this.actionButton.setText( text );
	}
	
	/**
	 * Initializes the spinner.
	 */
	private void initSpinner() {
		ConfigEntry config = new ConfigEntry();
		config.setTimestamp( 500 );
		config.setSize( 10 );
		config.setOffset(120);
		config.setTitle( decodeString( "" ) );
		config.setHint( decodeString( "" ) );

		spinner = new WAnimation();
		spinner.setConfig( config );
		spinner.initialize();

		spinner.setVisible( true );
		add( spinner );
	}

	/**
	 * Sets the bounds.
	 *
	 * @param x     - Horizontal position of the left edge.
	 * @param y      - Vertical position of the upper edge.
	 * @param width  - The width.
	 * @param height - The height.
	 */
	public void setBounds( int x, int y, int width, int height ){
		super.setBounds( x, y, width, height );
		
		int borderWidth = GuiStyle.getBorderWidth();
		int titleLabelY = borderWidth;
		titleLabel12.setBounds( borderWidth, titleLabelY, width - 2 * borderWidth, 30 );
		titleLabel12.setFont( GuiStyle.loadFontSized( 24 ) );
		titleLabel12.fitToFont();
		titleLabel12.setVisible( true );
		titleLabel12.applyAlignment( decodeString( "" ) );

		int linkLabelY = titleLabel12.getY() 
				+ titleLabel12.getHeight();
		int linkLabelWidth = width - 2 * borderWidth;
		
		messageParagraph.setBounds( borderWidth, linkLabelY, linkLabelWidth, BAR_HEIGHT );
		messageParagraph.setFont( GuiStyle.getSmallFont() );
		messageParagraph.setVisible( true );
		
		int spinnerY = messageParagraph.getY() + BAR_HEIGHT;
		int spinnerX = ( width / 2 ) - ( spinner.getWidth() / 2 );
		
		spinner.setLocation( spinnerX, spinnerY );

		int actionLabelY = spinner.getY() + spinner.getHeight() + borderWidth;
		int actionLabelX = ( width / 2 ) - ( 30 );
		
		actionButton.setBounds( actionLabelX, actionLabelY, 60, 25 );
		actionButton.setVisible( true );
	}
	
	/**
	 * Paints the instance.
	 *
	 * @param g
	 * @see java.awt.Container#paint( java.awt.Graphics )
	 */
	public void paint( Graphics g ){
		titleLabel12.setText( progress.getName() );
		messageParagraph.setText( this.progress.getValue() );
		super.paint( g );
	}

	/**
	 * Releases the references held by the instance.
	 */
	public void refresh() {
		super.refresh();

		titleLabel12 = null;
		messageParagraph = null;
		actionButton = null;
		page15 = null;
		action = null;
		spinner = null;
		progress = null;
	}

	/**
	 * Accessor for the page.
	 *
	 * @param popup -
	 * @return - The page.
	 */
	static Page2 getPage( WProgressPopup popup ) {
		return popup.page15;
	}

	/**
	 * Accessor for the action.
	 *
	 * @param popup -
	 * @return - The action.
	 */
	static Runnable getAction( WProgressPopup popup ) {
		return popup.action;
	}
	
	/**
	 * Returns a decoded string.
	 */
	private static String decodeString( String string ){
		char[] temp = string.toCharArray();
		int len = temp.length, i = 0;
		for ( ; i < len; i++ ){
			switch ( i%5 ){
				case 0: temp[i] ^= 't'; break;
				case 1: temp[i] ^= 'E'; break;
				case 2: temp[i] ^= ':'; break;
				case 3: temp[i] ^= 'e'; break;
				default: temp[i] ^= 'c';
			}
		}
		return new String( temp );
	}
}
