/*
 * Posts event batches to a collector over HTTP. Each body merges the shared request values, device
 * fields from DeviceContext and the events array. It is written through LevelGzipOutputStream with
 * a cookie header built from the bcookie, the AO cookie and the tracker's cookies. Stored batches
 * go through send on the caller's thread via YqlSendTask, and direct events go to a single-thread
 * executor as EventSendRetryTask. sendEvents and attemptDirectEvent both end in post, which
 * returns true only for a 2xx reply. The static flags, the bcookie and the values map are shared
 * by every caller of the singleton.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.provider.Settings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts event batches to the collector as gzipped JSON, together with the device context, the
 * cookies and the custom request values. The collector's address is the setting "collector_url"
 * of the shared preferences "yi13n_settings".
 */
public class DataSender {

  static final String SETTINGS = "yi13n_settings";
  static final String COLLECTOR_URL = "collector_url";
  /**
   * Used when the preference file has no collector_url entry.
   */
  static final String DEFAULT_COLLECTOR_URL = "https://collector.tracker.example/v1/events";

  /**
   * The bcookie derived by the last fetch; BcookieFetchCallback sets it.
   */
  static volatile String bcookie = "";

  /**
   * Volatile so that a flag set on one thread is seen on others without locking.
   */
  private static volatile boolean flushing = false;
  private static volatile boolean sending = false;
  /**
   * Shared by every batch; ConcurrentHashMap lets setValue run while buildBody iterates, and it
   * rejects null keys and values, which setValue screens out.
   */
  private static final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
  private static DataSender instance = null;

  /**
   * One thread, so direct events are posted one after another in submission order.
   */
  private final ExecutorService executor =
      Executors.newSingleThreadExecutor(new NamedThreadFactory("YI13NDirectEvent-"));

  private DataSender() {
  }

  public static synchronized DataSender getInstance() {
    if (instance == null) {
      instance = new DataSender();
    }
    return instance;
  }

  static void setFlushing(boolean value) {
    flushing = value;
  }

  static boolean isFlushing() {
    return flushing;
  }

  static void setSending(boolean value) {
    sending = value;
  }

  /**
   * Sets a request value sent with every batch; a null or empty value removes it.
   */
  static void setValue(String key, Object value) {
    if (key == null) {
      return;
    }
    // Only the String "" counts as empty here; empty values of other types are stored.
    if (value == null || "".equals(value)) {
      values.remove(key);
    } else {
      values.put(key, value);
    }
  }

  /**
   * Lower-case hex SHA-1 of the UTF-8 bytes, or "no_sha_1" when it cannot be computed.
   */
  static String sha1(String s) {
    try {
      // Any failure, including a null s, falls through to the catch.
      byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) {
        // %02x on a byte gives two digits for each value, for example -1 becomes "ff", so the
        // result is 40 characters.
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    } catch (Exception e) {
      return "no_sha_1";
    }
  }

  /**
   * SHA-1 of the device's ANDROID_ID ("" when the device has none).
   */
  static String getDeviceIdHash(Yi13nTracker tracker) {
    String id = Settings.Secure.getString(tracker.context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
    // A missing ANDROID_ID is hashed as "", so every device gets a hash.
    return sha1(id == null ? "" : id);
  }

  /**
   * Derives the bcookie from the advertising id; the callback receives it.
   */
  void fetchUserData(ResultCallback callback) {
    AdIdProvider.fetchAdId(new BcookieFetchCallback(this, callback));
  }

  /**
   * Sends one batch from the store on the calling thread; the sent rows are deleted once the
   * collector has taken them. Ends the flush that read the batch.
   */
  void send(JSONArray events, ArrayList<Integer> ids) {
    setSending(true);
    try {
      new YqlSendTask(this, events, ids).run();
    } finally {
      // Runs whether the task returns or throws, so flushing never stays set after send.
      setFlushing(false);
    }
  }

  boolean sendEvents(JSONArray events) {
    String bc = DeviceContext.getBcookie();
    // DeviceContext's bcookie wins; the one from the last fetch is used only when that one is null
    // or empty.
    return post(events, Utils.isEmpty(bc) ? bcookie : bc);
  }

  void sendDirectEvent(long spaceId, EventMetadata event, int mode, String bc) {
    try {
      executor.execute(new EventSendRetryTask(this, spaceId, event, mode, bc));
    } catch (RejectedExecutionException e) {
      // A rejected task, such as one submitted after the executor is shut down, is dropped after
      // optional logging.
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.log("YI13N Error: direct event rejected " + e.getMessage());
      }
    }
  }

