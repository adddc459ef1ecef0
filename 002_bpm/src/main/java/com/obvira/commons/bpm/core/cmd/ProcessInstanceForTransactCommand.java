package com.obvira.commons.bpm.core.cmd;

/**
 * <p>事务命令抽象类,所有针对流程实例操作的命令将继承该抽象类
 * <p>继承该类时,{@link TransactCommand}将会读取属性作为子类命令执行并使用到
 * <p>继承该类的子类命令在传入执行参数时，必须提供该类父类中属性其中之一
 * <p>获取流程定义时会根据{@link #bpmDefKey}或者{@link #processInstanceId}交叉根据获取
 * <p>获取流程实例时会根据{@link #processInstanceId}或{@link #businessKey}交叉根据获取
 */
public abstract class ProcessInstanceForTransactCommand<T> extends TransactCommand<T> {

}
