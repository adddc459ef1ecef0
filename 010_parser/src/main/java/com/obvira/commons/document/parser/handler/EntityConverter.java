package com.obvira.commons.document.parser.handler;

/**
 * 实体转换器
 * @param <T>
 */
public interface EntityConverter<T, PARA> {

    /**
     * Results are written into the given t and nothing is returned, so the caller supplies t.
     */
    void convert(PARA para, T t);

}
