/*
 * Draws a white text label above an entity. The constructor records whether the text has a
 * newline; render draws single-line text in one aligned call, and otherwise splits it on newlines
 * and draws each line further upward.
 */
package quaronia.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

import quaronia.gui.GuiStyle;
import obrolia.image.RenderEntity;
import obrolia.message.MessageContext;

/**
 * Renders a text label for a thing in the game.  
 *
 */
public class TextLabelRenderer extends obrolia.image.RenderLayer
{
    private String text;
    private boolean multiline;
    public static final Font LABEL_FONT = new Font(decode(""), Font.PLAIN, 10);

public TextLabelRenderer(String text) {
	super();
	this.text = text;
	// Fixed at construction, so the layout mode never changes; a null text throws here.
	this.multiline = text.indexOf('\n') >= 0;
}

public void render(obrolia.draw.RenderContext context, RenderEntity model) throws Exception
{
    // The label sits 1.5 scales above the entity: a scale of 10 places it 15 units above the
    // position's Y.
    double y = (model.getScale() * 1.5);
    Point2D point = new Point2D.Double(model.getPosition().getX(), model.getPosition().getY() - y);
    context.setColor(Color.white);
    context.setFont(LABEL_FONT);
    context.setHints(GuiStyle.SPEED_HINTS);

	if (!multiline)
	{
        context.drawTextAligned(text, point, 3);
	}
	else
    {
		FontMetrics fm = context.getGraphics().getFontMetrics();
		// StringTokenizer skips empty tokens, so consecutive newlines produce no blank line.
		StringTokenizer tok = new StringTokenizer(text, "\n");
		Point2D.Double pt = new Point2D.Double();
		pt.x = point.getX();
		pt.y = point.getY();
		while (tok.hasMoreTokens())
		{
			String textBlock = tok.nextToken();
			context.drawTextAligned(textBlock, pt, 1);
			// Each further line is placed five font heights above the one before: with a 12-pixel
			// height, lines step 60 units upward.
			pt.y = pt.y - (fm.getHeight() * 5);
        }
    }
}

public void transmit(obrolia.message.OutputMessage message, MessageContext messageConext) {
}

    // XOR-decodes a string with a five-value rolling key
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length)
        {
            int key;
            switch (index % 5)
            {
            case 0: key = 100; break;
            case 1: key = 57; break;
            case 2: key = 82; break;
            case 3: key = 62; break;
            default: key = 52; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
