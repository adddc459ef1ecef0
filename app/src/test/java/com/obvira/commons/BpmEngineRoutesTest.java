package com.obvira.commons;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.bpm.core.api.Operator;
import com.obvira.commons.bpm.core.api.constant.OperateAction;
import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.api.message.MessageEventObject;
import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.engine.service.BpmEngineService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.flowable.engine.HistoryService;
import org.flowable.engine.RuntimeService;
import org.flowable.identitylink.api.history.HistoricIdentityLink;
import org.flowable.task.api.history.HistoricTaskInstance;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StreamUtils;

import static com.obvira.commons.BpmDefinitionRoutesTest.data;
import static com.obvira.commons.BpmDefinitionRoutesTest.importFile;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The engine routes and service calls on the process of test resources
 * bpm/leaveApproval.bpmn20.xml: apply (the starter), department approval (the manager of the
 * starter's organisation), countersign (a multi-instance task of every "approver"), from the user
 * directory of stubs/.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BpmEngineRoutesTest {

    /**
     * One mapper for the whole class: it writes the import body and turns the instance list into
     * text for a search.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Candidate rule that names alice directly; the first three tests pass it as the apply task's
     * candidate.
     */
    private static final Map<String, Object> ALICE = Map.of("type", "REGULAR_USER", "userIds", List.of("alice"));

    /**
     * Bound to the random port that the Spring Boot test starts, so every route string here is
     * relative.
     */
    @Autowired
    private TestRestTemplate rest;

    /**
     * Called directly, as other code would call it, without the HTTP layer.
     */
    @Autowired
    private BpmEngineService engineService;

    @Autowired
    private RuntimeService runtimeService;

    @Autowired
    private HistoryService historyService;

    /**
     * Follows one leave from start to end. The instance name comes from procInsNameTemplate in
     * publish: "Alice" matches the X-User-Name that exchange builds, and 3 comes from days in the
     * start body, giving "Alice asks 3 days".
     */
    @Test
    void aLeaveGoesThroughItsCandidatesAndTheCountersign() throws Exception {
        publish("leaveOne", ALICE);
        Map<?, ?> instance = data(exchange("alice", HttpMethod.POST, "/bpm/engine/process/start?bpmDefKey=leaveOne&businessKey=L-1&description=please",
                Map.of("days", 3)));
        String pi = (String) instance.get("processInstanceId");
        assertEquals("Alice asks 3 days", instance.get("name"));

        // The apply task is already completed at start, so alice has nothing to do. bob gets the
        // department approval as manager in the starter's organisation (orgLevel 0, pos-manager).
        assertEquals(List.of(), todo("alice"));
        List<Map<?, ?>> bobs = todo("bob");
        assertEquals(List.of("Department approval"), names(bobs));
        assertEquals("Alice", bobs.get(0).get("applicantName"));
        String dept = (String) bobs.get(0).get("id");
        // The buttons are the formButtons that publish sets for deptApprove: agree and back.
        assertEquals(Map.of("agree", true, "back", true), data(exchange("bob", HttpMethod.GET, "/bpm/engine/task/get/button?taskId=" + dept, null)));

        // bob agrees and stores checked=true as task form data, which the task form route reads
        // back further down.
        complete("bob", dept, OperateAction.agree, Map.of("checked", true));
        assertEquals(List.of("Countersign"), names(todo("carol")));
        // bob also holds a countersign task after the department step. Once he agrees, carol's
        // countersign is still open, because the multi-instance task waits for every approver.
        complete("bob", (String) todo("bob").get(0).get("id"), OperateAction.agree, null);
        assertEquals(List.of("Countersign"), names(todo("carol")));
        String last = (String) todo("carol").get(0).get("id");
        // Completing carol's countersign, the last one, ends the process and fires the
        // PROCESS_COMPLETED event that publish maps to leaveDone.
        complete("carol", last, OperateAction.agree, null);
        assertEquals(List.of(), todo("carol"));

        // Instances of the other tests that end send their events too.
        MessageEventObject event;
        // poll waits up to ten seconds for each event. A null result ends the loop and fails the
        // assertNotNull below, and the event's task must be carol's last task.
        do {
            event = BpmEngineEventsReceived.EVENTS.poll(10, TimeUnit.SECONDS);
        } while (event != null && !"L-1".equals(event.getBusinessKey()));
        assertNotNull(event);
        assertEquals("leaveDone", event.getEventCode());
        assertEquals("L-1", event.getBusinessKey());
        assertEquals(last, event.getTask().getId());

        // bob's history holds the two tasks he completed, the department approval and his
        // countersign, both with agree.
        List<Map<?, ?>> mine = data(exchange("bob", HttpMethod.GET, "/bpm/engine/task/list/history", null));
        assertEquals(List.of("agree", "agree"), mine.stream().map(t -> t.get("action")).collect(Collectors.toList()));
        assertEquals("agree", mine.get(0).get("approveStatus"));
        List<Map<?, ?>> byBusiness = data(exchange("bob", HttpMethod.GET, "/bpm/engine/task/list/history/business?businessKey=L-1", null));
        // L-1 has four tasks: apply, the department approval and the two countersigns.
        assertEquals(4, byBusiness.size());
        List<Map<?, ?>> byInstance = data(exchange("bob", HttpMethod.GET, "/bpm/engine/task/list/inst?processInstanceId=" + pi, null));
        // The apply task is recorded as completed at start by alice, with action submit.
        Map<?, ?> apply = byInstance.stream().filter(t -> "Apply".equals(t.get("name"))).findFirst().get();
        assertEquals("submit", apply.get("action"));
        assertEquals("alice", apply.get("operatorId"));
        assertEquals(4, ((List<?>) data(exchange("bob", HttpMethod.GET, "/bpm/engine/process/instance/tasks?procInstanceId=" + pi, null))).size());
        // The page is turned into text, so the id can be found whatever shape the page has.
        String instances = JSON.writeValueAsString(data(exchange("bob", HttpMethod.GET, "/bpm/engine/process/instance/list?pageSize=100", null)));
        assertTrue(instances.contains(pi));

        // The process form keeps days from the start body, and the task form keeps checked from
        // bob's completion.
        assertEquals(3, ((Map<?, ?>) data(exchange("bob", HttpMethod.GET, "/bpm/engine/form/data/process/get?processInstanceId=" + pi, null))).get("days"));
        assertEquals(true, ((Map<?, ?>) data(exchange("bob", HttpMethod.GET, "/bpm/engine/form/data/task/get?taskId=" + dept, null))).get("checked"));

        // The same route returns SVG by default and PNG with imageType=png. The PNG is checked
        // only by its four-byte file signature.
        String svg = rest.getForObject("/bpm/engine/process/diagram?processInstanceId=" + pi, String.class);
        assertTrue(svg.contains("<svg") && svg.contains("viewBox=\""), svg);
        byte[] png = rest.getForObject("/bpm/engine/process/diagram?processInstanceId=" + pi + "&imageType=png", byte[].class);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
    }

    /**
     * bob agrees at the department step, then refuses his countersign. The instance ends at once,
     * so carol never gets a countersign task, and history shows an end time.
     */
    @Test
    void aRefusalEndsTheCountersignAtOnce() throws Exception {
        publish("leaveTwo", ALICE);
        String pi = (String) ((Map<?, ?>) data(exchange("alice", HttpMethod.POST, "/bpm/engine/process/start?bpmDefKey=leaveTwo", Map.of("days", 9))))
                .get("processInstanceId");
        complete("bob", (String) todo("bob").get(0).get("id"), OperateAction.agree, null);
        complete("bob", (String) todo("bob").get(0).get("id"), OperateAction.refuse, null);
        assertEquals(List.of(), todo("carol"));
        assertNotNull(historyService.createHistoricProcessInstanceQuery().processInstanceId(pi).singleResult().getEndTime());
    }

    /**
     * Starts two instances, L-3 and L-4, as alice through the service alone, then resubmits,
     * completes, sets variables on, jumps and terminates them.
     */
    @Test
    void theServiceCallsOfOtherCode() throws Exception {
        publish("leaveThree", ALICE);
        Operator alice = new Operator();
        alice.setUserId("alice");
        alice.setName("Alice");
        FormData form = new FormData(Map.of("days", 1));
        String pi = engineService.startProcess("leaveThree", "L-3", form, "first", alice).getProcessInstanceId();
        String other = engineService.startProcess("leaveThree", "L-4", form, "second", alice).getProcessInstanceId();

        Operator bob = new Operator();
        bob.setUserId("bob");
        // reSubmitTask is given the definition key and business key L-3, not a task id. History
        // then shows L-3's deptApprove task completed with action resubmit.
        engineService.reSubmitTask("leaveThree", "L-3", new FormData(), "again", bob);
        assertEquals("resubmit", historyService.createHistoricTaskInstanceQuery().processInstanceId(pi).taskDefinitionKey("deptApprove")
                .includeTaskLocalVariables().singleResult().getTaskLocalVariables().get("action"));
        // The second instance is still at deptApprove because nothing has touched it; it is then
        // terminated with refuse.
        assertEquals(List.of("deptApprove"), runtimeService.getActiveActivityIds(other));
        engineService.terminalProcessByProcessInstanceId(other, new OperateVariables(OperateAction.refuse, "stop"));

        Operator carol = new Operator();
        carol.setUserId("carol");
        // singleResult works here because carol is the assignee of only one countersign task in
        // pi.
        String countersign = historyService.createHistoricTaskInstanceQuery().processInstanceId(pi).taskAssignee("carol").singleResult().getId();
        engineService.completeTask(countersign, new OperateVariables(OperateAction.agree, "ok"), carol);
        List<Map<?, ?>> carols = data(exchange("carol", HttpMethod.GET, "/bpm/engine/task/list/history", null));
        assertTrue(carols.stream().anyMatch(t -> countersign.equals(t.get("id"))));

        // The status is stored in the process variable status as the enum's name, terminated.
        engineService.setProcessVariables(pi, Map.of("urgent", true));
        engineService.setProcessStatus(pi, ProcessInstanceStatus.terminated);
        assertEquals(true, runtimeService.getVariable(pi, "urgent"));
        assertEquals("terminated", runtimeService.getVariable(pi, "status"));

        // The jump takes pi from the countersign back to deptApprove, and terminal then ends it,
        // which history shows through an end time.
        engineService.freeJumpByProcessInstanceId(pi, "deptApprove", new OperateVariables(OperateAction.back, "redo"));
        assertEquals(List.of("deptApprove"), runtimeService.getActiveActivityIds(pi));
        engineService.terminalProcessByProcessInstanceId(pi, new OperateVariables(OperateAction.refuse, "stop"));
        assertNotNull(historyService.createHistoricProcessInstanceQuery().processInstanceId(pi).singleResult().getEndTime());
    }

    /**
     * Two candidate rules for the first task. RELATIVE_STARTER with the positions pos-manager and
     * pos-clerk in the starter's own organisation gives bob and alice. FORM_USER with property
     * ${checker} takes the user from the start form, here carol.
     */
    @Test
    void aFirstTaskTakesItsCandidatesFromTheStarterOrTheForm() throws Exception {
        publish("leaveFour", Map.of("type", "RELATIVE_STARTER", "orgLevel", 0, "positionIds", List.of("pos-manager", "pos-clerk")));
        String pi = (String) ((Map<?, ?>) data(exchange("alice", HttpMethod.POST, "/bpm/engine/process/start?bpmDefKey=leaveFour", Map.of("days", 2))))
                .get("processInstanceId");
        HistoricTaskInstance apply = historyService.createHistoricTaskInstanceQuery().processInstanceId(pi).taskDefinitionKey("apply")
                .includeTaskLocalVariables().singleResult();
        // Candidates are read from the history identity links, because apply is already completed
        // at start.
        assertEquals(Set.of("bob", "alice"), candidates(apply.getId()));
        assertEquals("submit", apply.getTaskLocalVariables().get("action"));

        publish("leaveFive", Map.of("type", "FORM_USER", "property", "${checker}"));
        String formPi = (String) ((Map<?, ?>) data(exchange("alice", HttpMethod.POST, "/bpm/engine/process/start?bpmDefKey=leaveFive",
                Map.of("days", 1, "checker", "carol")))).get("processInstanceId");
        assertEquals(Set.of("carol"), candidates(historyService.createHistoricTaskInstanceQuery().processInstanceId(formPi)
                .taskDefinitionKey("apply").singleResult().getId()));
        engineService.terminalProcessByProcessInstanceId(pi, new OperateVariables(OperateAction.refuse, "stop"));
        engineService.terminalProcessByProcessInstanceId(formPi, new OperateVariables(OperateAction.refuse, "stop"));
    }

    /**
     * Keeps only identity links of type candidate and drops the others, such as assignee.
     */
    private Set<String> candidates(String taskId) {
        return historyService.getHistoricIdentityLinksForTask(taskId).stream()
                .filter(link -> "candidate".equals(link.getType())).map(HistoricIdentityLink::getUserId).collect(Collectors.toSet());
    }

    /** Imports and publishes the process of test resources under the given key, with its properties and the apply task's candidate. */
    private void publish(String key, Map<String, Object> applyCandidate) throws Exception {
        // Only the exact attribute id="leaveApproval" is replaced with the key, so every test
        // deploys its own process definition from the one resource.
        String bpmn = StreamUtils.copyToString(new ClassPathResource("bpm/leaveApproval.bpmn20.xml").getInputStream(), StandardCharsets.UTF_8)
                .replace("id=\"leaveApproval\"", "id=\"" + key + "\"");
        // Task properties are keyed by task id. apply takes the caller's rule; deptApprove takes
        // the starter-organisation manager, with agree and back buttons; countersign takes every
        // user whose role code is approver. One synchronous MQ event, leaveDone, fires on process
        // completion.
        Map<String, Object> properties = Map.of(
                "procInsNameTemplate", "${applicantName} asks ${days} days",
                "taskProperties", Map.of(
                        "apply", Map.of("candidateUsers", List.of(applyCandidate)),
                        "deptApprove", Map.of("formButtons", List.of("agree", "back"), "candidateUsers",
                                List.of(Map.of("type", "RELATIVE_STARTER", "orgLevel", 0, "positionIds", List.of("pos-manager")))),
                        "countersign", Map.of("candidateUsers",
                                List.of(Map.of("type", "REGULAR_ROLE", "propType", "code", "roleIds", List.of("approver"))))),
                "events", List.of(Map.of("eventType", "PROCESS_COMPLETED", "eventCode", "leaveDone", "sync", true,
                        "properties", Map.of("invokeType", "MQ"))));
        Map<String, Object> definition = Map.of("defName", "Leave", "defKey", key, "processProperties", properties);
        importFile(rest, "/bpm/definition/import", JSON.writeValueAsBytes(Map.of("definition", definition, "bpmnXml", bpmn)));
        // The first definition listed for the key, the one just imported, is the one published.
        List<Map<?, ?>> defs = data(rest.getForEntity("/bpm/definition/list?defKey=" + key, Map.class));
        assertTrue(BpmDefinitionRoutesTest.ok(rest.exchange("/bpm/definition/publish?id=" + defs.get(0).get("defId"), HttpMethod.PUT, null, Map.class).getBody()));
    }

    @SuppressWarnings("rawtypes")
    private ResponseEntity<Map> exchange(String user, HttpMethod method, String route, Object body) {
        // Identifies the caller by headers: the id as given, and the name with its first letter
        // upper-cased, so "alice" becomes "Alice". An empty user throws on substring.
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-User-Id", user);
        headers.set("X-User-Name", user.substring(0, 1).toUpperCase() + user.substring(1));
        return rest.exchange(route, method, new HttpEntity<>(body, headers), Map.class);
    }

    /**
     * A missing list reads as empty, so callers can compare the result with List.of().
     */
    private List<Map<?, ?>> todo(String user) {
        List<Map<?, ?>> tasks = data(exchange(user, HttpMethod.GET, "/bpm/engine/task/list/todo", null));
        return tasks == null ? List.of() : tasks;
    }

    private void complete(String user, String taskId, OperateAction action, Map<String, Object> formData) {
        // A mutable copy, so formData can be added only when it is given. The action is sent as
        // the enum's name.
        Map<String, Object> body = new java.util.HashMap<>(Map.of("taskId", taskId, "action", action.name()));
        if (formData != null) {
            body.put("formData", formData);
        }
        // The reply goes through data and is then dropped.
        data(exchange(user, HttpMethod.POST, "/bpm/engine/task/complete", body));
    }

    /**
     * Task names in list order, for comparison with the expected lists.
     */
    private static List<Object> names(List<Map<?, ?>> tasks) {
        return tasks.stream().map(t -> t.get("name")).collect(Collectors.toList());
    }
}
