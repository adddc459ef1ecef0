/*
 * Records one run of a parse rule against a document, with its overall status, start and finish
 * times and the progress of each step. create stamps the start time. setParseStep swaps in updated
 * steps and settles the whole log once every step is finished, and getProcess reports progress as
 * done over total. The @POIgnore fields inputConfig and steps are stored as JSON text. toPO writes
 * them and valueOf reads them back, so both methods must use the same keys, "inputConfig" and
 * "steps".
 */
package com.obvira.commons.document.parser.domain.entity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.goldgov.kduck.base.core.annotation.POIgnore;
import com.goldgov.kduck.base.core.annotation.TableName;
import com.goldgov.kduck.base.core.entity.Entity;
import com.goldgov.kduck.base.core.entity.valueobject.Creator;
import com.goldgov.kduck.service.ValueMap;
import com.obvira.commons.document.parser.domain.entity.valueobject.InputConfig;
import com.obvira.commons.document.parser.domain.entity.valueobject.ParseStep;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import lombok.Data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**文档解析记录*/
@Data
@TableName("res_parse_log")
public class ParseLog extends Entity<ParseLog> {

    /**解析记录id*/
    private String parseLogId;

    /**解析规则id*/
    private String ruleId;

    /**解析规则名称*/
    private String ruleName;

    /**解析文档id*/
    private String docId;

    /**解析批次id*/
    private String processId;

    /**输入源配置*/
    @POIgnore
    private InputConfig inputConfig = new InputConfig();

    /**当前解析状态*/
    private ExecuteStatus parseStatus = ExecuteStatus.ToDo;

    /**解析开始时间*/
    private Date startTime;

    /**解析完成时间*/
    private Date finishTime;

    /**错误日志*/
    private String errorLog;

    /**各步骤执行进度*/
    @POIgnore
    private List<ParseStep> steps = new ArrayList<>();

    /**
     * Counts the steps whose status equals Done against the size of the list; with 2 of 3 steps
     * done this gives "2/3", and an empty list gives "0/0".
     */
    public String getProcess(){
        long count = steps.stream().filter(parseStep -> parseStep.getParseStatus().equals(ExecuteStatus.Done)).count();
        return String.format("%s/%s",count,steps.size());
    }

    /**
     * Replaces every step whose stepCode matches, not just the first one; a step whose code is not
     * in the list is dropped and never added.
     */
    public ParseLog setParseStep(ParseStep parseStep) {
        for(int i = 0;i < steps.size();i ++){
            ParseStep step = steps.get(i);
            if(step.getStepCode().equals(parseStep.getStepCode())){
                steps.set(i, parseStep);
            }
        }

        // Completion is worked out again on each call, so an empty step list counts as finished
        // and marks the log Done straight away.
        boolean parseFinish = true;
        for (ParseStep step : steps) {
            if(step.getParseStatus().equals(ExecuteStatus.ToDo) || step.getParseStatus().equals(ExecuteStatus.InProgress)){
                parseFinish = false;
                break;
            }
        }
        // 所有步骤执行完毕时，设置总状态为完成
        if(parseFinish) {
            // Runs again on every later call once all steps are settled, so finishTime moves
            // forward to the time of the latest update.
            setParseStatus(ExecuteStatus.Done);
            setFinishTime(new Date());
        }
        return this;
    }

    /**
     * Returns the first step with a matching code, or null when there is no match or the list is
     * null.
     */
    public ParseStep getParseStep(String stepCode){
        if(steps != null){
            return steps.stream().filter(parseStep -> parseStep.getStepCode().equals(stepCode)).findFirst().orElse(null);
        }
        return null;
    }

    @Override
    public ParseLog create(Creator creator) {
        // The base creation runs first, and then startTime records when this log was created.
        super.create(creator);
        this.startTime = new Date();
        return this;
    }

    @Override
    public ValueMap toPO() {
        // Each call makes a new ObjectMapper; a null field is skipped, so its key is missing from
        // the returned map.
        ValueMap valueMap = super.toPO();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            if(inputConfig != null){
                String inputConfigStr = objectMapper.writeValueAsString(inputConfig);
                valueMap.put("inputConfig", inputConfigStr);
            }
            if (steps != null){
                String stepsStr = objectMapper.writeValueAsString(steps);
                valueMap.put("steps", stepsStr);
            }
            return valueMap;
        } catch (JsonProcessingException e) {
            throw new RuntimeException("json序列化失败", e);
        }
    }
    @Override
    public void valueOf(ValueMap po, String... ignoredProperties) {
        // Base properties are filled first, and the two JSON columns are parsed from the same map
        // after that.
        super.valueOf(po, ignoredProperties);
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            String inputConfig = po.getValueAsString("inputConfig");
            String steps = po.getValueAsString("steps");

            // A missing or empty value leaves the default in place, either a new InputConfig or an
            // empty step list.
            if (StringUtils.isNotEmpty(inputConfig)) {
                this.inputConfig = objectMapper.readValue(inputConfig, InputConfig.class);
            }
            if (StringUtils.isNotEmpty(steps)) {
                // Jackson needs the parameterised ArrayList<ParseStep> type so that the elements
                // become ParseStep objects rather than generic maps.
                JavaType stepsJavaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, ParseStep.class);
                this.steps = objectMapper.readValue(steps, stepsJavaType);
            }

        } catch (Exception e) {
            // Any failure, including badly formed JSON, is rethrown unchecked with the original
            // cause attached.
            throw new RuntimeException("json反序列化失败", e);
        }
    }

}
