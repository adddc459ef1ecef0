/*
 * Task and process lifecycle events; completing through a terminate end event is kept apart from
 * ordinary completion.
 */
package com.obvira.commons.bpm.core.constant;

public enum EventType {

    TASK_CREATED,

    TASK_COMPLETED,

    PROCESS_CREATED,

    PROCESS_STARTED,

    PROCESS_COMPLETED,

    PROCESS_COMPLETED_WITH_TERMINATE_END_EVENT
}
