package quaronia.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.RenderingHints;

import quaronia.gui.util.FontLoader;
import quaronia.options.GameSettings;
import obrolia.resource.ResourceBase;

/**
 * A GUI Style is a "theme" and holds constants and utility methods
 * for Java GUI elements including the colors, fonts, 
 * margins, paddings and rendering hints.   
 * 
 */
public class GuiStyle {

	public static final float FONT_SIZE_XS = 8.0f;
	public static final float FONT_SIZE_S = 10.0f;
	public static final float FONT_SIZE_M = 12.0f;
	public static final float FONT_SIZE_L = 24.0f;
	public static final float FONT_SIZE_XL = 64.0f;
	public static final int MAX_LEVEL = 3;
	public static final int MID_LEVEL = 2;
	public static final int LOW_LEVEL = 1;
	public static final int NONE_LEVEL = 0;
	public static final int PADDING = 5;
	public static final int DEFAULT_LEVEL = LOW_LEVEL;	
	
	public static final Color COLOR_DEEP = new Color(0x3dbdda);
	public static final Color COLOR_GREEN = new Color(0x2658e);
	public static final Color COLOR_BACKGROUND = new Color(0xbbbb23);
	public static final Color COLOR_GRAY = new Color(0xa85112);
	public static final Color COLOR_TEAL = new Color(0x61b2c);
	public static final Color COLOR_RED = new Color(0x253f);
	public static final Color COLOR_NAVY = new Color(0x51521);
	
    public static final Color[] PALETTE_PRIMARY = { COLOR_TEAL,
    			  COLOR_TEAL, COLOR_GREEN, COLOR_DEEP };
	public static final Color[] PALETTE_HIGHLIGHT = { COLOR_NAVY,
			COLOR_NAVY, COLOR_TEAL, COLOR_RED };
	public static final Color[] PALETTE_TEXT = { COLOR_GRAY, COLOR_GRAY,
			COLOR_GRAY, COLOR_GRAY };
	
	/**
	 * Rendering hints for high quality rendering (slower)
	 */
	public static final RenderingHints QUALITY_HINTS = createQualityHints();

	/**
	 * Rendering hints favouring speed over quality
	 */
	public static final RenderingHints SPEED_HINTS = createSpeedHints();
	
	public static final int QUALITY_MODE = 1;
	public static final int SPEED_MODE = 2;
	
	private static int cachedRenderMode = 0;

	public static boolean debugEnabled;
	
	public static int getRenderMode() {
		boolean c;
		c = GuiStyle.debugEnabled;
		if (!c && cachedRenderMode == 0) {
			if (GameSettings.getInstance().isMusicEnabled()) {
				cachedRenderMode = QUALITY_MODE;
			}
			else {
				cachedRenderMode = SPEED_MODE;
			}
		}
		return cachedRenderMode;
	}
	
