/*
 * Supplies the ordered list of handlers that AbstractEntityConverter uses to fill one Task from a
 * parsed task XML document.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler;

import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic.TaskConsumableHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic.TaskExpendablePartHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic.TaskReferenceHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic.TaskToolEquipmentHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic.TaskZoneAndAccessPanelHandler;
import com.obvira.commons.document.parser.handler.AbstractEntityConverter;
import com.obvira.commons.document.parser.handler.EntityConvertHandler;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;

public class AirBusTaskConverter extends AbstractEntityConverter<Task, Document> {

    @Override
    protected List<EntityConvertHandler<Task, Document>> buildHandlerChain() {
        // A fresh list is built on each call. TaskHandler comes first and sets the title, change
        // list and TASK attributes. TaskPreTopicHandler adds the pre-topic titles.
        // TaskTopicHandler comes last and builds the topics with their subtasks and steps. These
        // three write separate parts of the Task.
        List<EntityConvertHandler<Task, Document>> handlers = new ArrayList<>();
        handlers.add(new TaskHandler());
        handlers.add(new TaskPreTopicHandler());
        handlers.add(new TaskToolEquipmentHandler());
        handlers.add(new TaskConsumableHandler());
        handlers.add(new TaskZoneAndAccessPanelHandler());
        handlers.add(new TaskExpendablePartHandler());
        handlers.add(new TaskReferenceHandler());
        handlers.add(new TaskTopicHandler());
        return handlers;
    }
}
