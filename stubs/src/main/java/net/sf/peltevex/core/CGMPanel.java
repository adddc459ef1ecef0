/*
 * Stand-in for the peltevex CGM renderer's Swing panel (net.sf.peltevex.core.CGMPanel), which no
 * registry serves. A renderer is not rebuilt: this plain stand-in is a panel whose preferred size is
 * the picture's VDC extent times the zoom, and which paints the stand-in display at that size.
 */
package net.sf.peltevex.core;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class CGMPanel extends JPanel {

    private final CGMDisplay display;
    private double zoom = 1;

    public CGMPanel(CGMDisplay display) {
        this.display = display;
    }

    public void zoomIn() {
        zoom *= 2;
    }

    public void zoomOut() {
        zoom /= 2;
    }

    @Override
    public Dimension getPreferredSize() {
        double[] size = display.getPictureSize();
        return new Dimension((int) Math.ceil(size[0] * zoom), (int) Math.ceil(size[1] * zoom));
    }

    @Override
    public void paint(Graphics g) {
        Dimension size = getPreferredSize();
        display.paint((Graphics2D) g, size.width, size.height);
    }
}
