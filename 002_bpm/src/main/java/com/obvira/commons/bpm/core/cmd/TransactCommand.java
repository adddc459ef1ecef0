package com.obvira.commons.bpm.core.cmd;

import lombok.Data;

/**
 * <p>事务命令抽象类,所有需要事务操作的命令将继承该抽象类
 * <p>执行时，必须提供该类父类中属性其中之一
 * <p>获取流程定义时会根据{@link #bpmDefKey}或者{@link #processInstanceId}交叉根据获取
 * <p>获取流程实例时会根据{@link #processInstanceId}或{@link #businessKey}交叉根据获取
 * <p>注意:{@link #bpmDefKey},{@link #processInstanceId},{@link #businessKey}只需要提供三其中之一,且都为唯一值.
 * <p>提供多个时会有查询错误,最坏情况是得到的不是想要查询的唯一数据
 *
 * @param <T> 返回参数
 */
@Data
public abstract class TransactCommand<T> implements Command<T> {
    /**
     * 可能为空,为空时会根据{@link #businessKey}获取最新的未完成流程实例
     */
    protected String processInstanceId;
    /**
     * processInstanceId属性可能为空时使用,根据业务key获取流程实例或任务ID,在一个业务可能存在多条流程实例数据时需要注意BUG
     */
    protected String businessKey;
    /**
     * 可能为空,为空时会根据{@link #processInstanceId}获取其流程定义
     */
    protected String bpmDefKey;
}
