package com.obvira.commons.bpm.engine.cmd.task;

import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.core.cmd.TaskForTransactCommand;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.HashMap;
import java.util.Map;

/** 完成一个任务
 */
public class CompleteTaskCommand extends TaskForTransactCommand<Void> {

    public CompleteTaskCommand(String taskId){
        this.taskId = taskId;
    }

    /**
     *
     * @param taskId 任务id
     * @param operateVariables 流程变量，用于设置下一步操作人 或者流程走向
     */
    public CompleteTaskCommand(String taskId, OperateVariables operateVariables){
        this.taskId = taskId;
        this.operateVariables = operateVariables;
    }

    /**
     *
     * @param taskId 任务id
     * @param operateVariables 流程变量，用于设置下一步操作人 或者流程走向
     * @param formData 表单数据
     */
    public CompleteTaskCommand(String taskId, OperateVariables operateVariables, FormData formData){
        this.taskId = taskId;
        this.operateVariables = operateVariables;
        this.formData = formData;

    }


    @Override
    public Void  execute() {
        // Operate variables and the saved form data id share one map, so the single complete call
        // below applies both.
        Map<String,Object> taskVariables = new HashMap<>();
        taskVariables.putAll(operateVariables.convert());
        if(formData != null && !formData.isEmpty()){
            // Form data is saved only when it is non-empty, under the definition key of the
            // current engine context. Otherwise no formDataId is set.
            String formDataService = FlowableEngineUtils.getFormDataService().save(BpmEngineContextUtils.get().getBpmDefKey(),formData);
          taskVariables.put("formDataId",formDataService);
        }
         // The operation is also the process's last one, read by the multi-instance completion
         // condition and the task lists.
         FlowableEngineUtils.getTaskService().setVariables(taskId, operateVariables.convert());
         // The true flag stores the variables locally on this task instead of on the process
         // instance.
         FlowableEngineUtils.getTaskService().complete(taskId, taskVariables, true);
        return null;
    }
}
