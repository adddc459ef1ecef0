/*
 * Spring-managed data manager for parse executor records, built on the framework's BaseManager
 * with String keys. It adds nothing beyond naming the entity definition that its inherited queries
 * and writes use.
 */
package com.obvira.commons.document.parser.domain.service.impl;

import com.goldgov.kduck.base.core.manager.impl.BaseManager;
import com.obvira.commons.document.parser.domain.entity.ParseExecutor;
import com.obvira.commons.document.parser.domain.service.ParseExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ParseExecutorServiceImpl extends BaseManager<String, ParseExecutor> implements ParseExecutorService {
    private static final Logger log = LoggerFactory.getLogger(ParseExecutorServiceImpl.class);

    @Override
    public String entityDefName() {
        return "res_parse_executor";
    }
}
