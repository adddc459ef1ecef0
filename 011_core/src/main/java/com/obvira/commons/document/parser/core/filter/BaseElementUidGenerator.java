/*
 * Assigns uids to parsed document elements by MD5-hashing "depth_position_value", walking
 * depth-first so each element's children are handled before the element gets its own uid.
 * Subclasses supply the hashed value through getValue and visit children through doPropertyFilter.
 * A static map counts each digest per rootUid, so repeated digests get a numeric suffix.
 */
package com.obvira.commons.document.parser.core.filter;

import com.obvira.commons.document.parser.core.element.core.BaseElement;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.DigestUtils;

/**
 * 元素uid生成过滤器。
 * 同一rootUid下重复的uid会追加序号，保证唯一
 */
public abstract class BaseElementUidGenerator<T extends BaseElement> implements ElementHandleFilter<T> {


    private static final String valueTpl = "%s_%s_%s";
    /**
     * Shared by every generator instance: rootUid (null is a valid HashMap key) maps to each
     * digest seen so far and how many times it has been produced.
     */
    public static Map<String, Map<String, Integer>> rootUidMap = new HashMap<>();

    /**
     * 用于计算元素id的取值
     * @return 参与id计算的取值
     */
    protected abstract String getValue(T element);

    @Override
    public void doFilter(T element) {
        doFilter(null,1, 1, element);
    }

    /**
     * 深度优先，先处理下级元素。
     * id由"深度_本层索引_取值"经md5计算得出
     */
    public void doFilter( String rootUid, int deep, int cursor, T element) {
        // Children run first because several getValue implementations join child uids; 1, not this
        // element's cursor, is passed as the children's base cursor.
        doPropertyFilter(rootUid, deep, 1, element);

        // For deep 2, cursor 3 and value "abc" the hashed text is "2_3_abc"; a null value formats
        // as "null".
        String value = String.format(valueTpl, deep, cursor, getValue(element));
        String md5 = DigestUtils.md5DigestAsHex(value.getBytes(StandardCharsets.UTF_8));
        element.setUid( generateUid(rootUid, md5) );
    }

    private String generateUid( String rootUid, String uid ){
        if(!rootUidMap.containsKey(rootUid)){
            rootUidMap.put(rootUid, new HashMap<>());
        }

        String newUid = uid;
        Map<String, Integer> rootContainsUidMap = rootUidMap.get(rootUid);
        // The first sighting keeps the bare digest with count 1; the second returns digest_2 and
        // the third digest_3.
        if( rootContainsUidMap.containsKey(uid) ){
            rootContainsUidMap.put( uid, rootContainsUidMap.get(uid)+1 );
            newUid = uid + "_" + rootContainsUidMap.get(uid);
        }else{
            rootContainsUidMap.put( uid, 1 );
        }
        return newUid;
    }
    protected abstract void doPropertyFilter( String rootUid, int deep, int cursor, T element);
}
