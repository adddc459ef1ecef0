/*
 * Converts a circuit breaker description group into a CircuitBreakerList with one
 * CircuitBreakerSubList per sub group, each holding one CircuitBreakerData per breaker
 * description. get walks the sub groups and calls parseCbDataList for each one. Effects are read
 * at two levels through CommonNodeUtils.getEffect, once for each sub group and once for each
 * breaker.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Panel;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreaker;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerData;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerSubList;
import com.obvira.commons.document.parser.executor.xml.custom.comac.util.CommonNodeUtils;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Node;

/**
 * 断路器列表解析器
 */
public class ComacCbListParser extends AbstractNodeParserForDocument4j<CircuitBreakerList> {

    public String nodeName() {
        return "circuitBreakerDescrGroup";
    }

    @Override
    public CircuitBreakerList get(Node node) {
        CircuitBreakerList cbList = new CircuitBreakerList();

        List<Node> subListNodes = node.selectNodes("circuitBreakerDescrSubGroup");
        // With no sub groups, nothing is added to the list's sub lists and the list object is
        // still returned.
        if (CollectionUtils.isNotEmpty(subListNodes)) {
            for (Node subListNode : subListNodes) {
                CircuitBreakerSubList subList = new CircuitBreakerSubList();
                List<CircuitBreakerData> dataList = parseCbDataList(subListNode);
                subList.setCbDataList(dataList);
                subList.setEffect(CommonNodeUtils.getEffect(subListNode));

                cbList.getSubLists().add(subList);
            }
        }

        return cbList;
    }

    /**
     * 解析断路器数据列表
     */
    protected List<CircuitBreakerData> parseCbDataList(Node cbSubListNode) {
        List<CircuitBreakerData> cbList = new ArrayList<>();

        // Only direct circuitBreakerDescr children are read, and with none an empty ArrayList is
        // returned.
        List<Node> cbNodes = cbSubListNode.selectNodes("circuitBreakerDescr");
        if (CollectionUtils.isNotEmpty(cbNodes)) {
            for (Node cbNode : cbNodes) {

                // Panel and breaker numbers come from attributes of the reference children, while
                // location and name come from element text.
                String panel = XmlReaderUtils.getAttributeIfNotNull(cbNode.selectSingleNode("accessPointRef"), "accessPointNumber");
                String number = XmlReaderUtils.getAttributeIfNotNull(cbNode.selectSingleNode("circuitBreakerRef"), "circuitBreakerNumber");
                // circuitBreakerLocation and name must be present, since getText is called
                // directly on the selected node.
                String loc = cbNode.selectSingleNode("circuitBreakerLocation").getText();
                String name = cbNode.selectSingleNode("name").getText();

                CircuitBreakerData data = new CircuitBreakerData();
                // Only the access point number is known here, so the second Panel argument is an
                // empty string.
                data.setPanel(new Panel(panel, ""));
                data.setCb(new CircuitBreaker(number));
                data.setDesignation(Description.en(name));
                data.setCbLocation(loc);
                data.setEffect(CommonNodeUtils.getEffect(cbNode));

                cbList.add(data);
            }
        }

        return cbList;
    }
}
