/*
 * Two steps in order: load the licence, then build its checker with createLicenseInfo.
 */
package com.dorrotor.license;

/**
 * Loads a product's licence and builds the licence that checks it.
 */
interface LicenseManager {
    void loadLicense();

    ReflectiveLicenseChecker createLicenseInfo();
}
