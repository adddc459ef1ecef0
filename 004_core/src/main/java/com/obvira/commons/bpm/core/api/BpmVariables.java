package com.obvira.commons.bpm.core.api;

import com.obvira.commons.bpm.core.api.form.FormData;

import java.util.HashMap;

/**
 * 流程变量：以表单数据为底，可再并入流程变量
 */
public class BpmVariables extends HashMap<String, Object> {

    public BpmVariables(FormData formData) {
        if (formData != null) {
            putAll(formData);
        }
    }
}
