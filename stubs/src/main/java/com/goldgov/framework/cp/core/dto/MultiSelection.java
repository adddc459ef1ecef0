/*
 * Stand-in for the cp multi-selection value: the dictionary codes chosen for one field. Stored as
 * one comma-separated text (see {@link com.goldgov.framework.cp.core.constant.BeanCopyMapperConstants}).
 */
package com.goldgov.framework.cp.core.dto;

import java.util.ArrayList;

public class MultiSelection extends ArrayList<String> {
}
