/*
 * Groups a Description title with a list of Text blocks and a list of TaskStep entries on top of
 * BasicDefinition. The no-argument constructor starts both lists empty. The full constructor and
 * the setters store whatever lists are passed, null included, and the getters return those same
 * lists.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.task.TaskStep;

import java.util.ArrayList;
import java.util.List;

public class PreTopic extends BasicDefinition {

  private Description title;
  private List<Text> blocks = new ArrayList<>();
  private List<TaskStep> steps = new ArrayList<>();

  public Description getTitle() {
    return title;
  }

  public List<Text> getBlocks() {
    return blocks;
  }

  public List<TaskStep> getSteps() {
    return steps;
  }

  public void setTitle(Description title) {
    this.title = title;
  }

  public void setBlocks(List<Text> blocks) {
    this.blocks = blocks;
  }

  public void setSteps(List<TaskStep> steps) {
    this.steps = steps;
  }

  public PreTopic() {
  }

  public PreTopic(
      Description title,
      List<Text> blocks, List<TaskStep> steps) {
    this.title = title;
    this.blocks = blocks;
    this.steps = steps;
  }
}
