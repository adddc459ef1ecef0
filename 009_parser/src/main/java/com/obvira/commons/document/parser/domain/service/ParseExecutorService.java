/*
 * Manager for ParseExecutor entities keyed by String ids, adding no methods.
 */
package com.obvira.commons.document.parser.domain.service;

import com.goldgov.kduck.base.core.manager.Manager;
import com.obvira.commons.document.parser.domain.entity.ParseExecutor;

public interface ParseExecutorService extends Manager<String,ParseExecutor> {
}
