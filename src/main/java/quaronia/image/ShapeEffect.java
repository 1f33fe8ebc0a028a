/*
 * Abstract base for effects drawn as one or more filled shapes placed relative to an entity.
 * render asks the subclass for shapes, sets its colour and hints, and asks for paints. It then
 * fills each shape with the paint at the same index when hasPaint is true, or with the plain
 * colour otherwise, and clears the paint at the end. Subclasses must return at least as many
 * paints as shapes whenever hasPaint is true.
 */
package quaronia.image;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import obrolia.coords.IPosition;
import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

abstract public class ShapeEffect extends PositionedRenderer {

    public static final MessageType SHAPE_MESSAGE = new MessageType((byte) 101);

    public ShapeEffect(IPosition position) {
        super(position);
        // An init override runs here before the subclass constructor has set its own fields, so it
        // sees their default values.
        this.init();
    }

    public void init() {
    }

    abstract public Shape[] createShapes(RenderContext c, RenderEntity en);

    abstract public Color getColor();

    public void render(RenderContext c, RenderEntity en) {
        //render the shape with colors
        Shape[] shapes = this.createShapes(c, en);
        c.setColor(this.getColor());
        //paint the shape with a gradient
        c.setHints(this.getHints());
        // createPaints is called even when hasPaint is false, so subclasses that paint with the
        // plain colour may return null here.
        Paint[] paints = createPaints(c, en);

        int i = 0;

        while (i < shapes.length) {

            if (this.hasPaint()) {
                c.setPaint(paints[i]);
            } else {
                c.setPaint(null);
            }
            c.fillTransformedShape(shapes[i]);
            i++;
        }
        c.setPaint(null);


    }

    public boolean hasPaint() {
        return true;
    }

    abstract public Paint[] createPaints(RenderContext c, RenderEntity en);

    public Point2D transformPoint(Point2D in, RenderContext c, RenderEntity en) {
        // transform(in, in) writes into the point passed in. Rotation is about the origin in
        // radians, so with azimuth π/2 the local point (0, 10) becomes (-10, 0) before the
        // translations.
        Point2D out = rotationTransform(en).transform(in, in);
        out = positionTransform(en).transform(out, out);
        out = negativeRotation(en).transform(out, out);
        out = offsetTransform(en).transform(out, out);
        out = c.mirrorPointY(out);
        return out;
    }
    //transformation routines

    public AffineTransform rotationTransform(RenderEntity enctity) {
        return AffineTransform.getRotateInstance(this.getAzimuth(), 0, 0);

    }

    public AffineTransform negativeRotation(RenderEntity en) {
        return AffineTransform.getRotateInstance(-en.getX(), 0, 0);
    }

    public AffineTransform positionTransform(RenderEntity en) {
        return AffineTransform.getTranslateInstance(this.getPosition().getLocation().getX() - en.getOrigin().getX(), this.getPosition().getLocation().getY() - en.getOrigin().getY());
    }

    public AffineTransform offsetTransform(RenderEntity en) {
        return AffineTransform.getTranslateInstance(en.getPosition().getX(), en.getPosition().getY());

    }

    public double randomFactor() {
        return 1 - .6 * Math.abs(Math.random());
    }

    public void transmit(OutputMessage out, MessageContext context) throws Exception {
        // This always throws, so an effect cannot be sent unless a subclass overrides transmit.
        throw (new RuntimeException(xorString("")));
    }
  private static String xorString(String text)
  {
	char[] xorKey = {'v','\r',':','0','n'};
	char[] cha;
    cha = text.toCharArray();
    int chaLength = cha.length;
    int i = 0;

    while (i < chaLength)
    {
      // Each character is XORed with the key character at index i mod 5, cycling through the
      // five-character key.
      cha[i] = (char) ((int) (cha[i]) ^ ((int) xorKey[i%5]));
      i++;
    }

    return new String(cha);
}
}
