/*
 * Holds criteria for searching tasks by business key, operator, process definition and instance,
 * completion state, and start and end bounds on creation and finish times, with accessors and
 * equality generated by Lombok.
 */
package com.obvira.commons.bpm.core.api.task.query;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @description:  任务查询条件
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class TaskQuery {
    private String businessKey;
    private String operatorId;
    private String name;
    private String procDefKey;
    private String[] procDefKeys;
    private String processInstanceId;
    private Boolean finished;
    private Date createTimeStart;
    private Date createTimeEnd;
    private Date finishTimeStart;
    private Date finishTimeEnd;
}
