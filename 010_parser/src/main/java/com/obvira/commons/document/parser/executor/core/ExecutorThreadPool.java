/*
 * Static pool that starts a pipeline's first executor on a worker thread. ExecuteThread calls
 * Executor.execute, which then runs the successor executors on that same worker, so one submission
 * covers the whole chain reachable from it.
 */
package com.obvira.commons.document.parser.executor.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor执行线程池
 */
public class ExecutorThreadPool {

    private static ThreadPoolExecutor pool;
    /** 最小线程数 */
    private static int minThreadPoolSize = 5;
    /** 最大线程数 */
    private static int maxThreadPoolSize = 20;

    static {
        // Because the queue is unbounded, the pool never grows past its 5 core threads; further
        // submissions wait in the queue.
        pool = new ThreadPoolExecutor(minThreadPoolSize, maxThreadPoolSize, 100, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<>());
    }

    public static void execute(final Executor executor, final ExecuteContext context, final boolean async, final int executorNum){
        // This returns at once; progress and results come through events and the ExecuteContext,
        // not through a return value.
        pool.execute(new ExecuteThread(executor, context, async, executorNum));
    }

    public static class ExecuteThread implements Runnable{

        private Executor executor;
        private ExecuteContext context;
        private boolean async;
        private int executorNum;

        public ExecuteThread(final Executor executor, final ExecuteContext context, final boolean async, final int executorNum){
            this.executor = executor;
            this.context = context;
            this.async = async;
            this.executorNum = executorNum;
        }

        @Override
        public void run() {
            try{
                this.executor.execute(this.context, async, executorNum);
            }catch ( Throwable e){
                // Anything thrown from execute propagates to the pool's worker thread, which the
                // pool then replaces.
                throw e;
            }

        }
    }

}
