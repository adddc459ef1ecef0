/*
 * Runs a regex over a string supplied by a subclass and hands each match to subclass hooks, in a
 * fixed order: getHandleString, then compile regex(), then startLoop, one doInLoop per find(),
 * then endLoop. An exception from any hook leaves doProcess at once, so endLoop is skipped when an
 * earlier step throws.
 */
package com.obvira.commons.document.parser.executor.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PatternMatchExecutor extends Executor {

    /**
     * 返回需要进行正则匹配的字符串
     * @param executeContext
     * @return
     */
    protected abstract String getHandleString(ExecuteContext executeContext) throws Exception;

    /**
     * 返回正则表达式字符串
     * @return
     */
    protected abstract String regex();

    /**
     * 在MATCH之前执行的方法
     * @param executeContext
     */
    protected abstract void startLoop(ExecuteContext executeContext) throws Exception;

    /**
     * 在MATCH循环内执行的方法
     * @param executeContext
     * @param matcher
     */
    protected abstract void doInLoop(ExecuteContext executeContext, Matcher matcher) throws Exception;

    /**
     * 在MATCH之后执行的方法
     * @param executeContext
     */
    protected abstract void endLoop(ExecuteContext executeContext) throws Exception;

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {

        String html = getHandleString(executeContext);

        // DOTALL lets '.' match line breaks, so one match may span several lines; the pattern is
        // compiled again on every call.
        Pattern pattern = Pattern.compile(regex(), Pattern.DOTALL);

        final Matcher matcher = pattern.matcher(html);

        startLoop(executeContext);

        while (matcher.find()) {
            doInLoop(executeContext, matcher);
        }

        endLoop(executeContext);

    }

}
