/*
 * Wraps another input stream, passing reads, skip, available, mark and reset through to it, and
 * calls an optional close listener once the wrapped stream has been closed. If no stream was
 * given, the read methods, skip and available return -1, and mark, reset and close do nothing to a
 * stream.
 */
package com.yahoo.mobile.client.share.http;

import java.io.IOException;
import java.io.InputStream;

public class CallbackInputStream extends InputStream {
   
	/* the input stream to wrap */
    private InputStream wrapped = null;
    
    /* optional listener that is invoked when this stream is closed */
    private CloseListener closeListener = null; 
    
    public CallbackInputStream(InputStream s) {
        wrapped = s;
    }
    
    /* sets the listener that is invoked when this stream is closed */
    void setCloseListener(CloseListener l) {
        closeListener = l;
    }
    
    @Override
    public int available() throws IOException {
        if (null == wrapped) {
            // With no wrapped stream this returns -1, the same value the read methods use for end
            // of stream.
            return -1;
        }
        return wrapped.available();
    }
    
    @Override
    public void close() throws IOException {
        if (null != wrapped) {
            wrapped.close();
        }
        // The listener runs only after the wrapped close returns normally; if that close throws,
        // the listener is not called.
        if (closeListener != null) {
            closeListener.onStreamClosed();
        }           
    }

    @Override
    public void mark(int readLimit) {
        if (null != wrapped) {
            wrapped.mark(readLimit);                
        }
    }
    
    @Override
    public boolean markSupported() {
        // Always false, whatever the wrapped stream supports, even though mark and reset are still
        // passed through.
        return false;
    }

    @Override
    public int read() throws IOException {
        return ((null == wrapped) ? -1 : wrapped.read());
    }

    @Override
    public int read(byte[] b) throws IOException {
        return ((null == wrapped) ? -1 : wrapped.read(b, 0, b.length));
    }
    
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return ((null == wrapped) ? -1 : wrapped.read(b, off, len));
    }
    
    @Override
    public void reset() throws IOException {
        if (null != wrapped) {
            wrapped.reset();                
        }
    }
    
    @Override
    public long skip(long n) throws IOException {
        return ((null == wrapped) ? -1 : wrapped.skip(n));
    }       
    
}
