/*
 * Looks up the form data linked to a task or a process instance through the formDataId variable.
 * The two static factories fix which lookup execute performs. execute resolves the process
 * definition key and form data id with the Flowable history and runtime services, then asks the
 * form data service for the record.
 */
package com.obvira.commons.bpm.engine.cmd.form;

import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.cmd.Command;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import org.flowable.engine.history.HistoricProcessInstance;
import org.flowable.task.api.history.HistoricTaskInstance;

public class GetFormDataCommand implements Command<FormData> {

	private static final String TYPE_TASK = "task"; // 如果是根据任务ID获取表单数据适用
	
	private static final String TYPE_PROCESS = "process"; // 如果是根据流程ID获取表单数据
	
	private String taskId;
	
	private String processInstanceId;
	
	private String type;
	
	/**
	 * Private so that instances come only from the two factories, each setting one id and the
	 * matching type.
	 */
	private GetFormDataCommand(String taskId, String processInstanceId, String type) {
		this.taskId = taskId;
		this.processInstanceId = processInstanceId;
		this.type = type;
	}
	
	public static GetFormDataCommand getProcessFormDataCmd(String processInstanceId) {
		GetFormDataCommand getFormDataCmd = new GetFormDataCommand(null, processInstanceId, TYPE_PROCESS);
		return getFormDataCmd;
	}
	
	public static GetFormDataCommand getTaskFormDataCmd(String taskId) {
		GetFormDataCommand getFormDataCmd = new GetFormDataCommand(taskId, null, TYPE_TASK);
		return getFormDataCmd;
	}

	@Override
	public FormData execute() {

		if(TYPE_TASK.equals(type)) {
			HistoricTaskInstance task = FlowableEngineUtils.getHistoryService().createHistoricTaskInstanceQuery().includeTaskLocalVariables().taskId(taskId).singleResult();
			// A missing task, or a task without a local formDataId, skips to the end and yields
			// null, since the process branch does not match this type.
			if(task != null && task.getTaskLocalVariables().containsKey("formDataId")) {
				String bpmDefKey = FlowableEngineUtils.getHistoryService().createHistoricProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).singleResult().getProcessDefinitionKey();
				String formDataId = (String) task.getTaskLocalVariables().get("formDataId");
				
				return FlowableEngineUtils.getFormDataService().get(bpmDefKey, formDataId);
			}
		}

		if(TYPE_PROCESS.equals(type)) {

			HistoricProcessInstance processInstance = FlowableEngineUtils.getHistoryService().createHistoricProcessInstanceQuery().processInstanceId(processInstanceId).includeProcessVariables().singleResult();
			
			if(processInstance != null) {
				String formDataId = (String)processInstance.getProcessVariables().get("formDataId");
				// A running instance, one with no end time, takes formDataId from the runtime
				// service instead of the history copy. A process still in progress returns the
				// value the runtime holds now, while a finished one uses the recorded historic
				// variable.
				if(processInstance.getEndTime()==null) {
					formDataId = (String)FlowableEngineUtils.getRuntimeService().getVariable(processInstanceId, "formDataId");
				}
				return FlowableEngineUtils.getFormDataService().get(processInstance.getProcessDefinitionKey(), formDataId);
			}
		}
		
		
		return null;
	
	}

}
