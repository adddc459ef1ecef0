package com.obvira.commons.bpm.engine.util;

import com.obvira.commons.bpm.client.UserProxyService;
import com.obvira.commons.bpm.client.UserService;
import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.impl.ExecutionCandidateUser;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularRole;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularUser;
import com.obvira.commons.bpm.core.api.candidate.impl.RelativePrevHandler;
import com.obvira.commons.bpm.core.api.candidate.impl.RelativeStarter;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.properties.UserTaskProperties;
import com.obvira.commons.bpm.core.context.BpmEngineContext;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * How the candidate rules of a task's properties turn into user ids, the directory being a mock.
 */
class CandidateUserUtilsTest {

    private final UserProxyService directory = mock(UserProxyService.class);
    private final CandidateUserUtils utils = new CandidateUserUtils(directory, new UserService(null), null);
    private final BpmDefinition definition = new BpmDefinition();

    @BeforeEach
    void bindContext() {
        BpmProcessInstance instance = new BpmProcessInstance();
        instance.setStartUserId("alice");
        BpmEngineContext context = new BpmEngineContext();
        context.setProcessInstance(instance);
        context.setBpmDefinition(definition);
        BpmEngineContextUtils.set(context);
    }

    @AfterEach
    void unbindContext() {
        BpmEngineContextUtils.remove();
    }

    @Test
    void rolesAreIdsUnlessTheirPropTypeSaysOtherwiseAndEntriesMerge() {
        RegularRole byId = role(null, "r1");
        RegularRole byCode = role("code", "approver");
        when(directory.getUserByRole(new String[]{"r1"})).thenReturn(List.of("bob", "carol"));
        when(directory.getUserByRoleCode(new String[]{"approver"})).thenReturn(List.of("carol", "dave"));
        task("sign", byId, byCode);

        assertEquals(Set.of("bob", "carol", "dave"), new HashSet<>(utils.getCandidateUsers("pi", "sign")));
        assertEquals(List.of(), utils.getCandidateUsers("pi", "unconfigured"));
    }

    @Test
    void relativeRulesStartFromTheStarterOrFromTheHandlersOfAnotherTask() {
        RegularUser first = new RegularUser();
        first.setUserIds(List.of("bob"));
        task("first", first);
        task("sameAsFirst", new ExecutionCandidateUser("first"));
        RelativePrevHandler prevHandler = new RelativePrevHandler("first");
        prevHandler.setOrgLevel(1);
        prevHandler.setPositionIds(List.of("manager"));
        task("aboveFirst", prevHandler);
        task("aboveStarter", new RelativeStarter(0, List.of("manager")));
        when(directory.getUserByUserPosition("bob", 1, new String[]{"manager"})).thenReturn(List.of("erin"));
        when(directory.getUserByUserPosition("alice", 0, new String[]{"manager"})).thenReturn(List.of("frank"));

        assertEquals(List.of("bob"), utils.getCandidateUsers("pi", "sameAsFirst"));
        assertEquals(List.of("erin"), utils.getCandidateUsers("pi", "aboveFirst"));
        assertEquals(List.of("frank"), utils.getCandidateUsers("pi", "aboveStarter"));
    }

    private void task(String taskDefKey, CandidateUser... candidates) {
        UserTaskProperties properties = new UserTaskProperties();
        properties.setCandidateUsers(List.of(candidates));
        definition.getProcessProperties().getTaskProperties().put(taskDefKey, properties);
    }

    private static RegularRole role(String propType, String role) {
        RegularRole regularRole = new RegularRole(List.of(role));
        regularRole.setPropType(propType);
        return regularRole;
    }
}
