/*
 * Holds one product's license fields and fills them by parsing a license string token by token,
 * then renders them back as a readable summary. parseLicense must run before toString, because
 * toString reads the stored date as a count of milliseconds. Parsing compares the first token with
 * a transform of the product name and version. It then records type, date, duration and limit in
 * the license struct, and some outcomes are also published into the Container. All message text
 * comes from XOR-decoding constants with the key table at the end of the class.
 */
package com.dorrotor.license;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

class JintegraProductSpecificLicenseImpl {
    protected String productName = "";

    protected String productVersion = "";

    protected String licenseType = "";

    protected String licenseOwner = "";

    /**
     * Receives the parsed type, date, duration and limit; toString reads them back from here.
     */
    protected JintegraLicenseStruct licenseStruct = new JintegraLicenseStruct();

    protected String licenseKey = "";

    protected String licenseSeed = "";

    protected String licenseData = "";

    /**
     * Stays 0 unless a type starting with 'T' carries a numeric second part; toString shows the
     * level only when it is positive.
     */
    protected int licenseLevel = 0;

    /**
     * Set from the leading integer of the duration token.
     */
    protected int licenseDays = 0;

    protected JintegraProductSpecificLicenseImpl() {}

    /**
     * The token position, tracked by tokenCount, selects the field; tokens after the fifth are
     * read but ignored. A mismatched first token throws LicenseException before any other field is
     * set.
     */
    protected void parseLicense(String licenseData) {
        this.licenseData = licenseData;
        StringTokenizer lineTokenizer = new StringTokenizer(this.licenseData, "");
        int tokenCount = 1;
        // Tokens are read in order: product check, type, date, duration, limit.
        while (lineTokenizer.hasMoreTokens()) {
            String line = lineTokenizer.nextToken();
            switch (tokenCount) {
            case 1:
                if (!line.equals(JintegraHelpers.transform(new StringBuffer().append(this.productName).append("").append(this.productVersion).toString())))
                    throw new LicenseException(decode(""));
                break;
            case 2:
                // StringTokenizer never returns an empty token, so there is always a first
                // character to read.
                char c = line.charAt(0);
                // A type starting with 'T' may carry a level as its second part.
                if (c == 'T') {
                    StringTokenizer levelTokenizer = new StringTokenizer(line, "");
                    int levelTokenCount = 1;
                    while (levelTokenizer.hasMoreTokens()) {
                        String st = levelTokenizer.nextToken();
                        if (levelTokenCount == 1)
                            line = st;
                        if (levelTokenCount == 2)
                            try {
                                // A non-numeric level is swallowed and leaves licenseLevel
                                // unchanged.
                                this.licenseLevel = new Integer(st).intValue();
                            } catch (Exception exception) {}
                        levelTokenCount++;
                    }
                }
                this.licenseStruct.type = line;
                if (this.licenseStruct.type.equalsIgnoreCase(decode("")))
                    Container.put(decode(""), new Object());
                break;
            case 3:
                this.licenseStruct.date = line;
                // The date is either milliseconds or a long US date, stored as milliseconds.
                try {
                    // A numeric token is kept exactly as written; this parse only tests its form.
                    Long.parseLong(line);
                } catch (NumberFormatException e) {
                    try {
                        // Style 1 is DateFormat.LONG; if this parse also fails, the raw text stays
                        // in date.
                        Date date = DateFormat.getDateInstance(1, Locale.US).parse(line);
                        this.licenseStruct.date = new StringBuffer().append(date.getTime()).append("").toString();
                    } catch (Exception e1) {}
                }
                break;
            case 4:
                this.licenseStruct.duration = line;
                this.licenseDays = JintegraHelpers.parseLeadingInt(this.licenseStruct.duration);
                break;
            case 5:
                // For these two types the limit is forced to Integer.MAX_VALUE and the token's own
                // value is not read.
                if (this.licenseStruct.type.equalsIgnoreCase(decode("")) || this.licenseStruct.type
                        .equalsIgnoreCase(decode(""))) {
                    Container.put(decode(""), new Object());
                    Container.put(decode(""), new Integer(Integer.MAX_VALUE));
                    Container.put(decode(""), new Object());
                    this.licenseStruct.limit = Integer.MAX_VALUE;
                    break;
                }
                try {
                    if (line.equalsIgnoreCase("")) {
                        Container.put(decode(""), new Object());
                        Container.put(decode(""), new Integer(Integer.MAX_VALUE));
                        break;
                    }
                    int i = new Integer(line).intValue();
                    // Enforces a floor of 1000: a token of 250 stores 1000, while 5000 stays 5000.
                    if (i < 1000)
                        i = 1000;
                    this.licenseStruct.limit = i;
                    Container.put(decode(""), new Integer(i));
                } catch (Exception ignored) {}
                break;
            }
            tokenCount++;
        }
    }

    /**
     * Builds labelled lines for name, version, date in the default locale's long style, type,
     * optional level, duration, and the limit for one type only.
     */
    public String toString() {
        Date date = new Date(Long.parseLong(this.licenseStruct.date));
        String details = new StringBuffer().append("").append(decode("")).append(this.productName).toString();
        details = new StringBuffer().append(details).append(decode("")).append(this.productVersion).toString();
        details = new StringBuffer().append(details).append(decode("")).append(

                DateFormat.getDateInstance(1).format(date))
                .toString();
        details = new StringBuffer().append(details).append(decode("")).append(this.licenseStruct.type).toString();
        if (this.licenseLevel > 0)
            details = new StringBuffer().append(details).append(decode("")).append(this.licenseLevel).toString();
        details = new StringBuffer().append(details).append(decode("")).append(this.licenseStruct.duration).toString();
        if (this.licenseStruct.type.equals(decode("")))
            details = new StringBuffer().append(details).append(decode("")).append(this.licenseStruct.limit)

                    .append(decode(""))
                    .toString();
        return details;
    }

    /**
     * XORs each character with r[i % 5], so the key repeats every five characters; applying it
     * twice returns the input.
     */
    private static String decode(String message) {
        char[] ca = message.toCharArray();
        int len = ca.length;
        for (int i = 0; i < len; i++)
            ca[i] = (char)(ca[i] ^ r[(i % r.length)]);
        return new String(ca);
    }

    private static final int[] r = { 84, 12, 33, 64, 61 };
}
