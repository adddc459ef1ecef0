/*
 * Plain holder for two strings, type and fin, with Lombok accessors, a no-arg constructor and an
 * all-args constructor taking them in that order.
 */
package com.obvira.commons.document.amm.element.core;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class Ein {

    /**
     * ID-0423
     */
    private String type;

    /**
     * ID-0422
     */
    private String fin;
}
