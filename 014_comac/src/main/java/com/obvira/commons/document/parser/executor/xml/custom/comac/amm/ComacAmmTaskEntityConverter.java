/*
 * Supplies the entity converter that ComacTaskConvertExecutor calls, through convert(document,
 * task), to fill a Task from one parsed task XML document; its only own work is declaring the
 * handler chain.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.amm;

import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.executor.xml.custom.comac.amm.task.CommonAndPreliminaryRqmtsHandler;
import com.obvira.commons.document.parser.executor.xml.custom.comac.amm.task.DmBasicHandler;
import com.obvira.commons.document.parser.executor.xml.custom.comac.amm.task.MainProcedureHandler;
import com.obvira.commons.document.parser.handler.AbstractEntityConverter;
import com.obvira.commons.document.parser.handler.EntityConvertHandler;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;

public class ComacAmmTaskEntityConverter extends AbstractEntityConverter<Task, Document> {

    @Override
    protected List<EntityConvertHandler<Task, Document>> buildHandlerChain() {
        // A fresh list is built on every call, holding the three handlers in this fixed order:
        // DmBasicHandler, then CommonAndPreliminaryRqmtsHandler, then MainProcedureHandler.
        List<EntityConvertHandler<Task, Document>> handlers = new ArrayList<>();
        handlers.add(new DmBasicHandler());
        handlers.add(new CommonAndPreliminaryRqmtsHandler());
        handlers.add(new MainProcedureHandler());
        return handlers;
    }

}
