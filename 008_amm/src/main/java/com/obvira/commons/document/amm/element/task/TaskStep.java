/*
 * Holds one step of a task as a tree node, with Lombok generating getters and setters; text
 * blocks, signs, directives and sub-steps start as empty lists rather than null.
 */
package com.obvira.commons.document.amm.element.task;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Directive;
import com.obvira.commons.document.amm.element.core.Sign;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.amm.element.core.text.Text;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

@Getter
@Setter
public class TaskStep extends BasicDefinition implements CustomTag{

    private int stepLevel;
    private List<Text> blocks = new ArrayList<>();
    private CircuitBreakerList cbList;
    /**
     * Each child is itself a TaskStep, so steps nest to any depth.
     */
    private List<TaskStep> subSteps = new ArrayList<>();

    /**
     * Defaults to true for every new step until a setter changes it.
     */
    private Boolean isNotSelf = true;
    private List<Sign> signs = new ArrayList<>();
    private List<Directive> directives = new ArrayList<>();

}
