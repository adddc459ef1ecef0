/*
 * Pairs a stored form's id with its FormData payload.
 */
package com.obvira.commons.bpm.core.service.form;

import com.obvira.commons.bpm.core.api.form.FormData;

public interface StorageFormData {
    String getId();
    FormData getData();
}
