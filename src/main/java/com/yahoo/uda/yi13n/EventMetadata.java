package com.yahoo.uda.yi13n;

/**
 * The three parts of an event's context: page params, link views and click info.
 */
public class EventMetadata {
  public JsonParams params;
  public ParameterList linkViews;
  public JsonPropertyMap clickInfo;

  public EventMetadata(JsonParams params, ParameterList linkViews, JsonPropertyMap clickInfo) {
    this.params = params;
    this.linkViews = linkViews;
    this.clickInfo = clickInfo;
  }

  /**
   * Rebuilds the context from the JSON strings stored by SqliteEventBuffer; "" stands for an
   * absent part.
   */
  static EventMetadata create(String params, String linkViews, String clickInfo) {
    return new EventMetadata(JsonParams.fromJson(params),
        Utils.isEmpty(linkViews) ? null : ParameterList.fromJson(linkViews),
        Utils.isEmpty(clickInfo) ? null : JsonPropertyMap.fromJson(clickInfo));
  }
}
