package com.obvira.commons.bpm.core.api.task;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 历史任务：未结束的任务没有结束时间
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BpmHistoryTask extends BpmTask {

    private Date endTime;
}
