/*
 * Titled group of subtasks. Setters return this for chaining, and the subtask list starts empty so
 * callers can add to it directly through getSubTasks.
 */
package com.obvira.commons.document.amm.element.core;

import com.obvira.commons.document.amm.element.task.SubTask;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 话题
 */

@NoArgsConstructor
public class Topic extends BaseElement {

    /**
     * topic 标题，描述
     *
     * @required
     */
    private Description title;

    /**
     * 子任务
     */
    @Getter
    private List<SubTask> subTasks = new ArrayList<>();

    public Topic(Description title) {
        this.title = title;
    }

    public Topic setTitle(Description title) {
        this.title = title;
        return this;
    }

    /**
     * Stores the passed list itself rather than a copy, so later changes to that list show up
     * here; null is stored as is.
     */
    public Topic setSubTasks(List<SubTask> subTasks) {
        this.subTasks = subTasks;
        return this;
    }

    public Description getTitle() {
        return title;
    }

}