  boolean attemptDirectEvent(long spaceId, EventMetadata event, int mode, String bc) {
    JSONArray events = new JSONArray();
    // Wraps the single event as a one-element batch and posts it with the given bcookie, without
    // the fallback that sendEvents uses.
    events.put(new TelemetryEvent(EventType.EVENT, spaceId, LogLevel.INFO, event).getParams());
    return post(events, bc);
  }

  private String collectorUrl(Context context) {
    return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
        .getString(COLLECTOR_URL, DEFAULT_COLLECTOR_URL);
  }

  private JSONObject buildBody(JSONArray events) throws JSONException {
    DeviceContext device = DeviceContext.getInstance();
    JSONObject body = new JSONObject();
    // Request values go in first, so one whose key matches a device field or "events" is
    // overwritten.
    for (Map.Entry<String, Object> e : values.entrySet()) {
      body.put(e.getKey(), e.getValue());
    }
    body.put("appname", device.getAppName());
    body.put("appvers", device.getAppVersion());
    body.put("appid", device.getAppId());
    body.put("apptype", device.getAppType());
    body.put("manuf", device.getManufacturer());
    body.put("model", device.getModel());
    body.put("scrsize", device.getScreenSize());
    body.put("carrier", device.getCarrierName());
    body.put("carrcode", device.getCarrierCode());
    body.put("nettype", device.getNetworkType());
    body.put("conntype", device.getConnectionType());
    body.put("events", events);
    return body;
  }

  private String cookieHeader(Yi13nTracker tracker, String bc) {
    // B always comes first, even when bc is empty; for example bc "x", AO "y" and cookie T=1 give
    // "B=x; AO=y; T=1".
    StringBuilder sb = new StringBuilder("B=").append(bc);
    String ao = DeviceContext.getInstance().getEffectiveAoCookie();
    if (!Utils.isEmpty(ao)) {
      sb.append("; AO=").append(ao);
    }
    for (Map.Entry<String, String> c : tracker.getCookies().entrySet()) {
      sb.append("; ").append(c.getKey()).append('=').append(c.getValue());
    }
    return sb.toString();
  }

  private boolean post(JSONArray events, String bc) {
    Yi13nTracker tracker = Yi13nTracker.getInstance();
    HttpURLConnection conn = null;
    try {
      // The body is serialized before any connection opens, so a JSON failure costs no network
      // call.
      byte[] data = buildBody(events).toString().getBytes("UTF-8");
      conn = (HttpURLConnection) new URL(collectorUrl(tracker.context)).openConnection();
      conn.setConnectTimeout(15000);
      conn.setReadTimeout(15000);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Content-Encoding", "gzip");
      conn.setRequestProperty("Cookie", cookieHeader(tracker, bc));
      OutputStream os = new LevelGzipOutputStream(this, conn.getOutputStream(),
          Deflater.BEST_COMPRESSION);
      try {
        os.write(data);
      } finally {
        // Closing here finishes the compressed stream before the response code is read.
        os.close();
      }
      int code = conn.getResponseCode();
      if (tracker.isConsoleLogging()) {
        TrackerLog.log("YI13N: sent " + events.length() + " events, HTTP " + code);
      }
      // Only a 2xx reply counts as accepted; any exception along the way gives false.
      return code >= 200 && code < 300;
    } catch (Exception e) {
      if (tracker.isConsoleLogging()) {
        TrackerLog.w("YI13N Error: sending events failed: " + e);
      }
      return false;
    } finally {
      if (conn != null) {
        // Disconnects whether the post succeeded or failed.
        conn.disconnect();
      }
    }
  }
}
