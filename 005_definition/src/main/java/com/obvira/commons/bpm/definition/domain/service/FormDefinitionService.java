/*
 * Declares the form-definition manager, with one extra operation that retires the other versions
 * of a form code.
 */
package com.obvira.commons.bpm.definition.domain.service;

import com.goldgov.kduck.base.core.manager.Manager;
import com.obvira.commons.bpm.definition.domain.entity.FormDefinition;

public interface FormDefinitionService extends Manager<String, FormDefinition> {

    void updateHistoryIneffective(String formCode, String newDefId);
}
