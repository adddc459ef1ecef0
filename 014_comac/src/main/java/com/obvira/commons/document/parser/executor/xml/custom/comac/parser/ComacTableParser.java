/*
 * Parses a CALS-style table element into a Table, with nested parsers for head, foot, body, rows,
 * entries, column specs and span specs. get reads the first tgroup and collects its colspec and
 * spanspec children. It hands each optional section to the matching nested parser obtained from
 * NodeParserContext, then calls doComplete once everything is attached. The table and its head,
 * foot, body, row and entry results each pass through CommonNodeUtils.setRevised, and its return
 * value is what the parser returns. Attribute values are stored as the raw strings read from the
 * XML.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.text.Table;
import com.obvira.commons.document.parser.executor.xml.custom.comac.util.CommonNodeUtils;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class ComacTableParser extends AbstractNodeParserForDocument4j<Table> {

    public String nodeName() {
        return "table";
    }

    @Override
    public Table get(Node node) {
        Table table = new Table();

        // Only the first tgroup is parsed. A table with no tgroup yields null rather than an empty
        // Table, so callers must allow for null.
        Node tgroupNode = node.selectSingleNode("tgroup");
        if (tgroupNode == null) {
            return null;
        }

        // Column and span specs come from direct children of tgroup. The head and foot parsers
        // read their own local colspecs separately.
        List<Table.ColSpec> colSpecs = NodeParserContext.getParser(TableColSpecParser.class).listByParent(tgroupNode);
        List<Table.SpanSpec> spanSpecs = NodeParserContext.getParser(TableSpanSpecParser.class).listByParent(tgroupNode);
        // cols is kept as the attribute string and is not converted to a number.
        table.setCols(XmlReaderUtils.getAttributeIfNotNull(tgroupNode, "cols"));
        table.setColSpecs(colSpecs);
        table.setSpanSpecs(spanSpecs);

        // Sections are located from the table through the same first tgroup. Any of them may be
        // missing and is then left unset.
        Node theadNode = node.selectSingleNode("tgroup/thead");
        Node tfootNode = node.selectSingleNode("tgroup/tfoot");
        Node tbodyNode = node.selectSingleNode("tgroup/tbody");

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

        // doComplete runs only after all specs and sections are set, so it sees the whole table.
        // Calling it earlier would hand it a partly built table.
        table.doComplete();

        // The table's own revision marking is applied last, and the object returned by setRevised
        // is the result.
        return CommonNodeUtils.setRevised(node, table);
    }

    /**
     * Parses thead into its vertical alignment, its rows through TableRowParser, and any colspec
     * children local to the head.
     */
    public static class TableHeaderParser extends AbstractNodeParserForDocument4j<Table.THead> {

        public String nodeName() {
            return "thead";
        }

        @Override
        public Table.THead get(Node node) {
            Table.THead tHead = new Table.THead();
            tHead.setValign(XmlReaderUtils.getAttributeIfNotNull(node, "valign"));
            List<Table.Row> rows = NodeParserContext.getParser(TableRowParser.class).listByParent(node);
            List<Table.ColSpec> colSpecs = NodeParserContext.getParser(TableColSpecParser.class).listByParent(node);
            tHead.setRows(rows);
            tHead.setColSpecs(colSpecs);
            return CommonNodeUtils.setRevised(node, tHead);
        }

    }

    /**
     * Works like the header parser but for tfoot, reading its rows and local colspecs.
     */
    public static class TableFooterParser extends AbstractNodeParserForDocument4j<Table.TFoot> {

        public String nodeName() {
            return "tfoot";
        }

        @Override
        public Table.TFoot get(Node node) {
            Table.TFoot tFoot = new Table.TFoot();
            tFoot.setValign(XmlReaderUtils.getAttributeIfNotNull(node, "valign"));
            List<Table.Row> rows = NodeParserContext.getParser(TableRowParser.class).listByParent(node);
            List<Table.ColSpec> colSpecs = NodeParserContext.getParser(TableColSpecParser.class).listByParent(node);
            tFoot.setRows(rows);
            tFoot.setColSpecs(colSpecs);
            return CommonNodeUtils.setRevised(node, tFoot);
        }

    }

    /**
     * Copies the colspec attributes as raw strings, for example colname "c1" with colwidth "2*".
     * No value is parsed or checked.
     */
    public static class TableColSpecParser extends AbstractNodeParserForDocument4j<Table.ColSpec> {

        public String nodeName() {
            return "colspec";
        }

        @Override
        public Table.ColSpec get(Node node) {
            Table.ColSpec colSpec = new Table.ColSpec();
            colSpec.setColName(XmlReaderUtils.getAttributeIfNotNull(node, "colname"));
            colSpec.setColSep(XmlReaderUtils.getAttributeIfNotNull(node, "colsep"));
            colSpec.setColNum(XmlReaderUtils.getAttributeIfNotNull(node, "colnum"));
            colSpec.setAlign(XmlReaderUtils.getAttributeIfNotNull(node, "align"));
            colSpec.setColWidth(XmlReaderUtils.getAttributeIfNotNull(node, "colwidth"));
            colSpec.setRowSep(XmlReaderUtils.getAttributeIfNotNull(node, "rowsep"));
            return colSpec;
        }

    }

    /**
     * In CALS tables, a spanspec names a horizontal span under spanname, running from column
     * namest to column nameend, and entries can refer to it by that name.
     */
    public static class TableSpanSpecParser extends AbstractNodeParserForDocument4j<Table.SpanSpec> {

        public String nodeName() {
            return "spanspec";
        }

        @Override
        public Table.SpanSpec get(Node node) {
            Table.SpanSpec spanSpec = new Table.SpanSpec();
            spanSpec.setSpanName(XmlReaderUtils.getAttributeIfNotNull(node, "spanname"));
            spanSpec.setAlign(XmlReaderUtils.getAttributeIfNotNull(node, "align"));
            spanSpec.setNameSt(XmlReaderUtils.getAttributeIfNotNull(node, "namest"));
            spanSpec.setNameEnd(XmlReaderUtils.getAttributeIfNotNull(node, "nameend"));
            return spanSpec;
        }

    }

    /**
     * Body sections have rows, but unlike head and foot, no local colspecs are read.
     */
    public static class TableBodyParser extends AbstractNodeParserForDocument4j<Table.Tbody> {

        public String nodeName() {
            return "tbody";
        }

        @Override
        public Table.Tbody get(Node node) {
            Table.Tbody tbody = new Table.Tbody();
            tbody.setValign(XmlReaderUtils.getAttributeIfNotNull(node, "valign"));
            List<Table.Row> rows = NodeParserContext.getParser(TableRowParser.class).listByParent(node);
            tbody.setRows(rows);
            return CommonNodeUtils.setRevised(node, tbody);
        }

    }

    /**
     * A row keeps its rowsep and the entries that TableEntryParser parses from its children.
     */
    public static class TableRowParser extends AbstractNodeParserForDocument4j<Table.Row> {

        public String nodeName() {
            return "row";
        }

        @Override
        public Table.Row get(Node node) {
            Element element = (Element) node;
            Table.Row row = new Table.Row();
            row.setRowSep(XmlReaderUtils.getAttributeIfNotNull(node, "rowsep"));
            List<Table.Entry> entries = NodeParserContext.getParser(TableEntryParser.class).listByParent(node);
            row.setEntries(entries);
            return CommonNodeUtils.setRevised(node, row);
        }

    }

    /**
     * An entry records both ways of spanning columns, namest/nameend or spanname, plus morerows
     * for the extra rows it covers downward. These values are stored unresolved.
     */
    public static class TableEntryParser extends AbstractNodeParserForDocument4j<Table.Entry> {

        public String nodeName() {
            return "entry";
        }

        @Override
        public Table.Entry get(Node node) {
            Table.Entry entry = new Table.Entry();
            entry.setColName(XmlReaderUtils.getAttributeIfNotNull(node, "colname"));
            entry.setNameSt(XmlReaderUtils.getAttributeIfNotNull(node, "namest"));
            entry.setNameEnd(XmlReaderUtils.getAttributeIfNotNull(node, "nameend"));
            entry.setSpanName(XmlReaderUtils.getAttributeIfNotNull(node, "spanname"));
            entry.setMoreRows(XmlReaderUtils.getAttributeIfNotNull(node, "morerows"));
            entry.setValign(XmlReaderUtils.getAttributeIfNotNull(node, "valign"));
            entry.setAlign(XmlReaderUtils.getAttributeIfNotNull(node, "align"));

            // Tips are collected by CommonNodeUtils.getTips, separately from the cell's text
            // blocks.
            entry.setTips(CommonNodeUtils.getTips(node));

            // Cell content is parsed by the shared ComacTextParser, the same parser used for
            // caution bodies.
            entry.setBlocks(NodeParserContext.getParser(ComacTextParser.class).listByParent(node));
            return CommonNodeUtils.setRevised(node, entry);
        }

    }

}
