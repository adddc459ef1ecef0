/*
 * Pairs a Description with an Ein for one tool entry, with Lombok getters and setters.
 */
package com.obvira.commons.document.amm.element.task.inner;

import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.Ein;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaskToolEin {

    private Description description;
    private Ein ein;

}
