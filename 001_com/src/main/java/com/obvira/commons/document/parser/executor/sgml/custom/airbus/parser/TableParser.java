/*
 * Maps a TABLE element and its TGROUP, COLSPEC and SPANSPEC markup into a Table model. The outer
 * parser reads the first TGROUP child, takes column and span specs from it, and hands THEAD, TFOOT
 * and TBODY to nested parsers fetched from NodeParserContext. Rows go to TableRowParser and cells
 * to TableEntryParser, whose cell content goes back through TextParser, so a cell can hold
 * paragraphs, lists, notes and nested tables. Every nested parser except the column-spec and
 * span-spec ones applies setRevised to its result.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.text.Table;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class TableParser extends AbstractNodeParserForDocument4j<Table> {
    public String nodeName() {
        return "TABLE";
    }

    @Override
    public Table get(Node node) {
        Element element = (Element) node;
        Table table = new Table();
        // Only the first TGROUP child is read; any further groups are ignored.
        Node tgroupNode = node.selectSingleNode("TGROUP");
        if (tgroupNode == null) {
            // A table without a TGROUP yields null. TextParser.get passes this on and
            // getIfContainMore turns it into an empty list, so such a table is dropped from its
            // parent's blocks.
            return null;
        }
        List<Table.ColSpec> colSpecs = NodeParserContext.getParser(TableColSpecParser.class).listByParent(tgroupNode);
        List<Table.SpanSpec> spanSpecs = NodeParserContext.getParser(TableSpanSpecParser.class).listByParent(tgroupNode);
        // The COLS value is read from TGROUP, not from TABLE.
        table.setCols(getAttributeIfNotNull(((Element) tgroupNode).attribute("COLS")));
        table.setColSpecs(colSpecs);
        table.setSpanSpecs(spanSpecs);
        Node theadNode = tgroupNode.selectSingleNode("THEAD");
        Node tfootNode = tgroupNode.selectSingleNode("TFOOT");
        Node tbodyNode = tgroupNode.selectSingleNode("TBODY");
        // Head, foot and body are each optional, and a missing one leaves its field unset.
        if (theadNode != null) {
            Table.THead tHead = NodeParserContext.getParser(TableHeaderParser.class).get(theadNode);
            table.setThead(tHead);
        }
        if (tfootNode != null) {
            Table.TFoot tFoot = NodeParserContext.getParser(TableFooterParser.class).get(tfootNode);
            table.setTfoot(tFoot);
        }
        if (tbodyNode != null) {
            Table.Tbody tbody = NodeParserContext.getParser(TableBodyParser.class).get(tbodyNode);
            table.setTbody(tbody);
        }
        // doComplete runs only after the specs, head, foot and body are attached, so it sees the
        // whole table.
        table.doComplete();
        // Revision marking uses the TABLE node, not TGROUP.
        return CommonNodeUtils.setRevised(node, table);
    }

    /**
     * The header takes VALIGN, its own rows and any column specs declared inside THEAD; these are
     * kept separate from the group-level specs set on the table.
     */
    public static class TableHeaderParser extends AbstractNodeParserForDocument4j<Table.THead> {

        public String nodeName() {
            return "THEAD";
        }

        @Override
        public Table.THead get(Node node) {
            Element element = (Element) node;
            Table.THead tHead = new Table.THead();
            tHead.setValign(getAttributeIfNotNull(element.attribute("VALIGN")));
            List<Table.Row> rows = NodeParserContext.getParser(TableRowParser.class).listByParent(node);
            List<Table.ColSpec> colSpecs = NodeParserContext.getParser(TableColSpecParser.class).listByParent(node);
            tHead.setRows(rows);
            tHead.setColSpecs(colSpecs);
            return CommonNodeUtils.setRevised(node, tHead);
        }
    }

    /**
     * The footer mirrors the header: VALIGN, rows and any COLSPEC children of TFOOT.
     */
    public static class TableFooterParser extends AbstractNodeParserForDocument4j<Table.TFoot> {

        public String nodeName() {
            return "TFOOT";
        }

        @Override
        public Table.TFoot get(Node node) {
            Element element = (Element) node;
            Table.TFoot tFoot = new Table.TFoot();
            tFoot.setValign(getAttributeIfNotNull(element.attribute("VALIGN")));
            List<Table.Row> rows = NodeParserContext.getParser(TableRowParser.class).listByParent(node);
            List<Table.ColSpec> colSpecs = NodeParserContext.getParser(TableColSpecParser.class).listByParent(node);
            tFoot.setRows(rows);
            tFoot.setColSpecs(colSpecs);
            return CommonNodeUtils.setRevised(node, tFoot);
        }
    }

    /**
     * Copies six COLSPEC attributes as strings; no revision marking is applied to column specs.
     */
    public static class TableColSpecParser extends AbstractNodeParserForDocument4j<Table.ColSpec> {
        public String nodeName() {
            return "COLSPEC";
        }

        @Override
        public Table.ColSpec get(Node node) {
            Element element = (Element) node;
            Table.ColSpec colSpec = new Table.ColSpec();
            colSpec.setColName(getAttributeIfNotNull(element.attribute("COLNAME")));
            colSpec.setColSep(getAttributeIfNotNull(element.attribute("COLSEP")));
            colSpec.setColNum(getAttributeIfNotNull(element.attribute("COLNUM")));
            colSpec.setAlign(getAttributeIfNotNull(element.attribute("ALIGN")));
            colSpec.setColWidth(getAttributeIfNotNull(element.attribute("COLWIDTH")));
            colSpec.setRowSep(getAttributeIfNotNull(element.attribute("ROWSEP")));
            return colSpec;
        }
    }

    /**
     * Copies the SPANSPEC name, alignment and start and end column names; span specs are not
     * revision-marked.
     */
    public static class TableSpanSpecParser extends AbstractNodeParserForDocument4j<Table.SpanSpec> {
        public String nodeName() {
            return "SPANSPEC";
        }

        @Override
        public Table.SpanSpec get(Node node) {
            Element element = (Element) node;
            Table.SpanSpec spanSpec = new Table.SpanSpec();
            spanSpec.setSpanName(getAttributeIfNotNull(element.attribute("SPANNAME")));
            spanSpec.setAlign(getAttributeIfNotNull(element.attribute("ALIGN")));
            spanSpec.setNameSt(getAttributeIfNotNull(element.attribute("NAMEST")));
            spanSpec.setNameEnd(getAttributeIfNotNull(element.attribute("NAMEEND")));
            return spanSpec;
        }
    }

    /**
     * The body carries VALIGN and rows but, unlike the header and footer, no column specs.
     */
    public static class TableBodyParser extends AbstractNodeParserForDocument4j<Table.Tbody> {

        public String nodeName() {
            return "TBODY";
        }

        @Override
        public Table.Tbody get(Node node) {
            Element element = (Element) node;
            Table.Tbody tbody = new Table.Tbody();
            tbody.setValign(getAttributeIfNotNull(element.attribute("VALIGN")));
            List<Table.Row> rows = NodeParserContext.getParser(TableRowParser.class).listByParent(node);
            tbody.setRows(rows);
            return CommonNodeUtils.setRevised(node, tbody);
        }
    }

    /**
     * A row takes ROWSEP, its entries and its own effect, all read from the ROW node.
     */
    public static class TableRowParser extends AbstractNodeParserForDocument4j<Table.Row> {

        public String nodeName() {
            return "ROW";
        }

        @Override
        public Table.Row get(Node node) {
            Element element = (Element) node;
            Table.Row row = new Table.Row();
            row.setRowSep(getAttributeIfNotNull(element.attribute("ROWSEP")));
            List<Table.Entry> entries = NodeParserContext.getParser(TableEntryParser.class).listByParent(node);
            row.setEffect(NodeParserContext.getParser(EffectParser.class).singleByParent(node));
            row.setEntries(entries);
            return CommonNodeUtils.setRevised(node, row);
        }
    }

    /**
     * Span-related attributes of a cell are copied as raw strings, without being checked against
     * the table's column or span specs.
     */
    public static class TableEntryParser extends AbstractNodeParserForDocument4j<Table.Entry> {

        public String nodeName() {
            return "ENTRY";
        }

        @Override
        public Table.Entry get(Node node) {
            Element element = (Element) node;
            Table.Entry entry = new Table.Entry();
            entry.setColName(getAttributeIfNotNull(element.attribute("COLNAME")));
            entry.setNameSt(getAttributeIfNotNull(element.attribute("NAMEST")));
            entry.setNameEnd(getAttributeIfNotNull(element.attribute("NAMEEND")));
            entry.setSpanName(getAttributeIfNotNull(element.attribute("SPANNAME")));
            entry.setMoreRows(getAttributeIfNotNull(element.attribute("MOREROWS")));
            entry.setValign(getAttributeIfNotNull(element.attribute("VALIGN")));
            entry.setAlign(getAttributeIfNotNull(element.attribute("ALIGN")));
            // The same ENTRY node is read twice: tips come through TipsParser's excludeNote()
            // variant, and blocks come through TextParser.listByParent, which recurses into
            // paragraphs, lists, notes and tables.
            entry.setTips(NodeParserContext.getParser(TipsParser.class).excludeNote().get(node));
            entry.setBlocks(NodeParserContext.getParser(TextParser.class).listByParent(node));
            entry.setEffect(NodeParserContext.getParser(EffectParser.class).singleByParent(node));
            return CommonNodeUtils.setRevised(node, entry);
        }
    }

}
