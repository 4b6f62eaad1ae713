/*
 * Holds the view references of one contact row, so handlers such as ContactAddClickListener can
 * reach titleView, addButton and progressBar without lookups. It has no behavior of its own.
 */
package com.yahoo.arrow;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ContactViewHolder
{
    View rootView;
    TextView titleText;
    View actionContainer;
    ProgressBar progressBar; // Progress bar when request is in flight

    ImageView avatarView;
    TextView nameText;
    TextView statusText;
    TextView messageText;
    ImageButton addButton;
    ImageView iconView;

    // Fields set by ContactsAdapter's row factories.
    View contentContainer;
    TextView titleView;
    TextView usernameView;
    ImageView avatarOverlay;
    TextView addedView;
    TextView sectionHeader;
    View divider;
}
