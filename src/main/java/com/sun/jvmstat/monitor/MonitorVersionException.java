package com.sun.jvmstat.monitor;

/**
 * Thrown when a JVM's performance data is of a version that cannot be read.
 */
public class MonitorVersionException extends MonitorException {

    public MonitorVersionException(String message) {
	super(message);
    }
}
