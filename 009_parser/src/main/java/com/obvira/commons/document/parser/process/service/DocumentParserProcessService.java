/*
 * Entry point for checking whether parse rules apply to given parameters and for running a parse
 * of a stored file with chosen executors.
 */
package com.obvira.commons.document.parser.process.service;

import com.obvira.document.storage.support.entity.FileInfo;

import java.util.Map;

public interface DocumentParserProcessService {

    boolean hasParseRule(Map<String, String> params);

    /**
     * 解析此文档.
     * 返回是否成功.
     */
    boolean parse(Map<String, String> params, FileInfo fileInfo, String fileName, String fileType, String[] executorIds);

}
