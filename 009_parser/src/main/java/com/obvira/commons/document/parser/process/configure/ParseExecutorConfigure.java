/*
 * At startup, registers every Spring bean of type Executor in the parse executor table and fills a
 * static lookup cache keyed by executor id. Spring first passes the application context to
 * setApplicationContext, which stores it in a static field. run then lists the executor bean names
 * and fetches the records that already exist for those ids. It creates a record from each missing
 * bean's description and caches both old and new records. getExecutor reads that cache, so it
 * returns null for unknown ids and for any call made before run has finished.
 */
package com.obvira.commons.document.parser.process.configure;

import com.obvira.commons.document.parser.domain.entity.ParseExecutor;
import com.obvira.commons.document.parser.domain.service.ParseExecutorService;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class ParseExecutorConfigure implements ApplicationRunner, ApplicationContextAware {
    private static final Logger log = LoggerFactory.getLogger(ParseExecutorConfigure.class);

    private static ApplicationContext cxt;
    /**
     * A plain static HashMap; it is written only in run and afterwards read through getExecutor.
     */
    private static Map<String, ParseExecutor> executorCache = new HashMap<>();

    public static ParseExecutor getExecutor(String executorId) {
        return executorCache.get(executorId);
    }


    @Override
    public void run(ApplicationArguments args) throws Exception {
        String[] executors = cxt.getBeanNamesForType(Executor.class);

        ParseExecutorService executorService = cxt.getBean(ParseExecutorService.class);
        // Bean names double as executor ids, and the records for all of them are fetched in one
        // query.
        List<ParseExecutor> parseExecutors = executorService.listByFieldName("executorId", executors, null);
        // Replaces a null or empty result with a fresh mutable list so that new records can be
        // appended below.
        if (CollectionUtils.isEmpty(parseExecutors)) {
            parseExecutors = new ArrayList<>();
        }
        Set<String> existedExecutors = parseExecutors.stream().map(ParseExecutor::getExecutorId).collect(Collectors.toSet());
        int i = 0;
        for (String executorId : executors) {
            if (!existedExecutors.contains(executorId)) {
                i++;
                Executor executor = cxt.getBean(executorId, Executor.class);
                ExecutorDescription description = executor.description();
                ParseExecutor parseExecutor = new ParseExecutor();
                parseExecutor.setExecutorId(executorId);
                parseExecutor.setExecutorName(description.getName());
                parseExecutor.setExecutorDesc(description.getDescription());
                parseExecutor.setExecutorBean(executor.getClass().getName());
                parseExecutor.setSupportAsync(description.isSupportAsync());
                parseExecutor.setExecutorGroup(description.getGroup());
                // The bean name is also the primary key, so the record key and executorId are the
                // same value.
                executorService.createWithPK(parseExecutor, parseExecutor.getExecutorId());
                parseExecutors.add(parseExecutor);
                log.info("新增第{}个解析执行器: {}-{}", i, executorId, description.getName());
            }
        }
        log.info("自动检查解析执行器, 共{}个, 新增{}个...", executors.length, i);
        // Caches both existing and newly created records. Rows whose bean no longer exists stay in
        // the database but are not cached.
        for (ParseExecutor executor : parseExecutors) {
            executorCache.put(executor.getExecutorId(), executor);
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        cxt = applicationContext;
    }
}
