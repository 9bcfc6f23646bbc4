/*
 * Maps a manager name to a new license manager; only one name is recognised, and any other returns
 * null. An exception while comparing, such as one caused by a null name, is rethrown as
 * LicenseException.
 */
package com.dorrotor.license;

public class LicenseManagerFactory {
    private LicenseManagerFactory() {}

    public static LicenseManager create(String className) {
        try {
            if (className.equals(decode("")))
                return new JintegraLicenseManager();
        } catch (Exception ex) {
            throw new LicenseException(ex.getMessage());
        }
        return null;
    }

    /**
     * XORs each character with the repeating five-entry key.
     */
    private static String decode(String message) {
        char[] ca = message.toCharArray();
        int len = ca.length;
        for (int i = 0; i < len; i++)
            ca[i] = (char)(ca[i] ^ r[(i % r.length)]);
        return new String(ca);
    }

    private static final int[] r = { 64, 4, 79, 25, 49 };
}
