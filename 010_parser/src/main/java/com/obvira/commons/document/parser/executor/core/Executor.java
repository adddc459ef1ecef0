/*
 * Base of a pipeline step that runs a DAG of executors. execute prepares the shared context and
 * starts a watcher thread that reports progress. It then runs doProcess, records the status,
 * registers itself in the context on success and calls each successor whose predecessors have all
 * reached Done. Successors run on the same thread in turn, so one call runs every reachable step.
 * Counters created by the subclass feed the progress and time-left estimates, and status, being
 * volatile, tells the watcher when to stop.
 */
package com.obvira.commons.document.parser.executor.core;

import com.goldgov.kduck.utils.SpringBeanUtils;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.commons.document.parser.executor.event.ExecutorEventObject;
import com.obvira.commons.document.parser.executor.event.ExecutorEventService;
import com.obvira.commons.document.parser.executor.util.SecondToStringUtils;
import com.obvira.document.storage.support.StorageSupport;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行器, 执行完成后将同一执行上下文传递给后置执行器
 */
public abstract class Executor {
    private static final Logger log = LoggerFactory.getLogger(Executor.class);
    /** 原始文件存储位置 */
    private StorageSupport sourceStorageSupport;
    /** 转换后文件存储位置 */
    private StorageSupport targetStorageSupport;

    /** 执行状态 */
    protected volatile ExecuteStatus status = ExecuteStatus.ToDo;

    /** 计数器, 分多个计数使用 */
    private List<ExecuteCounter> counters = new ArrayList<>();

    /** 前置节点 */
    private List<Executor> preExecutors = new ArrayList<>();
    /** 后置节点 */
    private List<Executor> nextExecutors = new ArrayList<>();

    public abstract ExecutorDescription description();

    /**
     * 具体流程实现
     * @param executeContext 执行上下文
     * @param async 是否异步执行
     * @param executorNum 执行器数量
     */
    protected abstract void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception;
    /**
     * Called from processExecuteContext after the directories exist and before the watcher and
     * doProcess start.
     */
    protected abstract void prepare(ExecuteContext executeContext);

    /**
     * 拿到一个计数器
     * @return
     */
    protected ExecuteCounter newCounter(int total) {
        // Each counter adds its total to the overall total, so a step split into parts can count
        // each part on its own.
        ExecuteCounter counter = new ExecuteCounter();
        counter.setTotal(total);
        this.counters.add(counter);
        return counter;
    }

    /**
     * 获取默认计数器 (在某些情况下, 计数器也作为解析结果参考)
     * @return
     */
    protected ExecuteCounter getDefaultCounter(){
        if (counters.isEmpty()) {
            // Created with the default total of 1 the first time it is requested.
            ExecuteCounter counter = new ExecuteCounter();
            this.counters.add(counter);
            return counter;
        }
        return this.counters.get(0);
    }


    public <T extends Executor> void addPreExecutor(T preExecutor){
        this.preExecutors.add(preExecutor);
    }
    public <T extends Executor> void addNextExecutor(T nextExecutor){
        this.nextExecutors.add(nextExecutor);
        // Links both ways so the successor can check this executor's status in canExecute.
        nextExecutor.addPreExecutor(this);
    }

    /**
     * 能否执行
     * @return
     */
    public boolean canExecute(){
        // An executor with no predecessors can always run.
        if (CollectionUtils.isEmpty(preExecutors)) {
            return true;
        }
        long doneCount = preExecutors.stream().filter(i -> ExecuteStatus.Done.equals(i.getStatus())).count();
        // Only Done counts, so a predecessor that ended with DoneWithError blocks this executor
        // for good.
        return doneCount == preExecutors.size();
    }

    public void execute(ExecuteContext executeContext, boolean async, int executorNum){
        // The context is prepared before watching starts, so each progress event already carries a
        // process id.
        processExecuteContext(executeContext);

        watch(executeContext);
        long startMs = System.currentTimeMillis();
        log.info("{}开始执行", this.getClass().getSimpleName());
        status = ExecuteStatus.InProgress;
        try {
            doProcess(executeContext, async, executorNum);
            // Registration comes before status becomes Done, so a successor that passes canExecute
            // can already find this executor in the context.
            executeContext.addResult(this);
            status = ExecuteStatus.Done;
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so execute itself does not throw for a failing
            // doProcess.
            status = ExecuteStatus.DoneWithError;
            log.error(String.format("%s 执行失败", this.getClass().getSimpleName()), e);
        }
        // Elapsed time is in whole seconds by integer division, so 1999 ms logs as 1s.
        log.info("{}执行完成，耗时: {}s", this.getClass().getSimpleName(), (System.currentTimeMillis() - startMs)/1000);

        if (CollectionUtils.isNotEmpty(nextExecutors)) {
            // Successors are still checked after a failure, but canExecute then returns false for
            // any successor of this one. A successor with two predecessors runs only from the one
            // that finishes second.
            nextExecutors.stream().filter(i -> i.canExecute()).forEach( i -> i.execute(executeContext, async, executorNum));
        }
    }

