/*
 * Keeps form data in MongoDB, one collection per process definition, with the collection name
 * resolved from bpmDefKey by the inherited table-name lookup on every call. Each stored document
 * wraps the form map in a MongoFormData, whose "data" field get unwraps and update overwrites;
 * records are addressed by Mongo's "_id".
 */
package com.obvira.commons.bpm.form.data;

import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.service.form.AbstractFormDataService;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

@Service
public class MongoFormDataService extends AbstractFormDataService {

    private static final String ID_PROPERTY = "_id";

    private final MongoTemplate mongoTemplate;

    public MongoFormDataService(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }

    @Override
    public FormData get(String bpmDefKey, String id) {
        MongoFormData formData = mongoTemplate.findById(id, MongoFormData.class, super.getTableNameByBpmDefKey(bpmDefKey));
        if (null == formData) {
            return null;
        }
        return formData.getData();
    }

    @Override
    public String save(String bpmDefKey, FormData formData) {
        // an already stored document is kept as it is and its id returned
        if (formData.containsKey(ID_PROPERTY)) {
            String key = formData.get(ID_PROPERTY).toString();
            // Existence is checked with a separate read, so the check and the later insert are not
            // atomic.
            if (null != get(bpmDefKey, key)) {
                return key;
            }
        }

        // The returned id comes from the inserted object, which MongoTemplate fills in on insert.
        MongoFormData fromData = mongoTemplate.insert(new MongoFormData(formData), super.getTableNameByBpmDefKey(bpmDefKey));
        return fromData.getId();
    }

    @Override
    public void update(String bpmDefKey, String id, FormData formData) {
        // updateFirst does not upsert: an unknown id writes nothing, and only the "data" field is
        // replaced.
        mongoTemplate.updateFirst(Query.query(Criteria.where(ID_PROPERTY).is(id)), Update.update("data", formData), super.getTableNameByBpmDefKey(bpmDefKey));
    }

    @Override
    public void remove(String bpmDefKey, String id) {
        mongoTemplate.remove(Query.query(Criteria.where(ID_PROPERTY).is(id)), super.getTableNameByBpmDefKey(bpmDefKey));
    }
}
