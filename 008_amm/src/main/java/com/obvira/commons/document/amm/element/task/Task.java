package com.obvira.commons.document.amm.element.task;

import com.goldgov.kduck.base.core.util.DateUtils;
import com.obvira.commons.document.amm.element.core.BaseTask;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.PreTopic;
import com.obvira.commons.document.amm.element.core.Topic;
import lombok.Data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;

/**
 * 对应当前主任任务数据；
 *
 * 子任务包括和子任务对应的表述信息；
 * 这里主要是针对任务的说明信息;
 * 比如 工具设备、消耗品为具体说明，或者 危险和制冷剂相关的信息；
 *
 *   <PDTYPE:yqgj> </PDTYPE>
 *   <PDCATENUM:7300-0463> </PDCATENUM> // 对应的11->描述
 *   <PDREVISION:05> </PDREVISION>    // 1->ROCUMENT_NUM  <= 12->CATE_NO 类别编号
 *   <PDFSN:1557589> </PDFSN> // 系统信息 3，4       0.适用
 *   <PDFORM:T7300-0463/0> </PDFORM> // 4 范畴号
 *   <PDSTATE:A> </PDSTATE> // A 操作 U  5,6  文档的更新标识
 *
 * 一般来说，
 * 任务仅仅包括文件的基本信息；具体的任务为topic里的subTask
 *
 */
@Data
public class Task extends BaseTask {


    /**
     * <Task> 的标题；图片信息；
     * [0..1] [任务]拆卸主起落架
     */
    private Description title;


    /**
     * <Task_ToolEquipment> 工具设备的一系列信息；
     * [0..*]
     */
    private List<TaskToolEquipment> toolEquipments    = new ArrayList<TaskToolEquipment>();


    /**
     * <Task_Consumable> 任务消耗品；消耗品含义说明
     * [0..*]
     */
    private List<TaskConsumable>  consumables           = new ArrayList<TaskConsumable>();



    /**
     * <Task_Zoom> 任务所在区域信息；已知的仅仅有两个取值；
     * [0..*]
     */
    private List<TaskZone>       zones                = new ArrayList<TaskZone>();



    /**
     * <Task_Panel> 任务所在面板；已知的仅仅有两个取值；
     * [0..*]
     * <PANELREFERENCECODE>· NLG·</PANELREFERENCECODE>
     * <PANELCODE>72-51-41</PANELCODE>
     * <PANELDESIGNATION>NLG</PANELDESIGNATION>
     *
     * toolEquipmentCode;
     *
     */
    private List<TaskPanel>       panels               = new ArrayList<TaskPanel>();




    /**
     * <Task_ExpendablePart> 任务中需要的消耗品信息；可循环的部件；
     * [0..*]
     */
    private List<TaskExpendablePart> expendableParts   = new ArrayList<TaskExpendablePart>();





    /**
     * <TaskReference_Group> 任务中引用的其他相关参考信息；
     *
     * <TaskReference_Group>
     * [0..*]
     * <REFERENCE>241700 0024 00</REFERENCE>
     * !           <IDENT          #STAND>         <WORK>Doc.No:TSD5_2417_0024_00
     * 				<HOST>Protem 2000v5 Data:Rev.51
     * 				<MBWS>
     * </IDENT>
     * </WORK>
     *
     *
     *  <REFERENCE>240000 0001 00</REFERENCE>
     *           <IDENT          #RSTAND>
     *         &nbsp;  <WORK>Doc.No:TSD5_2400_0001_00
     *          &nbsp;    <HOST>Protem 2000v5 Data:Rev.51
     *           &nbsp;       <MBWS>
     *        &nbsp;  </IDENT>
     *
     */
    private List<TaskReference> references   = new ArrayList<TaskReference>();



