/*
 * Stores one BpmEngineContext per thread in a static ThreadLocal; get returns null on a thread
 * where set was never called, or after remove.
 */
package com.obvira.commons.bpm.core.context;

public class BpmEngineContextUtils {

    // 设置静态变量,用来控制请求参数获取
    private static ThreadLocal<BpmEngineContext> contextLocal = new ThreadLocal<>();

    public static void set(BpmEngineContext context) {
        contextLocal.set(context);
    }

    public static BpmEngineContext get() {
        return contextLocal.get();
    }

    public static void remove() {
        contextLocal.remove();
    }

}
