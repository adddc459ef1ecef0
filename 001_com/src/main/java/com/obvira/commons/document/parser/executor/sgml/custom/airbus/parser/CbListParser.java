/*
 * Converts a CBLST node into a CircuitBreakerList, reading the list's ACTION and CHKSUM attributes
 * and then building one CircuitBreakerSubList per CBSUBLST child. Each sub-list gets its effect,
 * an equipment list built from EIN and EQUNAME children, and one CircuitBreakerData per CBDATA
 * child holding effect, first panel, CB, name and location. EffectParser, EinParser and
 * EquNameParser come from NodeParserContext, while CbParser and PanelParser are created locally.
 * Revision state is set at data, sub-list and list level before the list is returned.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Ein;
import com.obvira.commons.document.parser.core.element.core.EquName;
import com.obvira.commons.document.parser.core.element.core.Equipment;
import com.obvira.commons.document.parser.core.element.core.Panel;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerData;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerSubList;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Cb list parser
 *
 */
public class CbListParser extends AbstractNodeParserForDocument4j<CircuitBreakerList> {

    @Override
    public String nodeName() {
        return "CBLST";
    }

    @Override
    public CircuitBreakerList get(Node node) {
        EinParser einParser = NodeParserContext.getParser(EinParser.class);
        EquNameParser equNameParser = NodeParserContext.getParser(EquNameParser.class);
        CircuitBreakerList cbList = new CircuitBreakerList();
        Element cbListElement = (Element) node;
        cbList.setAction(getAttributeIfNotNull(cbListElement.attribute("ACTION")));
        cbList.setChkSum(getAttributeIfNotNull(cbListElement.attribute("CHKSUM")));
        List<Node> cbSubListNode = node.selectNodes("CBSUBLST");
        EffectParser effectParser = NodeParserContext.getParser(EffectParser.class);
        // Created once per call and reused for every sub-list and every CBDATA entry.
        CbParser cbParser = new CbParser();
        PanelParser panelParser = new PanelParser();
        for (Node cbSubList : cbSubListNode) {
            CircuitBreakerSubList subList = new CircuitBreakerSubList();
            subList.setEffect(effectParser.singleByParent(cbSubList));
            Element cbSubListEle = (Element) cbSubList;
            // content() returns the mixed children in document order, which the EIN/EQUNAME
            // pairing below relies on; only EIN and EQUNAME nodes are kept, matched
            // case-insensitively.
            List<Node> equNodeList = cbSubListEle.content().stream().filter(var -> "EIN".equalsIgnoreCase(var.getName()) || "EQUNAME".equalsIgnoreCase(var.getName()))
                    .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(equNodeList)) {
                LinkedList<Node> equNodeLinkedList = new LinkedList<>(equNodeList);
                // Walks the nodes as a queue: an EIN starts a new Equipment and consumes the
                // immediately following EQUNAME, if any, as its name. Example: EIN a, EQUNAME x,
                // EIN b gives two entries, a named x and b with no name. An EQUNAME that does not
                // directly follow an EIN is popped and produces nothing.
                while (CollectionUtils.isNotEmpty(equNodeLinkedList)) {
                    Node equNode = equNodeLinkedList.pop();
                    if ("EIN".equalsIgnoreCase(equNode.getName())) {
                        Equipment equipment = new Equipment();
                        Ein ein = einParser.get(equNode);
                        if (CollectionUtils.isNotEmpty(equNodeLinkedList) && "EQUNAME".equalsIgnoreCase(equNodeLinkedList.peek().getName())) {
                            EquName equName = equNameParser.get(equNodeLinkedList.pop());
                            equipment.setEquName(equName);
                        }
                        equipment.setEin(ein);
                        subList.getEquipmentList().add(equipment);
                    }
                }
            }
            // The sub-list is added to the list before its CBDATA entries are parsed; those
            // entries are appended to the same sub-list object afterwards.
            CommonNodeUtils.setRevised(cbSubList, subList);
            cbList.getSubLists().add(subList);

            List<Node> cbDataNodeList = cbSubList.selectNodes("CBDATA");
            for (Node cbDataNode : cbDataNodeList) {
                CircuitBreakerData data = new CircuitBreakerData();
                data.setEffect(effectParser.singleByParent(cbDataNode));
                // Only the first panel found under CBDATA is kept; extra panels are ignored, and
                // an empty result leaves the panel unset.
                List<Panel> panels = panelParser.listByParent(cbDataNode);
                if (CollectionUtils.isNotEmpty(panels)) {
                    data.setPanel(panels.get(0));
                }
                Node cbNameNode = cbDataNode.selectSingleNode("CBNAME");
                Node cbLocNode = cbDataNode.selectSingleNode("CBLOC");
                Node cbNode = cbDataNode.selectSingleNode("CB");
                data.setCb(cbParser.get(cbNode));
                if (cbNameNode != null) {
                    // The circuit breaker name is wrapped as an English Description; CBNAME and
                    // CBLOC are optional and leave their fields unset when absent.
                    data.setDesignation(Description.en(trimIfNotNull(cbNameNode.getText())));
                }
                if (cbLocNode != null) {
                    data.setCbLocation(trimIfNotNull(cbLocNode.getText()));
                }
                CommonNodeUtils.setRevised(cbDataNode, data);
                subList.getCbDataList().add(data);
            }
        }
        return CommonNodeUtils.setRevised(node, cbList);
    }
}
