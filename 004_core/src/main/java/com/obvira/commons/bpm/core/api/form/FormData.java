package com.obvira.commons.bpm.core.api.form;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单数据：表单字段名到字段值
 */
public class FormData extends HashMap<String, Object> {

    public FormData() {
    }

    public FormData(Map<String, Object> data) {
        super(data);
    }
}
