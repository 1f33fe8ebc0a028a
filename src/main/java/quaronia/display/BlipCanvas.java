package quaronia.display;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import quaronia.blip.Blip;
import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.draw.RenderContext;
import obrolia.image.RenderLayer;

/**
 * Render context that draws onto a Graphics2D.
 */
public class BlipCanvas extends RenderContext {

    /** Delegate graphics context used to draw shapes. */
    private Graphics2D graphics = null;

    /**
     * Constructor.
     * @param g graphics context to draw to
     * @param p offset that defines the upper-left corner of the canvas
     * @param w width of the canvas
     * @param h height of the canvas
     */
    public BlipCanvas(Graphics2D g, Coords p, int w, int h) {
        super(p, w, h);
        setGraphics(g);
    }

    /**
     * Sets the current rendering graphics context.
     * <p>
     * @param g render context
     */
    public void setGraphics(Graphics2D g) {
        graphics = g;
        graphics.setRenderingHints(basicHints);
    }

    /**
     * Returns the current rendering graphics context.
     * <p>
     * @return the render context used to draw graphics primitive shapes
     */
    public Graphics2D getGraphics() {
        return(graphics);
    }

    /**
     * Gets the destination graphics context paint object.
     * <p>
     * @return the paint used to color destination primitives
     */
    public Paint getPaint() {
        return(graphics.getPaint());
    }

    /**
     * Sets the current paint object to be used when drawing to the canvas.
     * <p>
     * @param p the paint to use in the graphics context
     */
    public void setPaint(Paint p) {
        graphics.setPaint(p);
    }

    /**
     * Draws the image of a collidable blip for the given frame.
     * Unless the frame is RenderLayer.NO_VALUE, the chosen image must
     * match the frame's mode to be drawn.
     * @param b the blip to render
     * @param f the frame index to render
     */
    public void drawBlip(Blip b, int f) throws Exception {
        RenderLayer i;
        if (!b.isCollidable()) return;
        if (f == RenderLayer.NO_VALUE) {
            chooseImage(b).render(this,b.getFrame(f));
            return;
        }
        i = chooseImage(b);
        if (!i.matchesMode(f)) return;
        chooseImage(b).render(this,b.getFrame(f));
    }

    /**
     * Draws a collidable blip, using its alternate image if requested.
     * @param b the blip to render
     * @param e whether to select the alt image
     * @param f the frame index to render
     */
    public void drawBlipIf(Blip b, boolean e, int f) throws Exception {
        if (!b.isCollidable()) return;
        if (e) {
            b.getAltImage().render(this,b.getFrame(f));
        } else {
            chooseImage(b).render(this,b.getFrame(f));
        }
    }

    /**
     * Chooses the image to render a blip with.
     * @param b the blip to render
     * @return the blip's image if it should be rendered, otherwise its alternate image
     */
    public RenderLayer chooseImage(Blip b) {
        RenderLayer i;
        i = b.getImage();
        if (i.shouldRender(6,this)) {
            i = b.getImage();
        } else {
            i = b.getAltImage();
        }
        return i;
    }

    /**
     * Draws the image centered at the specified location.
     * <p>
     * @param i the image to render
     * @param p the position to draw at
     * @param r whether to flip the y coordinate
     */
    public void drawImageInternal(BufferedImage i, Coords p, boolean r) {
        Point2D j;
        j=computeDrawPoint(i, p, r);
        if (hasComposite()) {
            graphics.setComposite(getComposite());
        }
        graphics.drawImage(i, (int) j.getX(), (int) j.getY(),null);
        if (hasComposite()) {
            graphics.setComposite(AlphaComposite.SrcOver);
        }
    }

    /**
     * Draws the image using the method of conversion specified.
     * @param i the image to render
     * @param p the position to draw at
     * @param o the image op to translate the image with
     * @param r whether to flip the y coordinate
     */
    public void drawImageOpInternal(BufferedImage i, Coords p, AffineTransformOp o, boolean r) {
        Point2D j;
        j=computeDrawPoint(i, p, r);
        if (hasComposite()) {
            graphics.setComposite(getComposite());
        }
        graphics.drawImage(i,o,(int) j.getX(),(int) j.getY());
        if (hasComposite()) {
            graphics.setComposite(AlphaComposite.SrcOver);
        }
    }

