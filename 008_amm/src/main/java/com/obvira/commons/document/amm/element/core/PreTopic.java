/*
 * Preparatory section of a task: a title, free text blocks and ordered task steps. Both lists
 * start empty and can be replaced through the Lombok setters or the all-args constructor.
 */
package com.obvira.commons.document.amm.element.core;

import com.obvira.commons.document.amm.element.core.text.Text;
import com.obvira.commons.document.amm.element.task.TaskStep;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 前治疗
 */

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PreTopic extends BaseElement {

    /**
     * @required
     * 描述
     */
    private Description title;

    private List<Text> blocks = new ArrayList<>();

    /**
     * @required
     * 任务步骤
     */
    private List<TaskStep> steps = new ArrayList<>();
}
