package com.leo.afbaselibrary.nets.exceptions;

/**
 * A failed request as the screens see it: a code (the server's envelope code, an HTTP status, or
 * one of the local codes below) and a message fit to show to the user.
 */
public class ApiException extends RuntimeException {
    /** Local codes for failures that never got a server answer. */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT = 1003;

    private final int code;
    private String displayMessage;

    public ApiException(int code, String displayMessage) {
        this(null, code, displayMessage);
    }

    public ApiException(Throwable cause, int code, String displayMessage) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
