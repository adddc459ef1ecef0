/*
 * Effect holding a number, condition and rev, with Lombok-generated accessors.
 */
package com.obvira.commons.document.amm.element.core.effect;

import lombok.Data;

@Data
public class SbEff extends BaseEffect {
    private String number;
    private String condition;
    private String rev;
}
