package com.yahoo.mobile.client.share.http;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.AbstractHttpParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import com.yahoo.mobile.client.share.logging.Logger;

/**
 * <p>
 * The default HttpClientProvider implementation.
 * </p>
 */
public class DefaultHttpClientProvider implements HttpClientProvider {

    /**
     * The Android context which provides access to the resources and other shared data for the
     * current execution environment.
     */
    private Context context = null;

    /** The HTTP parameters object. */
    private AbstractHttpParams httpParams = null;

    /** The scheme registry for both HTTP and HTTPS. */
    private SchemeRegistry schemeRegistry = null;

    /**
     * Instantiates a new DefaultHttpClientProvider object.
     */
    public DefaultHttpClientProvider(Context context) {

        // Make sure the context is valid
        if (null == context) {
            // Failing here keeps a null context from reaching the SSL session cache built in
            // createSocketFactory.
            throw new IllegalArgumentException("The context object can not be null.");
        }

        // Make sure to use the application context
        this.context = context.getApplicationContext();

    }

    /**
     * Creates the HTTPS socket factory, preferring the Android SSL certificate socket factory with
     * a session cache and falling back to the default SSL socket factory.
     * 
     * @return the socket factory
     */
    @SuppressWarnings("deprecation")
    private SocketFactory createSocketFactory(Context context) {

        SocketFactory socketFactory = null;

        // The handshake timeout is 60 * 1000 = 60000 ms, the same as the default connection
        // timeout. The session cache lets later HTTPS connections resume TLS sessions.
        try {
            // Use the certificate socket factory with an SSL session cache
            socketFactory = SSLCertificateSocketFactory.getHttpSocketFactory(60 * 1000,
                    new SSLSessionCache(context));
        } catch (Exception exc) {

            // In the case where the certificate socket factory is unavailable, fall back to
            // the default socket factory.
            if (6 >= Logger.logLevel) {
                Logger
                        .error(
                                "HttpClientProvider",
                                "The SSLCertificateSocketFactory is unavailable to get an SSL session caching socket factory: falling back to a non-caching SSL socket factory.",
                                exc);
            }
            // This fallback has no session cache, so every HTTPS connection does a full handshake.
            socketFactory = SSLSocketFactory.getSocketFactory();
        }

        return socketFactory;
    }

    /**
     * Initializes the HTTP parameters with the default values.
     */
    private void initHttpParams() {

        // Trying to set the defaults after more overrides?
        if ((null != this.httpParams) && (5 >= Logger.logLevel)) {
            // This is only a warning; the defaults below still replace the existing object,
            // including one given to setHttpParams.
            Logger
                    .warn("HttpClientProvider",
                            "The HttpParams object is already defined and will be overwritten with the default parameters.");
        }

        // Create a new HTTP params
        this.httpParams = new BasicHttpParams();

        // Set the HTTP protocol version to 1.1
        HttpProtocolParams.setVersion(this.httpParams, HttpVersion.HTTP_1_1);

        // Set UTF-8 as the default character set for HTTP client strings
        HttpProtocolParams.setContentCharset(this.httpParams, "UTF-8");

        // Enable the stale connection check
        HttpConnectionParams.setStaleCheckingEnabled(this.httpParams, true);
        
        // Set the timeout for establishing a connection
        HttpConnectionParams.setConnectionTimeout(this.httpParams, 60000);

        // Set the timeout for waiting for data from an established connection
        HttpConnectionParams.setSoTimeout(this.httpParams, 300000);

        // Set the default socket buffer size to 8K
        HttpConnectionParams.setSocketBufferSize(this.httpParams, 8192);

    }

    /**
     * Initializes the scheme registry.
     */
    private void initSchemeRegistry() {

        // Trying to set the defaults after more overrides?
        if ((null != this.schemeRegistry) && (5 >= Logger.logLevel)) {
            // This is only a warning; the registry is rebuilt and a new HTTPS socket factory is
            // created.
            Logger
                    .warn("HttpClientProvider",
                            "The SchemeRegistry object is already defined and will be overwritten with the default socket factories for HTTP and HTTPS.");
        }

        // Create the scheme registry
        this.schemeRegistry = new SchemeRegistry();

        // Register the HTTP schemes
        this.schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // Register the HTTPS schemes
        this.schemeRegistry.register(new Scheme("https", createSocketFactory(this.context), 443));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.yahoo.mobile.client.share.http.HttpClientProvider#createHttpClient()
     */
    @Override
    public AbstractHttpClient createHttpClient() {

        // Make sure the HTTP parameters object is initialized
        if (null == this.httpParams) {
            // Params given to setHttpParams before this call are used as they are; null falls back
            // to the defaults. The defaults are HTTP/1.1, UTF-8, stale checking, a 60000 ms (60 s)
            // connect timeout, a 300000 ms (5 min) read timeout and an 8192-byte buffer.
            initHttpParams();
        }

        // Make sure the scheme registry is initialized
        if (null == this.schemeRegistry) {
            // The registry is built once and shared by every client this provider creates. Each
            // client still gets its own connection manager below.
            initSchemeRegistry();
        }

        // Setup the thread safe version of the client connection manager
        ThreadSafeClientConnManager clientConnMgr = new ThreadSafeClientConnManager(
                this.httpParams, this.schemeRegistry);

        // Return the actual HTTP client
        return new DefaultHttpClient(clientConnMgr, this.httpParams);
    }

    /**
     * Sets the HTTP parameters object to use in the implementation of
     * {@link com.yahoo.mobile.client.share.http.HttpClientProvider#createHttpClient()}.
     * 
     * @param httpParams the new HTTP parameters object to use.
     * @note The scheme registry is not set by this method and the default scheme registry will be
     *       used for HTTP and HTTPS.
     */
    public void setHttpParams(AbstractHttpParams httpParams) {

        // Keep the HTTP parameters object
        this.httpParams = httpParams;
    }
}
