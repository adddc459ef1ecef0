/*
 * Starts a parse run for one document from its parameters. A matching rule is looked up. Each of
 * the rule's step configs gets a fresh executor wired to the source and target storage. Steps are
 * linked by their predecessor codes into a graph. One shared execution context with two temporary
 * directories and a process id is built, and an in-progress log entry is written. Then every step
 * without predecessors is submitted to the async task executor; steps with predecessors are only
 * attached as next executors of those predecessors.
 */
package com.obvira.commons.document.parser.process.service.impl;

import com.goldgov.kduck.base.core.async.AsyncTaskExecutor;
import com.goldgov.kduck.base.core.util.ExceptionUtils;
import com.obvira.commons.document.parser.domain.entity.ParseExecutor;
import com.obvira.commons.document.parser.domain.entity.ParseLog;
import com.obvira.commons.document.parser.domain.entity.ParseRule;
import com.obvira.commons.document.parser.domain.entity.valueobject.InputConfig;
import com.obvira.commons.document.parser.domain.entity.valueobject.ParseStep;
import com.obvira.commons.document.parser.domain.entity.valueobject.StepConfig;
import com.obvira.commons.document.parser.domain.service.ParseLogService;
import com.obvira.commons.document.parser.domain.service.ParseRuleService;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.commons.document.parser.process.configure.ParseExecutorConfigure;
import com.obvira.commons.document.parser.process.service.DocumentParserProcessService;
import com.obvira.document.storage.StorageFactory;
import com.obvira.document.storage.support.StorageSupport;
import com.obvira.document.storage.support.entity.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 资料解析服务具体实现类
 *
 */
@Service
public class DocumentParserProcessServiceImpl implements DocumentParserProcessService {

    private final AsyncTaskExecutor asyncTaskExecutor;

    private final ParseRuleService ruleService;

    private final ParseLogService logService;

    private final StorageFactory storageFactory;

    public DocumentParserProcessServiceImpl(AsyncTaskExecutor asyncTaskExecutor,
                                            ParseRuleService ruleService,
                                            ParseLogService logService,
                                            StorageFactory storageFactory) {
        this.asyncTaskExecutor = asyncTaskExecutor;
        this.ruleService = ruleService;
        this.logService = logService;
        this.storageFactory = storageFactory;
    }

    /**
     * Uses the same rule lookup as parse, so calling this before parse runs the lookup twice.
     */
    @Override
    public boolean hasParseRule(Map<String, String> documentParams) {
        ParseRule parseRule = ruleService.filterParseRule(documentParams);
        return parseRule != null;
    }

    /**
     * True means the run was set up and its first steps were handed to the async executor, not
     * that parsing finished. Missing storage or an unknown executor id throws from here before
     * anything is submitted.
     */
    @Override
    public boolean parse(Map<String, String> documentParams, FileInfo document, String sourceStorageKey, String targetStorageKey, String[] ranges) {
        ParseRule parseRule = ruleService.filterParseRule(documentParams);
        if (parseRule == null) {
            return false;
        }
        this.parse(parseRule, documentParams, document, sourceStorageKey, targetStorageKey, ranges);
        return true;
    }

