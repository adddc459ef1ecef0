/*
 * Base for the task handlers: thin XPath helpers over dom4j plus setBasicInfo, which copies a
 * node's effect and tips onto any BasicDefinition. Subclasses implement execute and read the
 * document through these helpers.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.effect.Effect;
import com.obvira.commons.document.amm.element.core.tip.Tips;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;
import com.obvira.commons.document.parser.handler.EntityConvertHandler;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

public abstract class AirBusTaskEntityConvertHandler extends EntityConvertHandler<Task, Document> {

    /**
     * Looks up targetElementName relative to the parent of the first node matching xpath, which
     * returns a sibling (or the node itself if names match); with xpath "TASK/TITLE" and target
     * "CHGDESC" it returns the first CHGDESC under TASK. If xpath selects nothing, the parent call
     * fails with NullPointerException.
     */
    public Node getBrotherNodeByXpath(Document document, String xpath, String targetElementName) {
        Node node = document.selectSingleNode(xpath);
        return node.getParent().selectSingleNode(targetElementName);
    }

    public List<Node> selectNodeByXpath(Document document, String xpath) {
        return document.selectNodes(xpath);
    }

    public List<Node> selectNodeByXpath(Node node, String xpath) {
        return node.selectNodes(xpath);
    }

    public Node selectSingleNodeByXpath(Node node, String xpath) {
        return node.selectSingleNode(xpath);
    }

    /**
     * An effect is only set when one is found, so a previously set effect survives; tips are set
     * unconditionally with whatever getTips returns.
     */
    public void setBasicInfo(Node node, BasicDefinition definition) {
        Effect effect = CommonNodeUtils.getEffect(node);
        if (effect != null) {
            definition.setEffect(effect);
        }
        Tips tips = CommonNodeUtils.getTips(node);
        definition.setTips(tips);
    }

}
