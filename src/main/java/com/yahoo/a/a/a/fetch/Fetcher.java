/*
 * Base for one-shot loaders. run() asks a subclass for a stream, copies all of it into memory and
 * decodes it as UTF-8 into body; any failure becomes an ExperimentEvent kept in error. Callers run
 * it, then check getError() before using getBody() or toJson(). release() runs last in every case,
 * so a subclass can free its connection.
 */
package com.yahoo.a.a.a.fetch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.config.client.ExperimentErrorType;
import com.yahoo.config.client.ExperimentEvent;
import com.yahoo.mobile.client.share.logging.Logger;

public abstract class Fetcher implements Runnable {

	public Fetcher() {
		;
	}

	protected abstract InputStream openStream() throws IOException;

	protected abstract void release();

	private String body;
	private ExperimentEvent error;

	public JSONObject toJson() throws JSONException {
		return new JSONObject(body);
	}

	public String getBody() {
		return body;
	}

	public ExperimentEvent getError() {
		return error;
	}

	@Override
	public void run() {

		InputStream is = null;
		// Only error is cleared on each run; body keeps its last value, so getError() decides
		// whether body belongs to this run.
		error = null;
		try {
			is = openStream();

			if (is == null) {
				Logger.error("YCONFIG", "Null InputStream");
				error = new ExperimentEvent(ExperimentErrorType.IO,
						"Null InputStream");
				return;
			}

			ReadableByteChannel rbc = Channels.newChannel(is);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			WritableByteChannel wbc = Channels.newChannel(out);

			ByteBuffer buf = ByteBuffer.allocateDirect(16 * 1024);

			// read bytes to buf from rbc and only break when buf is still empty
			while (rbc.read(buf) >= 0 || buf.position() > 0) {

				buf.flip();
				wbc.write(buf);
				buf.compact();

			}

			out.flush();
			body = new String(out.toByteArray(), "utf-8");
		} catch (MalformedURLException e) {
			error = new ExperimentEvent(ExperimentErrorType.OTHER, e.toString());

		} catch (IOException e) {
			Logger.debug("YCONFIG", e.getMessage(), e);
			error = new ExperimentEvent(ExperimentErrorType.IO, e.toString());
		} catch (Exception e) {
			error = new ExperimentEvent(ExperimentErrorType.OTHER, e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.verbose("YCONFIG", e.getMessage(), e);
				}
			}

			release();
		}
	}
}
