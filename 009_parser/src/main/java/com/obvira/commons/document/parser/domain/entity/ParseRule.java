/*
 * Defines a document parse rule by its id, code, name, input source settings, ordered step
 * configurations and parse settings. The three configuration objects are @POIgnore. toPO stores
 * them as JSON strings under the keys "inputConfig", "stepConfig" and "parseConfig", and valueOf
 * parses those same keys back, so a key renamed in one method must be renamed in the other.
 */
package com.obvira.commons.document.parser.domain.entity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.goldgov.kduck.base.core.annotation.POIgnore;
import com.goldgov.kduck.base.core.entity.Entity;
import com.goldgov.kduck.service.ValueMap;
import com.obvira.commons.document.parser.domain.entity.valueobject.InputConfig;
import com.obvira.commons.document.parser.domain.entity.valueobject.ParseConfig;
import com.obvira.commons.document.parser.domain.entity.valueobject.StepConfig;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**文档解析规则*/
@Data
public class ParseRule extends Entity<ParseRule> {
    private static final Logger log = LoggerFactory.getLogger(ParseRule.class);

    /**解析规则Id*/
    private String ruleId;
    /**解析规则编码*/
    private String ruleCode;
    /**解析规则名称*/
    private String ruleName;
    /**输入源配置*/
    @POIgnore
    private InputConfig inputConfig = new InputConfig();
    /**规则步骤配置*/
    @POIgnore
    private List<StepConfig> stepConfig = new ArrayList<>();

    /**解析配置*/
    @POIgnore
    private ParseConfig parseConfig = new ParseConfig();

    @Override
    public ValueMap toPO() {
        // The three configuration objects are added to the base map as JSON text; a null object is
        // skipped and its key is missing from the map.
        ValueMap valueMap = super.toPO();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            if(inputConfig != null){
                String inputConfigStr = objectMapper.writeValueAsString(inputConfig);
                valueMap.put("inputConfig", inputConfigStr);
            }
            if(stepConfig != null){
                String stepConfigStr = objectMapper.writeValueAsString(stepConfig);
                valueMap.put("stepConfig",stepConfigStr);
            }
            if(parseConfig != null){
                String parseConfigStr = objectMapper.writeValueAsString(parseConfig);
                valueMap.put("parseConfig",parseConfigStr);
            }
            return valueMap;
        } catch (JsonProcessingException e) {
            // A serialisation failure is rethrown unchecked, so callers never have to catch the
            // checked Jackson exception.
            throw new RuntimeException("json序列化失败", e);
        }
    }
    @Override
    public void valueOf(ValueMap po, String... ignoredProperties) {
        // The base properties load first, and then the three JSON columns are parsed from the same
        // map.
        super.valueOf(po, ignoredProperties);
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            String inputConfig = po.getValueAsString("inputConfig");
            String stepConfig = po.getValueAsString("stepConfig");
            String parseConfigStr = po.getValueAsString("parseConfig");
            // A missing or empty string leaves the default value of the field in place, which is a
            // new object or an empty list.
            if (StringUtils.isNotEmpty(inputConfig)) {
                this.inputConfig = objectMapper.readValue(inputConfig,InputConfig.class);
            }
            if (StringUtils.isNotEmpty(parseConfigStr)) {
                this.parseConfig = objectMapper.readValue(parseConfigStr,ParseConfig.class);
            }
            if (StringUtils.isNotEmpty(stepConfig)) {
                // The type ArrayList<StepConfig> is built at runtime so that each element is read
                // as a StepConfig and the step order is kept.
                JavaType stepConfigJavaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, StepConfig.class);
                this.stepConfig = objectMapper.readValue(stepConfig,stepConfigJavaType);
            }
        } catch (Exception e) {
            // Any parse error is wrapped unchecked with its cause, and fields already assigned
            // before the error keep their new values.
            throw new RuntimeException("json反序列化失败", e);
        }
    }
}