    protected void parse(ParseRule rule,
                         Map<String, String> paramMap,
                         FileInfo document,
                         String sourceStorageKey,
                         String targetStorageKey,
                         String[] ranges) {

        // Both storage keys must resolve, or Assert.notNull throws IllegalArgumentException before
        // any executor is created or any log is written.
        StorageSupport sourceStorageSupport = storageFactory.getSupport(sourceStorageKey);
        StorageSupport targetStorageSupport = storageFactory.getSupport(targetStorageKey);
        Assert.notNull(sourceStorageSupport, "源文件存储配置不能为空");
        Assert.notNull(targetStorageSupport, "目标文件存储配置不能为空");

        //解析步骤
        Map<String, Executor> executors = new HashMap<>();
        List<StepConfig> stepConfigs = rule.getStepConfig();
        // Each step gets its own new executor instance, keyed by step code. A duplicate step code
        // overwrites the earlier entry, leaving only the last executor under that code.
        for (StepConfig step : stepConfigs) {
            Executor executor = getExecutor(step.getExecutorId());
            executor.setSourceStorageSupport(sourceStorageSupport);
            executor.setTargetStorageSupport(targetStorageSupport);
            executors.put(step.getStepCode(), executor);
        }
        //关联步骤
        List<StepConfig> firstSteps = new ArrayList<>();
        // A step with a null or empty predecessor list becomes an entry point. Otherwise its
        // executor is appended to each predecessor's next list. Example: steps A, B (pre A) and C
        // (pre A, B) give firstSteps [A]; A gets next B and C, and B gets next C. A predecessor
        // code naming no configured step makes executors.get return null and throws
        // NullPointerException.
        for (StepConfig step : stepConfigs) {
            List<String> preStepCodes = step.getPreStepCodes();
            if (CollectionUtils.isEmpty(preStepCodes)) {
                firstSteps.add(step);
            } else {
                preStepCodes.forEach(preStepCode -> {
                    executors.get(preStepCode).addNextExecutor(executors.get(step.getStepCode()));
                });
            }
        }

        // This single context object is shared by every entry-step task submitted below.
        ExecuteContext context = new ExecuteContext();
        context.setParamMap(paramMap);
        context.setRanges(ranges);
        context.setDocument(document);
        context.setSourceStorageKey(sourceStorageKey);
        context.setTargetStorageKey(targetStorageKey);
        // Two separate calls with the same arguments, one for the process directory and one for
        // the dist directory.
        context.setProcessDirectory(storageFactory.createTmpDirectory("parser", true, 600L).toString());
        context.setDistDirectory(storageFactory.createTmpDirectory("parser", true, 600L).toString());
        // Gives the docId, "@" and the current epoch milliseconds. For example, docId "d1" at
        // 1700000000000 gives "d1@1700000000000", and a missing docId gives "null@...".
        context.setProcessId(String.format("%s@%s", paramMap.get("docId"), System.currentTimeMillis()));

        // The log is created before any step is submitted, so the in-progress entry already exists
        // when the tasks start.
        addParseLog(paramMap.get("docId"), context.getProcessId(), paramMap, rule, stepConfigs);

        for (StepConfig step : firstSteps) {
            // Each entry step runs as its own task. The rule's async flag and executor count are
            // passed through unchanged.
            asyncTaskExecutor.execute(() -> {
                executors.get(step.getStepCode()).execute(context, rule.getParseConfig().isAsync(), rule.getParseConfig().getExecutorNum());
                return null;
            });
        }
    }

    /**
     * Records the docId, the input parameters, the rule id and name, and status InProgress. It
     * adds one ParseStep per step config, in config order.
     */
    private void addParseLog(String docId, String processId, Map<String, String> paramMap, ParseRule rule, List<StepConfig> stepConfigs) {
        ParseLog log = new ParseLog();
        log.setDocId(docId);
        log.setInputConfig(new InputConfig(paramMap));
        log.setProcessId(processId);
        log.setRuleId(rule.getRuleId());
        log.setRuleName(rule.getRuleName());
        log.setParseStatus(ExecuteStatus.InProgress);
        for (StepConfig config : stepConfigs) {
            log.getSteps().add(new ParseStep(config.getStepCode(), config.getStepName()));
        }
        logService.create(log.create(null));
    }

    /**
     * Resolves the executor definition by id, loads the class named by its executor bean and
     * creates it through its no-arg constructor. Any failure, such as an unknown id, a missing
     * class or a class that is not an Executor, is rethrown through ExceptionUtils.mpe with the
     * executor id.
     */
    private Executor getExecutor(String executorId) {
        try {
            ParseExecutor executor = ParseExecutorConfigure.getExecutor(executorId);
            Class<?> executorClass = Class.forName(executor.getExecutorBean());
            return (Executor) executorClass.newInstance();
        } catch (Exception e) {
            throw ExceptionUtils.mpe("执行器%s不存在", e, executorId);
        }
    }
}
