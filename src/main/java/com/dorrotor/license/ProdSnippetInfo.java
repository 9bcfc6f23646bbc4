/*
 * Holder for the five lines of one product's section, all null until set, plus a written flag that
 * starts false.
 */
package com.dorrotor.license;

/**
 * The lines of one product's section of a licence file.
 */
class ProdSnippetInfo {
    String startLine;
    String secondLine;
    String thirdLine;
    String fourthLine;
    String endLine;
    boolean written = false;
}
