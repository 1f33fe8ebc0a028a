/*
 * Renders a light beam as a line from the effect's position along its local y axis. It has a
 * narrow white core and a glow four times as wide in the beam colour, and both fade sideways to
 * transparency. The length is the constructor default unless an override of zero or more is set;
 * then a white dot marks the tip and transmit flags the override. render goes through
 * ShapeEffect.render, which pairs createShapes and createPaints index by index, and then adds the
 * dot. drawGlow builds a similar picture directly in mirrored coordinates. Alpha and dot size draw
 * on randomFactor on each call.
 */
package quaronia.image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class LightBeam extends ShapeEffect {

    public static final MessageType LIGHT_MESSAGE = new MessageType((byte) 105);
    public static final byte FLAG_ON = (byte) 1,
            FLAG_OFF = (byte) 0;
    public static final int MAX_ALPHA = 204;
    private float defaultLength,  width,  brightness;
    private Color color;
    /**
     * A negative value means no override. getLength and isLengthOverridden both test for zero or
     * more, so passing a negative value to setOverrideLength clears the override.
     */
    private float overrideLength = -1;

    public LightBeam(float length, float width, Color color) {
        this(length, width, color, new Position());
    }

    public LightBeam(float length, float width, Color color, IPosition position) {
        super(position);
        this.defaultLength = length;
        this.width = width;
        this.brightness = 1;
        this.color = color;
    }

    public void setOverrideLength(float length) {
        this.overrideLength = length;
    }

    public float getLength() {
        if (this.overrideLength >= 0) {
            return this.overrideLength;
        }
        return this.defaultLength;
    }

    public Color getColor() {
        return this.color;
    }

    public float getWidth() {
        return this.width;
    }

    public float getBrightness() {
        return this.brightness;
    }

    public boolean isLengthOverridden() {
        return (this.overrideLength >= 0);
    }

    @Override
    public RenderingHints getHints() {
        // ShapeEffect.render applies these hints before filling, and render resets to basicHints
        // afterwards.
        return RenderContext.qualityHints;
    }

    public void drawGlow(RenderContext context,
            RenderEntity entity) throws Exception {
        // The beam's far end C is this position's location moved getLength() along the position's
        // azimuth.
        Position position = new Position(entity.getPosition().copy(),
                entity.getX());
        double ranfactor = this.randomFactor();
        int Rd, Gr, Bl;
        Rd = this.clampColor(this.color.getRed());
        Gr = this.clampColor(this.color.getGreen());
        Bl = this.clampColor(this.color.getBlue());
        // With brightness 1 and randomFactor in (0.4, 1], the glow alpha falls between 81 and 204.
        int a = (int) (MAX_ALPHA * ranfactor * this.getBrightness());
        Color c = new Color(Rd, Gr, Bl, a);
        Color f = new Color(Rd, Gr, Bl, 0);
        Point2D M = new Point2D.Double(position.getLocation().getX(),
                position.getLocation().getY());
        Coords C = position.getLocation().copy();
        C.increase(position.getAzimuth(), this.getLength());
        Point2D E = new Point2D.Double(C.getX(), C.getY());
        M = context.mirrorPointY(M);
        E = context.mirrorPointY(E);
        Line2D W = new Line2D.Double(M, E);
        Shape out = new BasicStroke(this.getWidth(),
                BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_ROUND).createStrokedShape(W);
        //set the backing color
        context.setColor(Color.white);

        // The current paint is saved here and restored after the four gradient fills, before the
        // tip marker is drawn.
        Paint p = context.getPaint();

        Point2D pM, pE;
        pM = context.transformPoint(M);
        pE = context.transformPoint(E);
        Point2D A, B, D;
        A = context.transformPoint(M);
        Coords c2, e2;

        c2 = new CoordsDouble(pM.getX(),
                pM.getY());
        e2 = new CoordsDouble(pE.getX(),
                pE.getY());

        double azimuth = c2.getTheta(e2);

        context.setHints(RenderContext.qualityHints);
        e2.copy(c2);
        // B and D are pushed half a beam width to either side of the beam's direction. Each of the
        // two fills then fades from white at the start point to transparent toward one edge of the
        // core stroke.
        c2.increase(azimuth + Math.PI / 2, this.getWidth() / 2);
        e2.increase(azimuth - Math.PI / 2, this.getWidth() / 2);

        B = new Point2D.Double(c2.getX(),
                c2.getY());
        D = new Point2D.Double(e2.getX(),
                e2.getY());
        context.setPaint(new GradientPaint(A, Color.white, B, f));
        context.fillTransformedShape(out);
        context.setPaint(new GradientPaint(A, Color.white, D, f));
        context.fillTransformedShape(out);
        out = new BasicStroke(this.getWidth() * 4,
                BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND).createStrokedShape(W);

        // c2 now sits one and a half widths from the start point, which is the fade distance for
        // the four-times-wide glow fills in colour c.
        c2.increase(azimuth + Math.PI / 2, this.getWidth());
        e2.increase(azimuth - Math.PI / 2, this.getWidth());
        B = new Point2D.Double(c2.getX(),
                c2.getY());
        D = new Point2D.Double(e2.getX(),
                e2.getY());
        context.setPaint(new GradientPaint(A, c, B, f));
        context.fillTransformedShape(out);
        context.setPaint(new GradientPaint(A, c, D, f));
        context.fillTransformedShape(out);
        context.setPaint(p);
        if (this.isLengthOverridden()) {
            // With width 2 and ranfactor 0.5 the marker radius is 10, giving a 20-unit circle
            // centred on the beam's end. It is filled with whatever paint and colour are current
            // after the restore.
            double radius = this.getWidth() * (ranfactor * 10),
                    dia = 2 * radius;

            Point2D CE = context.mirrorPointY(new Point2D.Double(C.getX(),
                    C.getY()));
            Shape indicator = new Ellipse2D.Double(CE.getX() - radius,
                    CE.getY() - radius,
                    dia,
                    dia);
            context.fillTransformedShape(indicator);
        }

        context.setHints(RenderContext.basicHints);
    }

    @Override
    public void render(RenderContext c, RenderEntity en) {
        super.render(c, en);
        if (this.isLengthOverridden()) {
            // Clearing the paint lets white fill the dot. The tip is local (0, length), the same
            // end point createShapes uses, and the dot size takes its own randomFactor draw.
            c.setPaint(null);
            c.setColor(Color.white);
            double radius = this.getWidth() * (randomFactor() * 10),
                    dia = 2 * radius;

            Point2D CE = transformPoint(new Point2D.Double(0,
                    this.getLength()), c, en);
            Shape indicator = new Ellipse2D.Double(CE.getX() - radius,
                    CE.getY() - radius,
                    dia,
                    dia);
            c.fillTransformedShape(indicator);
        }

        // Undoes the quality hints that ShapeEffect.render applied through getHints.
        c.setHints(RenderContext.basicHints);

    }

    public Shape[] createShapes(RenderContext c, RenderEntity en) {
        Point2D M = new Point2D.Double(0,
                0);
        Point2D E = new Point2D.Double(0, this.getLength());
        M = transformPoint(M, c, en);
        E = transformPoint(E, c, en);
        Line2D W = new Line2D.Double(M, E);
        // All four shapes stroke the same line from local (0,0) to (0, length). Two use the beam
        // width for the white core and two use four times the width for the coloured glow, and
        // each pair is filled with gradients toward opposite sides.
        Shape beam = new BasicStroke(this.getWidth(),
                BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND).createStrokedShape(W),
                outerBeam = new BasicStroke(this.getWidth(),
                BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND).createStrokedShape(W),
                glow = new BasicStroke(this.getWidth() * 4,
                BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND).createStrokedShape(W),
                outerGlow = new BasicStroke(this.getWidth() * 4,
                BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND).createStrokedShape(W);
        Shape[] shapes = {beam, outerBeam, glow, outerGlow};
        return shapes;
    }

    public boolean hasPaint() {
        return true;
    }

    public Paint[] createPaints(RenderContext c, RenderEntity en) {
        int Rd, Gr, Bl;
        Rd = this.clampColor(this.color.getRed());
        Gr = this.clampColor(this.color.getGreen());
        Bl = this.clampColor(this.color.getBlue());
        int a = (int) (MAX_ALPHA *
                this.
                randomFactor() *
                this.getBrightness());
        Color c1 = new Color(Rd, Gr, Bl, a);

        Color f = new Color(Rd, Gr, Bl, 0);

        // The gradient endpoints lie on the local x axis, so the colour varies across the beam
        // rather than along it. They sit one and four widths from the centre on either side, in
        // the same index order as the shapes array.
        Point2D.Double M = new Point2D.Double(0,
                0),
                LW = new Point2D.Double(this.getWidth(), 0),
                RW = new Point2D.Double(-this.getWidth(), 0),
                LH = new Point2D.Double(4 * this.getWidth(), 0),
                RH = new Point2D.Double(-4 * this.getWidth(), 0);
        Point2D pM, pLW, pRW, pLH, pRH;

        pM = this.transformPoint(M, c, en);
        pLW = this.transformPoint(LW, c, en);
        pRW = this.transformPoint(RW, c, en);
        pLH = this.transformPoint(LH, c, en);
        pRH = this.transformPoint(RH, c, en);

        pM = c.transformPoint(pM);
        pLW = c.transformPoint(pLW);
        pRW = c.transformPoint(pRW);

        pLH = c.transformPoint(pLH);
        pRH = c.transformPoint(pRH);

        // Cyclic gradients reflect past the start point, so each one fades on both sides of the
        // axis. The core reaches half a width out and the glow two widths, so with width 2 the
        // core edge at 1 unit and the glow edge at 4 units are both halfway to transparent.
        Paint[] paints = {new GradientPaint(pM, Color.white, pLW, f, true),
            new GradientPaint(pM, Color.white, pRW, f, true),
            new GradientPaint(pM, c1, pLH, f, true),
            new GradientPaint(pM, c1, pRH, f, true)};
        return paints;
    }

 private int clampColor(int c) {
        if (c > 255) {
            return 255;
        }
        return c;
    }

    public void transmit(OutputMessage out,
            MessageContext context) throws Exception {
        OutputMessage msg = out.beginChild();
        msg.setKey(LIGHT_MESSAGE);
        // Wire order is effective length, width, packed ARGB colour, then one override flag byte.
        // Brightness is not written.
        msg.writeFloat(this.getLength());
        msg.writeFloat(this.getWidth());
        msg.writeInt(this.getColor().getRGB());
        if (this.isLengthOverridden()) {
            msg.writeByte(FLAG_ON); //light is overridden
        } else {
            msg.writeByte(FLAG_OFF);
        }
    }

    public double randomFactor() {
        // Math.random is in [0, 1), so the factor lies in (0.4, 1].
        return (1 - .6 * Math.abs(Math.random()));
    }
}
