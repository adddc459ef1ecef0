/*
 * CRUD contract for form records keyed by process definition key and record id.
 */
package com.obvira.commons.bpm.core.service;

import com.obvira.commons.bpm.core.api.form.FormData;

public interface FormDataService {
    FormData get(String bpmDefKey,String id);

    String save(String bpmDefKey,FormData formData);

    void update(String bpmDefKey,String id,FormData formData);

    void remove(String bpmDefKey,String id);
}
