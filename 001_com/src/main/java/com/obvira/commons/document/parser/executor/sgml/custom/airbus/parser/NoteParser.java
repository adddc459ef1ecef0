/*
 * Builds a Note whose blocks are the Text items that TextParser, fetched from NodeParserContext,
 * finds under the NOTE node, then applies revision state through CommonNodeUtils. All parsing of
 * the note's content is left to TextParser; this class only wraps it and marks revision.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.core.tip.Note;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Node;

/**
 * Note parser
 *
 */
public class NoteParser extends AbstractNodeParserForDocument4j<Note> {
    @Override
    public String nodeName() {
        return "NOTE";
    }

    @Override
    public Note get(Node node) {
        Note note = new Note();
        List<Text> texts = NodeParserContext.getParser(TextParser.class).listByParent(node);
        note.setBlocks(texts);
        return CommonNodeUtils.setRevised(node, note);
    }
}
