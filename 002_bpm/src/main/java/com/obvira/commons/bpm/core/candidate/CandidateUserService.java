/*
 * Resolves the user ids that may claim a user task from the candidate rules configured on that
 * task in the current process definition. getCandidateUsers reads the definition and process
 * instance from the engine context. getUsers merges the ids produced by each rule into one set,
 * and getUserIds turns each rule into ids through UserProxyService lookups, fixed lists or process
 * variables. The execution-based rules call getUsers again for another task, so resolution can
 * pass through several tasks' configurations.
 */
package com.obvira.commons.bpm.core.candidate;

import com.obvira.commons.bpm.client.UserProxyService;
import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import com.obvira.commons.bpm.core.api.candidate.RelativeUser;
import com.obvira.commons.bpm.core.api.candidate.impl.ExecutionCandidateUser;
import com.obvira.commons.bpm.core.api.candidate.impl.FormUser;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularOrg;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularOrgPosition;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularPosition;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularRole;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularUser;
import com.obvira.commons.bpm.core.api.candidate.impl.RelativeFormUser;
import com.obvira.commons.bpm.core.api.candidate.impl.RelativePrevHandler;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import com.obvira.commons.bpm.core.api.properties.UserTaskProperties;
import com.obvira.commons.bpm.core.context.BpmEngineContext;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;
import com.obvira.commons.bpm.core.util.VariableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.flowable.engine.runtime.Execution;
import org.springframework.stereotype.Service;

@Service
public class CandidateUserService {

    /**
     * Directory lookups for users by org, role, position and relative position; every rule type
     * except the fixed-user, form-user and execution-candidate ones goes through it.
     */
    private final UserProxyService userProxyService;

    public CandidateUserService(UserProxyService userProxyService) {
        this.userProxyService = userProxyService;
    }

    public List<String> getCandidateUsers(Execution execution) {

        BpmEngineContext bpmEngineContext = BpmEngineContextUtils.get();
        ProcessProperties processProperties = bpmEngineContext.getBpmDefinition().getProcessProperties();
        // Task properties are keyed by activity id; the cast assumes the current activity is
        // configured as a user task, and a missing entry yields null, which getUsers treats as no
        // candidates.
        UserTaskProperties userTaskProperties = (UserTaskProperties)processProperties.getTaskProperties().get(execution.getActivityId());
        return getUsers(processProperties, userTaskProperties, bpmEngineContext.getProcessInstance());
    }

    private List<String> getUsers(ProcessProperties processProperties, UserTaskProperties userTaskProperties, BpmProcessInstance processInstance) {
        List<String> res;
        // A task with no configuration or an empty rule list gets an empty list rather than an
        // error, so the task simply has no candidate users.
        if (userTaskProperties == null || CollectionUtils.isEmpty(userTaskProperties.getCandidateUsers())) {
            res = Collections.emptyList();
        } else {
            // The set removes ids that several rules produce, e.g. a role yielding [u1, u2] plus
            // fixed users [u2, u3] gives three ids, in no guaranteed order.
            Set<String> userIdSet = new HashSet<>();
            List<CandidateUser> candidateUsers = userTaskProperties.getCandidateUsers();
            for (CandidateUser candidateUser : candidateUsers) {
                List<String> userIds = getUserIds(candidateUser, processInstance, processProperties);
                userIdSet.addAll(userIds);
            }
            res = new ArrayList<>(userIdSet);
        }
        return res;
    }

    private List<String> getUserIds(CandidateUser candidateUser, BpmProcessInstance processInstance, ProcessProperties processProperties) {
        List<String> userIds = new ArrayList<>();
        // Each type is paired with one concrete class, and the casts below depend on that pairing;
        // a mismatched object would fail with a ClassCastException.
        CandidateUserType type = candidateUser.getType();
        switch (type) {
            case REGULAR_ORG:
                userIds.addAll(userProxyService.getUserByOrg(((RegularOrg) candidateUser).getOrgIds().toArray(new String[0])));
                break;
            case REGULAR_ROLE:
                userIds.addAll(userProxyService.getUserByRole(((RegularRole) candidateUser).getRoleIds().toArray(new String[0])));
                break;
            case REGULAR_USER:
                userIds.addAll(((RegularUser) candidateUser).getUserIds());
                break;
            case REGULAR_POSITION:
                userIds.addAll(userProxyService.getUserByBenchmarkPosition(((RegularPosition) candidateUser).getPositionIds().toArray(new String[0])));
                break;
            case REGULAR_ORG_POSITION:
                RegularOrgPosition regularOrgPosition = (RegularOrgPosition) candidateUser;
                userIds.addAll(userProxyService.getUserByOrgPosition(regularOrgPosition.getOrgId(), regularOrgPosition.getPositionIds().toArray(new String[0])));
                break;
            case FORM_USER:
                FormUser formUser = (FormUser) candidateUser;
                // The user id is read from the process variable named by the rule's property and
                // added as returned.
                String formUserId = VariableUtils.getValueAsString(processInstance.getProcessVariables(), formUser.getProperty());
                userIds.add(formUserId);
                break;
            case RELATIVE_STARTER:
                // The start user of the process instance is the reference point for the org-level
                // and position lookup.
                userIds.addAll(getRelativeUsers(processInstance.getStartUserId(), (RelativeUser) candidateUser));
                break;
            case RELATIVE_FORM_USER:
                String relativeFormUserId = VariableUtils.getValueAsString(processInstance.getProcessVariables(), ((RelativeFormUser) candidateUser).getProperty());
                userIds.addAll(getRelativeUsers(relativeFormUserId, (RelativeUser) candidateUser));
                break;
            case RELATIVE_PREV_HANDLER:
                // This object is also cast to ExecutionCandidateUser just below to read the
                // referenced task key, so both casts must hold for this type.
                RelativePrevHandler relativePrevHandler = (RelativePrevHandler) candidateUser;
                // resolve the candidates of the referenced task, then look up users relative to each of them
                List<String> preHandlers = getExecutionHandler(((ExecutionCandidateUser) candidateUser).getTaskDefKey(), processProperties, processInstance);
                // Each earlier candidate is expanded separately, so the same user can appear
                // several times here; the set in getUsers removes the repeats.
                preHandlers.forEach(s -> userIds.addAll(userProxyService.getUserByUserPosition(s, relativePrevHandler.getOrgLevel(), relativePrevHandler.getPositionIds().toArray(new String[0]))));
                break;
            case EXECUTION_CANDIDATE:
                userIds.addAll(getExecutionHandler(((ExecutionCandidateUser) candidateUser).getTaskDefKey(), processProperties, processInstance));
                break;
            // Types without a case contribute no users.
            default:
                break;
        }
        return userIds;
    }

    /**
     * Shared by the starter and form-user relative rules: finds users at the given org level and
     * positions relative to the reference user.
     */
    private List<String> getRelativeUsers(String userId, RelativeUser relativeUser) {
        Integer orgLevel = relativeUser.getOrgLevel();
        List<String> positionIds = relativeUser.getPositionIds();
        return userProxyService.getUserByUserPosition(userId, orgLevel, positionIds.toArray(new String[0]));
    }

    /**
     * Returns the candidates configured for the referenced task, computed from its rules again,
     * not a record of who actually handled it.
     */
    private List<String> getExecutionHandler(String taskDefKey, ProcessProperties processProperties, BpmProcessInstance processInstance) {
        return getUsers(processProperties, (UserTaskProperties)processProperties.getTaskProperties().get(taskDefKey), processInstance);
    }
}
