/*
 * Finds each view ChatFragment needs in its inflated layout, stores it in the matching field and
 * attaches click handlers; a second method clears those fields again. inject asks the Finder to
 * look up every id in the given source, casts the view to the field's type and assigns it on the
 * target. The send button and the back icon also get listeners that call back into the same
 * fragment instance. reset nulls the view fields so the fragment no longer points at views after
 * its view is gone. inject must run after the layout is inflated and before any code reads these
 * fields.
 */
package com.yahoo.arrow.homegrid;

import android.opengl.GLSurfaceView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.yahoo.arrow.ChatEditText;
import com.yahoo.arrow.R;
import com.yahoo.arrow.ToolTip;

public class ChatFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from source, and the quoted text names the field
   * or method affected. So every id listed here must exist in the layout, and a view of another
   * class fails at the cast.
   */
  public static void inject(Finder finder, final ChatFragment target, Object source) {
    View view;
    // A single lookup of the send button serves both the mSendButton field and its click listener.
    view = finder.findRequiredView(
        source, R.id.button_send, "field 'mSendButton' and method 'onSend'");
    target.mSendButton = (Button) view;
    // The anonymous listener captures the final target, so a click always calls onSend on the
    // fragment that was injected, not on whichever fragment is current.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onSend();
        }
      });
    target.mChatInput = (ChatEditText)finder.findRequiredView(
        source, R.id.chat_input, "field 'mChatInput'");
    target.mCharacterCount = (TextView)finder.findRequiredView(
        source, R.id.character_count, "field 'mCharacterCount'");
    target.mIsTypingView = (TextView)finder.findRequiredView(
        source, R.id.typing, "field 'mIsTypingView'");
    target.mPoorFrameRateView = (TextView)finder.findRequiredView(
        source, R.id.poorFrameRate, "field 'mPoorFrameRateView'");
    target.mUserNameView = (TextView)finder.findRequiredView(
        source, R.id.tvUserName, "field 'mUserNameView'");
    target.mDebugView = (TextView)finder.findRequiredView(
        source, R.id.debugView, "field 'mDebugView'");
    target.mUserNameLayout = (RelativeLayout)finder.findRequiredView(
        source, R.id.rlUserName, "field 'mUserNameLayout'");
    target.mUserIcon = (ImageView)finder.findRequiredView(
        source, R.id.ivUserIcon, "field 'mUserIcon'");
    target.mUserOverlay = (ImageView)finder.findRequiredView(
        source, R.id.ivUserOverlay, "field 'mUserOverlay'");
    target.mAvatar = (RelativeLayout)finder.findRequiredView(
        source, R.id.rlUserIcon, "field 'mAvatar'");
    target.mUserStatus = (TextView)finder.findRequiredView(
        source, R.id.tvUserNameStatus, "field 'mUserStatus'");
    target.mChatInputTip = (ToolTip)finder.findRequiredView(
        source, R.id.chatInputToolTip, "field 'mChatInputTip'");
    target.mLocalVideoTip = (ToolTip)finder.findRequiredView(
        source, R.id.localVideoToolTip, "field 'mLocalVideoTip'");
    target.mUserNameToolTip = (ToolTip)finder.findRequiredView(
        source, R.id.userNameToolTip, "field 'mUserNameToolTip'");
    // mTopBar is declared as a plain View, so no cast is needed here.
    target.mTopBar = finder.findRequiredView(
        source, R.id.topbar, "field 'mTopBar'");
    target.mRecyclerView = (RecyclerView)finder.findRequiredView(
        source, R.id.chatRecycler, "field 'mRecyclerView'");
    target.mVideoView = (GLSurfaceView)finder.findRequiredView(
        source, R.id.cameraView, "field 'mVideoView'");
    // The back icon has no field of its own; only a listener is attached, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ivBackBtn, "method 'onBackImageViewClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onBackImageViewClick();
        }
      });
  }

  /**
   * Only the field references are cleared. Listeners set in inject stay on the views and keep
   * referring to target until those views are released.
   */
  public static void reset(ChatFragment target) {
    target.mSendButton = null;
    target.mChatInput = null;
    target.mCharacterCount = null;
    target.mIsTypingView = null;
    target.mPoorFrameRateView = null;
    target.mUserNameView = null;
    target.mDebugView = null;
    target.mUserNameLayout = null;
    target.mUserIcon = null;
    target.mUserOverlay = null;
    target.mAvatar = null;
    target.mUserStatus = null;
    target.mChatInputTip = null;
    target.mLocalVideoTip = null;
    target.mUserNameToolTip = null;
    target.mTopBar = null;
    target.mRecyclerView = null;
    target.mVideoView = null;
  }
}