	public static RenderingHints createSpeedHints() {
		boolean c;
		c = GuiStyle.debugEnabled;
		RenderingHints hints = 
			new RenderingHints(
					RenderingHints.KEY_ALPHA_INTERPOLATION, 
					RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
	
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		hints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		hints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (c) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
		return hints;
	}

	public static RenderingHints createQualityHints() {
		RenderingHints hints = 
			new RenderingHints(
					RenderingHints.KEY_ALPHA_INTERPOLATION, 
					RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		hints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		return hints;
	}
	
	/**
	 * Get the default background color for the application.
	 * 
	 * @return the color
	 */
	public static Color getBackgroundColor()
    {
    	return COLOR_BACKGROUND;
    }
    
    /**
     * Get the default accent (primary) color.
     * 
     * @return the color
     */
    public static Color getAccentColor()
    {
    	return getPaletteColor(MID_LEVEL);
    }
    
    /**
     * Get the nth color from the primary palette.
     * 
     * @return the color
     */
    public static Color getPaletteColor(int n) {
    	return PALETTE_PRIMARY[n];
    }
    
    /**
     * Get the color for borders.
     * 
     * @return the color
     */
    public static Color getBorderColor() {
    	return getTextColor();
    }
    
    /**
     * Get an nth element of the text palette
     * 
     * @param n index of element of palette
     * @return the color
     */
    public static Color getTextColorAt(int n)
    {
    	return getTextPaletteColor(n);
    }
    
    /**
     * Get the default text color.
     * 
     * @return the color
     */
    public static Color getTextColor()
    {
    	return getTextPaletteColor(MID_LEVEL);
    }
    
    /**
     * Get the nth color in the text palette. 
     * 
     * @return the color
     */
    public static Color getTextPaletteColor(int n)
    {
    	return PALETTE_TEXT[n];
    }
    
    /**
     * Get the default highlight color.
     * 
     * @return the color
     */
    public static Color getHighlightColor()
    {
    	return getHighlightPaletteColor(MID_LEVEL);
    }
    
    /**
     * Get the nth color in the highlight palette.
     * 
     * @return the color
     */
    public static Color getHighlightPaletteColor(int n)
    {
    	return PALETTE_HIGHLIGHT[n];
    }
    
    /**
     * Rendering hints to use.
     * 
     * @return the hints
     */
	public static RenderingHints getRenderingHints() {
		if (getRenderMode() == QUALITY_MODE) {
			return QUALITY_HINTS;
		}
		else {
			return SPEED_HINTS;
		}
	}
	
	/**
	 * the default color (the accent color).
	 */
	public static Color getDefaultColor() { return getAccentColor(); }

	/**
	 * the alternative default color.
	 */
	public static Color getDefaultColorAlt() { return getAccentColor(); }

	/**
	 * Spacing between elements, 5 pixels.
	 */
	public static int getMarginSize()
	{
		return GuiStyle.PADDING;
	}
	
	/**
	 * Width of borders, 5 pixels.
	 */
	public static int getBorderWidth()
	{
		return GuiStyle.PADDING;
	}
    
    /**
     * the default screen font.
     */
    public static Font getDefaultFont() {
    	return loadFontSized (FONT_SIZE_M);
    }
    
    /**
     * Get a font of the given size in points.
     * 
     * @param size to get
     * @return the font 
     */
    public static Font loadFontSized(float size)
    {
       try
       {
            Font font = FontLoader.getFont(decodeString(""));
        return font.deriveFont(size);
        }
        catch(Exception e)
        {
           e.printStackTrace ();
    	   return new Font(decodeString(""), Font.PLAIN, 12);
        }
    }

    /**
     * the default smaller screen font.
     * @return the font
     */
    public static Font getSmallFont() {
    	return loadFontStyled(Font.PLAIN, GuiStyle.FONT_SIZE_XS);
    }
    
    /**
     * Make a font of a given size.
     * 
     * @param size of font
     * @return font of the requested size
     */
    public static Font getFontOfSize(float size)
    {
    	return loadFontStyled(Font.PLAIN, size);
    }

    /**
     * load the application font and derive it with the given style and size
     */
    public static Font loadFontStyled (int style, float size){
       try
       {
          Font font = FontLoader.getFont(decodeString(""));
          return font.deriveFont(style, size);
        }
        catch(Exception e)
        {
           e.printStackTrace ();
           return new Font(decodeString(""), Font.PLAIN, 12);
        }
    }
	private static String decodeString(String s) {
		char[] cs; cs = s.toCharArray();
		int i;
		int len;
		boolean c;
		i = 0;
		len = cs.length;
		if (len == 1) {
			c = false;
		} else {
			c = true;
		}
		col: while (true) {
			if (c) {
				if (i < len) {
					c = false;
					continue col;
				}
				String s2;
				s2 = new String(cs);		
				return s2;
			}
			Character ch;
			ch = new Character(cs[i]);
			int lit;
			switch (i % 5) {
				case 0:
					lit = 0x2b;
					break;
				case 1:
					lit = 0x5d;
					break;
				case 2:
					lit = 0x47;
					break;
				case 3:
					lit = 0x52;
					break;
				default:
					lit = 0x37;
					break;
			}
			cs[i] = (char) (ch.charValue() ^ lit);
			i++;
			if (c || (len != 0)) {
				c = true;
			} else {
				len = i;
				ch = new Character(cs[i]);
			}
		}
	}
}
