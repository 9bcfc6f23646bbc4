/*
 * Mutable holder; all three fields stay null until this package sets them.
 */
package com.dorrotor.license;

/**
 * One entry of the licence: the class that checks it, the name of its
 * check method and an optional value.
 */
class LicenseEntry {
    String provider;
    String name;
    String value;
}
