/*
 * Names the module code, display name and action under which document parse progress events are
 * published.
 */
package com.obvira.commons.document.parser.process.event;

public class DocParseEventConstants {
    public static final String EVENT_MODULE_NAME = "文档解析";
    public static final String EVENT_MODULE_CODE = "docParseEvent";
    public static final String EVENT_ACTION_NAME = "uploadParseStatus";
}
