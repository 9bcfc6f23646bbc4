/*
 * Checks the licence rules: expiry from a time given as millisecond text and a number of days,
 * whole-day counting, matching a name in a recorded stack trace, reading a leading version number,
 * and refusing licence data made for another product.
 */
package com.dorrotor.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LicenseRulesTest
{
    /**
     * One day in milliseconds, 86,400,000; the L suffix keeps this and every product with it in
     * long arithmetic.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    static String daysAgo(int days)
    {
        // days is widened to long before the multiply, so 40 days, 3,456,000,000 ms, does not
        // overflow int.
        return Long.toString(System.currentTimeMillis() - days * DAY);
    }

    @Test
    public void licenceExpiresAfterItsDays()
    {
        JintegraLicenseChecker checker = new JintegraLicenseChecker();
        assertFalse(checker.isExpired(daysAgo(10), 30));
        assertTrue(checker.isExpired(daysAgo(40), 30));
        // Text that is not a number counts as expired, and daysSince gives 0 for it below.
        assertTrue(checker.isExpired("not a date", 30));
    }

    @Test
    public void daysSinceCountsWholeDays()
    {
        JintegraLicenseChecker checker = new JintegraLicenseChecker();
        assertEquals(10, checker.daysSince(daysAgo(10)));
        assertEquals(0, checker.daysSince("not a date"));
    }

    @Test
    public void seedIsFoundAtTheEndOfAStackLine()
    {
        JintegraLicenseChecker checker = new JintegraLicenseChecker();
        checker.stackTrace.addElement("\tat a.b.Seed42.run");
        assertTrue(checker.containsLine("run"));
        assertTrue(checker.containsLine("Seed42"));
        assertFalse(checker.containsLine("Seed43"));
    }

    @Test
    public void versionNumberIsReadUpToTheFirstBlank()
    {
        assertEquals(12, JintegraHelpers.parseLeadingInt("12 beta"));
        assertEquals(211, JintegraHelpers.parseLeadingInt("211"));
        assertEquals(0, JintegraHelpers.parseLeadingInt(""));
    }

    @Test
    public void licenceDataForAnotherProductIsRefused()
    {
        JintegraProductSpecificLicenseImpl licence = new JintegraProductSpecificLicenseImpl();
        licence.productName = "product";
        licence.productVersion = "1";
        try
        {
            licence.parseLicense("0123456789abcdef0123456789abcdef");
            fail();
        }
        catch (LicenseException expected)
        {
        }
    }
}
