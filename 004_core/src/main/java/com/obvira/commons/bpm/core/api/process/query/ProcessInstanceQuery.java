package com.obvira.commons.bpm.core.api.process.query;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * @description:  流程查询
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class ProcessInstanceQuery {
    /**
     * 查询的流程id
     */
    private String[] processInstanceIds;
    /**
     *  是否包含流程参数
     */
    private Boolean includeProcessVariables;
}
