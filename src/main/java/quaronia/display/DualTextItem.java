package quaronia.display;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * a selectable item with two columns of text
 */
public class DualTextItem extends SelectableText {
    
    public static final int SECOND_COLUMN_X = 200;
    private String secondText;
    
    //{{{ Constructor
    /**
     * @param text is the text of the first column.
     * @param secondText is the text of the second column.
     */
    public DualTextItem(String text, String secondText) {
        super(text);
        this.secondText = secondText;
    }//}}}
    
    //{{{ Get Second Text
    public String getSecondText() {
        return secondText;
    }//}}}
    
    //{{{ Update
    public void update() {
        
        Graphics2D bufferG = (Graphics2D) getImage().getGraphics();
        bufferG.setRenderingHints( BlipCanvas.qualityHints );
        
        if (isSelected()) {
            bufferG.setColor(GRAY);
        } else {
            bufferG.setColor(Color.black);
        }
        bufferG.fillRect(0,0,width,height);
        
        if (isSelected()) {
            bufferG.setColor(WHITE);
        } else {
            bufferG.setColor(MID);
        }
        FontMetrics metrics = bufferG.getFontMetrics();
        bufferG.drawString(getText(), TEXT_PADDING, metrics.getHeight());
        bufferG.drawString(getSecondText(), SECOND_COLUMN_X, metrics.getHeight());
    }//}}}
}
