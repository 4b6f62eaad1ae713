package com.yahoo.mobile.client.android.snoopy.filelog;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Appends each event line to the file "snoopy_events.log" in the app's files directory. Lines
 * written before init are dropped.
 */
public class EventLogWriter {

	private static final EventLogWriter instance = new EventLogWriter();

	private File file;

	public static EventLogWriter getInstance() {
		return instance;
	}

	public synchronized void init(final Context context) {
		file = new File(context.getFilesDir(), "snoopy_events.log");
	}

	public synchronized void write(final String line) {
		if (file == null) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(file, true);
			try {
				out.write((System.currentTimeMillis() + " " + line + "\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// the log is best effort
		}
	}
}