    /**
     * 预处理执行上下文
     * @param executeContext
     */
    private void processExecuteContext(ExecuteContext executeContext){
        // A process id set by the caller is kept; otherwise a random UUID is generated.
        if (StringUtils.isEmpty(executeContext.getProcessId())) {
            executeContext.setProcessId(UUID.randomUUID().toString());
        }

        if (StringUtils.isNotEmpty(executeContext.getProcessDirectory())) {
            File processDir = new File(executeContext.getProcessDirectory());
            if (!processDir.exists()) {
                // Directories are created only when a path is set, so steps that need them must
                // check for null themselves.
                processDir.mkdirs();
            }
        }

        if (StringUtils.isNotEmpty(executeContext.getDistDirectory())) {
            File distDir = new File(executeContext.getDistDirectory());
            if (!distDir.exists()) {
                distDir.mkdirs();
            }
        }

        prepare(executeContext);
    }

    /**
     * 开启执行器监听进度(定时任务)
     * @param executeContext
     */
    private void watch(ExecuteContext executeContext) {
        // One watcher thread per execute call; it reports every 10 seconds and ends once status
        // reaches Done or DoneWithError.
        new Thread(() -> {
            while (true){
                if (CollectionUtils.isNotEmpty(counters) ) {
                    // Totals are summed over all counters, e.g. two counters with totals 6 and 4
                    // give 10.
                    int total = counters.stream().mapToInt(i -> i.getTotal()).sum();
                    int finished = counters.stream().mapToInt(i -> i.getCount()).sum();
                    double avgMillSeconds = counters.stream().mapToDouble(i -> i.getAvgMillSeconds()).average().orElse(0);
                    // Time left is the remaining runs times the mean counter average, rounded to
                    // seconds, e.g. (10-4)*250 ms = 1500 ms, which becomes 2 s.
                    int lastSeconds = (new BigDecimal((total-finished) * avgMillSeconds)).divide(new BigDecimal(1000), 0, BigDecimal.ROUND_HALF_UP).intValue();
                    // A counter over nothing (total 0) reports 0%, so the watcher lives on to send the end status.
                    double progress = (new BigDecimal(100).multiply(new BigDecimal(finished)).divide(new BigDecimal(Math.max(total, 1)), 2, BigDecimal.ROUND_HALF_UP)).doubleValue();
                    log.info("总数: {}, 已完成: {}, 平均耗时: {}ms,剩余时间预估: {}, 进度: {}%", total, finished, avgMillSeconds, SecondToStringUtils.toTimeStr(lastSeconds), progress);
                    publishEvent(executeContext, lastSeconds, progress, ExecuteStatus.InProgress);
                } else {
                    // With no counters there is no measure, so a fixed 50% is reported while
                    // running.
                    publishEvent(executeContext, 0, 50D, ExecuteStatus.InProgress);
                }
                // The status is checked after an event is sent, so at least one InProgress event
                // goes out even for a fast step.
                if (ExecuteStatus.Done.equals(status) || ExecuteStatus.DoneWithError.equals(status)) {
                    break;
                }
                try {
                    TimeUnit.SECONDS.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt is only logged and the loop keeps going, so interrupting this
                    // thread does not stop it.
                    log.error("sleep dead", e);
                }
            }
            // The final event always reports 100% with the end status, even when the step failed.
            publishEvent(executeContext, 0, 100D, status);
        }).start();
    }

    private void publishEvent(ExecuteContext executeContext, Integer lastSeconds, Double progress, ExecuteStatus status) {
        ExecutorEventObject eventObject = new ExecutorEventObject(executeContext.getProcessId(), this.getClass().getSimpleName()
        , this.getClass().getName());
        eventObject.setLastSeconds(lastSeconds).setProgress(progress).setStatus(status);
        try {
            // The event service is fetched from the Spring context on every call, so a missing
            // bean only logs an error and never affects the step.
            ExecutorEventService eventService = (ExecutorEventService) SpringBeanUtils.getBean(ExecutorEventService.class);
            eventService.uploadExecuteStatus(eventObject);
        } catch (Exception e) {
            log.error("解析进度事件发布失败");
        }
    }

    public StorageSupport getSourceStorageSupport() {
        return sourceStorageSupport;
    }

    public void setSourceStorageSupport(StorageSupport sourceStorageSupport) {
        this.sourceStorageSupport = sourceStorageSupport;
    }

    public StorageSupport getTargetStorageSupport() {
        return targetStorageSupport;
    }

    public void setTargetStorageSupport(StorageSupport targetStorageSupport) {
        this.targetStorageSupport = targetStorageSupport;
    }

    public ExecuteStatus getStatus() {
        return status;
    }
}
