/*
 * Styles the add-friend button for a search outcome. FOUND gives an enabled button labelled
 * add_friend, ALREADY_ADDED gives a disabled one with the already-added text, and every other
 * value gives the disabled add_friend look. Each constructor stores its Context so applyState can
 * read colors and strings from it.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose color, text, background and enabled state follow the search result.
 */
public class SearchFragment$AddFriendsButton extends Button {

    private Context context;

    public SearchFragment$AddFriendsButton(Context context) {
        super(context);
        this.context = context;
    }

    public SearchFragment$AddFriendsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchFragment$AddFriendsButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.context = context;
    }

    /**
     * Sets text color, text, enabled flag and background together, so no part of a previous state
     * is left behind. A null result throws NullPointerException at the enum switch.
     */
    private void applyState(SearchResult result) {
        switch(result) {
            case FOUND:
                setTextColor(context.getResources().getColor(R.color.add_friend_found));
                setText(context.getString(R.string.add_friend));
                setEnabled(true);
                setBackgroundResource(R.drawable.continue_btn_enabled);
                break;
            case ALREADY_ADDED:
                setTextColor(context.getResources().getColor(R.color.add_friend_already_added));
                setText(context.getString(R.string.already_added_friend));
                setEnabled(false);
                setBackgroundResource(R.drawable.already_added);
                break;
            // NOT_FOUND shares the default branch, so any enum value without its own case renders
            // as not found.
            case NOT_FOUND:
            default:
                setTextColor(context.getResources().getColor(R.color.add_friend_not_found));
                setText(context.getString(R.string.add_friend));
                setEnabled(false);
                setBackgroundResource(R.drawable.add_friend_btn_disabled);
                break;
        }
    }

    public void resetState() {
        applyState(SearchResult.NOT_FOUND);
    }

    public void setAddFriendState(SearchResult result) {
        applyState(result);
    }
}
