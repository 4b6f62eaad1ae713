/*
 * Makes a self-inflating footer cell that acts as an add-friend button with two modes. Either it
 * opens AddFriendsActivity, or it searches for one stored Friend through a ContactSearcher. The
 * mode is chosen by updateText. The states are normal (enable), disabled (disableButton), loading
 * (setLoading, disabled with a spinner) and hidden (hide). Clicks are not wired internally: the
 * owner must call onClick with an activity and searcher, and the disabled flag decides whether
 * anything happens.
 */
package com.yahoo.arrow.homegrid;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.yahoo.arrow.AddFriendsActivity;
import com.yahoo.arrow.ContactSearcher;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.R;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friendui.StringUtils;

public class AddFriendCell extends RelativeLayout {

    private static final String TAG = AddFriendCell.class.getSimpleName();
    @InjectView(R.id.tvAddFriends) TextView mTextView;
    @InjectView(R.id.image) ImageView mButtonImageView;
    @InjectView(R.id.plus) ImageView mPlusImageView;
    @InjectView(R.id.progressBar) ProgressBar mProgressBar;

    /**
     * Friend handed to ContactSearcher.searchUser in the specific-friend mode; it is whatever the
     * last enable call stored, and enable(null) clears it.
     */
    private Friend user;
    /**
     * True means a click opens AddFriendsActivity; false means a click searches for the stored
     * user.
     */
    private boolean addDirectly;
    /**
     * Gates onClick on its own, because onClick is a plain method that View.setEnabled does not
     * block. It is set by disableButton and hide and cleared only by enable.
     */
    private boolean disabled;

    public AddFriendCell(Context context) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.home_grid_footer_view, this, true);
        // Injection must follow inflate, because the ids are only found once the layout has been
        // attached to this view.
        ButterKnife.inject(this);

        addDirectly = true;
        disabled = false;
    }

    // Shows the button in its disabled state and ignores clicks.
    private void disableButton() {
        this.mButtonImageView.setImageResource(R.drawable.add_friends_button_disable);

        hideProgress();
        this.mPlusImageView.setVisibility(View.VISIBLE);
        setEnabled(false);
        this.disabled = true;

        // Makes the cell visible again, so a disabled cell reappears even after hide.
        showButton();
    }

    private void showButton() {
        setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        this.mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        this.mProgressBar.setVisibility(View.GONE);
    }

    public void setLoading() {
        disableButton();
        showProgress();
        // Runs after disableButton because that call makes the plus icon visible; the loading
        // state shows only the spinner.
        mPlusImageView.setVisibility(View.GONE);
    }

    public void onClick(Activity parentActivity, ContactSearcher contactSearcher) {
        // Clicks are ignored after hide or setLoading, and after updateText with a name, until
        // enable is called.
        if (!disabled) {
            // If the add friends string has not yet been changed, open the activity
            if (addDirectly) {
                parentActivity.startActivity(AddFriendsActivity.createIntent(parentActivity));
            } else {
            // If the add friends string has been changed to add a specific friend, handle click
            // event internally
                Logger.debugLines(TAG, "Handling click event for adding a friend directly. user=" + user);
                contactSearcher.searchUser(user);
            }
        }
    }

    /**
     * Restores the normal image, plus icon and visibility, but leaves addDirectly as updateText
     * last set it.
     */
    public void enable(Friend user) {
        Logger.debugLines(TAG, "Enabling user with mUser = " + user);
        this.user = user;
        this.disabled = false;
        setEnabled(true);
        this.mButtonImageView.setImageResource(R.drawable.add_friends_button);
        this.mPlusImageView.setVisibility(View.VISIBLE);
        hideProgress();
        showButton();
    }

    public void updateText(String username) {
        Logger.debugLines(
                TAG,
                "Updating textView " + this.mTextView + " for AddFriendCell " + this
        );
        // If nothing was included in the string, a click opens the add friends activity
        String addText;
        if ((username == null) || StringUtils.isNullOrBlank(username)) {
            addText = getContext().getString(R.string.add_friend_2);
            this.addDirectly = true;
            // Blank text means the activity-opening mode, which needs no stored user, so the user
            // is cleared while enabling.
            enable(null);
        } else {
            // For example, username "sam" gives the add string, a space, then "sam", and the
            // button stays disabled.
            addText = getContext().getString(R.string.add) + " " + username;
            this.addDirectly = false;
            // Disable button until enable() is called again
            disableButton();
        }
        Logger.debugLines(TAG, "Setting text to " + addText);
        this.mTextView.setText(addText);
    }

    /**
     * Only the flag and visibility change; the next enable or disableButton call makes the cell
     * visible again.
     */
    public void hide() {
        this.disabled = true;
        setVisibility(View.GONE);
    }
}
