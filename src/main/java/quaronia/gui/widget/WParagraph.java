package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;

public class WParagraph extends WLabel {
	
	/** Default background color. **/
	private Color backgroundColor = GuiStyle.getHighlightColor();

	/** Default text color. **/
	private Color textColor = GuiStyle.getAccentColor();
	
	/** Spaces between lines. **/
	private float lineSpacing = 4.0f;

	/** Rendered image. **/
	private BufferedImage	buffer;

	/** Height of the content. **/
	private float 			contentHeight;
	
	/** If true the background is not filled. **/
	private boolean			transparent		  			= false;

	/** If true an alternate transparent image type is used. **/
	private boolean			alternateStyle				= false;

	/** Default rendering hints. **/
	private RenderingHints renderingHints;

	/** Text shown before the first line. **/
	private String firstLineText;

	/** Color for the first line text. **/
	private Color highlightColor;
	
	/**
	 * The constructor.
	 */
	public WParagraph() {
		super();

		setFont( GuiStyle.getDefaultFont() );
	}

	/**
	 * The constructor.
	 */
	public WParagraph( String text ) {
		super();
		WidgetTracker.registerComponent( this );

		setFont( GuiStyle.getDefaultFont() );
		setText( text );
	}
	
	/**
	 * Sets the rendering hints used for drawing the text.
	 *
	 * @param hints - The rendering hints.
	 */
	public void setRenderingHints( RenderingHints hints ) {
		this.renderingHints = hints;
	}

	/**
	 * Sets optional first line text.
	 *
	 * @param value - Text to show before the first line.
	 */
	public void setFirstLineText( String value ) {
		this.firstLineText = value;
	}

	/**
	 * Sets the color of the first line text.
	 *
	 * @param color - Color of the first line text.
	 */
	public void setHighlightColor( Color color ) {
		this.highlightColor = color;
	}
	
	/** 
	 * Overrides the superclass method in order to render the text.
	 *
	 * @param newText -
	 * @see quaronia.gui.widget.WLabel#setText( java.lang.String )
	 */
	public void setText( String newText ) {
		if ( newText == null ) {
			return;
		}

		if ( newText.equals( getText() ) ) {
			return;
		}
		
		super.setText( newText );
		renderText();
	}
	

	/**
	 * Sets the back color of the field.
	 *
	 * @param color - Background color
	 */
	public void setBackgroundColor( Color color ) {
		backgroundColor = color;
	}
	
	/**
	 * Sets the text color of the label.
	 *
	 * @param color - Text color
	 */
	public void setTextColor( Color color ) {
		textColor = color;
	}

	/**
	 * Enables the alternate transparent image type.
	 */
	public void setAlternateStyle( boolean value ) {
		alternateStyle = value;
	}

	/**
	 * If true, the background is not filled.
	 *
	 * @param value - If true the background is not filled.
	 */
	public void setTransparent( boolean value ) {
		if ( transparent == value ) {
			return;
		}
		transparent = value;
		renderText();
	}

	/**
	 * Creates an image buffer by the size of the current content.
	 */
	private BufferedImage createBuffer() {
		int width = getWidth() > 1 ? getWidth() : 1;
		
		if ( contentHeight < 1 ) {
			contentHeight = 1.0f;	
		}
		
		DisplayManager displayManager = DisplayManager.getInstance();
	
		if ( !transparent ) {
			return displayManager.createImage(
					width,
					( int ) contentHeight );
		} else { 
			if ( alternateStyle ){
				return displayManager.createTransparentImage(
						width,
						( int ) contentHeight,
						BufferedImage.TYPE_INT_ARGB );
			} else {
				return displayManager.createTransparentImage(
						width,
						( int ) contentHeight,
						BufferedImage.TYPE_INT_ARGB_PRE );
			}
		}
	}

	/**
	 * By overriding the framework method we prevent the running of the default
	 * background redrawing code.
	 */
	public void update( Graphics g ) {

	}
	
	/**
	 * Renders the text.
	 */
	public void renderText() {
		if ( buffer == null ) {
			DisplayManager displayManager = DisplayManager.getInstance();
			buffer = displayManager.createImage( 1, 1 );
		}
		
		List lines = layoutLines();
		buffer	   = createBuffer();
		Graphics2D g 	   = ( Graphics2D ) buffer.getGraphics();
		if ( renderingHints != null ) {
			g.setRenderingHints( this.renderingHints );
		} else {
			g.setRenderingHints(
					GuiStyle.getRenderingHints() );
		}

		if ( !transparent ){
			g.setColor( backgroundColor );
			g.fillRect( 0, 0, buffer.getWidth(), buffer.getHeight() );
		}

		g.setFont( getFont() );
		Iterator iter = lines.iterator();
		while ( iter.hasNext() ){
			TextLayoutInfo layoutInfo = ( TextLayoutInfo ) iter.next();
			if ( layoutInfo.color == null ) {
				g.setColor( textColor );
			} else {
				g.setColor( layoutInfo.color );
			}
			layoutInfo.layout.draw( g, layoutInfo.x, layoutInfo.y );
		}
		
		setBounds( getX(), getY(), getWidth(), ( int ) contentHeight );
	}

