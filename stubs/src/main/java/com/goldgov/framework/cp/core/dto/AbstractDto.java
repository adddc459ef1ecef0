/*
 * Stand-in for the cp base of data transfer objects: carries the object's dynamic fields.
 */
package com.goldgov.framework.cp.core.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class AbstractDto {

    private DynamicFields dynamicFields;
}
