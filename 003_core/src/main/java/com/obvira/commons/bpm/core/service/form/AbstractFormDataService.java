/*
 * Base form-data service that maps each process definition key to a table name and uses that name
 * as the cache name. Subclasses supply the storage get/save/update/remove. getWithCache reads
 * through the cache and falls back to get, and clearCache drops a whole definition's cache in one
 * call.
 */
package com.obvira.commons.bpm.core.service.form;

import com.goldgov.kduck.cache.CacheHelper;
import com.goldgov.kduck.utils.StringUtils;
import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.service.FormCacheService;
import com.obvira.commons.bpm.core.service.FormDataService;

public abstract class AbstractFormDataService implements FormDataService, FormCacheService {
    private final String TABLE_PREFIX = "FORM_";
    /**
     * Table name and cache name share this mapping, so reads and clears for one bpmDefKey hit the
     * same cache.
     */
    protected String getTableNameByBpmDefKey(String bpmDefKey){
        return TABLE_PREFIX + StringUtils.upperCaseWithSeparator(bpmDefKey,"_");
    }

    public FormData getWithCache(String bpmDefKey, String id) {
        // Blank key or id returns an empty FormData without touching storage or the cache.
        if(org.apache.commons.lang3.StringUtils.isBlank(bpmDefKey) || org.apache.commons.lang3.StringUtils.isBlank(id)){
            return new FormData();
        }
        FormData formDataInCache = CacheHelper.getByCacheName(this.getTableNameByBpmDefKey(bpmDefKey), id, FormData.class);
        if(formDataInCache == null){
            FormData formData = this.get(bpmDefKey, id);
            // A miss loads through the subclass's get and stores the result under the id for
            // 24*60*60 = 86400 units.
            CacheHelper.put(this.getTableNameByBpmDefKey(bpmDefKey),id,formData,24*60*60L);
            return formData;
        }
        return formDataInCache;
    }

    @Override
    public void clearCache(String bpmDefKey) {
        // Clears every cached id for this definition, not one record.
        CacheHelper.clear(this.getTableNameByBpmDefKey(bpmDefKey));
    }
}
