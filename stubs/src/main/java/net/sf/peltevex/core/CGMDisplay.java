/*
 * Stand-in for the peltevex CGM renderer's display (net.sf.peltevex.core.CGMDisplay), which no
 * registry serves. A renderer is not rebuilt: this plain stand-in draws what the stand-in CGM read
 * (its simple shapes and texts, on the background colour) onto a Graphics2D, mapping the picture's
 * VDC extent onto the given width and height with the extent's first corner at the lower left.
 */
package net.sf.peltevex.core;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class CGMDisplay {

    private final CGM cgm;

    public CGMDisplay(CGM cgm) {
        this.cgm = cgm;
    }

    /** Width and height of the picture's VDC extent. */
    public double[] getPictureSize() {
        double[] e = cgm.getVdcExtent();
        return new double[] {Math.abs(e[2] - e[0]), Math.abs(e[3] - e[1])};
    }

    public void paint(Graphics2D g, double width, double height) {
        double[] e = cgm.getVdcExtent();
        double sx = width / (e[2] - e[0]);
        double sy = height / (e[1] - e[3]);
        // device x = (x - x1) * sx, device y = (y - y2) * sy: x2, y2 is the upper right corner.
        AffineTransform toDevice = new AffineTransform(sx, 0, 0, sy, -e[0] * sx, -e[3] * sy);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(cgm.getBackground());
        g.fill(new Rectangle2D.Double(0, 0, width, height));
        g.setStroke(new BasicStroke(1f));
        for (CGM.Item item : cgm.getItems()) {
            if (item.text != null) {
                Point2D at = toDevice.transform(item.at, null);
                g.setColor(item.stroke);
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont((float) Math.abs(item.textHeight * sy)));
                g.drawString(item.text, (float) at.getX(), (float) at.getY());
            } else if (item.fill != null) {
                g.setColor(item.fill);
                g.fill(toDevice.createTransformedShape(item.shape));
            } else {
                g.setColor(item.stroke);
                g.draw(toDevice.createTransformedShape(item.shape));
            }
        }
    }
}
