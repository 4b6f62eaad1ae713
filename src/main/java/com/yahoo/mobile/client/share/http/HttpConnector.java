package com.yahoo.mobile.client.share.http;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import com.yahoo.mobile.client.android.resources.StringResources;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.stats.RequestStats;
import com.yahoo.mobile.client.share.stats.RequestStatsConfig;
import com.yahoo.mobile.client.share.util.CommonUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * Sends GET and POST requests through a NetworkApi, retries once on IOException, and returns the
 * body wrapped in a CallbackInputStream.
 */
public class HttpConnector implements CloseListener, HttpRequestApi {

    private Context context = null;
    /**
     * The NetworkApi for Us
     */
    private NetworkApi networkApi = null;
    private String appUserAgent;
    private String defaultUserAgent;
        
    /** The most recent response */
	@Deprecated
    private HttpResponse lastResponse;    
    
    /** Most recent status */
    @Deprecated
    private int statusCode;
    
    /**
     * The connection timeout in milliseconds. If this value is set, it takes
     * precedence over the default connection timeout value.
     */
    private int connectTimeout = -1;
    
    /**
     * The socket timeout in milliseconds. If this value is set, it takes
     * precedence over the default socket timeout value.
     */
    private int socketTimeout = -1;

    /**
     * The socket buffer size in bytes. If this value is set, it takes precedence over the default
     * socket buffer size value.
     */
    private int socketBufferSize = -1;
    
    /** Should we check network available first? */
    private boolean checkNetwork = true;
    
    /**
     * When true, a response outside 200-299 is read fully, logged at debug level, and thrown as
     * HttpStatusException. When false, such responses return their stream like any other.
     */
    private boolean logBody = false;
    
    public HttpConnector(final Context context, NetworkApi networkApi) {
        this.context = context;
    	this.networkApi = networkApi;
    	
    	// Stays null unless the application object implements AppUserAgentProvider.
    	if(context.getApplicationContext() instanceof AppUserAgentProvider) {
    	    appUserAgent = ((AppUserAgentProvider) context.getApplicationContext()).getUserAgent(false);
    	}
    	
    	// Once set, this positive value sends every request through the custom-params path in
    	// executeRequest.
    	if(CommonUtils.shouldSetSocketBufferSize()) {
    	    // Set the default socket buffer size to 8K
    	    socketBufferSize = 8192;
    	}
    }

    /**
     * Values of 0 or below are kept, but executeRequest ignores them, so the NetworkApi defaults
     * apply.
     */
    public HttpConnector(final Context context, NetworkApi networkApi, int connectTimeoutParam, int socketTimeoutParam) {
        this(context, networkApi);
        
        // The connection and socket timeout values will be used as is
        connectTimeout = connectTimeoutParam;
        socketTimeout = socketTimeoutParam;
    }

