/*
 * Supplies the dom4j lookups shared by the AirBus SGML handlers, plus setBasicInfo, which copies
 * the effect and tips found under a node onto a BasicDefinition. Subclasses call these helpers
 * from their conversion code instead of querying dom4j directly.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.core;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.tip.Tips;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;
import com.obvira.commons.document.parser.handler.EntityConvertHandler;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

public abstract class AirBusBasicHandler<T> extends EntityConvertHandler<T, Document> {

    /**
     * Matches xpath against the document and resolves targetElementName relative to the matched
     * node's parent, giving a sibling of that node. The xpath must match a node that has a parent.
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
     * 设置Effect、Tips
     *
     * @param node            节点
     * @param basicDefinition BasicDefinition
     * @param includeNote     Tips是否包含Note
     */
    public void setBasicInfo(Node node, BasicDefinition basicDefinition, boolean includeNote) {
        // An effect is stored only when one is found, so an effect already on the definition is
        // kept when the node has none.
        Effect effect = CommonNodeUtils.getEffect(node);
        if (effect != null) {
            basicDefinition.setEffect(effect);
        }
        // Tips are assigned unconditionally and replace any earlier value. includeNote decides
        // whether notes count as tips.
        Tips tips = CommonNodeUtils.getTips(node, includeNote);
        basicDefinition.setTips(tips);
    }

}
