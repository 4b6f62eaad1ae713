package com.yahoo.mobile.client.share.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpParams;

import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;

/**
 * <p>
 * The default NetworkApi implementation.
 * </p>
 */
public class DefaultNetworkApi implements NetworkApi {

    /** The log tag for this object. */
    private String LOG_TAG = "DefaultNetworkApi";

    /**
     * The reusable AbstractHttpClient<br/>
     * Provides HTTP functionality for the network connector
     */
    private AbstractHttpClient httpClient = null;

    /** The HTTP client provider used to create the HttpClient object. */
    private HttpClientProvider clientProvider = null;

    /**
     * Use {@link DefaultNetworkApi#DefaultNetworkApi(Context context)}
     * or {@link DefaultNetworkApi#DefaultNetworkApi(HttpClientProvider clientProvider)}
     */
    @Deprecated
    public DefaultNetworkApi() {

    }

    /**
     * Instantiates a new NetworkApi.
     */
    public DefaultNetworkApi(Context context) {

        // A null context makes DefaultHttpClientProvider throw IllegalArgumentException, so this
        // constructor needs a non-null context.
        this(new DefaultHttpClientProvider(context));
    }

    /**
     * Instantiates a new NetworkApi.
     */
    public DefaultNetworkApi(HttpClientProvider clientProvider) {

        // Save the client provider (nullable)
        this.clientProvider = clientProvider;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.yahoo.mobile.client.share.http.NetworkApi#getNetworkType(android.content.Context, boolean)
     */
    @Override
    public int getNetworkType(Context context, boolean checkBGData) {
        // Returns -1 when background data is refused, there is no active network, it is not
        // connected, or anything throws. Returns 0 when there is no ConnectivityManager, and
        // otherwise a ConnectivityManager type constant. HttpConnector treats only -1 as offline,
        // so a 0 lets requests go ahead.
        int networkType = -1;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService can return null, so this case returns before any method is called
            // on it.
            if (null == connMgr) {
                // No connectivity information available. Assume that we don't
                // have connectivity
                networkType = 0; // Unknown
                if (6 >= Logger.logLevel) {
                    Logger.error(LOG_TAG, "no ConnectivityManager found!");
                }
                return networkType;
            }

            // The message is only used in the info log below; it does not change the return value.
            String errorMessage = "";
            // If BG data is to be checked and is not allowed, fail
            if ((true == checkBGData) && (false == connMgr.getBackgroundDataSetting())) {
                errorMessage = "BG Data not allowed";
            } else {
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                if (null == info) {
                    errorMessage = "info == null";
                } else {
                    if (true == info.isConnected()) {
                        if (3 >= Logger.logLevel) {
                        }
                        networkType = info.getType();
                        // Roaming connections report the same type
                        if (info.isRoaming()) {
                            networkType = info.getType();
                        }
                        return networkType;
                    } else {
                        errorMessage = "info not connected";
                    }
                }
            }
            if (4 >= Logger.logLevel) {
                Logger.info(LOG_TAG, Thread.currentThread().getName() + " Connection not possible: "
                        + errorMessage);
            }

        } catch (Exception e) {
            // Any exception, such as a null context, ends up here and maps to -1.
            if (3 >= Logger.logLevel) {
                Logger.debug(LOG_TAG, "Unknown: Check if application extends ApplicationBase");
            }
            networkType = -1;
        }
        return networkType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.yahoo.mobile.client.share.http.NetworkApi#executeRequest(org.apache.http.client.methods.HttpRequestBase)
     */
    @Override
    public HttpResponse executeRequest(HttpRequestBase request) {

        // Delegate to our method
        return executeRequest(null, request);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.yahoo.mobile.client.share.http.NetworkApi#executeRequest(org.apache.http.params.HttpParams,
     * org.apache.http.client.methods.HttpRequestBase)
     */
    @Override
    public HttpResponse executeRequest(HttpParams httpParams, HttpRequestBase request) {
        HttpResponse httpResponse = null;
        long startTimeTotal = 0;

        try {

            // The start time is only taken when debug logging is on, because only the debug timing
            // log in the finally block reads it; otherwise it stays 0.
            if ((3 >= Logger.logLevel)) {
                startTimeTotal = System.currentTimeMillis();
            }

            // The client is built once, on the first call, and reused after that. Params passed on
            // later calls have no effect. When a provider is set, the provider's own params are
            // used and httpParams is not passed in.
            if (null == this.httpClient) {

                if ((2 >= Logger.logLevel)) {
                    Logger.verbose(LOG_TAG, "Creating a new HttpClient object.");
                }

                if (null == httpParams) {

                    // The defaults from CommonUtils
                    this.httpClient = (null == this.clientProvider ? CommonUtils.createDefaultHttpClient()
                            : this.clientProvider.createHttpClient());
                } else {

                    // Just the customization specified
                    this.httpClient = (null == this.clientProvider ? CommonUtils
                            .createHttpClient(httpParams) : this.clientProvider.createHttpClient());
                }
            }

            // Perform the request
            httpResponse = this.httpClient.execute(request);

        } catch (ClientProtocolException exc) {

            if ((6 >= Logger.logLevel)) {
                Logger.error(LOG_TAG, "ClientProtocolException", exc);
            }

            // The checked exception escapes undeclared, with its original type. Callers of the
            // interface method must catch IOException or ClientProtocolException themselves.
            throw rethrow(exc);

        } catch (IOException exc) {

            if ((6 >= Logger.logLevel)) {
                Logger.error(LOG_TAG, "IOException", exc);
            }

            throw rethrow(exc);
        } finally {

            // Executing an HTTP request takes quite a long time and consumes
            // plenty of resources, so the timing is only logged in debug mode
            if ((3 >= Logger.logLevel) && (null != request) && (null != request.getURI())) {

                // Double-check that we got a good response from the compute
                // that was servicing the request
                if ((null != httpResponse) && (null != httpResponse.getEntity())) {

                    // Calculate the request time
                    long totalTimeInMilliseconds = System.currentTimeMillis() - startTimeTotal;
                    Logger.debug(LOG_TAG, "The HTTP request took [" + totalTimeInMilliseconds
                            + "] milliseconds for scheme [" + request.getURI().getScheme() + "].");
                }
            }
        }

        return httpResponse;
    }

    /*
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.http.NetworkApi#isAirplaneModeOn(android.content.Context)
     */
    @Override
    public boolean isAirplaneModeOn(Context context) {
        // An unset setting reads as 0, so a missing value counts as airplane mode off.
        return (Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1);
    }

    /**
     * Rethrows the given throwable without declaring it, as the interface methods declare no
     * checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable leaves unchanged. At call sites T is inferred as
        // RuntimeException, so no throws clause is needed. The method never returns; the return
        // type only lets callers write "throw rethrow(x)" so the compiler sees the path end.
        throw (T) thrown;
    }

}
