package com.sun.jvmstat.monitor;

/**
 * Thrown when a host or a JVM cannot be reached or its data cannot be read.
 */
public class MonitorException extends Exception {

    public MonitorException(String message) {
	super(message);
    }

    public MonitorException(String message, Throwable cause) {
	super(message, cause);
    }
}
