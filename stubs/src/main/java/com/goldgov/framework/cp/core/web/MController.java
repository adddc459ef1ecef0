/*
 * Stand-in for the cp marker of master-data (management) controllers.
 */
package com.goldgov.framework.cp.core.web;

public interface MController {
}
