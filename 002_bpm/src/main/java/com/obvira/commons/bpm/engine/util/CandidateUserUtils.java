/*
 * Turns the candidate and copy-recipient settings of a user task into concrete user ids.
 * getCandidateUsers and getCopyUsers take the process properties from the BpmEngineContext
 * returned by BpmEngineContextUtils, loading the process instance into that context if it lacks
 * one. They then expand each configured CandidateUser according to its type: fixed ids, org, role
 * or position lookups through UserProxyService, form fields evaluated as expressions, or users
 * related to the starter, to a form user or to another task's candidates. The ids from all entries
 * are merged into a set, so duplicates collapse and order is lost. getUsers(String[]) and
 * getUserWrapper pass straight through to UserService.
 */
package com.obvira.commons.bpm.engine.util;

import cn.kduck.organizationuser.api.IUser;

import com.obvira.commons.bpm.client.UserProxyService;
import com.obvira.commons.bpm.client.UserService;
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
import com.obvira.commons.bpm.core.api.candidate.impl.RelativeRole;
import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.process.query.ProcessInstanceQuery;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import com.obvira.commons.bpm.core.api.properties.UserTaskProperties;
import com.obvira.commons.bpm.core.context.BpmEngineContext;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;
import com.obvira.commons.bpm.core.exception.BpmException;
import com.obvira.commons.bpm.engine.cmd.form.GetFormDataCommand;
import com.obvira.commons.bpm.engine.cmd.process.ListProcessInstanceCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.flowable.common.engine.impl.el.VariableContainerWrapper;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.springframework.stereotype.Component;

@Component
public class CandidateUserUtils {

    /**
     * Handles every org, role and position lookup in getUserIds; UserService serves only the two
     * pass-through methods.
     */
    private final UserProxyService userProxyService;
    private final UserService userService;
    
    /**
     * Used only for its expression manager, which evaluates form property expressions in
     * getFormUser.
     */
    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public CandidateUserUtils(UserProxyService userProxyService, UserService userService,
                              ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.userProxyService = userProxyService;
        this.userService = userService;
        this.processEngineConfiguration = processEngineConfiguration;
    }

    public List<IUser> getUsers(String[] userIds) {

        return userService.getUsers(userIds);
    }
    
    public Map<String, String> getUserWrapper(String[] userIds) {

        return userService.getUserWrapper(userIds);
    }
    
    /**
     * 获取任务节点的分配人
     * @param processInstanceId
     * @param activityId
     * @return
     */
    public List<String> getCandidateUsers(String processInstanceId, String activityId) {
        // The context must already hold the process definition, because getProcessProperties reads
        // it whether or not an instance is found.
        BpmEngineContext context = BpmEngineContextUtils.get();

        //获取流程属性
        ProcessProperties processProperties = getProcessProperties(context, processInstanceId);

        //获取分配人
        UserTaskProperties taskProperties = processProperties.getTaskProperties().get(activityId);
        
        // A task with no entry in the properties, or with no candidate settings, yields an empty
        // list rather than an error.
        if (taskProperties == null || CollectionUtils.isEmpty(taskProperties.getCandidateUsers())) {
            return Collections.emptyList();
        }

        // Passes the context's instance, which getProcessProperties may have just loaded; the form
        // and relative types read its id and starter.
        return getUsers(processProperties, context.getProcessInstance(), taskProperties.getCandidateUsers());
    }

    /**
     * 获取抄送用户
     * @param processInstanceId
     * @param activityId
     * @return
     */
    public List<String> getCopyUsers(String processInstanceId, String activityId) {
        BpmEngineContext context = BpmEngineContextUtils.get();

        //获取流程属性
        ProcessProperties processProperties = getProcessProperties(context, processInstanceId);

        //获取分配人
        UserTaskProperties taskProperties = processProperties.getTaskProperties().get(activityId);
        // As with candidates, a missing task entry or an empty copy list returns an empty list.
        if (taskProperties == null || CollectionUtils.isEmpty(taskProperties.getCopyUsers())) {
            return Collections.emptyList();
        }

        return getUsers(processProperties, context.getProcessInstance(), taskProperties.getCopyUsers());
    }

