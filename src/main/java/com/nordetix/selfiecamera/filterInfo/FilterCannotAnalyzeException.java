package com.nordetix.selfiecamera.filterInfo;

/**
 * Thrown when a filter package's config cannot be turned into GL filters.
 */
public class FilterCannotAnalyzeException extends Exception {
    /**
     * Same fixed message every time; no cause is attached.
     */
    public FilterCannotAnalyzeException() {
        super("The filter config cannot be analyzed");
    }
}
