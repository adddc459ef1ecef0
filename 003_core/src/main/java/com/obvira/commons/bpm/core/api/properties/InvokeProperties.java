/*
 * Polymorphic base for invocation settings. Jackson picks the concrete class from the invokeType
 * value, with "MQ" mapped to MqInvokeProperties.
 */
package com.obvira.commons.bpm.core.api.properties;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.obvira.commons.bpm.core.api.properties.invoke.MqInvokeProperties;
import com.obvira.commons.bpm.core.constant.InvokeType;
import lombok.Data;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "invokeType")
@JsonSubTypes({
    @JsonSubTypes.Type(value = MqInvokeProperties.class, name = "MQ"),
})
@Data
public abstract class InvokeProperties {
  // Subclasses fix the returned type. With EXISTING_PROPERTY, serialization writes this value
  // rather than an extra type id.
  public abstract InvokeType getInvokeType();

  public void setInvokeType(InvokeType invokeType){
    this.invokeType = invokeType;
  }

  private InvokeType invokeType;
}
