/*
 * Stand-in for the kduck framework's AsyncTaskExecutor (com.goldgov.kduck.base.core.async), which no
 * registry serves: runs tasks on a shared pool of background threads.
 */
package com.goldgov.kduck.base.core.async;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.PreDestroy;

import org.springframework.stereotype.Component;

@Component
public class AsyncTaskExecutor {

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public <T> Future<T> execute(Callable<T> task) {
        return pool.submit(task);
    }

    @PreDestroy
    public void shutdown() {
        pool.shutdown();
    }
}
