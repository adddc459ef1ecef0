/*
 * Exercises the process definition routes over HTTP, against the running application and, for
 * import, against fresh applications with databases of their own. Each answer is a JSON map whose
 * code 0 means success and whose data holds the result; the static helpers at the end send
 * requests, assert that code and unwrap data. The tests follow a definition through creation,
 * draft edits, publishing and a new version. They also carry an export into another service and
 * save a definition's model through the application service.
 */
package com.obvira.commons;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.goldgov.kduck.security.principal.AuthUser;
import com.goldgov.kduck.security.principal.AuthUserHolder;
import com.goldgov.kduck.utils.SpringBeanUtils;
import com.obvira.commons.bpm.definition.application.BpmDefAppService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.flowable.engine.RepositoryService;
import org.flowable.ui.modeler.model.ModelRepresentation;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.StreamUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The process definition routes, on a definition made here with the BPMN of
 * test resources bpm/leaveApply.bpmn20.xml.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BpmDefinitionRoutesTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private RepositoryService repositoryService;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private BpmDefAppService bpmDefAppService;

    @Test
    void aDefinitionIsEditedPublishedAndVersioned() throws Exception {
        // Creating gives a draft, and its defId is used for every later call of this test.
        String defId = id(rest.postForEntity("/bpm/definition/create",
                Map.of("defName", "Leave", "defKey", "leaveApply", "bpmCategory", "hr"), Map.class));
        call(rest, HttpMethod.PUT, "/bpm/definition/update", Map.of("defId", defId, "defDesc", "days off"));
        // The import carries the defKey leaveApply, and the later publish deploys a process with
        // that key, so the imported BPMN is expected to reach this draft.
        importFile(rest, "/bpm/definition/import", export("leaveApply", "Leave").getBytes(StandardCharsets.UTF_8));
        call(rest, HttpMethod.POST, "/bpm/definition/setBpmProperties", Map.of("id", defId, "processProperties",
                Map.of("taskProperties", Map.of("apply", Map.of("candidateUsers",
                        List.of(Map.of("type", "RELATIVE_ROLE", "roleCodes", List.of("manager"), "property", "boss")))))));

        Map<?, ?> draft = data(rest.getForEntity("/bpm/definition/get?id=" + defId, Map.class));
        assertEquals("days off", draft.get("defDesc"));
        // defStatus 0 is the draft state; the candidate rule set above is expected back under
        // processProperties.
        assertEquals(0, draft.get("defStatus"));
        assertEquals("RELATIVE_ROLE", JSON.valueToTree(draft).at("/processProperties/taskProperties/apply/candidateUsers/0/type").asText());

        call(rest, HttpMethod.PUT, "/bpm/definition/publish?id=" + defId, null);
        Map<?, ?> published = data(rest.getForEntity("/bpm/definition/get?id=" + defId, Map.class));
        assertEquals(1, published.get("defStatus"));
        assertEquals(true, published.get("isEffectiveVersion"));
        assertEquals("leaveApply", repositoryService.getProcessDefinition((String) published.get("actDefId")).getKey());
        // A published definition is expected to refuse removal, answering with a non-zero code.
        assertFalse(ok(rest.exchange("/bpm/definition/remove?id=" + defId, HttpMethod.DELETE, null, Map.class).getBody()));

        // A new version answers with its own defId, and the history of that id covers both
        // versions.
        String v2 = id(rest.exchange("/bpm/definition/newVersion?id=" + defId + "&versionComment=v2",
                HttpMethod.PUT, null, Map.class));
        List<?> history = (List<?>) data(rest.getForEntity("/bpm/definition/history?id=" + v2, Map.class));
        assertEquals(2, history.size());
        Map<?, ?> first = (Map<?, ?>) history.stream().filter(d -> defId.equals(((Map<?, ?>) d).get("defId"))).findFirst().get();
        // After a new version the original is no longer the managed version, and its model id
        // differs from the one it had when published.
        assertEquals(false, first.get("isManageVersion"));
        assertNotEquals(published.get("actModelId"), first.get("actModelId"));
        // The plain list shows one entry for the key, and no entry once only effective versions
        // are asked for.
        List<?> listed = (List<?>) data(rest.getForEntity("/bpm/definition/list?defKey=leaveApply", Map.class));
        assertEquals(1, listed.size());
        assertNotNull(((Map<?, ?>) listed.get(0)).get("createTime"));
        assertEquals(0, ((List<?>) data(rest.getForEntity("/bpm/definition/list?defKey=leaveApply&isEffectiveVersion=true", Map.class))).size());

        String tree = JSON.writeValueAsString(data(rest.getForEntity("/bpm/definition/tree?includeDef=true", Map.class)));
        // The regex needs the category hr to appear before the definition key in the serialized
        // tree.
        assertTrue(tree.matches(".*\"id\":\"hr\".*\"id\":\"leaveApply\".*"), tree);
    }

    @Test
    void anExportedDefinitionImportsAndPublishesInAFreshService() throws Exception {
        String defId = id(rest.postForEntity("/bpm/definition/create",
                Map.of("defName", "Trip", "defKey", "tripApply"), Map.class));
        importFile(rest, "/bpm/definition/import", export("tripApply", "Trip").getBytes(StandardCharsets.UTF_8));
        call(rest, HttpMethod.PUT, "/bpm/definition/publish?id=" + defId, null);
        // Both the single export and the batch export are taken after publishing; the zip must
        // hold at least one entry.
        byte[] exported = rest.getForEntity("/bpm/definition/export?id=" + defId, byte[].class).getBody();
        byte[] zip = rest.getForEntity("/bpm/definition/batchExport", byte[].class).getBody();
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
            assertNotNull(entries.getNextEntry());
        }

        for (String route : new String[]{"/bpm/definition/import", "/bpm/definition/batchImport"}) {
            // Each route gets its own in-memory H2 database, named by the route length (22 for
            // import, 27 for batchImport). DB_CLOSE_DELAY=-1 keeps it open while connections come
            // and go, and port 0 picks a free port.
            try (ConfigurableApplicationContext fresh = new SpringApplicationBuilder(Application.class).run("--server.port=0",
                    "--spring.datasource.url=jdbc:h2:mem:fresh" + route.length() + ";DB_CLOSE_DELAY=-1;MODE=MySQL")) {
                // The fresh service's port is read from local.server.port, which Spring Boot sets
                // once its server runs.
                TestRestTemplate other = new TestRestTemplate(new RestTemplateBuilder()
                        .rootUri("http://localhost:" + fresh.getEnvironment().getProperty("local.server.port")));
                importFile(other, route, route.endsWith("batchImport") ? zip : exported);
                List<?> defs = (List<?>) data(other.getForEntity("/bpm/definition/list?defKey=tripApply", Map.class));
                // Exactly one definition with the key exists after the import, and publishing it
                // deploys one process definition into that service's engine.
                assertEquals(1, defs.size());
                String imported = (String) ((Map<?, ?>) defs.get(0)).get("defId");
                call(other, HttpMethod.PUT, "/bpm/definition/publish?id=" + imported, null);
                assertEquals(1, fresh.getBean(RepositoryService.class).createProcessDefinitionQuery().processDefinitionKey("tripApply").count());
            } finally {
                // the fresh service took over the static bean access; give it back to this one
                new SpringBeanUtils().setApplicationContext(context);
            }
        }
    }

    @Test
    void theModelerSavesAndShowsTheModelOfADefinition() {
        // The definition's Flowable model id is read straight from the application service.
        String defId = id(rest.postForEntity("/bpm/definition/create", Map.of("defName", "Car", "defKey", "carApply"), Map.class));
        String modelId = bpmDefAppService.getById(defId).getActModelId();
        // A current user is set for the two model calls and cleared before the assertions.
        AuthUserHolder.setAuthUser(new AuthUser("admin", "Administrator", "org-head"));
        LinkedMultiValueMap<String, String> values = new LinkedMultiValueMap<>();
        values.add("name", "Car booking");
        values.add("newversion", "true");
        values.add("comment", "renamed");
        // newversion=true is expected to raise the model version to 2 while the key carApply
        // stays.
        bpmDefAppService.saveModel(modelId, values);

        ModelRepresentation model = bpmDefAppService.getModelRepresentation(modelId);
        AuthUserHolder.setAuthUser(null);
        assertEquals("Car booking", model.getName());
        assertEquals("carApply", model.getKey());
        assertEquals(2, model.getVersion());
    }

    /** An export file of the definition with the BPMN of test resources, its process id set to key. */
    static String export(String key, String name) throws Exception {
        // Without the replacement every export would deploy under the key leaveApply, and the
        // tripApply count in the fresh service would be zero.
        String bpmn = StreamUtils.copyToString(new ClassPathResource("bpm/leaveApply.bpmn20.xml").getInputStream(), StandardCharsets.UTF_8)
                .replace("id=\"leaveApply\"", "id=\"" + key + "\"");
        Map<String, Object> definition = new HashMap<>(Map.of("defName", name, "defKey", key, "bpmCategory", "hr"));
        // The export is a JSON object holding the definition fields and the BPMN text side by
        // side.
        return JSON.writeValueAsString(Map.of("definition", definition, "bpmnXml", bpmn));
    }

    static void importFile(TestRestTemplate rest, String route, byte[] content) {
        LinkedMultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        // ByteArrayResource has no file name, and Spring takes a multipart part's filename from
        // getFilename, so the override makes the part arrive as an uploaded file.
        body.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return "definition";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        assertTrue(ok(rest.postForEntity(route, new HttpEntity<>(body, headers), Map.class).getBody()));
    }

    static void call(TestRestTemplate rest, HttpMethod method, String route, Object body) {
        // A null body sends the request without an entity, as publish and newVersion need only
        // their query parameters.
        Map<?, ?> answer = rest.exchange(route, method, body == null ? null : new HttpEntity<>(body), Map.class).getBody();
        assertTrue(ok(answer), String.valueOf(answer));
    }

    static boolean ok(Map<?, ?> answer) {
        // A missing body counts as failure; the code is compared as an Integer, which is how
        // Jackson reads a small JSON number into a Map.
        return answer != null && Integer.valueOf(0).equals(answer.get("code"));
    }

    @SuppressWarnings("rawtypes")
    static String id(ResponseEntity<Map> answer) {
        return (String) ((Map<?, ?>) data(answer)).get("defId");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T data(ResponseEntity<Map> answer) {
        Map<?, ?> body = answer.getBody();
        assertTrue(ok(body), String.valueOf(body));
        return (T) body.get("data");
    }
}
