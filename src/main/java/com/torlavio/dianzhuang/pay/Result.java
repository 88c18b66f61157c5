/*
 * Reads the text between "resultStatus={" and the next closing brace of a raw result string.
 * resultStatus stays null when the input is null or either marker is missing.
 */
package com.torlavio.dianzhuang.pay;

/**
 * Alipay's result string, resultStatus={9000};memo={...};result={...}; only resultStatus is read.
 */
public class Result {
    private static final String STATUS = "resultStatus={";

    public String resultStatus;

    public Result(String rawResult) {
        int start = rawResult == null ? -1 : rawResult.indexOf(STATUS);
        if (start >= 0) {
            // For "resultStatus={9000};memo={}", start moves past the opening brace and end finds
            // the first following brace, giving "9000".
            start += STATUS.length();
            int end = rawResult.indexOf('}', start);
            if (end >= 0) {
                resultStatus = rawResult.substring(start, end);
            }
        }
    }
}
