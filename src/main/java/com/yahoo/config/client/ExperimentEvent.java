package com.yahoo.config.client;

/**
 * A failed config fetch: its type and message. Handed to listeners and recorded with its code.
 */
public class ExperimentEvent {

    private final ExperimentErrorType type;
    private final String message;

    public ExperimentEvent(ExperimentErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getErrorCode() {
        return type.getCode();
    }

    @Override
    public String toString() {
        return type + ": " + message;
    }
}
