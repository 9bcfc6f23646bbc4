/*
 * Mutable holder for one licence's fields; the texts start empty, never null, and limit starts at
 * 0.
 */
package com.dorrotor.license;

/**
 * The parsed data of one product licence.
 */
class JintegraLicenseStruct {
    String type = "";
    String date = "";
    String duration = "";
    int limit;
}
