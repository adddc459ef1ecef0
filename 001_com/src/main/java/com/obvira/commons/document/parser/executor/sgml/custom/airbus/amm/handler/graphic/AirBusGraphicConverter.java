/*
 * Converts a dom4j Document into a Graphic through a chain holding the single
 * GraphicEntityConvertHandler, and answers false to terminalWhenException.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.graphic;

import com.obvira.commons.document.parser.core.element.graphic.Graphic;
import com.obvira.commons.document.parser.handler.AbstractEntityConverter;
import com.obvira.commons.document.parser.handler.EntityConvertHandler;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;

public class AirBusGraphicConverter extends AbstractEntityConverter<Graphic, Document> {

    /**
     * Overrides the base converter's flag with false; AbstractEntityConverter decides what the
     * flag changes.
     */
    @Override
    public boolean terminalWhenException() {
        return false;
    }

    @Override
    protected List<EntityConvertHandler<Graphic, Document>> buildHandlerChain() {
        List<EntityConvertHandler<Graphic, Document>> handlers = new ArrayList<>();
        handlers.add(new GraphicEntityConvertHandler());
        return handlers;
    }
}
