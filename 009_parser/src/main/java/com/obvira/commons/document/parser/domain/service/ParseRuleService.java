/*
 * Manager for ParseRule entities keyed by String ids, with a lookup that selects a rule from
 * request parameters.
 */
package com.obvira.commons.document.parser.domain.service;

import com.goldgov.kduck.base.core.manager.Manager;
import com.obvira.commons.document.parser.domain.entity.ParseRule;

import java.util.Map;

public interface ParseRuleService extends Manager<String, ParseRule> {

    ParseRule filterParseRule(Map<String,String> params);
}
