package com.obvira.commons.bpm.form.data;

import com.obvira.commons.bpm.core.api.form.FormData;

import org.springframework.data.annotation.Id;

/**
 * 表单数据文档：{_id, data}
 */
public class MongoFormData {

    @Id
    private String id;

    private FormData data;

    public MongoFormData() {
    }

    /**
     * An "_id" in the form data becomes the document's id; the other fields are its data.
     */
    public MongoFormData(FormData formData) {
        this.data = new FormData(formData);
        Object id = this.data.remove("_id");
        this.id = id == null ? null : id.toString();
    }

    public String getId() {
        return id;
    }

    /**
     * The stored fields with the document's "_id", so that saving them again keeps this document.
     */
    public FormData getData() {
        FormData formData = data == null ? new FormData() : new FormData(data);
        formData.put("_id", id);
        return formData;
    }
}
