/*
 * Models a torque as a list of TorqueValue parts and renders them as a phrase. addValue appends
 * and returns this, so calls can be chained. getValue and getRevisedValue both join the parts with
 * spaces and wrap the last part in parentheses.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class Torque extends BaseElement implements ParagraphPart {

  private List<TorqueValue> torqueValues = new ArrayList<>();

  public Torque addValue(TorqueValue value) {
    torqueValues.add(value);
    return this;
  }

  @Override
  public String getValue() {
    if (CollectionUtils.isEmpty(torqueValues)) {
      return "";
    }
    String values = "";
    // hasMax stays true only if every value has a non-blank max. With values A and B, both having
    // a max, the result is "to A (B)". If either max is blank, it is "to between A (B)".
    boolean hasMax = true;
    for (int i = 0; i < torqueValues.size(); i++) {
      if (StringUtils.isBlank(torqueValues.get(i).getMax())) {
        hasMax = false;
      }
      if (i == torqueValues.size() - 1) {
        values += "(" + torqueValues.get(i).toString() + ")";
      } else {
        values += torqueValues.get(i).toString() + " ";
      }
    }
    if (hasMax) {
      return String.format("to %s", values);
    } else {
      return String.format("to between %s", values);
    }
  }

  @Override
  public String getRevisedValue() {
    if (CollectionUtils.isEmpty(torqueValues)) {
      return "";
    }
    String values = "";
    for (int i = 0; i < torqueValues.size(); i++) {
      if (i == torqueValues.size() - 1) {
        values += "(" + torqueValues.get(i).getRevisedValue() + ")";
      } else {
        values += torqueValues.get(i).getRevisedValue() + " ";
      }
    }
    // Unlike getValue, this does not check max values, so it always uses the "to between" wording.
    // A single value gives "to between (A)".
    return String.format("to between %s", values);
  }
}
