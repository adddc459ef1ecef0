/*
 * A paragraph part that names a block of references by its description and holds the Reference
 * items inside it in refs, which starts empty.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;
import com.obvira.commons.document.parser.core.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class RefBlock extends BaseElement implements ParagraphPart {
  /**
   * Reference block/block text description
   */
  private String description;

  @Override
  public String getValue() {
    // TaskUtils.validPageBlock picks the wording: a description it accepts renders after Ref. AMM
    // D/O, and any other after Ref. AMM TASK.
    if (TaskUtils.validPageBlock(description)) {
      return String.format("Ref. AMM D/O %s", description);
    }
    return String.format("Ref. AMM TASK %s", description);
  }

  /**
   * Reference
   */
  private List<Reference> refs = new ArrayList<>();

  public String getDescription() {
    return description;
  }

  public List<Reference> getRefs() {
    return refs;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setRefs(List<Reference> refs) {
    this.refs = refs;
  }

}
