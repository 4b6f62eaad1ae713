package com.yahoo.mobile.client.share.tee;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.yahoo.mobile.client.share.logging.Logger;

/**
 * Input stream that copies every byte it reads to an output stream.
 */
public class TeeInputStream extends BufferedInputStream {

    /**
     * Log tag for copy failures; it does not match the class name.
     */
    private static final String TAG = "WriteWhileReadingInputStream";
    private static final int INVALID = -1;

    private OutputStream output;
    /**
     * Bytes copied so far. Positions below this count are never written again, even after reset().
     */
    private int bytesWritten = 0;
    /**
     * Logical position in the stream. reset() moves it back, so it can fall below bytesWritten.
     */
    private int bytesRead = 0;
    /**
     * bytesRead at the last mark(), or INVALID when no mark is pending.
     */
    private int markPosition = INVALID;

    public TeeInputStream(InputStream in, OutputStream out) {
        super(in);
        this.output = out;
    }

    /**
     * Number of bytes written to the output stream
     */
    public int getBytesWritten() {
        return bytesWritten;
    }

    @Override
    public int available() throws IOException {
        return super.available();
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public void mark(int readlimit) {
        synchronized (this) {
            markPosition = bytesRead;
        }
        super.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return super.markSupported();
    }

    @Override
    public int read() throws IOException {
        synchronized (this) {
            int intOthValue = super.read();

            // -1 means end of stream, so nothing is counted or copied.
            if (intOthValue > INVALID) {

                bytesRead++;

                // if there is an exception, just eat it...
                if (output != null) {

                    try {
                        // Only bytes that were not written yet go to the output,
                        // so bytes read again after a reset are not written twice
                        if (bytesRead > bytesWritten) {
                            output.write(intOthValue);
                            bytesWritten++;
                        }
                    } catch (IOException e) {
                        // Write failures are only logged. The byte is still returned and
                        // bytesWritten stays unchanged, so that byte is not retried.
                        if (Logger.logLevel <= Log.ERROR) {
                            Logger.error(TAG, "Error writing data to output stream", e);
                        }
                    }
                }
            }
            return intOthValue;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        // A null array returns -1, as at end of stream, instead of throwing.
        return b == null ? INVALID : read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        synchronized (this) {

            int intOthValue = super.read(b, off, len);
            if (intOthValue > INVALID) {

                bytesRead += intOthValue;

                if (output != null) {

                    try {
                        // Only bytes that were not written yet go to the output,
                        // so bytes read again after a reset are not written twice
                        if (bytesRead > bytesWritten) {

                            // Example: bytesWritten 10, reset to bytesRead 6, then 8 bytes read
                            // gives bytesRead 14 and diff 4.
                            int diff = bytesRead - bytesWritten;
                            if (diff != intOthValue) {
                                // Only the last diff bytes of this chunk are new
                                byte[] newBuffer = new byte[diff];
                                // With off 0, intOthValue 8 and diff 4, copying starts at b[4].
                                int start = off + intOthValue - diff;
                                System.arraycopy(b, start, newBuffer, 0, diff);
                                output.write(newBuffer, 0, newBuffer.length);
                                bytesWritten += diff;
                            } else {
                                output.write(b, off, intOthValue);
                                bytesWritten += intOthValue;
                            }
                        }
                    } catch (IOException e) {
                        if (Logger.logLevel <= Log.ERROR) {
                            Logger.error(TAG, "Error writing data to output stream", e);
                        }
                    }
                }
            }
            return intOthValue;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        // reset() consumes the mark. A second reset() without a new mark rewinds bytesRead to 0.
        if (markPosition > INVALID) {
            bytesRead = markPosition;
            markPosition = INVALID;
        } else {
            bytesRead = 0;
        }
        super.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        synchronized (this) {

            long intOthValue = 0;

            if (n > 0) {
                int i = 0;

                // Skipping reads byte by byte so that skipped bytes still reach the output. i ends
                // as the count actually read before end of stream.
                for (i = 0; i < n; i++) {

                    // read() already copies the byte to the output stream
                    int read = this.read();

                    if (read <= -1) {
                        break;
                    }
                }

                intOthValue = (long) i;
            }

            return intOthValue;
        }
    }

}
