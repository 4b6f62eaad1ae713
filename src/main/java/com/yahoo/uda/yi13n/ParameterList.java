/*
 * Keeps an event's link views as a list of LinkViewParams. The list is built from string maps or
 * from a JSON array of objects, and written back as a JSON array with one object per view's
 * params.
 */
package com.yahoo.uda.yi13n;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The link views of an event: one LinkViewParams per map.
 */
public class ParameterList {
  final List<LinkViewParams> linkViews = new ArrayList<LinkViewParams>();

  public ParameterList() {
  }

  public ParameterList(List<Map<String, String>> params) {
    for (Map<String, String> p : params) {
      linkViews.add(new LinkViewParams(p));
    }
  }

  public static ParameterList fromJson(String s) {
    ParameterList list = new ParameterList();
    try {
      JSONArray array = new JSONArray(s);
      for (int i = 0; i < array.length(); i++) {
        list.linkViews.add(LinkViewParams.fromJson(array.getJSONObject(i)));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  public JSONArray toJson() {
    JSONArray array = new JSONArray();
    for (LinkViewParams p : linkViews) {
      array.put(new JSONObject(p.getParams()));
    }
    return array;
  }
}
