package com.obvira.commons.document.amm.element.task;

import com.obvira.commons.document.amm.ConditionPairs;
import com.obvira.commons.document.amm.element.core.BaseTask;
import com.obvira.commons.document.amm.element.core.Directive;
import com.obvira.commons.document.amm.element.core.Sign;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreakerData;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreakerSubList;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;

/**
 * 对应子任务信息；
 *
 * 子任务是由程序自动拼接的相关步骤信息；即所有的 task/mainTak +步骤；
 * 拼接后的完整任务信息；
 *
 * 子任务更加侧数据的执行任务；

 * 从字段出发的，实际上有很多冗余字段；
 *         Identification
 *         !-#PCDATA)
 *         !A valid number shall be formed as follows:
 *         !<Sub Task No>  ::= <TAsk No> ":" <Sub Task Number>
 *         !<TAsk No>      ::= <NUMBER>
 *         !<Sub Task Number> ::=<NUMBER>
 *         !Example: 6456787:1
 *
 */
@Getter
@Setter
public class SubTask extends BaseTask implements CustomTag {

    /**
     * Starts as true, so the subtask stays marked not-self unless a rule check clears it.
     */
    private Boolean isNotSelf=true;

    /**
     * conditional;; <Attribute_Sign>: 属性的标志信息；
     * Type:标识标识信息的一系列的类型 ("Type" CDATA #REQUIRED
     * Value:具体的属性的值是什么；用一系列的之-值来表示；Value CDATA #REQUIRED
     *
     * Attribute signs are used to mark certain parts of the publication.
     * An attribute sign is linked by the same attribute symbol to both the beginning and the end of the marked part.
     * The beginning is marked as follows "<Attr(attr_data)>".
     * The end is marked as follows "</Attr>"
     * //Comment describing constraints and semantics: Attributes:
     * "SubTask:"
     * not defined "MainTask:"
     * "TaskNo:"
     * "ZoneNo:"
     * "More user defined is possible. (There are three examples in EXAMPLE1.SGM)
     *
     */
    private List<Sign> signs=new ArrayList<Sign>();


    /**
     * 针对衍生的翻译数据；
     * Type CDATA "Translation"
     * ConfNumber CDATA "ConfKey">ConfNumber CDATA #FIXED'ConfKey'
     * Tranlation REQ
     * 不确定，用来做什么的
     */
    private List<Directive> directives=new ArrayList<Directive>();


    @Override
    public void setIsNotSelf(Boolean isNotSelf) {
        this.isNotSelf=isNotSelf;
    }

    @Override
    public Boolean getIsNotSelf() {
        return isNotSelf;
    }

    @Override
    public void setSigns(List<Sign> signs) {
        this.signs=signs;
    }

    @Override
    public List<Sign> getSigns() {
        return this.signs;
    }

    @Override
    public void setDirectives(List<Directive> directives) {
        this.directives=directives;
    }

    @Override
    public List<Directive> getDirectives() {
        return directives;
    }


    /**
     * 每个任务执行过程，信息摘要：
     * 用来表示一个任务的执行过程信息；(拼接后得到的结果)
     *
     * SubTask:
     * (Identification,(技术摘要信息，Description),
     * (Raw_Material|Affected_Parts|Consumable|ToolEquipment|Special_Safety_Note|Production Criteria)*,
     * (Step_Group)*,
     * (Task_Group,Task_Step,Warn_Group,Caut_Group,Note_Group,Graph_Group)*,
     * (Attachment|Reference)*&,
     * UpdateTechData?,
     * (External_Data|External_Doc)?;
     *
     * 区别信息如下：
     *
     * SubTask_Step:
     * (Attribute_Sign*,
     * Step_Application_Sign?,
     * (Step_Reason,Step_Title) |
     * (Step_Title,Step_Reason?)?,
     * (Task_Group,Task_Step,Warn_Group,Caut_Group,Note_Group,Graph_Group)*,
     * Step_End_Graph_Group?)
     *
     * 该规则，依赖问题比较多；
     *
     *
     */
    private List<TaskStep> steps=new ArrayList<TaskStep>();

    /**
     * 根据系统编号，过滤
     */
    public List<TaskStep> filterByFsn(String fsn,List<TaskStep> steps){
        // Builds copies of only the steps effective for fsn, including nested sub-steps. The steps
        // passed in are not altered.
        List<TaskStep> fsnSteps=new ArrayList<TaskStep>();
        for(TaskStep step:steps){
            if(step.effectFsn(fsn)){
                TaskStep copyStep=new TaskStep();
                // cbList and subSteps are left out so the copy does not share them with the
                // source. Both are rebuilt below. Other properties are copied by reference.
                BeanUtils.copyProperties(step,copyStep,"cbList","subSteps");

                if(step.getCbList()!=null){
                    CircuitBreakerList cbList=new CircuitBreakerList();
                    // Sub-lists that do not apply to fsn are dropped entirely.
                    List<CircuitBreakerSubList> cbSubList=step.getCbList().getSubLists().stream().filter(subList->{
                        return subList.effectFsn(fsn);
                    }).map(subList->{
                        CircuitBreakerSubList copySubList=new CircuitBreakerSubList();
                        // cbDataList is left out here and replaced by the filtered list below.
                        BeanUtils.copyProperties(subList,copySubList,"cbDataList");

                        List<CircuitBreakerData> cbDataList=subList.getCbDataList().stream().filter(cb->{
                            return cb.effectFsn(fsn);
                        }).collect(Collectors.toList());
                        copySubList.setCbDataList(cbDataList);
                        return copySubList;
                    }).collect(Collectors.toList());

                    // The checksum and action are carried over unchanged, even when entries were
                    // filtered out.
                    cbList.setChkSum(step.getCbList().getChkSum());
                    cbList.setAction(step.getCbList().getAction());
                    cbList.setSubLists(cbSubList);
                    copyStep.setCbList(cbList);
                }
                // Recurses with the same fsn. A sub-step is kept only when it is itself effective.
                copyStep.setSubSteps(filterByFsn(fsn,step.getSubSteps()));
                fsnSteps.add(copyStep);
            }
        }
        return fsnSteps;
    }


    /**
     * Evaluates the rule for this subtask and then for every step at any depth.
     */
    @Override
    public void calcIsNotSelfByRule(ConditionPairs conditionPairs){

        /**
         * 计算当前任务是否匹配所需要的条件；
         */
        CustomTag.super.calcIsNotSelfByRule(conditionPairs);

        /***
         * 递归检查每一个步骤信息
         */
        for(TaskStep step:steps){
            // Each top-level step is handled depth-first, parent before children.
            calcSubStepIsNotSelfByRule(step,conditionPairs);
        }
    }

    /**
     * 计算子步骤信息
     * @param step
     * @param conditionPairs
     */
    private void calcSubStepIsNotSelfByRule(TaskStep step,ConditionPairs conditionPairs){

        step.calcIsNotSelfByRule(conditionPairs);
        if(CollectionUtils.isNotEmpty(step.getSubSteps())){
            for(TaskStep subStep:step.getSubSteps()){
                // The sub-step is evaluated here and again in the recursive call below, so each
                // nested step is evaluated more than once.
                subStep.calcIsNotSelfByRule(conditionPairs);
                calcSubStepIsNotSelfByRule(subStep,conditionPairs);
            }
        }
    }

}
