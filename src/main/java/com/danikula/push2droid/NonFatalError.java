/*
 * Empty exception passed to error logs to record a stack trace without throwing.
 */
package com.danikula.push2droid;

public class NonFatalError extends Exception {}
