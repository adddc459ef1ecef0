/*
 * Pairs a list of equipment with the circuit breaker data rows that belong to it. Both lists start
 * empty.
 */
package com.obvira.commons.document.parser.core.element.core.cb;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Equipment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.collections4.CollectionUtils;

@Getter
@Setter
public class CircuitBreakerSubList extends BasicDefinition{

  private List<Equipment> equipmentList = new ArrayList<>();
  private List<CircuitBreakerData> cbDataList = new ArrayList<>();

  public String getEinDescription(){
    // A null or empty equipment list gives "". Otherwise the equipment descriptions are joined as
    // "a, b".
    if(CollectionUtils.isNotEmpty(equipmentList)){
      return equipmentList.stream().map(Equipment::getEinDescription).collect(Collectors.joining(", "));
    }
    return "";
  }
}
