/*
 * Builds a Tips object for one node by gathering its NOTE, CAUTION and WARNING children through
 * the nested parsers, which are looked up in NodeParserContext. Each nested parser fills its
 * blocks with TextParser and then passes the result through CommonNodeUtils.setRevised. The
 * containsNote flag is state held on the TipsParser instance. It is set by includeNote or
 * excludeNote and stays in force for every later get on that instance until changed, so whichever
 * call set it last decides whether notes are read.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.NodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.tip.Caution;
import com.obvira.commons.document.parser.core.element.core.tip.Note;
import com.obvira.commons.document.parser.core.element.core.tip.Tips;
import com.obvira.commons.document.parser.core.element.core.tip.Warning;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class TipsParser implements NodeParserForDocument4j<Tips> {

    /**
     * Defaults to true, so notes are collected unless excludeNote has been called on this
     * instance.
     */
    private boolean containsNote = true;

    public TipsParser includeNote() {
        this.containsNote = true;
        return this;
    }

    public TipsParser excludeNote() {
        this.containsNote = false;
        return this;
    }

    @Override
    public Tips get(Node node) {
        Tips tips = new Tips();

        // When notes are excluded, setNotes is never called and the notes field keeps whatever
        // value a new Tips starts with.
        if (containsNote) {
            tips.setNotes(NodeParserContext.getParser(TipsParser.NoteParser.class).listByParent(node));
        }
        // Cautions and warnings are collected regardless of the flag.
        tips.setCautions(NodeParserContext.getParser(TipsParser.CautionParser.class).listByParent(node));
        tips.setWarnings(NodeParserContext.getParser(TipsParser.WarningParser.class).listByParent(node));

        return tips;
    }

    @Override
    public List<Tips> listByParent(Node parentNode) {
        // Throws for every input, so callers must use get on the parent node instead.
        throw new RuntimeException("tips不支持该方法");
    }

    public static class WarningParser extends AbstractNodeParserForDocument4j<Warning> {

        @Override
        public String nodeName() {
            return "WARNING";
        }

        @Override
        public Warning get(Node node) {
            Warning warning = new Warning();
            // The cast requires an Element and throws ClassCastException for any other node type.
            warning.setId(getAttributeIfNotNull(((Element) node).attribute("id")));

            // The children of the warning are parsed by TextParser into its block list.
            warning.setBlocks(NodeParserContext.getParser(TextParser.class).listByParent(node));
            return CommonNodeUtils.setRevised(node, warning);
        }
    }

    public static class CautionParser extends AbstractNodeParserForDocument4j<Caution> {

        @Override
        public String nodeName() {
            return "CAUTION";
        }

        @Override
        public Caution get(Node node) {
            Caution caution = new Caution();
            caution.setId(getAttributeIfNotNull(((Element) node).attribute("id")));

            caution.setBlocks(NodeParserContext.getParser(TextParser.class).listByParent(node));
            return CommonNodeUtils.setRevised(node, caution);
        }
    }

    public static class NoteParser extends AbstractNodeParserForDocument4j<Note> {

        @Override
        public String nodeName() {
            return "NOTE";
        }

        @Override
        public Note get(Node node) {
            // Unlike the warning and caution parsers, this parser reads no id attribute.
            Note note = new Note();
            note.setBlocks(NodeParserContext.getParser(TextParser.class).listByParent(node));
            return CommonNodeUtils.setRevised(node, note);
        }
    }
}
