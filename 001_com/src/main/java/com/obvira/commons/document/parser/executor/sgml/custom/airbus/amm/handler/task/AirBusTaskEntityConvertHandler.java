/*
 * Gives Task handlers the AirBusBasicHandler helpers and overrides the four XPath lookups with
 * bodies that behave the same way. Queries run through dom4j against the given Document or Node,
 * and the sibling lookup goes through the matched node's parent.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task;

import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.core.AirBusBasicHandler;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * 针对Sgml文件的Task\SubTask处理器
 */
public abstract class AirBusTaskEntityConvertHandler extends AirBusBasicHandler<Task> {

    /**
     * Expects xpath to match a node with a parent; the target name is resolved relative to that
     * parent.
     */
    @Override
    public Node getBrotherNodeByXpath(Document document, String xpath, String targetElementName) {
        Node node = document.selectSingleNode(xpath);
        return node.getParent().selectSingleNode(targetElementName);
    }

    @Override
    public List<Node> selectNodeByXpath(Document document, String xpath) {
        return document.selectNodes(xpath);
    }

    @Override
    public List<Node> selectNodeByXpath(Node node, String xpath) {
        return node.selectNodes(xpath);
    }

    @Override
    public Node selectSingleNodeByXpath(Node node, String xpath) {
        return node.selectSingleNode(xpath);
    }
    
}
