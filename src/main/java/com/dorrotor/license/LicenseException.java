/*
 * Unchecked, so licence failures pass through callers without throws clauses; controlFlag is one
 * static switch that every check shares.
 */
package com.dorrotor.license;

/**
 * Thrown when no valid licence is found or the licence refuses the use.
 */
public class LicenseException extends RuntimeException {
    // 0 on the working path; other values take the checks' other branches
    static int controlFlag = 0;

    public LicenseException() {
        super();
    }

    public LicenseException(String message) {
        super(message);
    }
}
