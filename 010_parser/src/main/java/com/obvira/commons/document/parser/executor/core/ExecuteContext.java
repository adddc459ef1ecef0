/*
 * Mutable state passed unchanged from one executor to the next in a pipeline. It holds the
 * document, its local path, the process and dist directories, free-form parameters and the process
 * id. It also holds a registry of executors that have finished successfully. Executor.execute
 * fills the process id and registers each executor after a successful doProcess. Later steps then
 * read what earlier ones set, such as documentPath written by the download step and read by the
 * unzip step.
 */
package com.obvira.commons.document.parser.executor.core;

import com.obvira.commons.document.parser.executor.core.exception.ExecuteException;
import com.obvira.document.storage.support.entity.FileInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Executor执行上下文
 */
public class ExecuteContext {

    /** 执行的范围 */
    private String[] ranges;
    /** 执行的文档 */
    private FileInfo document;
    /** 源存储的key */
    private String sourceStorageKey;
    /** 目标存储的key */
    private String targetStorageKey;
    /** 文档的本地路径 */
    private String documentPath;
    /** 文档的解析目录 */
    private String processDirectory;
    /** 文档的目标转换目录 */
    private String distDirectory;

    /** 参数集合 */
    private Map<String, String> paramMap = new HashMap<>();

    /** 执行过程id */
    private String processId;
    /** 执行结果 */
    Map<String, Executor> executedResult = new HashMap<>();

    public <T extends Executor> ExecuteContext addResult(Executor executor) {
        // Keyed by concrete class name, so a second executor of the same class replaces the first.
        // Only successful runs are added, because Executor.execute calls this only after doProcess
        // returns.
        executedResult.put(executor.getClass().getName(), executor);
        return this;
    }

    /**
     * Looks up by executorClass.getName(), so the exact runtime class of the executor must be
     * passed, not a superclass.
     */
    public <T> T getExecutedExecutor(Class<T> executorClass){
        return getExecutedExecutor(executorClass.getName());
    }

    public <T> T getExecutedExecutor(String className) {
        Executor executor = executedResult.get(className);
        if ( executor == null) {
            // Throws if the executor has not run or if it failed, because failed executors are
            // never registered.
            throw new ExecuteException(String.format("请先执行%s, 再获取", className));
        }
        // The cast to T is unchecked, so a wrong target type fails with ClassCastException where
        // the result is assigned.
        return (T) executedResult.get(className);
    }

    public String getParamValue(String key){
        // Returns null for a missing key; after setParamMap(null) this throws
        // NullPointerException.
        return paramMap.get(key) ;
    }

    public void setRanges(String[] ranges) {
        this.ranges = ranges;
    }

    public void setDocument(FileInfo document) {
        this.document = document;
    }

    public void setSourceStorageKey(String sourceStorageKey) {
        this.sourceStorageKey = sourceStorageKey;
    }

    public void setTargetStorageKey(String targetStorageKey) {
        this.targetStorageKey = targetStorageKey;
    }

    public void setDocumentPath(String documentPath) {
        this.documentPath = documentPath;
    }

    public void setProcessDirectory(String processDirectory) {
        this.processDirectory = processDirectory;
    }

    public void setDistDirectory(String distDirectory) {
        this.distDirectory = distDirectory;
    }

    public void setParamMap(Map<String, String> paramMap) {
        // The map is replaced, not copied, so later changes by the caller show through here.
        this.paramMap = paramMap;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setExecutedResult(Map<String, Executor> executedResult) {
        // Replacing this map drops every registered result, and getExecutedExecutor then fails for
        // them.
        this.executedResult = executedResult;

    }

    public String[] getRanges() {
        return ranges;
    }

    public FileInfo getDocument() {
        return document;
    }

    public String getSourceStorageKey() {
        return sourceStorageKey;
    }

    public String getTargetStorageKey() {
        return targetStorageKey;
    }

    public String getDocumentPath() {
        return documentPath;
    }

    public String getProcessDirectory() {
        return processDirectory;
    }

    public String getDistDirectory() {
        return distDirectory;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public String getProcessId() {
        return processId;
    }

    public Map<String, Executor> getExecutedResult() {
        return executedResult;
    }

}
