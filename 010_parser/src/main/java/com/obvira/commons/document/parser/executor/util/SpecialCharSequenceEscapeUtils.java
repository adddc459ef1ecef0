/*
 * Turns HTML 4 named entities back into characters, using the standard ISO-8859-1 and extended
 * entity tables plus one extra entity mapping held in an unmodifiable map.
 */
package com.obvira.commons.document.parser.executor.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.translate.AggregateTranslator;
import org.apache.commons.text.translate.CharSequenceTranslator;
import org.apache.commons.text.translate.EntityArrays;
import org.apache.commons.text.translate.LookupTranslator;

public class SpecialCharSequenceEscapeUtils {

    public final static Map<CharSequence, CharSequence> EXTENDS_UN_ESCAPE;
    static {
        Map<CharSequence, CharSequence> initialMap = new HashMap<>();
        initialMap.put("&rdquor;", "”");
        EXTENDS_UN_ESCAPE = Collections.unmodifiableMap(initialMap);
    }

    /**
     * At each position the translators are tried in order, and the first one that consumes input
     * wins; entities found in no table stay as written.
     */
    public static final CharSequenceTranslator UNESCAPE_HTML4 =
            new AggregateTranslator(
                    new LookupTranslator(EntityArrays.ISO8859_1_UNESCAPE),
                    new LookupTranslator(EntityArrays.HTML40_EXTENDED_UNESCAPE),
                    new LookupTranslator(EXTENDS_UN_ESCAPE)
            );

    public final static String unescape(String original){
        return UNESCAPE_HTML4.translate(original);
    }

}
