package com.dorrotor.license;

/**
 * Marks the classes that may read and fill the licence tables.
 */
interface LicenseSource {
}
