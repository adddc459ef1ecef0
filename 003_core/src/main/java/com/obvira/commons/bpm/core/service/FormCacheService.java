/*
 * Cached reads of form records, with per-definition cache clearing.
 */
package com.obvira.commons.bpm.core.service;

import com.obvira.commons.bpm.core.api.form.FormData;

public interface FormCacheService {
    FormData getWithCache(String bpmDefKey,String id);

    void clearCache(String bpmDefKey);
}
