/*
 * Extends Batik's SVG generator so that each streamed root element gets a viewBox covering the
 * whole canvas, which lets the picture scale to whatever size it is shown at. The four
 * constructors only pass their arguments to the parent; CgmToSvgConverter uses the one that takes
 * a generator context.
 */
package com.obvira.commons.document.parser.executor.sgml.svg;

import java.io.Writer;

import org.apache.batik.svggen.ExtensionHandler;
import org.apache.batik.svggen.ImageHandler;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * 自定义的CGM转SVG实现， 继承至 {@link SVGGraphics2D}
 * 
 * 扩展了以下能力:
 * 
 * 1. 输出时根据画布尺寸，为svg根元素添加 viewBox 属性。
 * 
 */
public class CustomSVGGraphics2D extends SVGGraphics2D {

    public CustomSVGGraphics2D(Document domFactory) {
        super(domFactory);
    }

    public CustomSVGGraphics2D(Document domFactory, ImageHandler imageHandler, ExtensionHandler extensionHandler, boolean textAsShapes) {
        super(domFactory, imageHandler, extensionHandler, textAsShapes);
    }

    public CustomSVGGraphics2D(SVGGeneratorContext generatorCtx, boolean textAsShapes) {
        super(generatorCtx, textAsShapes);
    }

    public CustomSVGGraphics2D(SVGGraphics2D g) {
        super(g);
    }

    @Override
    public void stream(Element svgRoot, Writer writer, boolean useCss, boolean escaped) throws SVGGraphics2DIOException {
        // For example, an 800 by 600 canvas gives viewBox "0 0 800.0 600.0", because getWidth
        // returns a double. The size must already have been set with setSVGCanvasSize.
        svgRoot.setAttributeNS(null, "viewBox", String.format("%s %s %s %s", 0, 0, svgCanvasSize.getWidth(), svgCanvasSize.getHeight()));
        super.stream(svgRoot, writer, useCss, escaped);
    }
}
