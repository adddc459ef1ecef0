/*
 * Holds per-process settings with defaults: the first task is auto-completed, mobile is supported,
 * submitted data is recorded, and empty executors are disallowed and left waiting. Per-task
 * settings are looked up by task ID, and the instance name template must be formatted when read.
 */
package com.obvira.commons.bpm.core.api.properties;

import com.obvira.commons.bpm.core.constant.ExecutorEqualType;
import com.obvira.commons.bpm.core.constant.ExecutorNullType;
import com.obvira.commons.bpm.core.constant.OpinionType;
import com.obvira.commons.bpm.core.constant.ProcessRejectType;
import lombok.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lombok generates the accessors. Both collections start empty rather than null, so entries can be
 * added without a null check. The template and form keys default to null.
 */
@Data
public class ProcessProperties {

  /**
   * 流程实例名称，取出来的时候需要进行格式化
   */
  private String procInsNameTemplate;

  /**
   * 自动完成第一个任务节点
   */
  private Boolean autoCompleteFirstTask = Boolean.TRUE;

  /**
   * 是否支持手机端操作
   */
  private Boolean supportMobile = Boolean.TRUE;

  /**
   * 是否记录任务提交的数据
   */
  private Boolean recordTaskSubmitData = Boolean.TRUE;

  /**
   * 是否允许执行人为空
   */
  private Boolean allowExecutorNull = Boolean.FALSE;

  /**
   * 流程驳回方式
   */
  private ProcessRejectType rejectType = ProcessRejectType.DEFAULT;

  /**
   * 节点执行者为空的时候的处理方式
   */
  private ExecutorNullType executorNullType = ExecutorNullType.WAITING;

  /**
   * 当前用户与节点执行者为同一人时的处理方式
   */
  private ExecutorEqualType executorEqualType = ExecutorEqualType.NEXT_AUTO_COMPLETE;

  /**
   * 流程意见类型
   */
  private OpinionType opinionType = OpinionType.REJECT_REQUIRED;

  /**
   * PC端全局表单
   */
  private String globalPcFormDefKey;

  /**
   * 移动端全局表单
   */
  private String globalMobileFormDefKey;

  /**
   * 任务配置 key-任务ID、value-任务配置
   */
  private Map<String, UserTaskProperties> taskProperties = new HashMap<>();

  /**
   * 事件的配置
   */
  private List<EventProperties> events = new ArrayList<>();
}
