/*
 * Holds the module name, module code and action name used when executor progress events are
 * published.
 */
package com.obvira.commons.document.parser.executor.event;

public class EventConstants {

    public static final String EVENT_MODULE_NAME_EXECUTOR = "文档解析";

    public static final String EVENT_MODULE_CODE_EXECUTOR = "executorEvent";

    public static final String EVENT_ACTION_NAME_EXECUTOR = "uploadExecuteStatus";

}
