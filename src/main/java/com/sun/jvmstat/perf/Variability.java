package com.sun.jvmstat.perf;

/**
 * How an instrument's value may change, in the order of their codes (1 to 3) in the JVMs'
 * performance data files.
 */
public enum Variability {
    CONSTANT, MONOTONIC, VARIABLE
}
