/*
 * Runs each command in one Spring transaction, between context setup and plugin hooks. execute
 * first builds a BpmEngineContext from the command's task id, process instance id, business key or
 * definition key, and stores it through BpmEngineContextUtils. It then runs the matching
 * pre-plugins, the command, and the matching post-plugins with the result. Any exception,
 * including lookup failures during context setup, is wrapped in a BpmException, and the context is
 * removed in every outcome.
 */
package com.obvira.commons.bpm.core.cmd.interceptor;

import com.obvira.commons.bpm.core.api.plugin.BaseCommandPostPlugin;
import com.obvira.commons.bpm.core.api.plugin.BaseCommandPrePlugin;
import com.obvira.commons.bpm.core.api.plugin.BasePlugin;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.task.BpmHistoryTask;
import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.core.cmd.Command;
import com.obvira.commons.bpm.core.cmd.TaskForTransactCommand;
import com.obvira.commons.bpm.core.cmd.TransactCommand;
import com.obvira.commons.bpm.core.context.BpmEngineContext;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;
import com.obvira.commons.bpm.core.exception.BpmException;
import com.obvira.commons.bpm.core.util.StringUtils;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.flowable.engine.history.HistoricProcessInstance;
import org.flowable.engine.history.HistoricProcessInstanceQuery;
import org.flowable.task.api.history.HistoricTaskInstance;
import org.flowable.task.api.history.HistoricTaskInstanceQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Component
public class CommandExecutor {

    private static final Logger log = LoggerFactory.getLogger(CommandExecutor.class);

    /**
     * Injection is optional, so these lists may be null; the helpers check for null or empty
     * before streaming.
     */
    private final List<BaseCommandPrePlugin> prePlugins;
    private final List<BaseCommandPostPlugin> postPlugins;

    public CommandExecutor(@Autowired(required = false) List<BaseCommandPrePlugin> prePlugins, @Autowired(required = false) List<BaseCommandPostPlugin> postPlugins) {
        this.prePlugins = prePlugins;
        this.postPlugins = postPlugins;
    }

    /**
     * The catch rethrows an unchecked BpmException, so this rollback rule undoes the work done in
     * this transaction whenever the command or any plugin fails.
     */
    @Transactional(rollbackFor = Exception.class)
    public <T> T execute(Command<T> command) {
        try {
            // The context is built before the pre-plugins run, so plugins and the command can read
            // the resolved instance, definition and task.
            possibleSetContext(command);

            executePrePlugins(command);
            //执行命令
            T result = command.execute();
            // Post-plugins run only if the command and every pre-plugin finished without throwing.
            executePostPlugins(command, result);

            return result;
        } catch (Exception e) {
            throw new BpmException(String.format("%s命令执行失败", command.getClass().getSimpleName()), e);
        } finally {
            //清除线程资源
            removeContext();
        }

    }

