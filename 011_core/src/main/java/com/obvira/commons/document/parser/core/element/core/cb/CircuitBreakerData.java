/*
 * Ties a CircuitBreaker to its designation, its panel and a location string. These sit on top of
 * the fields inherited from BasicDefinition.
 */
package com.obvira.commons.document.parser.core.element.core.cb;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Panel;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CircuitBreakerData extends BasicDefinition{


  private CircuitBreaker cb;
  private Description designation;
  private Panel panel;
  private String cbLocation;


}
