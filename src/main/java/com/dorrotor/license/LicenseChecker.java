/*
 * Base for license checks that gives subclasses helpers to snapshot the current call stack as
 * lines, search those lines for a substring, and measure elapsed days from a millisecond
 * timestamp. Subclasses implement doCheck and fill the message and details buffers. containsLine
 * sees only the lines from the most recent captureStackTrace call.
 */
package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

abstract class LicenseChecker {
    /**
     * Lines of the last captured stack trace; each capture clears it first.
     */
    protected Vector stackTrace = new Vector();

    protected String lineSeparator = "";

    /**
     * The separator comes from a system property named by a decoded constant, with "\n" used if
     * reading it throws.
     */
    protected LicenseChecker() {
        try {
            this.lineSeparator = System.getProperty(decode(""));
        } catch (Exception ex) {
            this.lineSeparator = "\n";
        }
    }

    public abstract boolean doCheck(StringBuffer message, StringBuffer details);

    /**
     * Prints a fresh exception's trace into memory; the flush is needed so buffered text reaches
     * the byte stream before it is read.
     */
    protected void captureStackTrace() {
        this.stackTrace.removeAllElements();
        Exception ex = new Exception();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos);
        ex.fillInStackTrace();
        ex.printStackTrace(pw);
        pw.flush();
        String stackTrace = baos.toString();
        splitLines(stackTrace);
    }

    private void splitLines(String stackTrace) {
        // Every character of the separator acts as a delimiter, so "\r\n" splits on either
        // character and blank lines are dropped.
        StringTokenizer lineTokenizer = new StringTokenizer(stackTrace, this.lineSeparator);
        while (lineTokenizer.hasMoreTokens()) {
            String line = lineTokenizer.nextToken();
            this.stackTrace.addElement(line);
        }
    }

    /**
     * Checks for an exact match, then tries the substring at each offset: "ab" in "xaby" matches
     * at offset 1.
     */
    protected boolean containsLine(String substring) {
        for (int x = 0; x < this.stackTrace.size(); x++) {
            String line = (String)this.stackTrace.elementAt(x);
            if (line.equals(substring))
                return true;
            if (substring.length() <= line.length())
                for (int i = 0; i <= line.length() - substring.length(); i++) {
                    String str = line.substring(i, substring.length() + i);
                    if (str.equals(substring))
                        return true;
                }
        }
        return false;
    }

    /**
     * Returns true once more than days × 86400 seconds have passed, or when the time cannot be
     * parsed; for example, 30 days allows 2,592,000 seconds.
     */
    protected boolean isExpired(String time, int days) {
        try {
            Date timeDate = new Date(Long.parseLong(time));
            Date nowDate = new Date();
            long timeSeconds = (nowDate.getTime() - timeDate.getTime()) / 1000L;
            long maxSeconds = days * 24 * 60 * 60;
            if (timeSeconds > maxSeconds)
                return true;
        } catch (Exception ex) {
            JintegraHelpers.logDebug(ex);
            return true;
        }
        return false;
    }

    /**
     * Integer division truncates toward zero, so 47 hours gives 1. A future date gives 0 or a
     * negative count, and non-numeric input gives 0.
     */
    protected int daysSince(String purchaseDate) {
        try {
            Date purchaseDateD = new Date(Long.parseLong(purchaseDate));
            Date nowDate = new Date();
            long timeSeconds = (nowDate.getTime() - purchaseDateD.getTime()) / 1000L;
            timeSeconds /= 60L;
            timeSeconds /= 60L;
            timeSeconds /= 24L;
            return (int)timeSeconds;
        } catch (NumberFormatException ex) {
            JintegraHelpers.logDebug(ex);
            return 0;
        }
    }

    private static String decode(String message) {
        char[] ca = message.toCharArray();
        int len = ca.length;
        for (int i = 0; i < len; i++)
            ca[i] = (char)(ca[i] ^ r[(i % r.length)]);
        return new String(ca);
    }

    private static final int[] r = { 97, 45, 58, 80, 6 };
}
