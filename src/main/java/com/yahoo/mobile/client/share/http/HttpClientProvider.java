package com.yahoo.mobile.client.share.http;

import org.apache.http.impl.client.AbstractHttpClient;

/**
 * <p>
 * Interface for providing HTTP client objects that have shared HTTP parameters and scheme registry.
 * </p>
 */
public interface HttpClientProvider {

    /**
     * Creates an HTTP client with the shared HTTP parameters and scheme registry.
     * 
     * @return The HTTP client object.
     */
    public AbstractHttpClient createHttpClient();

}
