/*
 * ProcessUtils declares only the class and has no fields or methods.
 */
package com.obvira.commons.bpm.engine.util;

public class ProcessUtils {}
