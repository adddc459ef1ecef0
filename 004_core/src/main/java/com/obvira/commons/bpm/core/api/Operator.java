package com.obvira.commons.bpm.core.api;

/**
 * 操作人
 */
public class Operator extends CoreUser {
}
