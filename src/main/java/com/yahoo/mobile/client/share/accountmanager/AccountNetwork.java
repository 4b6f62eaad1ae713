/*
 * Sends account login and token requests to the login service as JSON POSTs and turns network
 * failures into HttpStatusException values with localized messages. After construction, init must
 * run before any request, because it creates the HTTP client and starts getting the per-device
 * salt that drives the background build of deviceInfo, which every request body carries as
 * "signals". Each request method builds a JSON body and adds the shared source fields through
 * addCommonFields. It takes its headers from either buildCookieHeaders or HeaderStore and hands
 * everything to postJson, which returns the response body as a string. deviceInfo is read and
 * written under this object's monitor, which DeviceInfoTask also takes.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.response.JsonHelper;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.http.CallbackInputStream;
import com.yahoo.mobile.client.share.http.DefaultHttpClientProvider;
import com.yahoo.mobile.client.share.http.DefaultNetworkApi;
import com.yahoo.mobile.client.share.http.HttpConnector;
import com.yahoo.mobile.client.share.http.HttpRequestApi;
import com.yahoo.mobile.client.share.http.HttpStatusException;
import com.yahoo.mobile.client.share.http.NetworkApi;
import com.yahoo.mobile.client.share.util.CommonUtils;

public class AccountNetwork {

	/**
	 * Application context, read by HeaderStore, DeviceInfoTask and GlobalSaltReceiver as well as
	 * by this class.
	 */
	Context context;
    private String source;
    private String sourceVersion;
    private String appSource;
    private String appSourceVersion;
    /**
     * Hashed device signals; null until a DeviceInfoTask finishes, and read through getDeviceInfo
     * under this object's lock.
     */
    JSONObject deviceInfo;
    /**
     * Value for the SLCC request header in buildCookieHeaders; sent only when non-empty, and
     * cleared by requestLegacyToken.
     */
    private String slcc;
    HeaderStore headers;
    /**
     * Created by init; postJson and get hand it to each HttpConnector, so neither should run
     * before init.
     */
    private NetworkApi httpClient;

    public AccountNetwork(Context paramContext, String paramString1,
			String paramString2, String paramString3, String paramString4) {
		// Keeps the application context so this object can outlive the caller's Activity without
		// holding on to it.
		this.context = paramContext.getApplicationContext();
        this.headers = new HeaderStore(this);
        // Null arguments become empty strings, so addCommonFields always has a string to write for
        // src, srcv, appsrc and appsrcv.
        if (paramString1 == null)
          paramString1 = "";
        this.source = paramString1;
        if (paramString2 == null)
          paramString2 = "";
        this.sourceVersion = paramString2;
        if (paramString3 == null)
          paramString3 = "";
        this.appSource = paramString3;
        if (paramString4 == null)
          paramString4 = "";
        this.appSourceVersion = paramString4;
        this.slcc = "";
	}

	/**
	 * Posts paramString2 as UTF-8 JSON to paramString1 with the flat name/value header array and
	 * returns the body as a UTF-8 string; every failure leaves as an HttpStatusException, and
	 * checked ones pass out through rethrow.
	 */
	private String postJson(String paramString1, String[] paramArrayOfString,
			String paramString2) {
		try {
		// A bad URL fails with status 2400 before any connection is made; this throw lands in the
		// outer catch and leaves through rethrow unchanged.
		if (!UrlValidator.isValidUrl(paramString1)) {
			throw new HttpStatusException(2400,
					"Input url is invalid.", null);
		}

		InputStream localInputStream = null;
		ByteArrayOutputStream baos = null;

        try {
          // Connect and read timeouts are 30000 ms each.
          HttpRequestApi httpConnector = new HttpConnector(this.context, this.httpClient, 30000, 30000);
          httpConnector.setLogBody(true);
          CallbackInputStream responseStream = httpConnector.post(paramString1, paramArrayOfString, "application/json", paramString2.getBytes("UTF-8"));
          localInputStream = responseStream;
          Header localHeader1 = httpConnector.getHeader("X-Yahoo-SLCC");
          if (localHeader1 != null) {
            localHeader1.getValue();
          }
          // A Content-Type that does not start with application/json after lowercasing is rejected
          // with 2200: "application/json; charset=utf-8" passes and "text/html" fails. A missing
          // header skips the check.
          Header localHeader2 = httpConnector.getHeader("Content-Type");
          if (localHeader2 != null) {
            String str2 = localHeader2.getValue();
            String str3 = str2.toLowerCase();
            if ((str3 == null) || (str3.indexOf("application/json") != 0))
              throw new HttpStatusException(2200, null, 0);
          }

          baos = new ByteArrayOutputStream();

          // Closing this buffered wrapper in finally also closes responseStream, so it replaces
          // localInputStream here; if a throw happens before this line, responseStream itself is
          // closed.
          localInputStream = new BufferedInputStream(responseStream);
          int ch;
          while ((ch = localInputStream.read()) != -1) {
            // The size is checked before each write, so at most 262145 bytes are kept: the next
            // byte, read when size is already 262145, throws 2200.
            if (baos.size() > 262144) {
              throw new HttpStatusException(2200, null, 0);
            }
            baos.write(ch);
          }

          String str4 = new String(baos.toByteArray(), "UTF-8");

          return str4;
        } catch (HttpStatusException localHttpStatusException) {
          int i = localHttpStatusException.getStatus();
          if (i == 500) {
            int errorCode = localHttpStatusException.getErrorCode();
            if (errorCode == 2)
              throw new HttpStatusException(i, this.context.getString(R.string.account_login_airplane_mode), 4);
            if (errorCode == 5)
              throw new HttpStatusException(i, this.context.getString(R.string.account_login_airplane_mode), 5);
            throw new HttpStatusException(i, this.context.getString(R.string.network_unavailable_error), 3);
          }
          // A non-500 failure caused by an SSL handshake error is reported as status 2308.
          if ((localHttpStatusException.getCause() instanceof SSLHandshakeException)) {
            throw new HttpStatusException(2308, null, 0);
          }
          throw localHttpStatusException;
        } catch (ConnectTimeoutException localConnectTimeoutException) {
          throw new HttpStatusException(500, this.context.getString(R.string.account_network_timeout), 2);
        } catch (SocketTimeoutException localSocketTimeoutException) {
          throw new HttpStatusException(500, this.context.getString(R.string.account_network_timeout), 2);
        } catch (SocketException localSocketException) {
          throw new HttpStatusException(500, this.context.getString(R.string.account_network_timeout), 2);
        } catch (IOException localIOException) {
          // Any other I/O failure becomes status 500 with the general error message and code 6.
          throw new HttpStatusException(500, this.context.getString(R.string.account_login_general_error), 6);
        } finally {
          // Close failures are swallowed so they cannot replace the returned body or the exception
          // already on its way out.
          if (localInputStream != null) {
            try {
              localInputStream.close();
            } catch (IOException localIOException7) {
            }
          }
          if (baos != null) {
            try {
              baos.close();
            } catch (IOException localIOException8) {
            }

          }
        }
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	/**
	 * Returns the cookie's value, or null for a null cookie or for a secure cookie when the scheme
	 * is not https (compared without case); for example, a secure cookie with scheme "http" gives
	 * null.
	 */
	private String cookieValue(Cookie paramCookie, String paramString1,
			String paramString2, String paramString3, Date paramDate) {
		if (paramCookie != null) {
			if ((!paramCookie.isSecure())
					|| ("https".equalsIgnoreCase(paramString1)))
				return paramCookie.getValue();
			return null;
		}
		return null;
	}

	/**
	 * Writes the four source strings from the constructor and the current deviceInfo into the
	 * body; a caller that needs another appsrc writes it after this call, as requestLogin does.
	 */
	private void addCommonFields(JSONObject paramJSONObject) {
		JsonHelper.putValue(paramJSONObject, "src", this.source);
		JsonHelper.putValue(paramJSONObject, "srcv", this.sourceVersion);
		JsonHelper.putValue(paramJSONObject, "appsrc", this.appSource);
		JsonHelper.putValue(paramJSONObject, "appsrcv", this.appSourceVersion);
		JsonHelper.putValue(paramJSONObject, "signals", getDeviceInfo());
	}

	private JSONObject getDeviceInfo() {
		// Takes the same monitor DeviceInfoTask holds while building, so a call during a build
		// waits and then sees the finished object; before the first build it returns null.
		synchronized (this) {
			return this.deviceInfo;
		}
	}

	final void loadDeviceInfo(String salt) {
		// Builds on a new thread so the caller is not blocked; each call starts another build that
		// replaces deviceInfo when it finishes.
		new Thread(new DeviceInfoTask(this, salt)).start();
	}

	/**
	 * Builds the Cookie header (and the X-Yahoo-SLCC header when set) for the
	 * given url, or returns null when there is no cookie to send.
	 */
	private String[] buildCookieHeaders(String url, boolean sendFs) {
		URI localURI;
		try {
			localURI = new URI(url);
		} catch (URISyntaxException localURISyntaxException) {
			// An unparsable URL means no cookie headers at all.
			return null;
		}

		String str1 = localURI.getScheme();
		String host = localURI.getHost();
		String path = localURI.getPath();
		Date localDate = null;

		// B and F cookies are always offered and FS only when sendFs is true; a null entry in the
		// array yields no value from cookieValue and is skipped.
		Cookie localCookie1 = AccountUtils.createCookie("B",
				AccountSessionManager.getInstance(context).getBCookie());
		Cookie localCookie2 = AccountUtils.createCookie("F",
				AccountSessionManager.getInstance(context).getFcCookie());
		Cookie localCookie3 = null;
		if (sendFs) {
			localCookie3 = AccountUtils.createCookie("FS",
					AccountSessionManager.getInstance(context).getFscCookie());
		}

		StringBuilder localStringBuilder = new StringBuilder();
		Cookie[] cookies = { localCookie1, localCookie2, localCookie3 };
		for (int i = 0; i < cookies.length; i++) {
			Cookie localCookie = cookies[i];
			String str6 = cookieValue(localCookie, str1, host, path, localDate);
			if (str6 != null) {
				localStringBuilder.append(str6);
				// Every value is followed by SEPARATOR, the last one included; values b and f give
				// b, SEPARATOR, f, SEPARATOR.
				localStringBuilder.append(AccountConstants.SEPARATOR);
			}
		}
		String cookieHeader = localStringBuilder.toString();
		// With no cookie value to send, null is returned and the SLCC header is not sent either.
		if (CommonUtils.isEmpty(cookieHeader)) {
			return null;
		}
		// The array alternates names and values; the SLCC pair is added only when slcc is
		// non-empty.
		if (!CommonUtils.isEmpty(this.slcc))
			return new String[] { "Cookie", cookieHeader, "X-Yahoo-SLCC", this.slcc };
		else
			return new String[] { "Cookie", cookieHeader };
	}

	private String getTokenUrl() {
        StringBuilder localStringBuilder = new StringBuilder(128);
        localStringBuilder.append(AccountSessionManager.loginScheme);
        localStringBuilder.append("://").append(AccountSessionManager.loginHost);
        localStringBuilder.append("/auth/1.0/token");
        return localStringBuilder.toString();
    }

	/**
	 * Sends an ordered broadcast asking other apps for the shared global salt;
	 * the answer is handled by GlobalSaltReceiver. The broadcast is restricted
	 * by a permission.
	 *
	 * @param salt
	 *            global salt to pass along, or null to request one
	 * @return always null
	 */
	final String requestGlobalSalt(String salt) {
		Intent localIntent;
		// The receiver gets the same salt, and its onReceive returns at once when that salt is
		// non-empty, so only a request without a salt acts on the reply.
		GlobalSaltReceiver localGlobalSaltReceiver = new GlobalSaltReceiver(
				this, salt);
		Bundle localBundle = new Bundle();
		// A known salt goes into the initial result extras, where other receivers of this ordered
		// broadcast can read it.
		if (!CommonUtils.isEmpty(salt))
			localBundle.putString("global_salt", salt);

		localIntent = new Intent("com.yahoo.android.account.globalsalt");

		// Only receivers holding AMONG_APP_PERMISSION get the broadcast; the GlobalSaltReceiver
		// runs last and reads the result extras the chain leaves, which start as localBundle with
		// result code -1 and no data.
		this.context.sendOrderedBroadcast(localIntent,
				AccountConstants.AMONG_APP_PERMISSION,
				localGlobalSaltReceiver, null,

				-1, null, localBundle);
		return null;
	}

	private String getLegacyTokenUrl() {
        // Same form as getTokenUrl, ending in /auth/1.0/legacytoken.
        StringBuilder localStringBuilder = new StringBuilder(128);
        localStringBuilder.append(AccountSessionManager.loginScheme);
        localStringBuilder.append("://").append(AccountSessionManager.loginHost);
        localStringBuilder.append("/auth/1.0/legacytoken");
        return localStringBuilder.toString();
    }

	/**
	 * return url of login service.
	 */
	private String getLoginUrl() {
        // Same form as getTokenUrl, ending in /auth/1.0/login.
        StringBuilder localStringBuilder = new StringBuilder(128);
        localStringBuilder.append(AccountSessionManager.loginScheme);
        localStringBuilder.append("://").append(AccountSessionManager.loginHost);
        localStringBuilder.append("/auth/1.0/login");
        return localStringBuilder.toString();
    }

	private Bundle requestToken() {
        JSONObject localJSONObject = new JSONObject();
        addCommonFields(localJSONObject);
        // Uses HeaderStore instead of buildCookieHeaders, so any header stored there, such as the
        // SLCC value from requestTokenWithSlcc, goes out with the cookies, FS included.
        String str = postJson(getTokenUrl(),
                this.headers.buildHeaders(true),
                localJSONObject.toString());
        Bundle localBundle = new Bundle();
        localBundle.putString("response", str);
        return localBundle;
    }

	
	/**
     * Sends a token request to the login service with the given X-Yahoo-SLCC value.
     * @param paramString
     *      value of the X-Yahoo-SLCC header.
     * @return
     *      Bundle with the raw response under "response".
     */
	public Bundle requestTokenWithSlcc(String paramString) {
		// The value stays in the HeaderStore and is replaced, not added twice, on the next call.
		this.headers.setHeader("X-Yahoo-SLCC", paramString);
		return requestToken();
	}

	/**
	 * request token for mobile service from yahoo login service
	 * 
	 * @param login
	 * @param token
	 * @param legacySrc
	 * @return Bundle with the raw response under "response"
	 */
	public Bundle requestLegacyToken(String login, String token, String legacySrc) {
        // Clears slcc so buildCookieHeaders adds only the Cookie header to this request.
        this.slcc = "";
        JSONObject localJSONObject = new JSONObject();
        // Null or empty arguments are left out of the body rather than sent as empty strings.
        if (!CommonUtils.isEmpty(login)) {
          JsonHelper.putValue(localJSONObject, "login", login);
        }
        if (!CommonUtils.isEmpty(token)) {
          JsonHelper.putValue(localJSONObject, "token", token);
        }
        if (!CommonUtils.isEmpty(legacySrc)) {
          JsonHelper.putValue(localJSONObject, "legacysrc", legacySrc);
        }
        addCommonFields(localJSONObject);
        // The URL is built a second time for buildCookieHeaders, which needs its scheme to decide
        // whether secure cookies may be sent.
        String str = postJson(getLegacyTokenUrl(),
                buildCookieHeaders(getLegacyTokenUrl(), true),
                localJSONObject.toString());
        Bundle localBundle = new Bundle();
        localBundle.putString("response", str);
        return localBundle;
    }

	/**
	 * Sends a login request to the login service.
	 * 
	 * @param token
	 * @param forMobile
	 *            also asks for a scrumb and sends the login app id as appsrc
	 * @return the raw response
	 */
	public String requestLogin(String token, boolean forMobile) {
        JSONObject localJSONObject = new JSONObject();
        if (!CommonUtils.isEmpty(token))
          JsonHelper.putValue(localJSONObject, "token", token);
        // issueScrumb is asked for on mobile logins, or whenever the ISSUE_SCRUMB_CRUMB flag is
        // on.
        if ((forMobile) || (AppUserAgentProvider.isEnabled("ISSUE_SCRUMB_CRUMB"))) {
          JsonHelper.putValue(localJSONObject, "issueScrumb", "true");
        }
        addCommonFields(localJSONObject);
        // Written after addCommonFields, so APP_ID_LOGIN is the last value written for appsrc.
        if (forMobile) {
          JsonHelper.putValue(localJSONObject, "appsrc", AppUserAgentProvider.getValue("APP_ID_LOGIN"));
        }
        String str = postJson(getLoginUrl(), buildCookieHeaders(getLoginUrl(), true),
                localJSONObject.toString());
        return str;
    }

	// This method does NOT do any cookie handling.
    public String get(String url, String[] headers) {
		// Sends a GET with the caller's flat name/value headers and returns the whole body as
		// UTF-8. Unlike postJson, it has no size limit, no Content-Type check and no SSL
		// remapping, and error code 5 falls into the network-unavailable case.
		try {
		if (!UrlValidator.isValidUrl(url)) {
			throw new HttpStatusException(2400,
					"Input url is invalid.", null);
		}
		InputStream localInputStream = null;
        try {
          HttpRequestApi httpConnector = new HttpConnector(this.context, this.httpClient, 30000, 30000);
          httpConnector.setLogBody(true);
          localInputStream = httpConnector.get(url, headers);
          Header localHeader = httpConnector.getHeader("X-Yahoo-SLCC");
          if (localHeader != null)
            localHeader.getValue();
          ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
          // Reads in 1024-byte chunks until end of stream; the whole body is held in memory.
          byte[] arrayOfByte = new byte[1024];
          while (true) {
            int j = localInputStream.read(arrayOfByte);
            if (j == -1) {
              break;
            }
            localByteArrayOutputStream.write(arrayOfByte, 0, j);
          }

          String str2 = new String(localByteArrayOutputStream.toByteArray(), "UTF-8");

          return str2;
        } catch (HttpStatusException localHttpStatusException) {
          int k = localHttpStatusException.getStatus();
          // Status 500 with error code 2 gets the airplane-mode message and code 4; any other 500
          // gets the network-unavailable message and code 3.
          if (k == 500) {
            int m = localHttpStatusException.getErrorCode();
            if (m == 2)
              throw new HttpStatusException(k, this.context.getString(R.string.account_login_airplane_mode), 4);
            throw new HttpStatusException(k, this.context.getString(R.string.network_unavailable_error), 3);
          }
          throw localHttpStatusException;
        } catch (ConnectTimeoutException localConnectTimeoutException) {
          throw new HttpStatusException(500, this.context.getString(R.string.account_network_timeout), 2);
        } catch (SocketTimeoutException localSocketTimeoutException) {
          throw new HttpStatusException(500, this.context.getString(R.string.account_network_timeout), 2);
        } catch (SocketException localSocketException) {
          throw new HttpStatusException(500, this.context.getString(R.string.account_network_timeout), 2);
        } catch (IOException localIOException) {
          throw new HttpStatusException(500, this.context.getString(R.string.account_login_general_error), 6);
        } finally {
          if (localInputStream != null) {
            try {
              localInputStream.close();
            } catch (IOException localIOException6) {
            }

          }
        }
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	public void init() {
        // Must run before any request, since it creates httpClient with 30000 ms connect and
        // socket timeouts.
        DefaultHttpClientProvider localDefaultHttpClientProvider = new DefaultHttpClientProvider(this.context);
        BasicHttpParams localBasicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 30000);
        HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
        localDefaultHttpClientProvider.setHttpParams(localBasicHttpParams);
        this.httpClient = new DefaultNetworkApi(localDefaultHttpClientProvider);

        SharedPreferences localSharedPreferences = this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE);
        String str = localSharedPreferences.getString("v2_salt", "");
        // A stored salt starts the device-info build at once; without one, the salt is requested
        // by broadcast and GlobalSaltReceiver handles the reply.
        if (CommonUtils.isEmpty(str)) {
          requestGlobalSalt(null);
        } else {
          loadDeviceInfo(str);
        }
	}

	// Rethrows any throwable unchanged without having to declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so no check runs and any Throwable, checked or
		// not, is thrown as it is. The RuntimeException return type lets callers write throw
		// rethrow(t), so the compiler sees that branch end.
		throw (T) thrown;
	}
}
