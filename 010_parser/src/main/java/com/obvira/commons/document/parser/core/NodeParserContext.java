/*
 * Static state shared by node parsers. It holds a cache with one parser instance per parser class,
 * and a per-thread flag that marks the current parse as revised content. It also holds two mutable
 * sets that gather paraPart and text names left unparsed, plus two fixed sets of text and paraPart
 * node names to ignore. The static sets are shared by every thread and live for the whole JVM.
 */
package com.obvira.commons.document.parser.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Node解析上下文
 */
public class NodeParserContext {

    /** 没解析到的paraPart */
    public static Set<String> NOT_FOUND_PARA_PARTS = new HashSet<>();
    /** 没解析到的text */
    public static Set<String> NOT_FOUND_TEXTS = new HashSet<>();;
    /** 忽略的text节点 */
    public static final Set<String> IGNORE_TEXT_NODES = Stream.of("TITLE", "LIST1",
            "LIST2", "LIST3", "LIST4", "LIST5", "LIST6", "LIST7", "CBLST",
            "WARNING", "CAUTION", "NOTE", "REVST", "REVEND", "proceduralStep",
            "circuitBreakerDescrGroup"
    ).collect(Collectors.toSet());;

    /** 忽略的paraPart节点 */
    public static final Set<String> IGNORE_PARA_PART_NODES = Stream.of("REVST", "REVEND").collect(Collectors.toSet());;

    /** 是否修订内容 */
    public static ThreadLocal<Boolean> revisedLocal = new ThreadLocal<>();

    /**
     * 获取parser实例
     * @param parserClazz parser类路径
     * @param <T>
     * @return
     */
    public static <T extends NodeParserForDocument4j> T getParser(Class<T> parserClazz) {
        // A parser is created once with its no-arg constructor and then the same instance is
        // returned to every caller on every thread.
        try {
            String name = parserClazz.getName();
            // Locking on the map keeps the check and the insert together, so two threads cannot
            // both create a parser for the same class.
            synchronized (PARSER_MAP) {
                if (!PARSER_MAP.containsKey(name)) {
                    PARSER_MAP.put(name, parserClazz.newInstance());
                }
                return (T) PARSER_MAP.get(name);
            }
        } catch (Exception e) {
            // Any construction failure, such as a missing public no-arg constructor, is rethrown
            // unchecked with the cause kept.
            throw new RuntimeException("节点解析器不存在", e);
        }
    }

    /**
     * 设置当前线程内是修订数据
     */
    public static void setRevisedLocal(){
        // This value stays on the calling thread until removeRevisedLocal is called, so a pooled
        // thread carries it into later work unless it is cleared.
        revisedLocal.set(true);
    }

    /**
     * 清理当前线程内修订数据
     */
    public static void removeRevisedLocal(){
        revisedLocal.remove();
    }

    /**
     * 是否是修订
     * @return
     */
    public static boolean isRevised(){
        Boolean revised = revisedLocal.get();
        // A thread that never set the flag reads false.
        return revised == null ? false : revised;
    }

    /**
     * The cache is keyed by fully qualified class name and is only touched inside the synchronized
     * block in getParser.
     */
    private static Map<String, NodeParserForDocument4j> PARSER_MAP = new HashMap<>();
}
