/*
 * Stand-in for the cp dynamic fields: label code to value, kept beside a business object as
 * business labels.
 */
package com.goldgov.framework.cp.core.dto;

import java.util.LinkedHashMap;

public class DynamicFields extends LinkedHashMap<String, Object> {
}