    /**
     * Returns the position to draw the image at for the canvas.
     * <p>
     * @param i the image to render
     * @param p the position to draw at
     * @param r whether to flip the y coordinate
     * @return starting draw point
     */
    private Point2D computeDrawPoint(BufferedImage i, Coords p, boolean r) {
        CoordsDouble m;
        m=new CoordsDouble(-getScaledMin().getX(),-getScaledMin().getY());
        if (p==null) {
            throw new RuntimeException(decodeString(""));
        } else {
            p=p.getMutable();
            p.add(m);
        }
        p.multiply(getZoomValue());
        //now move the image to center it
        if (r) {
            p.subtract(new CoordsDouble(i.getWidth()/2.0, -i.getHeight()/2.0));
        } else {
            p.subtract(new CoordsDouble(i.getWidth()/2.0, i.getHeight()/2.0));
        }
        //flip the y coordinate
        if (r) p.set(getBoundsSize().getY()-p.getY(),1);
        //create draw point
        return(new Point2D.Double(p.getX(),p.getY()));
    }

    /**
     * Draws the outline of the shape.
     * <p>
     * @param shape the shape to outline
     */
    public void drawOutline(Shape shape) {
        graphics.draw(shape);
    }

    /**
     * Fills an area defined by the shape.
     * <p>
     * @param shape the shape whose area will be filled
     */
    public void fillArea(Shape shape) {
        graphics.fill(shape);
    }

    /**
     * Draws the outline of the transformed shape.
     * <p>
     * @param shape the shape to draw
     */
    public void drawShape(Shape shape) {
        Shape s;
        s=transformShape(shape);
        graphics.draw(s);
    }

    /**
     * Draws text at a point; an alignment of 3 centers it horizontally.
     * @param t the text to draw
     * @param p the position of the text
     * @param a the alignment
     */
    public void drawTextAligned(String t, Point2D p, int a) {
        FontMetrics m;
        p=transformPoint(mirrorPointY(p));
        if (a==3) {
            m=graphics.getFontMetrics();
            p.setLocation(p.getX()-m.stringWidth(t)/2.0,p.getY());
        }
        graphics.drawString(t,(float) p.getX(),(float) p.getY());
    }

    /**
     * Draws the outline of a shape, using the quality rendering hints
     * while getRotation() returns 1.
     * @param s shape to render
     */
    public void drawQualityOutline(Shape s) {
        if (getRotation()==1) {
            graphics.setRenderingHints(qualityHints);
        }
        drawOutline(s);
        graphics.setRenderingHints(basicHints);
    }

    /**
     * Fills a shape, using the quality rendering hints
     * while getRotation() returns 1.
     * @param s shape to render
     */
    public void fillQualityArea(Shape s) {
        if (getRotation()==1) {
            graphics.setRenderingHints(qualityHints);
        }
        fillArea(s);
        graphics.setRenderingHints(basicHints);
    }

    /**
     * Fills the transformed shape.
     * <p>
     * @param s the shape to fill
     */
    public void fillTransformedShape(Shape s) {
        s=transformShape(s);
        graphics.fill(s);
    }

    /**
     * Sets the color to render graphics primitives with.
     * <p>
     * @param c the color to use to draw primitives
     */
    public void setColor(Color c) {
        graphics.setColor(c);
    }

    /**
     * Sets the font to use in the graphics context.
     * <p>
     * @param f the font used to render text
     */
    public void setFont(Font f) {
        graphics.setFont(f);
    }

    /**
     * Fills the entire canvas with the current paint.
     */
    public void flush() {
        graphics.fillRect(0, 0, getWidth(), getHeight());
    }

    private static String decodeString(String encoded) {
            char[] chars = encoded.toCharArray();
            int len=chars.length;
            int i = 0;
            while (i<len) {
                    chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? 86 : ((i % 5) == 1 ? 34 :
((i % 5) == 2 ? 44 : ((i % 5) == 3 ? 4 :50)))));
                    i++;
            }
            return(new String(chars));
    }

}
