/*
 * Hashes a ParagraphPart by its own value; parts have no children, so the property step does
 * nothing.
 */
package com.obvira.commons.document.parser.core.filter.uid;

import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;
import com.obvira.commons.document.parser.core.filter.BaseElementUidGenerator;

public class ParagraphPartUidGenerator<T extends BaseElement> extends BaseElementUidGenerator<T> {
    @Override
    protected String getValue(T element) {
        // Any other element type throws, so callers may hand this generator only ParagraphPart
        // instances.
        if( element instanceof ParagraphPart) {
            return ((ParagraphPart)element).getValue();
        }else {
            throw new RuntimeException("不支持的类型");
        }
    }
    @Override
    protected void doPropertyFilter(String rootUid, int deep, int cursor, T element) {

    }
}
