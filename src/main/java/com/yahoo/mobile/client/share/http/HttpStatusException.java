/*
 * An IOException that carries an HTTP status and, depending on the constructor, either a response
 * body, content type or numeric error code; toString gives the message, a newline, then the
 * status.
 */
package com.yahoo.mobile.client.share.http;

import java.io.IOException;

public class HttpStatusException extends IOException {
	private String body;
	private int status;
	private int errorCode;
	private String contentType;

    public HttpStatusException(int httpStatus, String message, String contentType, String body) {
        super(message);
        this.body = body;
        status = httpStatus;
        this.contentType = contentType;
    }
    
	public HttpStatusException(int httpStatus, String message, String body) {
		super(message);
		this.body = body;
		status = httpStatus;
	}

	/**
	 * Body and content type stay null here, and errorCode stays 0 when either other constructor is
	 * used.
	 */
	public HttpStatusException(int httpStatus, String message, int errCode) {
		super(message);
		errorCode = errCode;
		status = httpStatus;
	}

	public final int getStatus() {
		return status;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	@Override
	public final String toString() {
		String msg = super.getMessage();
		StringBuffer stringbuffer;
		if (msg != null) {
			// Only an initial size: for the message "Not found", 1 + 9 + 4 gives 14, and the
			// buffer grows if the status needs more room.
			stringbuffer = new StringBuffer(1 + msg.length() + 4);
			stringbuffer.append(msg);
			stringbuffer.append('\n');
		} else {
			stringbuffer = new StringBuffer(4);
		}
		stringbuffer.append(status);
		return stringbuffer.toString();
	}
}
