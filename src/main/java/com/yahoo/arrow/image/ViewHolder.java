package com.yahoo.arrow.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of public fields with no behavior. References stay null and selected stays false
 * until assigned. name, location, email and phone are plain strings set by callers.
 */
public class ViewHolder {

  /**
   * Size of the avatar content (emulated border)
   */
  public ImageSize size;

  /**
   * Title of the conversation
   */
  public TextView titleView;

  /**
   * Subtitle of the conversation
   */
  public TextView subtitleView;

  /**
   * Time the conversation had activity
   */
  public TextView timeView;

  /**
   * Div displaying the time
   */
  public View container;

  /**
   * Footer surrounding an area to display message information relevant to the contact
   */
  public View footer;

  /**
   * Banner alerting the message count for that contact
   */
  public TextView countView;

  /**
   * Contact emoji/image
   */
  public ImageView avatarView;

  /**
   * Emoji decoration for the contact/group
   */
  public ImageView badgeView;

  /**
   * Relevant contact information for the drawer
   */
  public String name;
  public String location;
  public String email;
  public String phone;

  /**
   * ViewHolder selected flag
   */
  public boolean selected;
}
