/*
 * Groups CircuitBreakerSubList entries under one action and chkSum value. The sub-list list starts
 * empty, not null.
 */
package com.obvira.commons.document.parser.core.element.core.cb;

import com.obvira.commons.document.parser.core.element.core.BaseElement;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CircuitBreakerList extends BaseElement{

  private String action;
  private String chkSum;

  private List<CircuitBreakerSubList> subLists = new ArrayList<>();

}
