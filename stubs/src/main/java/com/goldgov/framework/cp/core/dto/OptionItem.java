/*
 * Stand-in for the cp option item: one value of a dictionary and its label.
 */
package com.goldgov.framework.cp.core.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OptionItem {

    private String value;

    private String label;
}
