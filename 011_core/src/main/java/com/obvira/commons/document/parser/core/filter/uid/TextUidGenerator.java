/*
 * Handles every text block kind by switching on getElementType(), a string: one switch builds the
 * hashed value and one visits children. Container types (lists, tables, notes) hash the joined
 * uids of their contents, so their value depends on those inner uids at the moment getValue runs.
 * Paragraphs reuse ParagraphUidGenerator for their parts, and notes recurse into this class for
 * their blocks. Any type name not listed makes getValue throw, even though the property step
 * simply ignores it.
 */
package com.obvira.commons.document.parser.core.filter.uid;

import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.text.NumberedList;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.text.Table;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.core.text.TxtGraphic;
import com.obvira.commons.document.parser.core.element.core.text.UnnumberedList;
import com.obvira.commons.document.parser.core.element.core.tip.Note;
import com.obvira.commons.document.parser.core.filter.BaseElementUidGenerator;

import java.util.List;
import java.util.stream.Collectors;

public class TextUidGenerator<T extends BaseElement> extends BaseElementUidGenerator<T> {

    @Override
    protected String getValue(T element) {
        String value = null;
        // The case labels must match the strings returned by getElementType() exactly; any other
        // string falls to the default branch.
        switch( element.getElementType()){
            case "Paragraph":
                value = ((Paragraph)element).getDescription().getEn();
                break;
            case "NumberedList":
                // Each item is a list of paragraphs; their uids are joined inside each item, then
                // across items, with no separator, so [[a,b],[c]] gives "abc".
                value = ((NumberedList)element).getItems()
                        .stream()
                        .map(p->{
                            return p.stream()
                                    .map( r-> r.getUid())
                                    .collect(Collectors.joining());
                        })
                        .collect(Collectors.joining());
                break;
            case "UnnumberedList":
                value = ((UnnumberedList)element).getItems()
                        .stream()
                        .map(p->{
                            return p.stream()
                                    .map( r-> r.getUid())
                                    .collect(Collectors.joining());
                        })
                        .collect(Collectors.joining());
                break;
            case "Table":
                // A table's value is the joined uids of every entry text that getAllEntryText
                // returns.
                value = ((Table)element).getAllEntryText().stream()
                        .map(p-> p.getUid())
                        .collect(Collectors.joining());
                break;
            case "TxtGraphic":
                // Text graphics hash their raw text lines joined together, not uids.
                value = ((TxtGraphic)element).getTxtLines().stream()
                        .collect(Collectors.joining());
                break;
            // All three type names are cast to Note, so elements reporting Warning or Caution must
            // be Note instances or the cast throws ClassCastException.
            case "Note":
            case "Warning":
            case "Caution":
                value = ((Note)element).getBlocks().stream()
                        .filter(p-> p instanceof BaseElement)
                        .map(p-> ((BaseElement)p).getUid()  )
                        .collect(Collectors.joining());
                break;
            default:
                // Unlisted element types cannot be hashed and abort the whole walk with a
                // RuntimeException.
                throw new RuntimeException("不支持的类型");
        }
        return value;
    }

    @Override
    protected void doPropertyFilter(String rootUid, int deep, int cursor, T element) {
        switch( element.getElementType()){
            case "Paragraph":
                // Calls the property step directly, so parts are numbered from cursor + 1 one
                // level deeper, while the paragraph's own uid is hashed by this class from its
                // description.
                new ParagraphUidGenerator().doPropertyFilter(rootUid, deep, cursor, (Paragraph)element);
                break;
            case "NumberedList":
            case "UnnumberedList":
                List<List<Paragraph>> items = ((NumberedList)element).getItems();

                for(int i=0; i<items.size(); i++){

                }
                break;
            // Tables and text graphics have no children visited in this step.
            case "Table":
                break;
            case "TxtGraphic":
                break;
            case "Note":
            case "Warning":
            case "Caution":
                // Note blocks recurse into this generator at deep + 1, numbered from 1 by list
                // index; non-BaseElement blocks are skipped but still use up their index.
                List<Text> blocks = ((Note)element).getBlocks();
                for(int i=0; i<blocks.size(); i++){
                    Text text = blocks.get(i);
                    if( text instanceof BaseElement ) {
                        new TextUidGenerator<BaseElement>().doFilter(rootUid, deep+1, i+1, (BaseElement) text);
                    }
                }
                break;
            // Unknown types are ignored here, but getValue rejects them right after this step
            // returns.
            default:
                break;
        }
    }
}