    /**
     * <PreRequisiteTask_Group> 前导任务信息；
     * [0..*]
     * 存在这样一种情况，存在多个预导任务的情况，这里只有唯一的一个；
     * 因为只是字段拼写错了[口误]
     *  <PreRequisiteTask>
     *     <PRE-REQUISITELEVEL>Tank No.2</PRE-REQUISITELEVEL>
     *      <TASKNUMBER>370000 0001 00</TASKNUMBER>
     *      <PRE-REQUISITETITLE>
     *         <simplepara>空油箱不能超过两个油箱的浮力信息</simplepara>
     *      </PRE-REQUISITETITLE>
     *      <PRE-REQUISITETASKTYPE>
     *         <simplepara>放油</simplepara>
     *      </PRE-REQUISITETASKTYPE>
     *   </PreRequisiteTask>
     *   <PRE-REQUISITELEVEL>Tank No.2</PRE-REQUISITELEVEL>
     *     ;; <PreRequisiteTask>
     *      <TaskNumber>370000 0001 00</TaskNumber>
     * 第1个改错位.<PRE-REQUESITELEVEL>The Tank No.2 is emptied</PRE-REQUISITELEVEL>
     * 第2个改错位<PRE-REQUESITELEVEL>Pre Tank No.2 is emptied</PRE-REQUISITELEVEL>
     *         170<PRE-REQUISITETITLE>Pre Defuel Tank No.2 and 3</PRE-REQUISITETITLE>
     *       <PRE-REQUISITETASKTYPE>Servicing</PRE-REQUISITETASKTYPE>
     * ;; </PreRequisiteTask>
     */
    private List<PreTopic> preTopics         = new ArrayList<PreTopic>();




    /**
     * Topic_Group e:
     * [1..1..6]
     * conditional <TaskTitle>
     * a:                 (A TaskTitle element shall appear before the first occurrence of a SubTask in a Topic_Group or a TaskStep before the first occurrence of<StepTitle>in a TaskStep.)
     * The first element of a Topic_Group shall be a TaskTitle,
     * a non-Task title shall only follow (immediate)PIs and comments.
     * <SubTask_Group> n:
     * [1..1..6]
     * ; A Topic_Group belongs to a Maintenance Task (or Diagnosis malfunction)
     * ; or related about the same subject. It consists of a sequence of
     * ; SubTasks and SubTask references. A closing Task_Note, Task_Caution or
     * ; Task_Warnind etc comprising instructions common to all Tasks should be
     * ; part of the first main Task_Group only.
     * ; attribute Conceptual--PDMWS--Figure 27 IETM Manual
     * <SubTask>or<SubTask_Reference>
     * [0..1]
     * ; A Closing NoteGroup for all subtasks in a Maint Task_Group can only be ; present in Task_Groups:
     * ; MainTask or TEST ( m==1 )
     * Task_Note_Group,
     * ; e.g inhibit Data
     * ; Task Caution_Group,
     * ; Task Warning_Group.
     *
     * 用来指定一系列的任务类型与特异点表述；
     * <Topic_Group>
     * <TaskTitle>裂纹部位(OHM21-SB):扫描和探伤工作单JUNO005(5)</TaskTitle>
     * <Task>
     *
     * 结果：该节点不做处理，每一个下面挂一个SubTask即可；
     * 其超链指定(也不做处理，一个节点一个信息即可)
     *
     */
    private List<Topic>          topics               = new ArrayList<Topic>();



