/*
 * Hands out one license object per shortened product class name, creating it on first request
 * through a license manager and caching it. getLicense wraps loadLicense so that failures surface
 * as LicenseException, keeping the message of one that was already thrown. Only two accepted names
 * get a license; any other name gets null.
 */
package com.dorrotor.license;

import com.lantelio.spi.License;

import java.util.Hashtable;

public class LicenseFactory {
    /**
     * Maps shortened class names to their license checker, and doubles as the lock for loading.
     */
    protected static Hashtable licenseCache = new Hashtable();

    protected static final String classSuffix = "";

    protected static final String defaultMessage = "";

    public static License getLicense(Class productClass) {
        try {
            return loadLicense(productClass);
        } catch (Throwable t) {
            JintegraHelpers.logDebug(t);
            if (t instanceof LicenseException)
                throw new LicenseException(t.getMessage());
            throw new LicenseException(decode(""));
        }
    }

    private static License loadLicense(Class productClass) {
        // The lock covers lookup, creation and insertion, so concurrent first calls create only
        // one checker.
        synchronized (licenseCache) {
            String className = productClass.getName();
            className = className.substring(0, className.lastIndexOf(""));
            // Entries are keyed by this shortened name, so classes that share it share one
            // license.
            ReflectiveLicenseChecker lc = (ReflectiveLicenseChecker)licenseCache.get(className);
            if (null == lc) {
                try {
                    // Rejected names are never cached, so they are checked again on every call.
                    if (!className.equals(decode("")) && !className.equals(decode("")))
                        return null;
                    LicenseManager licenseManager = LicenseManagerFactory.create(decode(""));
                    licenseManager.loadLicense();
                    lc = licenseManager.createLicenseInfo();
                    licenseCache.put(className, lc);
                    return lc;
                } catch (Throwable t) {
                    JintegraHelpers.logDebug(t);
                    if (t instanceof LicenseException)
                        throw new LicenseException(t.getMessage());
                    throw new LicenseException(decode(""));
                }
            }
            return lc;
        }
    }

    private static String decode(String message) {
        char[] ca = message.toCharArray();
        int len = ca.length;
        for (int i = 0; i < len; i++)
            ca[i] = (char)(ca[i] ^ r[(i % r.length)]);
        return new String(ca);
    }

    private static final int[] r = { 36, 42, 65, 107, 55 };
}
