/*
 * Holds whether parsing runs asynchronously and how many executors it uses, defaulting to
 * synchronous with one executor.
 */
package com.obvira.commons.document.parser.domain.entity.valueobject;

public class ParseConfig {

    /**
     * 是否异步
     */
    private boolean async = false;
    /**
     * 执行器个数
     */
    private int executorNum = 1;

    public boolean isAsync() {
        return async;
    }

    public int getExecutorNum() {
        return executorNum;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setExecutorNum(int executorNum) {
        this.executorNum = executorNum;
    }

    public ParseConfig() {
    }

    /**
     * Stores both values as given, with no range check on executorNum.
     */
    public ParseConfig(boolean async, int executorNum) {
        this.async = async;
        this.executorNum = executorNum;
    }
}
