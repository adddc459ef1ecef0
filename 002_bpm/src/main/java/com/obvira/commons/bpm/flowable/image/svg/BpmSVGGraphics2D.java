/*
 * Batik SVG generator that adds a viewBox to the root element when the SVG is written out. The
 * four constructors only delegate to SVGGraphics2D. stream() sets the viewBox from the inherited
 * canvas size and then lets the superclass serialize.
 */
package com.obvira.commons.bpm.flowable.image.svg;

import java.io.Writer;

import org.apache.batik.svggen.ExtensionHandler;
import org.apache.batik.svggen.ImageHandler;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 输出时为根元素设置viewBox（画布大小）。
 *
 */
public class BpmSVGGraphics2D extends SVGGraphics2D {

    public BpmSVGGraphics2D(Document domFactory) {
        super(domFactory);
    }

    public BpmSVGGraphics2D(Document domFactory, ImageHandler imageHandler, ExtensionHandler extensionHandler, boolean textAsShapes) {
        super(domFactory, imageHandler, extensionHandler, textAsShapes);
    }

    public BpmSVGGraphics2D(SVGGeneratorContext generatorCtx, boolean textAsShapes) {
        super(generatorCtx, textAsShapes);
    }

    public BpmSVGGraphics2D(SVGGraphics2D g) {
        super(g);
    }

    @Override
    public void stream(Element svgRoot, Writer writer, boolean useCss, boolean escaped) throws SVGGraphics2DIOException {
        // Dimension.getWidth returns a double, so the value reads like "0 0 800.0 600.0". This is
        // set before the superclass writes, and it lets viewers scale the drawing to its
        // container.
        svgRoot.setAttributeNS(null, "viewBox", String.format("%s %s %s %s", 0, 0, svgCanvasSize.getWidth(), svgCanvasSize.getHeight()));
        super.stream(svgRoot, writer, useCss, escaped);
    }
}
