/*
 * Executor base for steps that split their work into tasks. A subclass supplies the tasks from the
 * context. start runs them on a fresh fixed pool of 10 threads and then shuts the pool down.
 * doProcess blocks until the pool has terminated and then checks each task's result, so a task
 * failure becomes this executor's failure.
 */
package com.obvira.commons.document.parser.executor.common;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多线程处理的Executor
 */
public abstract class AsyncExecutor extends Executor {
    private static final Logger log = LoggerFactory.getLogger(AsyncExecutor.class);

    /**
     * Replaced on every start(), so one instance should not run two starts at the same time.
     */
    private ThreadPoolExecutor pool;

    /**
     * Futures are kept so that task exceptions, which the pool would otherwise hold back, can be
     * rethrown after the wait.
     */
    private List<Future<?>> futures;

    /** 最大线程数 */
    private int maxThreadPoolSize = 10;
    /**
     * The returned tasks are all submitted before the pool is shut down, so every one of them
     * runs.
     */
    protected abstract List<? extends Runnable> getRunnable(ExecuteContext executeContext, int executorNum);

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
        start(executeContext, executorNum);

        // 主线程阻塞等待子线程完成
        while (isBusy()){
            // isBusy turns false only after every submitted task has finished, because start
            // already called shutdown.
            Thread.sleep(200);
        }
        for (Future<?> future : futures) {
            // future.get() rethrows a task failure as ExecutionException, so the first failed task
            // in submission order fails doProcess and Executor.execute records DoneWithError.
            future.get();
        }
    }

    /**
     * 是否繁忙中
     * @return
     */
    public boolean isBusy(){
        // False before the first start(), because the pool is still null.
        return pool != null && !pool.isTerminated();
    }

    /**
     * 开启线程任务
     */
    public void start(ExecuteContext executeContext, int executorNum) {
        // Core and max sizes are equal, so exactly up to 10 tasks run together and the rest wait
        // in the unbounded queue.
        pool = new ThreadPoolExecutor(maxThreadPoolSize, maxThreadPoolSize, 100, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        futures = new ArrayList<>();
        for (Runnable runnable : getRunnable(executeContext, executorNum)) {
            futures.add(pool.submit(runnable));
        }
        // shutdown() rejects new tasks but lets queued ones finish, and pool termination is the
        // signal doProcess waits for.
        pool.shutdown();

        new Thread(){
            @Override
            public void run() {
                while(!pool.isTerminated()){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        java.util.logging.Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }.start();
    }

}
