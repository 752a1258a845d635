package com.obvomex.ObvoMex.api.exeption;

/**
 * An error the backend reported for a request: its HTTP status and body text.
 */
public class RestError {
    private final int status;
    private final String message;

    public RestError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
