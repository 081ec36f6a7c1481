package com.leo.afbaselibrary.nets.exceptions;

/**
 * Thrown by a result handler that rejects what it received (a null or empty payload). The
 * callback catches it and reports it as an error with the same code and message.
 */
public class ResultException extends RuntimeException {
    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