	/**
	 * Overrides the framework method in order to detect size changes and
	 * resulting need to reanalyze the content.
	 *
	 * @param x      - Horizontal position of the left edge.
	 * @param y      - Vertical position of the upper edge.
	 * @param width  - The width.
	 * @param height - The height; the content height is used instead.
	 */
	public void setBounds( int x, int y, int width, int height ) {
		if ( width != getWidth() ) {
			super.setBounds( x, y, width, height );
			renderText();
		}

		super.setBounds( x, y, width, ( int ) contentHeight );
	}
	
	/**
	 * Renders the text lines.
	 *
	 * @return - The generated text lines.
	 */
	private List layoutLines() {
		ArrayList lines = new ArrayList();

		String text = getText();
		if ( text == null ) {
			return lines;		
		}
		
		if ( !"".equals( getText() ) ) {
			StringTokenizer tokens = new StringTokenizer( getText(), "\n" );
			Point2D.Float pen 	   = new Point2D.Float();
			if ( firstLineText != null ) {
				appendFirstLine( firstLineText, lines, pen );
			}
			while ( tokens.hasMoreTokens() ) {
				appendLine( tokens.nextToken(), lines, pen );		
			}
		}

		return lines;		
	}

	/**
	 * Appends content to the lines.
	 *
	 * @param text -
	 * @param lines -
	 * @param pen -
	 */
	private void appendLine(
		String				   text,
		final List            lines,
		final Point2D.Float    pen
	) {
		try {
			Graphics2D g = ( Graphics2D ) buffer.getGraphics();
			g.setFont( getFont() );
			FontRenderContext context = g.getFontRenderContext();
			AttributedString string = new AttributedString( text );
			string.addAttribute( TextAttribute.FONT, getFont() );
			AttributedCharacterIterator paragraph = string.getIterator();
			LineBreakMeasurer lineMeasurer 
					= new LineBreakMeasurer( paragraph, context );

			float breakWidth = ( float ) getWidth();
			TextLayout layout = lineMeasurer.nextLayout( breakWidth );
			float drawPosY = layout.getAscent() + layout.getLeading() + lineSpacing;
			layout.getAscent();
		
			// Render the layout.
			while ( layout != null ) {
				pen.y += drawPosY;
				lines.add( new TextLayoutInfo( layout, pen.x, pen.y ) );
				layout = lineMeasurer.nextLayout( breakWidth );
				pen.x = 0;
			}
			
			contentHeight = pen.y + lineSpacing;
		
		} catch ( ArrayIndexOutOfBoundsException ex ){
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Appends the first line text to the lines.
	 *
	 * @param text -
	 * @param lines -
	 * @param pen -
	 */
	private void appendFirstLine(
		String				   text,
		final List            lines,
		final Point2D.Float    pen
	) {
		try {
			Graphics2D g = ( Graphics2D ) buffer.getGraphics();
			g.setFont( getFont() );
			FontRenderContext context = g.getFontRenderContext();
			FontMetrics metrics = g.getFontMetrics();
			AttributedString string = new AttributedString( text );
			string.addAttribute( TextAttribute.FONT, getFont() );
			AttributedCharacterIterator paragraph = string.getIterator();
			LineBreakMeasurer lineMeasurer 
					= new LineBreakMeasurer( paragraph, context );

			float breakWidth = ( float ) getWidth();
			TextLayout layout = lineMeasurer.nextLayout( breakWidth );
			float drawPosY = layout.getAscent() + layout.getLeading() + lineSpacing;
			layout.getAscent();
		
			// Render the layout.
			while ( layout != null ) {
				pen.y += drawPosY;
				TextLayoutInfo info = new TextLayoutInfo( layout, pen.x, pen.y );
				info.color = highlightColor;
				lines.add( info );
				layout = lineMeasurer.nextLayout( breakWidth );
			}
			
			contentHeight = pen.y + lineSpacing;
			pen.y	 = 0;
			pen.x	 = metrics.stringWidth( text );
		
		} catch ( ArrayIndexOutOfBoundsException ex ){
			
			ex.printStackTrace();
		}
	}

	/**
	 * Renders the image buffer onto the graphics.
	 *
	 * @param g - The graphics to paint the component to.
	 */
	public void paint( Graphics g ){
		// Render the text if the buffer hasn't been created.
		if ( buffer == null ){
			renderText();
		}
		
		g.drawImage( buffer, 0, 0, null );
	}
	
	/**
	 * Renders the text again.
	 */
	public void fitToFont() {
		renderText();
	}

	/**
	 * Overrides the superclass method in order to disable auto-updating.
	 * The paragraph gets automatically updated when its text is set.
	 */
	public void refresh() {
		
	}
	



	/**
	 * Accessor for the preferred size. The preferred size always equals the
	 * painted size - the correct bounds should be set when setting the
	 * paragraph's text.
	 *
	 * @return - The preferred paragraph dimension.
	 */
	public Dimension getPreferredSize() {
		return new Dimension( getWidth(), getHeight() );
	}
	
	/**
	 * Accessor for the maximum size. The maximum size always equals the
	 * painted size - the correct bounds should be set when setting the
	 * paragraph's text.
	 *
	 * @return - The maximum paragraph dimension.
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	/**
	 * Accessor for the minimum size. The minimum size always equals the
	 * painted size - the correct bounds should be set when setting the
	 * paragraph's text.
	 *
	 * @return - The minimum paragraph dimension.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Accessor for the vertical size of the content.
	 * 
	 * @return - Vertical size of the content.
	 */
	public int getContentHeight(){
		return ( int ) contentHeight;
	}
}