    /**
     * The instance is loaded only when the context lacks one; an instance still being started is
     * set from its execution by CandidateUserService.
     */
    private ProcessProperties getProcessProperties(BpmEngineContext context, String processInstanceId) {
        //context未设置processInstance
        if (context.getProcessInstance() == null) {
            ProcessInstanceQuery query = new ProcessInstanceQuery();
            query.setProcessInstanceIds(new String[]{processInstanceId});

            // The command's execute() is called directly rather than through a CommandExecutor,
            // with a null page.
            ListProcessInstanceCommand command = new ListProcessInstanceCommand(query, null);

            List<BpmProcessInstance> processInstances = command.execute();

            // When no instance matches, the context keeps a null instance and no error is raised
            // here.
            if (!processInstances.isEmpty()) {
                //查询到流程实例，设置到上下文中
                context.setProcessInstance(processInstances.get(0));
            }
        }

        // The properties come from the definition held in the context, not from the loaded
        // instance.
        return context.getBpmDefinition().getProcessProperties();
    }
    
    private List<String> getUsers(ProcessProperties processProperties, BpmProcessInstance processInstance, List<CandidateUser> users) {
        
        if (CollectionUtils.isEmpty(users)) {
            return Collections.emptyList();
        }

        // The HashSet removes ids that several entries share. For example, a user named in a fixed
        // list and also returned by a role lookup appears once, and the returned list has no
        // defined order.
        Set<String> userIds = new HashSet<>();
        for (CandidateUser candidateUser : users) {
            userIds.addAll(getUserIds(candidateUser, processInstance, processProperties));
        }

        return new ArrayList<>(userIds);
    }
    
