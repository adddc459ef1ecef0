/*
 * Names the module code and action name shared by the engine event classes.
 */
package com.obvira.commons.bpm.core.invoke.event;

public class BpmEngineConstant {
    public static final String MODULE_CODE = "bpmEngine";
    
    public static final String EVENT_ACTION = "event";
}
