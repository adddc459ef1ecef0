/*
 * Converts a TXTGRPHC node into a TxtGraphic whose lines are the texts of its direct TXTLINE
 * children, kept in document order, after which the graphic's revision flag is set.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.text.TxtGraphic;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Node;

public class TxtGraphicParser extends AbstractNodeParserForDocument4j<TxtGraphic> {

    @Override
    public String nodeName() {
        return "TXTGRPHC";
    }

    @Override
    public TxtGraphic get(Node node) {
        TxtGraphic txtGraphic = new TxtGraphic();

        List<Node> txtLineNodes = node.selectNodes("TXTLINE");
        if (CollectionUtils.isNotEmpty(txtLineNodes)) {
            for (Node txtLineNode : txtLineNodes) {
                // Line text is stored as dom4j returns it, without trimming, so leading spaces
                // used for layout and empty lines are kept.
                txtGraphic.getTxtLines().add(txtLineNode.getText());
            }
        }
        return CommonNodeUtils.setRevised(node, txtGraphic);
    }
}
