/*
 * Groups a Description title, an optional GraphicReference and the SubTask entries under it. The
 * setters return this for chaining. subTasks starts empty and gr starts null, and a list passed to
 * setSubTasks is stored as given.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.task.SubTask;

import java.util.ArrayList;
import java.util.List;

public class Topic extends BasicDefinition {

  private Description title;
  private GraphicReference gr;
  private List<SubTask> subTasks = new ArrayList<>();


  public Topic(
      Description title) {
    this.title = title;
  }

  public Topic setTitle(Description title) {
    this.title = title;
    return this;
  }

  public Topic setSubTasks(List<SubTask> subTasks) {
    this.subTasks = subTasks;
    return this;
  }

  public Topic setGr(GraphicReference gr) {
    this.gr = gr;
    return this;
  }

  public Description getTitle() {
    return title;
  }

  public GraphicReference getGr() {
    return gr;
  }

  public List<SubTask> getSubTasks() {
    return subTasks;
  }

  public Topic() {
  }
}
