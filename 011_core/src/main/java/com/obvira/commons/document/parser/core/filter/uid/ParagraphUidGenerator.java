/*
 * Paragraphs are hashed by their English description, after every part that is a BaseElement has
 * been hashed one level deeper.
 */
package com.obvira.commons.document.parser.core.filter.uid;

import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;
import com.obvira.commons.document.parser.core.filter.BaseElementUidGenerator;

import java.util.List;

public class ParagraphUidGenerator extends BaseElementUidGenerator<Paragraph> {

    @Override
    protected String getValue(Paragraph element) {
        return element.getDescription().getEn();
    }

    @Override
    protected void doPropertyFilter(String rootUid, int deep, int cursor, Paragraph element) {
        // Pre-increment starts part numbering at cursor + 1; with the base cursor of 1 the first
        // part gets position 2.
        int i = cursor;
        List<ParagraphPart> parts = element.getParts();
        for(ParagraphPart part : parts){
            // Parts that are not BaseElement are skipped without advancing i, so numbering counts
            // only the parts that get uids.
            if( part instanceof BaseElement ){
                ParagraphPartUidGenerator<BaseElement> paragraphPartUidGenerator = new ParagraphPartUidGenerator<>();
                paragraphPartUidGenerator.doFilter(rootUid, deep+1, ++i, (BaseElement)part);
            }
        }
    }
}
