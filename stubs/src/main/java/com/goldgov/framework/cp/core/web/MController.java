package com.goldgov.framework.cp.core.web;

/**
 * Stand-in for the cp marker of master-data (management) controllers.
 */
public interface MController {
}
