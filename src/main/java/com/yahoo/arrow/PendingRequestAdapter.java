/*
 * Binds each pending request to a row. It reuses a recycled row or inflates one, looks the views
 * up again into a new holder, and sets the username and nickname. It also resets the buttons and
 * the status text and starts the avatar load through the fragment's loader. A tap on either button
 * calls back into the fragment with the accept or ignore action and its analytics event. Nicknames
 * live apart from the request list, keyed by request id.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.image.ViewHolder;
import com.yahoo.arrow.network.api.RelationshipAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the pending requests list, in the contact row layout: avatar, username, the address-book
 * name when known, the add button to accept and the ignore button, which hand the row to
 * PendingFriendsFragment.bindFriendRow, and the status text.
 */
class PendingRequestAdapter extends ArrayAdapter<PendingRequest> {
    final PendingFriendsFragment fragment;
    /**
     * Starts empty, so before setNicknames every lookup gives null and the subtitle shows nothing.
     */
    Map<String, String> nicknames = new HashMap<>();

    PendingRequestAdapter(Context context, PendingFriendsFragment fragment, List<PendingRequest> requests) {
        super(context, R.layout.contact_list_item, requests);
        this.fragment = fragment;
    }

    /**
     * Replaces the whole map rather than merging, then redraws every visible row so the new names
     * appear.
     */
    void setNicknames(Map<String, String> nicknames) {
        this.nicknames = nicknames;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the earlier request's text, visibility and listeners, so
        // every one of them is set again below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.contact_list_item, parent, false);
        final PendingRequest request = getItem(position);
        // A new holder each bind means the view lookups run on every call, not once per row.
        final ViewHolder holder = new ViewHolder();
        holder.avatarView = (ImageView) row.findViewById(R.id.avatar);
        holder.badgeView = (ImageView) row.findViewById(R.id.avatar_overlay);
        holder.titleView = (TextView) row.findViewById(R.id.contact_name);
        holder.subtitleView = (TextView) row.findViewById(R.id.username);
        holder.container = row.findViewById(R.id.add_button);
        holder.footer = row.findViewById(R.id.ignore_button);
        holder.countView = (TextView) row.findViewById(R.id.added);

        holder.titleView.setText(request.getUsername());
        holder.subtitleView.setText(nicknames.get(request.getId()));
        // Both buttons and the status text are reset on each bind, so state left on a reused row
        // doesn't carry over to another request.
        holder.container.setVisibility(View.VISIBLE);
        holder.footer.setVisibility(View.VISIBLE);
        holder.countView.setText(null);
        holder.countView.setVisibility(View.VISIBLE);
        fragment.avatarLoader.loadAvatar(request.getSmallPicUrl(), holder.badgeView, holder.avatarView,
                ImageSize.SMALL, R.drawable.my_friends_placeholder, false);

        // The listeners capture this bind's request and holder and replace any listener left on a
        // recycled row, so a tap acts on the request now shown.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.bindFriendRow(holder, request, RelationshipAction.ACCEPT, AnalyticsEvent.PENDINGLIST_ACCEPT_TAP);
            }
        });
        holder.footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.bindFriendRow(holder, request, RelationshipAction.IGNORE, AnalyticsEvent.PENDINGLIST_IGNORE_TAP);
            }
        });
        return row;
    }
}
