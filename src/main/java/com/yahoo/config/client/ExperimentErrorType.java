package com.yahoo.config.client;

/**
 * Why a config fetch failed. Each type carries the code recorded for it; 0 stands for success.
 */
public enum ExperimentErrorType {
    IO(1),
    NOT_VALID_JSON(2),
    OTHER(3);

    private final int code;

    private ExperimentErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
