package com.sun.jvmstat.instrument;

/**
 * Thrown when an instrument is created under a name that is already taken.
 */
public class NameAlreadyBoundException extends Exception {

    public NameAlreadyBoundException(String name) {
	super(name);
    }
}
