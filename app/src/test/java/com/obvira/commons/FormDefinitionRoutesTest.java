/*
 * Takes one form code through the form definition routes: create, update, set content, publish,
 * version and removal. Calls and replies go through the static helpers of BpmDefinitionRoutesTest.
 */
package com.obvira.commons;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;

import static com.obvira.commons.BpmDefinitionRoutesTest.call;
import static com.obvira.commons.BpmDefinitionRoutesTest.data;
import static com.obvira.commons.BpmDefinitionRoutesTest.id;
import static com.obvira.commons.BpmDefinitionRoutesTest.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * The form definition routes, on forms made here.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FormDefinitionRoutesTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Version 1 is edited and published, which makes it the effective version of leaveForm and
     * blocks its removal. newVersion gives version 2, which takes over as effective once
     * published.
     */
    @Test
    void aFormIsEditedPublishedVersionedAndOnlyAnUnpublishedFirstVersionRemoved() {
        String v1 = id(rest.postForEntity("/form/definition/create",
                Map.of("formName", "Leave form", "formCode", "leaveForm", "formType", "pc"), Map.class));
        call(rest, HttpMethod.PUT, "/form/definition/update", Map.of("defId", v1, "formName", "Leave"));
        // formContent is a JSON string that is stored and returned unchanged.
        call(rest, HttpMethod.POST, "/form/definition/setBpmProperties", Map.of("id", v1, "formContent", "{\"fields\":[\"days\"]}"));
        Map<?, ?> draft = data(rest.getForEntity("/form/definition/get?id=" + v1, Map.class));
        assertEquals("Leave", draft.get("formName"));
        assertEquals("{\"fields\":[\"days\"]}", draft.get("formContent"));

        call(rest, HttpMethod.PUT, "/form/definition/publish?id=" + v1, null);
        assertEquals(v1, ((Map<?, ?>) data(rest.getForEntity("/form/definition/getByCode?code=leaveForm", Map.class))).get("defId"));
        // A published version cannot be removed, so ok reads false.
        assertFalse(ok(rest.exchange("/form/definition/remove?id=" + v1, HttpMethod.DELETE, null, Map.class).getBody()));

        String v2 = id(rest.exchange("/form/definition/newVersion?id=" + v1, HttpMethod.PUT, null, Map.class));
        call(rest, HttpMethod.PUT, "/form/definition/publish?id=" + v2, null);
        Map<?, ?> effective = data(rest.getForEntity("/form/definition/getByCode?code=leaveForm", Map.class));
        assertEquals(v2, effective.get("defId"));
        assertEquals(2, effective.get("version"));
        // includeLatestVersion=false leaves v2 out, so the first entry is v1, which is no longer
        // effective.
        List<?> history = data(rest.getForEntity("/form/definition/history?id=" + v2 + "&includeLatestVersion=false", Map.class));
        assertEquals(false, ((Map<?, ?>) history.get(0)).get("isEffectiveVersion"));
        // Only one version of a code is effective at a time.
        assertEquals(1, ((List<?>) data(rest.getForEntity("/form/definition/list?formCode=leaveForm&isEffectiveVersion=true", Map.class))).size());
        assertFalse(ok(rest.exchange("/form/definition/remove?id=" + v2, HttpMethod.DELETE, null, Map.class).getBody()));

        // A second form that is never published; removal deletes it, and a later get fails.
        String other = id(rest.postForEntity("/form/definition/create", Map.of("formCode", "tripForm"), Map.class));
        call(rest, HttpMethod.DELETE, "/form/definition/remove?id=" + other, null);
        assertFalse(ok(rest.getForEntity("/form/definition/get?id=" + other, Map.class).getBody()));
    }
}
