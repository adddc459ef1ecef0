/*
 * Offers read-only endpoints under /doc/parse for the parse logs that the parse service writes.
 * One lists a document's logs page by page, with an optional status filter, and one fetches a
 * single log by its id.
 */
package com.obvira.commons.document.parser.web;

import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.web.json.JsonObject;
import com.goldgov.kduck.web.json.JsonPageObject;
import com.obvira.commons.document.parser.domain.entity.ParseLog;
import com.obvira.commons.document.parser.domain.service.ParseLogService;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "资料解析")
@RestController("/doc/parse")
@RequestMapping("/doc/parse")
public class ParseController {
    private final ParseLogService parseLogService;

    public ParseController(ParseLogService parseLogService) {
        this.parseLogService = parseLogService;
    }

    @ApiOperation("查询解析日志")
    @GetMapping("/list/log")
    public JsonObject listLogs(String docId, @RequestParam(required = false) ExecuteStatus parseStatus, Page page) {
        List<ParseLog> logs = parseLogService.getQueryWrapper()
                .eq(ParseLog::getDocId, docId)
                .eq(parseStatus != null, ParseLog::getParseStatus, parseStatus)
                .list(page);
        return new JsonPageObject(page, logs);
    }

    @ApiOperation("查询解析详情")
    @GetMapping("/get/log")
    public JsonObject getLog(String logId) {
        // Wraps whatever parseLogService.get returns for the id into a JsonObject.
        return new JsonObject(parseLogService.get(logId));
    }
}
