package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.graphic;

import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.graphic.Graphic;
import com.obvira.commons.document.parser.core.element.graphic.Sheet;
import com.obvira.commons.document.parser.exception.TerminalConvertException;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.core.BasicTaskHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实体处理器
 */
public class GraphicEntityConvertHandler extends BasicTaskHandler<Graphic> {

    private static final Logger log = LoggerFactory.getLogger(GraphicEntityConvertHandler.class);

    @Override
    public void execute(Document document, Graphic entity) {
        // Only the first GRAPHIC element is converted. get(0) throws if the document has none.
        Node taskNode = super.selectNodeByXpath(document, "GRAPHIC").get(0);
        convert(taskNode, entity);
    }

    private void convert(Node node, Graphic graphic) {
        // A deleted graphic or sheet throws TerminalConvertException out of handleReversion, which
        // ends the whole conversion. The deleted sheet and every sheet after it are not added.
        try {
            super.handleTask(node, graphic);
            Node title = node.selectSingleNode("TITLE");
            if (title != null) {
                graphic.setTitle(Description.en(CommonNodeUtils.trimIfNotNull(title.getText())));
            }
            List<Node> sheetNodes = node.selectNodes("SHEET");
            for (Node sheetNode : sheetNodes) {
                Sheet sheet = new Sheet();
                // Revision data is read first so that a deleted sheet stops before it is filled or
                // added.
                super.handleReversion(sheetNode, sheet);
                super.setBasicInfo(sheetNode, sheet, true);

                Node sheetTitleNode = sheetNode.selectSingleNode("TITLE");
                if (sheetTitleNode != null) {
                    sheet.setTitle(Description.en(CommonNodeUtils.trimIfNotNull(sheetTitleNode.getText())));
                }

                Element sheetElement = (Element) sheetNode;
                sheet.setGraphicNumber(CommonNodeUtils.getAttributeIfNotNull(sheetElement.attribute("GNBR")));
                sheet.setCompanionFileNumber(CommonNodeUtils.getAttributeIfNotNull(sheetElement.attribute("CFNBR")));
                sheet.setSheetNumber(CommonNodeUtils.getAttributeIfNotNull(sheetElement.attribute("SHEETNBR")));
                sheet.setImageArea(CommonNodeUtils.getAttributeIfNotNull(sheetElement.attribute("IMGAREA")));
                graphic.getSheets().add(sheet);
            }
        } catch (TerminalConvertException exception) {
            log.warn("Graphic[{}]已删除", graphic.getTaskNumber());
        }
    }
}
