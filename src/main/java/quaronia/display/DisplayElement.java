package quaronia.display;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * base class for things that can be drawn and updated during the game.
 */
public abstract class DisplayElement {
    
    public static final Color DARK = new Color(0x33), LIGHT = new Color(0xcc), MID = new Color(0xcccccc), WHITE = new Color(0xFFFFFF), GRAY = new Color(0x99); // DISPLAY VISUALS: color aliases
    protected int x, y, height, width; //x,y of top left
    
    //{{{ Set Bounds
    /**
     * sets all bounds at once.
     */
    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }//}}}
    
    //{{{ Set X
    /**
     * set the x-value of the top left
     */
    public void setX(int val) {
        this.x = val;
    }//}}}
    
    //{{{ Set Y
    /**
     * set the y-value of the top left
     */
    public void setY(int val) {
        this.y = val;
    }//}}}
    
    //{{{ Set Width
    /**
     * sets width of rectangular display area
     */
    public void setWidth(int val) {
        this.width = val;
    }//}}}
    
    //{{{ Set Height
    /**
     * sets height of rectangular display area
     */
    public void setHeight(int val) {
        this.height = val;
    }//}}}
    
    //{{{ Get X
    /**
     * get the x-value of the top left
     */
    public int getX() {
        return x;
    }//}}}
    
    //{{{ Get Y
    /**
     * get the y-value of the top left
     */
    public int getY() {
        return y;
    }//}}}
    
    //{{{ Get Width
    /**
     * gets width of rectangular display area
     */
    public int getWidth() {
        return width;
    }//}}}
    
    //{{{ Get Height
    /**
     * gets height of rectangular display area
     */
    public int getHeight() {
        return height;
    }//}}}
    
    //{{{ Contains
    /**
     * very simple "contains" method.
     */
    public boolean contains(int x, int y) {
        
        return (x > this.x && x < this.x + this.width && y > this.y && y < this.y + height);
        
    }//}}}
    
    //{{{ Update
    /**
     * update the element's state.
     */
    public abstract void update();
    //}}}
    
    //{{{ Draw
    /**
     * draw the element.
     */
    public abstract void draw(Graphics2D g);
    //}}}
    
    //{{{ Get Dark Color
    /**
     * return the default dark color.
     */
    public Color getDarkColor() {
        return DARK;
    }//}}}
    
    //{{{ Get Light Color
    /**
     * return the default light color.
     */
    public Color getLightColor() {
        return LIGHT;
    }//}}}
    
    //{{{ Get Mid Color
    /**
     * return the default mid-tone color.
     */
    public Color getMidColor() {
        return MID;
    }//}}}
}
