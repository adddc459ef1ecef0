/*
 * Tracks how many of a planned number of runs have started and their average duration. Each run
 * brackets its work with start() and end(). Executor's watcher sums total and count across
 * counters and averages the averages to estimate progress and the time left.
 */
package com.obvira.commons.document.parser.executor.core;

import java.math.BigDecimal;

/**
 * 执行时间计数器
 */
public class ExecuteCounter {
    /**
     * Defaults to 1 so a counter without setTotal still has a non-zero total.
     */
    private int total = 1;
    private int count = 0;
    private long totalMs = 0;
    /** 开始的时间戳 */
    private transient long startTime = 0;

    public ExecuteCounter setTotal(int total){
        this.total = total;
        return this;
    }
    public ExecuteCounter start(){
        // count rises at start(), so a run still in progress is counted before end() adds its
        // time.
        this.count++;
        // Only one start time is kept, so overlapping start() calls on one counter overwrite each
        // other.
        this.startTime = System.currentTimeMillis();
        return this;
    }
    public ExecuteCounter end(){
        this.totalMs += System.currentTimeMillis() - this.startTime;
        return this;
    }
    public double getAvgMillSeconds(){
        if (this.count == 0){
            return 0;
        } else {
            BigDecimal totalMsDecimal = new BigDecimal(totalMs);
            BigDecimal countDecimal = new BigDecimal(count);
            // Rounded to whole milliseconds, e.g. totalMs 1000 over count 3 gives 333.
            return totalMsDecimal.divide(countDecimal, 0, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }
    public int getTotal() {
        return total;
    }
    public int getCount() {
        return count;
    }
}