    private List<String> getUserIds(CandidateUser candidateUser, BpmProcessInstance processInstance, ProcessProperties processProperties) {
        List<String> userIds = new ArrayList<>();

        CandidateUserType type = candidateUser.getType();
        // A null type makes this enum switch throw a NullPointerException.
        switch (type) {
            case REGULAR_ORG:
                userIds.addAll(userProxyService.getUserByOrg(((RegularOrg) candidateUser).getOrgIds().toArray(new String[0])));
                break;
            case REGULAR_ROLE:
            	RegularRole regularRole = (RegularRole) candidateUser;
            	// An empty propType or "id" treats the values as role ids. Any other value, such
            	// as "code", sends them to getUserByRoleCode as role codes.
            	if(StringUtils.isEmpty(regularRole.getPropType()) || "id".equals(regularRole.getPropType())) {
            		userIds.addAll(userProxyService.getUserByRole(regularRole.getRoleIds().toArray(new String[0])));
            	} else {
            		userIds.addAll(userProxyService.getUserByRoleCode(regularRole.getRoleIds().toArray(new String[0])));
            	}
                break;
            case REGULAR_USER:
                userIds.addAll(((RegularUser) candidateUser).getUserIds());
                break;
            case REGULAR_POSITION:
                userIds.addAll(userProxyService.getUserByBenchmarkPosition(((RegularPosition) candidateUser).getPositionIds().toArray(new String[0])));
                break;
            case REGULAR_ORG_POSITION:
            	RegularOrgPosition regularOrgPosition = (RegularOrgPosition) candidateUser;
            	// One org id is combined with several position ids in a single lookup.
            	userIds.addAll(userProxyService.getUserByOrgPosition(regularOrgPosition.getOrgId(), regularOrgPosition.getPositionIds().toArray(new String[0])));
            	break;
            case FORM_USER:
                FormUser formUser = (FormUser) candidateUser;
                // getFormUser throws when the form value is blank, so one missing form field stops
                // resolution for the whole task.
                String formUserId = getFormUser(processInstance.getProcessInstanceId(), formUser.getProperty());
                userIds.add(formUserId);
                break;
            case RELATIVE_STARTER:
                // Finds users whose positions relate to the process starter at the configured org
                // level.
                userIds.addAll(getRelativeUsers(processInstance.getStartUserId(), (RelativeUser) candidateUser));
                break;
            case RELATIVE_FORM_USER:
                // The user is read from the form first, then expanded to related users in the same
                // way as for the starter.
                String relativeFormUserId = getFormUser(processInstance.getProcessInstanceId(), ((RelativeFormUser) candidateUser).getProperty());
                userIds.addAll(getRelativeUsers(relativeFormUserId, (RelativeUser) candidateUser));
                break;
            case RELATIVE_PREV_HANDLER:
            	RelativePrevHandler prevHandler = (RelativePrevHandler) candidateUser;
            	// The previous handlers are taken from the configured candidates of taskDefKey,
            	// resolved again, not from task history. Position-based users related to each of
            	// them are then collected.
            	List<String> preHandlers = getExecutionHandler(prevHandler.getTaskDefKey(), processProperties, processInstance);
            	preHandlers.forEach(handler -> {userIds.addAll(userProxyService.getUserByUserPosition(handler, prevHandler.getOrgLevel(), prevHandler.getPositionIds().toArray(new String[0])));});
            	break;
            case EXECUTION_CANDIDATE: 
                // Resolves the candidates configured on another task through getUsers, so that
                // task's entries are expanded by the same rules.
                userIds.addAll(getExecutionHandler(((ExecutionCandidateUser) candidateUser).getTaskDefKey(), processProperties, processInstance));
                break;
            case RELATIVE_ROLE:
            	RelativeRole relativeRole = (RelativeRole) candidateUser;
            	String roleFormUserId = getFormUser(processInstance.getProcessInstanceId(), relativeRole.getProperty());
            	// Reads a user from the form, then looks up holders of the given role codes
            	// related to that user at the configured org level.
            	userIds.addAll(userProxyService.getUserByRoleManage(roleFormUserId, relativeRole.getOrgLevel(), relativeRole.getRoleCodes().toArray(new String[0])));
            	break;
            // Types not listed here add no users.
            default:
                break;
        }

        return userIds;
    }

    /**
     * 获取表单中任务分配对象的值
     * 
     * @param processInstanceId 流程实例Id
     * @param propertyName 属性名
     * @return 分配用户Id
     */
    private String getFormUser(String processInstanceId, String propertyName) {
        // The form data is loaded again on each call, so every form-based entry runs its own
        // query.
        FormData formData = GetFormDataCommand.getProcessFormDataCmd(processInstanceId).execute();
        
        String formUser = "";
        if (formData != null) {
            // The property name is evaluated as an expression with the form data as its variables.
            // A result that is not a String throws a ClassCastException at the cast.
            formUser = (String) this.processEngineConfiguration.getExpressionManager().createExpression(propertyName).getValue(new VariableContainerWrapper(formData));
        }

        // A null form leaves the empty default, so both a missing form and a blank value end in
        // this exception.
        if (StringUtils.isBlank(formUser)) {
            throw new BpmException(String.format("未找到表单中%s对应的用户", propertyName));
        }

        return formUser;
    }

    private List<String> getRelativeUsers(String userId, RelativeUser relativeUser) {
    	Integer orgLevel = relativeUser.getOrgLevel();
    	List<String> positionIds = relativeUser.getPositionIds();
    	
    	// orgLevel is passed on as is, even when it is null.
    	return userProxyService.getUserByUserPosition(userId, orgLevel, positionIds.toArray(new String[0]));
    }
    
    /**
     * taskDefKey must map to a user task entry, otherwise the lookup fails.
     */
    private List<String> getExecutionHandler(String taskDefKey, ProcessProperties processProperties, BpmProcessInstance processInstance) {
        //获取当前节点的配置
        return getUsers(processProperties, processInstance, processProperties.getTaskProperties().get(taskDefKey).getCandidateUsers());
    }
}
