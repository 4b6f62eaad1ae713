/*
 * Checks that an event rebuilt from the three stored text columns yields the same sent JSON as the
 * event it was logged as, and that empty link-view and click-info columns leave those keys out.
 * The first test serializes the logged params, link views and click info as they are stored,
 * rebuilds the metadata with EventMetadata.create, and compares the t, s, pp, lv and ci values
 * with the original's.
 */
package com.yahoo.uda.yi13n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event read back from the columns SqliteEventBuffer stores is sent as it was logged. */
@RunWith(RobolectricTestRunner.class)
public class EventStorageTest {

  @Test
  public void storedContextReadsBackWhole() throws Exception {
    JsonParams params = new JsonParams();
    params.setParam("mode", "video");
    params.putParam("_E", "call_started");
    Map<String, String> link = new HashMap<String, String>();
    link.put("sec", "grid");
    link.put("slk", "call");
    JsonPropertyMap click = JsonPropertyMap.fromJson("{\"elm\":\"btn\"}");
    EventMetadata logged = new EventMetadata(params,
        new ParameterList(Collections.singletonList(link)), click);
    TelemetryEvent event = new TelemetryEvent(EventType.PAGEVIEW, 954006012L, LogLevel.INFO, logged);

    // the PAGEPARAMS, LINKVIEWS and CLICKINFO columns
    EventMetadata stored = EventMetadata.create(logged.params.toJson(),
        logged.linkViews.toJson().toString(), logged.clickInfo.toJson());
    // The type is rebuilt from its ordinal and both timestamps are passed through, as a stored row
    // would keep them, so the rebuilt event's values can match.
    JSONObject sent = new TelemetryEvent(EventType.values()[event.type.ordinal()], 954006012L,
        LogLevel.INFO, stored, event.timestampSeconds, event.timestampMillis).getParams();

    JSONObject expected = event.getParams();
    assertEquals(expected.getString("t"), sent.getString("t"));
    assertEquals(954006012L, sent.getLong("s"));
    // Equal pp key counts show that no parameter was added or lost beyond the two checked by
    // value.
    assertEquals(expected.getJSONObject("pp").length(), sent.getJSONObject("pp").length());
    assertEquals("video", sent.getJSONObject("pp").getString("mode"));
    assertEquals("call_started", sent.getJSONObject("pp").getString("_E"));
    assertEquals("call", sent.getJSONArray("lv").getJSONObject(0).getString("slk"));
    assertEquals("grid", sent.getJSONArray("lv").getJSONObject(0).getString("sec"));
    assertEquals("btn", sent.getJSONObject("ci").getString("elm"));
  }

  @Test
  public void absentLinkViewsAndClickInfoStayAbsent() throws Exception {
    // Empty strings stand for empty link-view and click-info columns.
    EventMetadata stored = EventMetadata.create("{\"_E\":\"x\"}", "", "");
    JSONObject sent = new TelemetryEvent(EventType.EVENT, 1L, LogLevel.INFO, stored).getParams();
    assertFalse(sent.has("lv"));
    assertFalse(sent.has("ci"));
  }
}
