package com.goldgov.framework.cp.core.dto;

import java.util.LinkedHashMap;

/**
 * Stand-in for the cp dynamic fields: label code to value, kept beside a business object as
 * business labels.
 */
public class DynamicFields extends LinkedHashMap<String, Object> {
}
