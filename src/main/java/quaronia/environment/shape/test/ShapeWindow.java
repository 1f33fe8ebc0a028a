/*
 * Renders a Shape3 in a Swing frame: paint clears the window, then draws the shape's Java2D
 * outline (or its parts when it is a CompositeShape), then the outline of its simplified parts.
 * The static GridWindow.paused flag, shared with the grid windows, decides which branches run, and
 * setShape supplies the shape that later paints read.
 */
package quaronia.environment.shape.test;

import quaronia.environment.shape.CompositeShape;
import quaronia.environment.shape.Shape3;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JFrame;

/**
 * Window which renders a shape.
 */
public class ShapeWindow extends JFrame {

    /**
     * Read on each paint; until setShape is called it is null, and an unpaused paint returns right
     * after clearing.
     */
    private Shape3 shape;
    public int scale = 1;

    public ShapeWindow() {
        super( decode( "" ) );
        addWindowListener( new ExitOnCloseAdapter() );
        addMouseListener( new MouseCountListener (this) );
        setBackground( Color.black );
        setBounds( 100, 100, 600, 400 );
    }

    /*
     * Draws the shape.
     */
    @Override
    public void paint( Graphics g ) {

        // These prints run on every repaint, so console output grows with each one.
        System.out.println();
        System.out.println();
        System.out.println();
        System.out.println( decode( "" ) );
        System.out.println();
        System.out.println();

        Graphics2D g2 = (Graphics2D) g;

        g2.setColor( Color.black );
        g2.clearRect( 0, 0, getWidth(), getHeight() );

        // The null check and the blue colour apply only when not paused.
        if ( !GridWindow.paused ) {
            if ( shape == null ) return;
            g2.setColor( Color.blue );
        }

        Shape3 shape = this.shape;
        // The else branch runs when paused or when the shape is composite, casting to
        // CompositeShape in both cases.
        if ( !GridWindow.paused && !( shape instanceof CompositeShape ) ) {
            g2.draw( this.shape.toShape() );
        }
        else {
            ((CompositeShape) shape).drawParts(g2);
        }

        // Runs after either branch in the current colour, so the simplified outline is drawn over
        // the first drawing.
        g2.draw( this.shape.simplifyParts().toShape() );

        g2.setColor( Color.white );
    }

    public void setShape( Shape3 shape ) {
        this.shape = shape;
    }

    /*
     * Decodes an encoded string.
     */
    private static String decode( String s ) {
        char[] chars = s.toCharArray();
        int i = 0;
        // Each char is XORed with a key chosen by its index modulo 5, so the five keys repeat in
        // turn.
        while (i < chars.length) {
            int key;
            switch ( i % 5 ) {
                case 0: key = 100; break;
                case 1: key = 9; break;
                case 2: key = 112; break;
                case 3: key = 81; break;
                default: key = 1; break;
            }
            chars[i] = (char) ( chars[i] ^ key );
            i++;
        }
        return new String( chars );
    }

}
