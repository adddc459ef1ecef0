/*
 * Adds a task id, form data and operation variables to a transact command, for commands that act
 * on a user task. CommandExecutor reads taskId before the command runs. When it is non-empty, the
 * historic task's process instance id replaces the inherited processInstanceId for the context
 * lookup, and operateVariables is copied into the engine context.
 */
package com.obvira.commons.bpm.core.cmd;

import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.api.task.OperateVariables;

/**
 * <p>事务命令抽象类,所有针对用户任务操作的命令将继承该抽象类
 * <p>继承该类时,{@link TransactCommand}将会读取属性作来为子类命令执行并使用到
 * <p>继承该类的子类命令在传入执行参数时，必须提供该类父类中属性其中之一
 * <p>获取流程定义时会根据{@link #bpmDefKey}或者{@link #processInstanceId}中交叉获取
 * <p>获取流程实例时会根据{@link #processInstanceId}或{@link #businessKey}交叉获取
 */
public abstract class TaskForTransactCommand<T> extends TransactCommand<T> {

    /**
     * 可能为空
     */
    protected String taskId;
    /**
     * 任务表单数据
     */
    protected FormData formData;
    /**
     * 操作参数
     * <p>操作时如果需要携带参数的情况下使用,不提供时直接执行
     */
    protected OperateVariables operateVariables;

    public String getTaskId() {
        return taskId;
    }

    public FormData getFormData() {
        return formData;
    }

    public OperateVariables getOperateVariables() {
        return operateVariables;
    }

    /**
     * Setting taskId makes the task, not processInstanceId, decide which process instance the
     * context loads.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setFormData(FormData formData) {
        this.formData = formData;
    }

    public void setOperateVariables(OperateVariables operateVariables) {
        this.operateVariables = operateVariables;
    }
}
