package com.android.base.net.exception;

/**
 * A failed request: the server's code and message, or one of the local codes that
 * {@link ExceptionConverter} gives to failures that never reached a server answer.
 */
public class ApiException extends RuntimeException {

    /** A failure of no known kind. */
    public static final int UNKNOWN = 1000;
    /** The answer could not be read. */
    public static final int PARSE_ERROR = 1001;
    /** No network, or the server could not be reached. */
    public static final int NETWORK_ERROR = 1002;
    /** The server answered with an HTTP error. */
    public static final int HTTP_ERROR = 1003;

    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        this(code, displayMessage, null);
    }

    public ApiException(int code, String displayMessage, Throwable cause) {
        super("code " + code + ": " + displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the message to show the user
     */
    public String getDisplayMessage() {
        return displayMessage;
    }
}