    /**
     * 根据数据编号(确定性数据选择策略)
     * @param fsn
     * @return
     */
    public Task filterByEffect(String fsn){
        // Returns a new Task holding only the elements effective for fsn. This task is left
        // unchanged.
        Task copyTask=new Task();

        // The listed collections are left out so the copy does not share them. preTopics is
        // copied below into a new list without filtering.
        BeanUtils.copyProperties(this,copyTask,"toolEquipments","consumables",
                "zones","panels","expendableParts","references","preTopics","topics");

        copyTask.setToolEquipments(this.toolEquipments.stream().filter(element->{return element.effectFsn(fsn);}).collect(Collectors.toList()));
        copyTask.setConsumables(this.consumables.stream().filter(element->{return element.effectFsn(fsn);}).collect(Collectors.toList()));
        copyTask.setZones(this.zones.stream().filter(element->{return element.effectFsn(fsn);}).collect(Collectors.toList()));
        copyTask.setPanels(this.panels.stream().filter(element->{return element.effectFsn(fsn);}).collect(Collectors.toList()));
        copyTask.setExpendableParts(this.expendableParts.stream().filter(element->{return element.effectFsn(fsn);}).collect(Collectors.toList()));
        copyTask.setReferences(this.references.stream().filter(element->{return element.effectFsn(fsn);}).collect(Collectors.toList()));
        copyTask.setPreTopics(new ArrayList<PreTopic>(this.preTopics));

        // Every topic is kept, even one with no applicable subtasks. Such a topic gets an empty
        // subTasks list.
        for(Topic topic:topics){

            /**
             * 遍历主题；
             * 根据主题约束，过滤对应的字段信息；
             */
            Topic copyTopic=new Topic();
            // All topic properties except subTasks are copied by reference.
            BeanUtils.copyProperties(topic,copyTopic,"subTasks");

            List<SubTask> copySubTaskList=new ArrayList<SubTask>();
            for(SubTask subTask:topic.getSubTasks()){
                if(subTask.effectFsn(fsn)){
                    SubTask copySubTask=new SubTask();
                    // steps are left out here and replaced by a filtered copy, so the source
                    // subtask's steps are untouched.
                    BeanUtils.copyProperties(subTask,copySubTask,"steps");

                    /**
                     *递归处理子步骤信息；
                     */
                    List<TaskStep> steps=subTask.filterByFsn(fsn,subTask.getSteps());
                    copySubTask.setSteps(steps);
                    copySubTaskList.add(copySubTask);
                }
            }

            copyTopic.setSubTasks(copySubTaskList);
            // Relies on the copy's topics starting as the empty default list, because topics was
            // excluded from the copy above.
            copyTask.getTopics().add(copyTopic);
        }
        return copyTask;
    }

    /**
     * True only when the given string equals the latest date exactly. A null argument throws
     * NullPointerException.
     */
    public boolean isChanged(String revDate) {
        return revDate.equals(getLastModifyRevDate());
    }

    /**
     * Takes the latest subtask revDate in each topic, then the latest across topics, then the
     * later of that and the task's own revDate. For example, a task dated 20200101 with subtasks
     * dated 20191201 and 20200315 gives 20200315.
     */
    public String getLastModifyRevDate() {
        if(CollectionUtils.isNotEmpty(getTopics())){
            // Topics without subtasks are skipped. If no subtask remains, the task's own date is used.
            String subTaskMaxRevDate=getTopics().stream()
                    .filter(topic -> CollectionUtils.isNotEmpty(topic.getSubTasks()))
                    .map(topic ->
                            topic.getSubTasks()
                                    .stream()
                                    .max(Comparator.comparing(subTask-> DateUtils.parseDateStr(subTask.getRevDate(), "yyyyMMdd")))
                                    .get())
                    .map(subTask-> subTask.getRevDate())
                    .max(Comparator.comparing(revDate -> DateUtils.parseDateStr(revDate, "yyyyMMdd")))
                    .orElse(getRevDate());

            // Equal strings skip date parsing and fall through to the task's own date.
            if(subTaskMaxRevDate!=null && !subTaskMaxRevDate.equals(getRevDate())){
                Date subTaskMaxDate=DateUtils.parseDateStr(subTaskMaxRevDate,"yyyyMMdd");
                Date taskRevDate=DateUtils.parseDateStr(getRevDate(),"yyyyMMdd");
                // A subtask date equal to or earlier than the task date yields the task date.
                if(subTaskMaxDate.after(taskRevDate)){
                    return subTaskMaxRevDate;
                }else{
                    return getRevDate();
                }
            }
        }

        return getRevDate();
    }
}
