/*
 * Turns a note element into a Note whose blocks are flat paragraphs of plain text parts, one
 * paragraph for each child node of the note that contains text.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.tip.Note;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.dom4j.Node;

public class ComacNoteParser extends AbstractNodeParserForDocument4j<Note> {

    public String nodeName() {
        return "note";
    }

    @Override
    public Note get(Node node) {
        Note note = new Note();

        Element element = (Element) node;
        for (Node subNode : element.content()) {
            // The relative XPath collects every descendant text node of the child, so inline
            // markup is flattened. A bare text node directly under the note has no descendant text
            // and adds no paragraph.
            List<Node> nodes = subNode.selectNodes(".//text()");
            if (CollectionUtils.isNotEmpty(nodes)) {
                // Each non-empty text becomes one trimmed part, in the order the XPath returns
                // them.
                List<Description> parts = nodes.stream()
                        .map(textNode -> textNode.getText())
                        .filter(text -> StringUtils.isNotEmpty(text))
                        .map(text -> text.trim())
                        .map(text -> Description.en(text))
                        .collect(Collectors.toList());

                Paragraph paragraph = new Paragraph();
                paragraph.getParts().addAll(parts);
                note.getBlocks().add(paragraph);
            }
        }

        return note;
    }

}
