/*
 * Starts a process instance for the definition supplied by the BPM engine context and returns it
 * as a BpmProcessInstance. execute fills in a missing business key, saves any form data and starts
 * the instance with the applicant as its start user. It then stores the applicant's variables and
 * marks the instance running through SetProcessStatusCommand. These steps run one after another,
 * so the instance exists before the later variable writes target it.
 */
package com.obvira.commons.bpm.engine.cmd.process;

import com.obvira.commons.bpm.core.api.Applicant;
import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.cmd.ProcessInstanceForTransactCommand;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;
import com.obvira.commons.bpm.core.exception.BpmException;
import com.obvira.commons.bpm.core.util.StringUtils;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.flowable.common.engine.impl.identity.Authentication;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.runtime.ProcessInstance;
import org.springframework.beans.BeanUtils;

public class StartProcessInstanceCommand extends ProcessInstanceForTransactCommand<BpmProcessInstance> {

    private Applicant applicant;

    private FormData formData;

    private String description;

    public StartProcessInstanceCommand(String bpmDefKey, String businessKey, Applicant applicant, FormData formData,
                                 String description) {
        this.bpmDefKey = bpmDefKey;
        this.businessKey = businessKey;
        this.applicant = applicant;
        this.formData = formData;
        this.description = description;
    }

    @Override
    public BpmProcessInstance execute() {
        RuntimeService runtimeService = FlowableEngineUtils.getRuntimeService();

        // A blank business key is replaced by a random UUID, so every started instance carries a
        // business key.
        if (StringUtils.isEmpty(businessKey)) {
            businessKey = UUID.randomUUID().toString();
        }

        // The definition comes from the current engine context, not from a lookup by bpmDefKey;
        // here bpmDefKey only keys the form save and appears in the error message.
        BpmDefinition definition = BpmEngineContextUtils.get().getBpmDefinition();
        if (definition == null) {
            throw new BpmException("流程未发布或不存在, 流程标识: " + bpmDefKey);
        }
        // Form data is saved outside the engine; only its returned id is kept, as the "formDataId"
        // variable. It is a start variable, so the first task's candidate rules can read the form.
        Map<String, Object> variables = new HashMap<>();
        if (formData != null) {
            String formDataId = FlowableEngineUtils.getFormDataService().save(bpmDefKey, formData);
            variables.put("formDataId", formDataId);
        }
        // Starting by engine definition id binds the instance to that exact deployed definition.
        // The applicant is the instance's start user.
        Authentication.setAuthenticatedUserId(applicant == null ? null : applicant.getApplicantId());
        ProcessInstance processInstance;
        try {
            processInstance = runtimeService.startProcessInstanceById(definition.getActDefId(), businessKey, variables);
        } finally {
            // Clearing the user in finally keeps it from lingering on the thread after a start,
            // whether the start succeeds or throws.
            Authentication.setAuthenticatedUserId(null);
        }

        // Applicant variables are set only after the start, so unlike formDataId they are not
        // visible while the first activities are created.
        if (applicant != null) {
            runtimeService.setVariables(processInstance.getProcessInstanceId(), applicant.convert());
        }

        // The status command is called directly rather than through a command executor, and it
        // writes running onto the new instance.
        new SetProcessStatusCommand(processInstance.getProcessInstanceId(), ProcessInstanceStatus.running)
                .execute();

        BpmProcessInstance instance = new BpmProcessInstance();
        BeanUtils.copyProperties(processInstance, instance);
        return instance;
    }

    public Applicant getApplicant() {
        return applicant;
    }

    public FormData getFormData() {
        return formData;
    }

    public String getDescription() {
        return description;
    }
}