	/**
     * Executes request with a retry if needed.     
     * @param verb
     *            - HTTP Method that will be used to send the request.
     *        verb = 1 => GET
     *        verb = 2 => POST
     *        verb = 3 => DELETE
     *        verb = 4 => PUT
     *
     *            see HttpGet/HttpPost
     * @param _url
     *            - URL to send request
     * @param headers
     *            - Headers to include with request
     * @param body
     *            - Body to include with request
     * @param expectCtn
     *        - Should we ask the server to send back a 100 and then wait?
     * @param entity
     *            - HTTP Entity containing Body to include with request
     *            
     * @return Some Input Stream
     * @throws HttpStatusException
     *             - If unable to execute the request
     */
    private CallbackInputStream doHttpRequest(int verb, final String _url, 
            String[] headers, byte[] body, boolean expectCtn,
            HttpEntity entity) {
        // Taken from Content-Length; it stays 0 when the header is missing or does not parse.
        long rcvd = 0;
        int code = 0;
        boolean retry = true;
        InputStream stream = null;        
        int tryCount = 0;
        long startTime = System.currentTimeMillis();

        RequestStats mICollectNetworkStats = RequestStats.getInstance();
        // The stats config is reloaded from the context on every request.
        mICollectNetworkStats.setConfig(RequestStatsConfig.create(context));
        
        /* First check to see if there is connectivity */
        if(checkNetwork && networkApi.getNetworkType(context, false) == -1) {
            // Only -1 counts as offline, and background data is not checked. This throws before
            // any attempt is made or any stats are recorded.
            String msg = context.getResources().getString(StringResources.network_unavailable_error); 
            // Error code 2 when airplane mode is on, 1 otherwise
            int errCode = networkApi.isAirplaneModeOn(context) ? 2 : 1;
            throw rethrow(new HttpStatusException(500, msg, errCode));
        }
        
        // At most two attempts: tryCount is 1, then 2, and the loop stops once it exceeds 1.
        do {
            HttpRequestBase request = null;
            HttpResponse response;
            tryCount++;
            try {                
                request = buildRequest(_url, verb, headers, body, expectCtn, entity);

                response = executeRequest(request);
                // Overwritten by every attempt, so getHeader reads the last attempt of the latest
                // request.
                lastResponse = response;

                Header[] contentLengths = response.getHeaders("Content-Length");
                if (!CommonUtils.isEmpty(contentLengths)) {
                    try {
                        // Only the first Content-Length header is used. A parse failure keeps the
                        // earlier value.
                        rcvd = Long.parseLong(contentLengths[0].getValue());
                    } catch (Exception e) {
                    }
                }
                
                StatusLine line = response.getStatusLine();
                // A missing status line gives 0. The SSL handlers test code > 0 to decide whether
                // a real status exists.
                code = (null != line) ? line.getStatusCode() : 0;
                statusCode = code;

                if (code == 999 && Logger.logLevel <= Log.ERROR) {
                    Logger.error("HttpConnector", "Network error: YDOD!");
                }

                HttpEntity responseEntity = response.getEntity();

                if (responseEntity != null) {
                    stream = responseEntity.getContent();

                    Header header = responseEntity.getContentEncoding();
                    // Matches only the exact value "gzip"; any other encoding is passed through as
                    // is.
                    if (header != null && StringUtils.isEqual("gzip", header.getValue())) {
                        stream = new GZIPInputStream(stream);
                    }
                    // True for any code outside 200-299. For example, 404 - 200 = 204 > 99 and 199
                    // - 200 = -1 < 0.
                    if (logBody == true && (code - 200 < 0 || code - 200 > 99)) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(stream,
                                Charset.defaultCharset()));
                        StringBuilder sb = new StringBuilder();
                        String line1;
                        // readLine drops line breaks, so the logged and stored body is joined into
                        // one line.
                        while ((line1 = br.readLine()) != null) {
                            sb.append(line1);
                        }
                        if (Logger.logLevel <= Log.DEBUG) {
                            Logger.debug("HttpConnector", "Server: " + code + " -> " + sb);
                        }
                        // This is thrown inside the try, so the HttpStatusException handler below
                        // catches it and the first failure is retried.
                        throw new HttpStatusException(code, null, ((responseEntity.getContentType() != null) ? responseEntity.getContentType().getValue() : null),
                                sb.toString());
                    }
                }
                // Clearing retry ends the loop after a successful attempt.
                retry = false;
            } catch (SSLException se) {

                // Create a new exception based on the SSL exception
                HttpStatusException httpStatusException;
                // SSLPeerUnverifiedException is a subclass of SSLException, so it must be tested
                // first. SSL failures are never retried.
                if (se instanceof SSLPeerUnverifiedException) {
                    // When no status was read, the error code doubles as the status.
                    httpStatusException = new HttpStatusException((code > 0 ? code : 4002),
                            context.getString(StringResources.ssl_peer_unverified_error),
                            4002);
                } else if (se.getMessage().contains("hostname in certificate didn't match")) {
                    // A hostname mismatch is detected only by this text in the exception message.
                    httpStatusException = new HttpStatusException((code > 0 ? code : 4001),
                            context.getString(StringResources.ssl_hostname_no_match_error),
                            4000);
                } else {
                    httpStatusException = new HttpStatusException((code > 0 ? code : 4001),
                            context.getString(StringResources.ssl_generic_error),
                            4001);
                }

                // Store the SSL exception cause
                httpStatusException.initCause(se);

                if (Logger.logLevel <= Log.ERROR) {
                    Logger.error("HttpConnector", "SSL Exception: " + se.getMessage());
                }

                // Throw the new exception
                throw rethrow(httpStatusException);

            } catch (IllegalStateException e) {
                // Not retried. Unlike the SSL path, stats are recorded before throwing.
                HttpStatusException httpStatusException = new HttpStatusException(123457, 
                        context.getString(StringResources.ssl_routing_error), 
                        4003);
                if(Logger.logLevel <= Log.ERROR)
                    Logger.error("HttpConnector","IllegalStateException: " + e.getMessage());
                
                httpStatusException.initCause(e);
                mICollectNetworkStats.record("doHttpRequest", startTime, (System.currentTimeMillis() - startTime), _url,
                        0, String.valueOf(code), tryCount - 1, null);
                throw rethrow(httpStatusException);
            } catch (HttpStatusException httpStatusException) {
                // The first failure loops again. The second records stats, with tryCount - 1 = 1
                // retry, and rethrows.
                retry = true;
                if (tryCount > 1) {
                    mICollectNetworkStats.record("doHttpRequest", startTime, (System.currentTimeMillis() - startTime), _url,
                            0, String.valueOf(code), tryCount - 1, null);
                    throw rethrow(httpStatusException);
                }
            } catch (IOException e) {
                // Release the connection held by this attempt before retrying or rethrowing.
                if (request != null) {
                    request.abort();
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                    stream = null;
                }
                // Same rule as above: one retry, then stats and rethrow.
                retry = true;
                if (tryCount > 1) {
                    mICollectNetworkStats.record("doHttpRequest", startTime, (System.currentTimeMillis() - startTime), _url,
                            0, String.valueOf(code), tryCount - 1, null);
                    throw rethrow(e);
                }
            }
        } while (retry && tryCount <= 1);

        /*
         * Here we return a special InputStream wrapper
         * so that we can capture calling element closing the stream earliest
         * for things like releasing connection, stopping timer etc
         */
        CallbackInputStream callbackStream = new CallbackInputStream(stream);
        // stream is null when the response had no entity; the wrapper then reads as empty. Closing
        // it calls onStreamClosed, which does nothing.
        callbackStream.setCloseListener(this);
        // Records the Content-Length byte count, the last status and the number of retries.
        mICollectNetworkStats.record("doHttpRequest", startTime, (System.currentTimeMillis() - startTime), _url, rcvd, String.valueOf(code), tryCount - 1, null);
        return callbackStream;
    }
    
    /**
     * Executes request
     * 
     * @param request
     *            - HTTP Request that will be sent
     * 
     * @return HTTP Response
     */
    private HttpResponse executeRequest(HttpRequestBase request) {
        HttpResponse response = null;

        // Use the provided timeout values if any have been set
        // otherwise; use the default NetworkAPI implementation
        if ((connectTimeout > 0) || (socketTimeout > 0) || (socketBufferSize > 0)) {

            // Add custom timeouts to HttpParams object
            BasicHttpParams httpParams = new BasicHttpParams();
            if (connectTimeout > 0) {
                HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            }
            if (socketTimeout > 0) {
                HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
            }
            if (socketBufferSize > 0) {
                HttpConnectionParams.setSocketBufferSize(httpParams, socketBufferSize);
            }

            response = networkApi.executeRequest(httpParams, request);

        } else {
            response = networkApi.executeRequest(request);
        }

        return response;
    }   
    
    private HttpRequestBase buildRequest(final String _url, int verb, String[] headers,
            byte[] body, boolean expectCtn, HttpEntity entity) {
        // The loop runs once. The break skips to return with a null request when verb is not 1-4.
        boolean bad = true;
        HttpRequestBase request = null;

        do {
            
            /* 
             * The request is built in a single pass. If the verb is not supported,
             * the request is dropped and null is returned; the downstream code
             * is expected to handle this.
             * 
             * Assumption:
             * 1. Assume that we already encoded the URL and added non-url params to the URL
             */
            byte[] entityBody;

            if (1 == verb) {
                request = new HttpGet(_url);
            } else if (2 == verb) {
                request = new HttpPost(_url);
            } else if(3 == verb) {
                request = new HttpDelete(_url);
            } else if(4 == verb) {
                request = new HttpPut(_url);
            }

            // Make sure we got a valid request (acceptable verb)
            if (null == request) {
                // Let the outer block know we have completed.
                break;
            }

            // Should we ask for a continue message?
            HttpProtocolParams.setUseExpectContinue(request.getParams(), expectCtn);
            
            // These defaults come first, so a caller header with the same name replaces them,
            // since setHeader overwrites.
            request.setHeader("Cache-Control", "no-cache, no-transform");
            request.setHeader("Accept-Encoding", "gzip");
            request.setHeader("Accept","*/*");
            
            // A non-empty defaultUserAgent wins; otherwise appUserAgent is used, which may be
            // null.
            if (CommonUtils.isEmpty(defaultUserAgent)) {
                request.setHeader("User-Agent", appUserAgent);
            } else {
                request.setHeader("User-Agent", defaultUserAgent);
            }
            
            /*
             * Just let them on through.
             */
            entityBody = (null != body ? body : null);

            // Add the Headers, given as name/value pairs
            int j;
            if (null != headers) {
                for (j = 0; j < headers.length; j++) {
                    // headers is a flat list of name/value pairs, such as {"A","1","B","2"}, and j
                    // advances twice per pair. An odd length makes the last headers[j] read past
                    // the end.
                    String key = headers[j++];
                    String value = headers[j];

                    // Pairs with a null or empty name or a null value are skipped.
                    if ((null == key) || (key.length() <= 0) || (null == value)) {
                        continue;
                    }

                    request.setHeader(key, value);
                }
            }
            // An explicit entity wins over body. GET and DELETE never get a body.
            if (null != entityBody) {
                if (2 == verb) {
                    ((HttpPost) request).setEntity(entity==null? new ByteArrayEntity(entityBody): entity);
                } else if(4 == verb) {
                    ((HttpPut) request).setEntity(entity==null? new ByteArrayEntity(entityBody): entity);
                }
            } else if (null != entity) {
                if (2 == verb) {
                    ((HttpPost) request).setEntity(entity);
                } else if(4 == verb) {
                    ((HttpPut) request).setEntity(entity);
                }
            }

            // The request is valid
            bad = false;
            
        } while (bad);

        return request;
    }

    /**
     * Appends a Content-Type header pair to the given headers.
     */
    private static final String[] appendContentType(String contentType, String headers[]) {
        // Returns the same array when contentType is null. Otherwise it returns a new array and
        // leaves the input unchanged; for example, {"Accept","x"} becomes
        // {"Accept","x","Content-Type","text/plain"}.
        String[] ret = headers;
        if (null != contentType) {
            if ((null == headers) || (0 >= headers.length)) {
                ret = new String[] {
                        "Content-Type", contentType
                };
            } else {
                int i = headers.length;
                ret = new String[i + 2];

                System.arraycopy(headers, 0, ret, 0, i);
                ret[i++] = "Content-Type";
                ret[i++] = contentType;
            }
        }
        return ret;
    }

    /*
     * Sends a GET request to the given URL with the given headers.
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.http.HttpRequestApi#get(java.lang.String, java.lang.String[])
     */
    @Override
    public final CallbackInputStream get(final String url, String[] headers) {
        // Verb 1 is GET, with no body and no entity.
        return (doHttpRequest(1, url, headers, null, true, null));
    }
    
    /*
     * Sends a POST request to the given URL with the given headers, content type and body.
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.http.HttpRequestApi#post(java.lang.String, java.lang.String[], java.lang.String, byte[])
     */
    @Override
    public final CallbackInputStream post(final String url, String[] headers,
            String contentType, byte[] body) {
        // A plain post always asks the server for 100-continue.
        return (postExpectContinue(url, headers, contentType, body, true));
    }
    
    public final CallbackInputStream postExpectContinue(final String url,
            String[] headers, String contentType, byte[] body,
            boolean expectCtn) {
        // Content-Type goes last, so it replaces any Content-Type already in headers.
        return (doHttpRequest(2, url, appendContentType(contentType, headers), body, expectCtn, null));
    }
    
    @Override
    @Deprecated
    public Header getHeader(String name) {
        // Returns null before any response has been received.
        return lastResponse != null ? lastResponse.getFirstHeader(name) : null;
    }

    @Override
    public void onStreamClosed() {
        // Nothing to release
    }

	@Override
	public final void setLogBody(boolean logBody) {
		this.logBody = logBody;
	}

    /**
     * Rethrows the given throwable without declaring it, as the interface methods declare no
     * checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The same undeclared rethrow as in DefaultNetworkApi; the original exception type reaches
        // the caller.
        throw (T) thrown;
    }
	
}
