/*
 * Builds an AssociatedData from an ASSODATA node by looking up each optional child by name and
 * filling only the fields whose child exists. Zone and EIN lists are handed to ZoneParser and
 * EinDataParser, both fetched from NodeParserContext, so those parsers must be registered there.
 * TASKREQ becomes a TaskReq built from three attributes. ELAPSTIM, MANHOUR and NBRPERS are copied
 * as trimmed text.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.AssociatedData;
import com.obvira.commons.document.parser.core.element.core.EinData;
import com.obvira.commons.document.parser.core.element.core.Zone;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Associated data parser
 *
 */
public class AssociatedDataParser extends AbstractNodeParserForDocument4j<AssociatedData> {
    @Override
    public String nodeName() {
        return "ASSODATA";
    }

    @Override
    public AssociatedData get(Node node) {
        AssociatedData associatedData = new AssociatedData();
        Node zonelst = node.selectSingleNode("ZONELST");
        Node einlst = node.selectSingleNode("EINLST");
        if (zonelst != null) {
            // The ZONELST node itself is passed as the parent, so ZoneParser collects the zone
            // entries beneath it rather than beneath ASSODATA; EINLST is handled the same way
            // below.
            List<Zone> zones = NodeParserContext.getParser(ZoneParser.class).listByParent(zonelst);
            associatedData.setZoneList(zones);
        }
        if (einlst != null) {
            List<EinData> einDatas = NodeParserContext.getParser(EinDataParser.class).listByParent(einlst);
            associatedData.setEinDataList(einDatas);
        }
        Node taskreq = node.selectSingleNode("TASKREQ");
        if (taskreq != null) {
            // The cast to Element gives attribute access; the three requirement values go to the
            // TaskReq constructor in MECHREQ, PANREQ, TEDREQ order.
            Element element = (Element) taskreq;
            associatedData.setTaskReq(new AssociatedData.TaskReq(
                    getAttributeIfNotNull(element.attribute("MECHREQ")),
                    getAttributeIfNotNull(element.attribute("PANREQ")),
                    getAttributeIfNotNull(element.attribute("TEDREQ"))
            ));
        }
        Node elapstim = node.selectSingleNode("ELAPSTIM");
        if (elapstim != null) {
            associatedData.setElapsedTime(trimIfNotNull(elapstim.getText()));
        }
        Node manhour = node.selectSingleNode("MANHOUR");
        if (manhour != null) {
            associatedData.setManHours(trimIfNotNull(manhour.getText()));
        }
        Node nbrpers = node.selectSingleNode("NBRPERS");
        if (nbrpers != null) {
            // The person count is kept as the trimmed text string; no numeric parsing happens
            // here.
            associatedData.setMinPersonNum(trimIfNotNull(nbrpers.getText()));
        }
        return associatedData;
    }
}