    @SuppressWarnings("unchecked")
    private void executePrePlugins(Command command) {
        if (!CollectionUtils.isEmpty(prePlugins)) {
            // Keeps only the plugins whose match accepts this command and sorts them ascending by
            // orderStrategy. Orders 5, 1 and 3 run as 1, 3, 5, and plugins with equal orders keep
            // their injected order because sorted is stable on an ordered stream.
            List<BaseCommandPrePlugin> plugins = prePlugins.stream()
                    .filter(plugin -> plugin.match(command))
                    .sorted(Comparator.comparing(t -> t.orderStrategy()))
                    .collect(Collectors.toList());
            loggingPluginTrace(plugins);

            plugins.forEach(plugin -> plugin.doProcess(command));
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void executePostPlugins(Command command, T result) {
        if (!CollectionUtils.isEmpty(postPlugins)) {
            List<BaseCommandPostPlugin> plugins = postPlugins.stream()
                    .filter(plugin -> plugin.match(command))
                    .sorted(Comparator.comparing(t -> t.orderStrategy()))
                    .collect(Collectors.toList());
            loggingPluginTrace(plugins);

            plugins.forEach(plugin -> plugin.doProcess(command, result));
        }
    }

    /**
     * Does nothing unless debug logging is on; logs each selected plugin with its zero-based
     * position and its order value.
     */
    private void loggingPluginTrace(List<? extends BasePlugin> plugins) {
        if(log.isDebugEnabled()){
            log.debug("{} ^^^^^^^^^^",this.getClass().getSimpleName());
            for (int i = 0; i < plugins.size(); i++) {
                log.debug("{}. plugins: {}, order: {}",i,plugins.get(i).getClass().getSimpleName(),plugins.get(i).orderStrategy());
            }
            log.debug("==================================================");
        }
    }

    @SuppressWarnings("rawtypes")
    private void possibleSetContext(Command command) {
        // The context is created and stored even for commands that are not transact commands, with
        // every field then null.
        BpmEngineContext context = new BpmEngineContext();
        String processInstanceId = null;
        String bpmDefKey = null;
        String businessKey = null;
        HistoricTaskInstance historicTask = null;
        HistoricProcessInstance procIns = null;
        BpmDefinition bpmDefinition = null;
        OperateVariables operateVariables = null;
        //处理任务命令
        if (command instanceof TaskForTransactCommand) {
            // The task lookup runs first, so a task's process instance id takes priority over the
            // one on the command.
            TaskForTransactCommand transactCommand = (TaskForTransactCommand)command;
            String taskId = transactCommand.getTaskId();
            HistoricTaskInstanceQuery historicTaskInsQuery = FlowableEngineUtils.getHistoryService()
                    .createHistoricTaskInstanceQuery();
            if (StringUtils.isNotEmpty(taskId)) {
                historicTask = historicTaskInsQuery.taskId(taskId).singleResult();
                processInstanceId = historicTask.getProcessInstanceId();
            }
            operateVariables = transactCommand.getOperateVariables();
        }
        //处理事务处理命令
        if(command instanceof TransactCommand){
            TransactCommand transactCommand = (TransactCommand) command;
            // Takes processInstanceId from the command only when the task step did not supply one.
            if(StringUtils.isEmpty(processInstanceId)){
                processInstanceId = transactCommand.getProcessInstanceId();
            }
            bpmDefKey = transactCommand.getBpmDefKey();
            businessKey = transactCommand.getBusinessKey();
            HistoricProcessInstanceQuery historicProcInsQuery = FlowableEngineUtils.getHistoryService().
                    createHistoricProcessInstanceQuery().includeProcessVariables();
            // Lookup order is the process instance id first, otherwise the business key.
            // includeProcessVariables makes the loaded instance carry its variables.
            if (StringUtils.isNotEmpty(processInstanceId)) {
                procIns = historicProcInsQuery
                        .processInstanceId(processInstanceId)
                        .singleResult();
            } else if (StringUtils.isNotEmpty(businessKey)) {
                // The business-key lookup considers only unfinished instances, and several may
                // match.
                List<HistoricProcessInstance> historicInstances = historicProcInsQuery
                        .unfinished()
                        .processInstanceBusinessKey(businessKey)
                        .list();
                //获取业务创建时间最后的
                if (!CollectionUtils.isEmpty(historicInstances)) {
                    // Sorting by start time ascending and taking the last element picks the
                    // instance started most recently. If A started before B, procIns becomes B.
                    historicInstances.sort(Comparator.comparing(HistoricProcessInstance::getStartTime));
                    procIns = CollectionUtils.lastElement(historicInstances);
                }
            }

            //获取流程定义
            if(procIns != null && StringUtils.isEmpty(bpmDefKey)){
                // Values given on the command win; the found instance only fills a definition key
                // or business key that is still empty.
                bpmDefKey = procIns.getProcessDefinitionKey();
            }
            if(procIns != null && StringUtils.isEmpty(businessKey)){
                businessKey = procIns.getBusinessKey();
            }
            // The definition stays null when neither the command nor a found instance supplies a
            // key.
            if(StringUtils.isNotEmpty(bpmDefKey)){
                bpmDefinition = FlowableEngineUtils.getBpmDefAppService().getEffectiveDefByKey(bpmDefKey);
            }
        }

        if (historicTask != null) {
            BpmHistoryTask bpmHistoryTask = new BpmHistoryTask();
            // Spring's BeanUtils copies the properties whose names and types match from the
            // Flowable object into the module's own task type.
            BeanUtils.copyProperties(historicTask, bpmHistoryTask);
            context.setTaskInstance(bpmHistoryTask);
        }
        if (procIns != null) {
            BpmProcessInstance instance = new BpmProcessInstance();
            BeanUtils.copyProperties(procIns, instance);
            context.setProcessInstance(instance);
        }
        context.setBpmDefKey(bpmDefKey);
        context.setBusinessKey(businessKey);
        context.setBpmDefinition(bpmDefinition);
        context.setOperateVariables(operateVariables);

        BpmEngineContextUtils.set(context);
    }

    /**
     * Called from execute's finally block, so a context never outlives its command on the same
     * thread.
     */
    private void removeContext(){
        BpmEngineContextUtils.remove();
    }

}
