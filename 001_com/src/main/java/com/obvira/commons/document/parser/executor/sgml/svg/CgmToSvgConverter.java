/*
 * Reads a CGM picture from a stream, lays it out in a peltevex panel, paints that panel into a
 * Batik SVG generator and writes the result as UTF-8 SVG text. convert parses the input and builds
 * the panel, then hands it to generateSVG, which creates the DOM document, the generator and the
 * writer. The canvas size is set after painting and before streaming, because CustomSVGGraphics2D
 * reads it to add a viewBox.
 */
package com.obvira.commons.document.parser.executor.sgml.svg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import net.sf.peltevex.convert.Converter;
import net.sf.peltevex.core.CGM;
import net.sf.peltevex.core.CGMDisplay;
import net.sf.peltevex.core.CGMPanel;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * 将Cgm转换为Svg
 * 
 */
public class CgmToSvgConverter implements Converter {
    @Override
    public void convert(InputStream src, OutputStream target) throws Exception {
        var in = new DataInputStream(new BufferedInputStream(src));
        CGM cgm = new CGM();
        cgm.read(in);
        // Closing the wrapper also closes the caller's src stream; by this point the CGM has been
        // fully read.
        in.close();
        CGMDisplay display = new CGMDisplay(cgm);
        CGMPanel cgmPanel = new CGMPanel(display);
        // A left click zooms in and any other button zooms out; revalidate then asks the panel to
        // lay itself out again at the new scale.
        cgmPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    cgmPanel.zoomIn();
                } else {
                    cgmPanel.zoomOut();
                }
                cgmPanel.revalidate();
            }
        });

        generateSVG(cgmPanel, target);
    }

    private void generateSVG(CGMPanel myCanvas, OutputStream outStream) throws SVGGraphics2DIOException,
            UnsupportedEncodingException {
        DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
        // Create an instance of org.w3c.dom.Document.
        String svgNS = "http://www.w3.org/2000/svg";
        var myFactory = domImpl.createDocument(svgNS, "svg", null);
        // Create an instance of the SVG Generator.
        var ctx = SVGGeneratorContext.createDefault(myFactory);
        // Passing false keeps text as SVG text elements instead of outlining each glyph as a
        // shape.
        CustomSVGGraphics2D svgGenerator = new CustomSVGGraphics2D(ctx, false);
        // Render the canvas into the SVG Graphics2D
        // implementation.
        myCanvas.paint(svgGenerator);

        // This must come before stream, because the overridden stream builds the viewBox from this
        // size.
        svgGenerator.setSVGCanvasSize(myCanvas.getPreferredSize());

        Writer out = new OutputStreamWriter(outStream, "UTF-8");
        svgGenerator.stream(out, true /* use css */);
    }
}
