/*
 * Manages parse rule records and picks the rule that applies to a set of request parameters.
 */
package com.obvira.commons.document.parser.domain.service.impl;

import com.goldgov.kduck.base.core.manager.impl.BaseManager;
import com.obvira.commons.document.parser.domain.entity.ParseRule;
import com.obvira.commons.document.parser.domain.service.ParseExecutorService;
import com.obvira.commons.document.parser.domain.service.ParseRuleService;

import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ParseRuleServiceImpl extends BaseManager<String, ParseRule> implements ParseRuleService {
    private final ParseExecutorService executorService;

    public ParseRuleServiceImpl(ParseExecutorService executorService) {
        this.executorService = executorService;
    }

    @Override
    public String entityDefName() {
        return "res_parse_rule";
    }

    @Override
    public ParseRule filterParseRule(Map<String, String> params) {
        // Loads every rule on each call and keeps the first one whose input config matches the
        // params. When several rules match, the earliest in listAll order wins.
        Optional<ParseRule> firstMatchRule = listAll().stream().filter(rule -> rule.getInputConfig().match(params)).findFirst();
        if (firstMatchRule.isPresent()) {
            return firstMatchRule.get();
        }
        // No match is signalled by null, not by an empty Optional, so callers must check for it.
        return null;
    }

}
