/*
 * Mutable pair linking a Description with an Ein value; Lombok generates a getter and setter for
 * each field.
 */
package com.obvira.commons.document.parser.core.element.task.inner;

import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Ein;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaskToolEin {

    private Description description;

    private Ein ein;

}
