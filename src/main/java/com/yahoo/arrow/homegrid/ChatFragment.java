/*
 * Runs a one-to-one chat screen that pairs a live video surface with a text message list for a
 * single remote contact. onCreate injects dependencies, loads the contact from the cache (throwing
 * when an id or the contact is missing), seeds the call state and registers an envelope handler.
 * onCreateView and onViewCreated bind views, set up the reversed recycler and subscribe to
 * call-state and cache changes. onResume enters the room, starts presence and loads messages;
 * onPause leaves the room and undoes that work. Connection states are routed through
 * updateVideoStatus, which sets the status text, top bar background, avatar and tool tips. A
 * static counter shared by every instance tracks resumed fragments to open and close stats
 * sessions.
 */
package com.yahoo.arrow.homegrid;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.ChatEditText;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.ConnectionType;
import com.yahoo.arrow.ChatItemAnimator;
import com.yahoo.arrow.ChatMessageAdapter;
import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.ConnectionState;
import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.EventBuilder;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.PeerState;
import com.yahoo.arrow.PeerStats;
import com.yahoo.arrow.PresenceManager;
import com.yahoo.arrow.PresenceSender;
import com.yahoo.arrow.R;
import com.yahoo.arrow.RxSchedulers;
import com.yahoo.arrow.ToolTip;
import com.yahoo.arrow.ToolTipPosition;
import com.yahoo.arrow.WebRtcStatsReporter;
import com.yahoo.arrow.analytics.ConfigValues;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.cache.MessageTable;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendStatus;
import com.yahoo.arrow.friend.FriendSummary;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.gcm.GcmIntentService;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.image.ViewHolder;
import com.yahoo.arrow.network.EnvelopeRouter;
import com.yahoo.arrow.network.WebRtcChatManager;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.network.pb.Chat;
import com.yahoo.arrow.network.pb.Webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Chat Fragment to manage the logic of chat UI.
 * <p/>
 * Loads the messages when resumed and subscribes to the message cache and to the call
 * state to update the UI.
 * <p/>
 * The view subscriptions are unsubscribed when the view is destroyed; the handlers are
 * removed when the fragment is detached.
 */
public class ChatFragment extends Fragment implements TextWatcher {

  static final String TAG = ChatFragment.class.getSimpleName();

  /**
   * This is the bundle key under which previouslyConnected is saved in onSaveInstanceState and
   * read back in onActivityCreated, so the live-chat count survives recreation.
   */
  private static final String STATE_PREVIOUSLY_CONNECTED = "STATE_PREVIOUSLY_CONNECTED";
  /**
   * This argument key is written by newInstance and read in onCreate, where a missing value
   * throws.
   */
  private static final String USER_ID = "userId";
  /**
   * This argument key is written by newInstance; onCreate reads it with a default of true.
   */
  private static final String START_CHAT = "startChat";

  /**
   * Shared by all instances of this fragment. It is incremented in onResume and decremented in
   * onPause, but only for instances whose countedAsResumed is set. When it drops back to 0, the
   * stats session ends.
   */
  private static int resumedFragmentCount = 0;

  @InjectView(R.id.button_send)
  Button mSendButton;

  @InjectView(R.id.chat_input)
  ChatEditText mChatInput;

  @InjectView(R.id.character_count)
  TextView mCharacterCount;

  @InjectView(R.id.typing)
  TextView mIsTypingView;

  @InjectView(R.id.poorFrameRate)
  TextView mPoorFrameRateView;

  @InjectView(R.id.tvUserName)
  TextView mUserNameView;

  @InjectView(R.id.debugView)
  TextView mDebugView;

  @InjectView(R.id.rlUserName)
  RelativeLayout mUserNameLayout;

  @InjectView(R.id.ivUserIcon)
  ImageView mUserIcon;

  @InjectView(R.id.ivUserOverlay)
  ImageView mUserOverlay;

  @InjectView(R.id.rlUserIcon)
  RelativeLayout mAvatar;

  @InjectView(R.id.tvUserNameStatus)
  TextView mUserStatus;

  @InjectView(R.id.chatInputToolTip)
  ToolTip mChatInputTip;

  @InjectView(R.id.localVideoToolTip)
  ToolTip mLocalVideoTip;

  @InjectView(R.id.userNameToolTip)
  ToolTip mUserNameToolTip;

  @InjectView(R.id.topbar)
  View mTopBar;

  @InjectView(R.id.chatRecycler)
  RecyclerView mRecyclerView;

  @InjectView(R.id.cameraView)
  GLSurfaceView mVideoView;

  @Inject
  WebRtcChatManager chatRoomManager;

  @Inject
  Clock clock;

  @Inject
  ConnectivityOverlay networkMonitor;

  @Inject
  EnvelopeRouter envelopeRouter;

  @Inject
  AvatarLoader avatarLoader;

  @Inject
  CallStateMachine callStateMachine;

  @Inject
  DbCache chatRepository;

  @Inject
  AppPreferences userPreferences;

  @Inject
  Context context;

  @Inject
  @Named("WebRtcDebug")
  ScheduledExecutorService webRtcDebugExecutor;

  @Inject
  UserService userService;

  @Inject
  MessageTable messageTable;

  @Inject
  PresenceManager presenceManager;

  @Inject
  PresenceSender presenceSender;

  /**
   * Filled in onCreateView with the remote user's avatar details: the username as email, a small
   * size, the icon and badge views, and the remote id as location.
   */
  ViewHolder avatarOptions;
  ChatMessageAdapter messageAdapter;
  ChatItemAnimator messageItemAnimator;
  GestureDetector gestureDetector;

  /**
   * Bound to the main looper, so anything posted through it runs on the UI thread.
   */
  final Handler mainHandler = new Handler(Looper.getMainLooper());

  private Friend remoteUser;

  /**
   * Cancelled with cancel(false) in onPause, which leaves a task that is already running
   * uninterrupted; the field is then cleared.
   */
  ScheduledFuture<?> delayedTask = null;

  /**
   * Number of messages sent since creation, reported as sent_ct when the chat closes.
   */
  private int sentCount = 0;
  /**
   * Reported as rec_ct in the close event.
   */
  int receivedCount = 0;

  /**
   * Background color of {@link #mVideoView}.
   */
  int videoBackgroundColor = 0;

  /**
   * Read from the startChat argument with a default of true. When it is false, onCreate resets the
   * contact's last-read timestamp to 0; when it is true, the last-read status may be shown.
   */
  private boolean startChatOnOpen;
  /**
   * Set once the typing notice has been sent for the current burst of input, so sendTyping goes
   * out only once until the text turns blank and sendIdle resets it.
   */
  private boolean typingNotified = false;

  /**
   * When true and the call is connected, the typing view is shown in place of the poor-frame-rate
   * warning.
   */
  boolean suppressTips = false;

  /**
   * Written only by updateLowFrameRate and read by updateTypingVisibility.
   */
  private boolean lowFrameRate = false;
  /**
   * True only while mUserStatus holds the last-read text, so a later update knows it must hide it.
   * Every branch that rewrites the status resets it to false.
   */
  private boolean statusShown = false;

  FriendStatus inviteState;

  private Subscription resumeSubscription;
  private Subscription viewSubscription;
  /**
   * Seeded with the current time in seconds in onCreate and incremented after each send. The same
   * value goes to both the cache and the channel for a given message.
   */
  private int messageCount;
  /**
   * Guards incrementLiveChatCount so it runs once per fragment, even across recreation, because
   * the flag is saved and restored.
   */
  private boolean previouslyConnected = false;
  private int sendEnabledColor;
  private int sendDisabledColor;

  private String localUserId;
  /**
   * A value of 0 means no flip has happened yet, which lets the first tap skip the 200 ms
   * throttle.
   */
  private long lastFlipTime = 0;
  /**
   * Holds the ids returned by envelopeRouter when handlers are registered; onDetach unregisters
   * each one and then clears the list.
   */
  private final List<String> subscriptionIds = new ArrayList<>();
  /**
   * Holds Rx subscriptions made in onCreateView. They are unsubscribed and the list is cleared in
   * onDestroyView, and again in onDetach for any still present.
   */
  private final List<Subscription> subscriptions = new ArrayList<>();

  /**
   * Stays at Long.MAX_VALUE until onResume records the real start time used for timeinrm.
   */
  private long chatStartTime = Long.MAX_VALUE;

  /**
   * Set only when onResume reaches the counter increment, so onPause decrements
   * resumedFragmentCount only after a matching increment.
   */
  private boolean countedAsResumed = false;

  /**
   * Creates a new instance of Chat Fragment. The client needs to pass the
   * friendId of the user to view the chat room in the parameters.
   *
   * @param friendId   Id of the friend to view the chat room.
   * @param startVideo Value stored under the "startChat" argument.
   * @return Instance of ChatFragment.
   */
  public static ChatFragment newInstance(final String friendId, final boolean startVideo) {
    // The friend id and video flag travel as arguments so they are available again when the system
    // recreates the fragment.
    Bundle args = new Bundle();
    args.putString(USER_ID, friendId);
    args.putBoolean(START_CHAT, startVideo);
    ChatFragment fragment = new ChatFragment();
    fragment.setArguments(args);
    return fragment;
  }


  /**
   * Turns a link type into a short debug label. For example, DIRECT_UDP gives "p2p" and
   * RELAYED_TCP gives "relayed+tcp"; any other value, including DISCONNECTED, gives "-".
   */
  private String describeConnectionType(ConnectionType connectionType) {
    String description;
    switch (connectionType) {
      case RELAYED_TCP:
        description = "relayed+tcp";
        break;
      case RELAYED_UDP:
        description = "relayed";
        break;
      case DIRECT_TCP:
        description = "p2p+tcp";
        break;
      case DIRECT_UDP:
        description = "p2p";
        break;
      default:
        description = "-";
    }
    return description;
  }

  /**
   * Produces "-" when there is no info or no network name, "wifi" for a wifi network in any letter
   * case, and otherwise "network (carrier)". For example, network "LTE" with a null carrier gives
   * "LTE (-)".
   */
  private String describePeerNetwork(Webrtc.PBWebRTCPeerInfo peerNetworkInfo) {
    String networkDescription;
    if (peerNetworkInfo == null || peerNetworkInfo.getNetwork() == null) {
      networkDescription = "-";
    } else if (peerNetworkInfo.getNetwork().equalsIgnoreCase("wifi")) {
      networkDescription = "wifi";
    } else {
      networkDescription = String.format(
          "%s (%s)", peerNetworkInfo.getNetwork() == null ? "-" : peerNetworkInfo.getNetwork(),
          peerNetworkInfo.getCarrier() == null ? "-" : peerNetworkInfo.getCarrier());
    }
    return networkDescription;
  }

  /**
   * The transparent id names a color rather than a drawable, so it is resolved with getColor.
   * Every other id passed here is used directly as a background resource.
   */
  private void setTopBarColor(int backgroundResId) {
    if (backgroundResId == android.R.color.transparent) {
      mTopBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    } else {
      mTopBar.setBackgroundResource(backgroundResId);
    }
  }

  /**
   * Applies one call state to the status text, top bar, avatar and tips, then may replace the
   * status with the last-read text. It returns early when the activity is finishing, so no views
   * are touched during teardown. A state that no case covers throws.
   */
  void updateVideoStatus(final Activity parentActivity, final ConnectionState connectionState) {
    Logger.debugLines(TAG, "Received video status: " + connectionState.getStatusText(parentActivity));

    if (parentActivity.isFinishing()) {
      Logger.debugLines(TAG, "Activity finishing, don't update video status");
      return;
    }

    switch (connectionState) {
      case STARTING_VIDEO:
        mUserStatus.setText(connectionState.getStatusText(parentActivity));
        mUserStatus.setVisibility(View.VISIBLE);
        statusShown = false;

        setTopBarColor(R.drawable.starting_video_status);

        mAvatar.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        animation.setAnimationListener(new AvatarAnimationListener(this));
        mAvatar.startAnimation(animation);
        break;
      case LOCAL_STREAM_STARTED:
        // mVideoView's tag is set to false in onCreateView and acts as a "local stream seen" flag.
        // Only the first LOCAL_STREAM_STARTED posts the 500 ms background fade and re-checks the
        // pending invite status; later ones do nothing.
        if (!(Boolean) mVideoView.getTag()) {
          mVideoView.postDelayed(new BackgroundFadeTask(this), 500);
          mVideoView.setTag(true);
          updatePendingStatus();
        }
        break;
      case STILL_CONNECTING:
        mUserStatus.setText(connectionState.getStatusText(parentActivity));
        mUserStatus.setVisibility(View.VISIBLE);
        statusShown = false;

        setTopBarColor(R.drawable.starting_video_status);

        mAvatar.setVisibility(View.VISIBLE);
        break;
      case CONNECTED:
        // The first conversation is recorded once per remote user. The stored timestamp is then
        // attached as fc_time by addConnectionTime and handleCameraFlipTap.
        if (!userPreferences.hasFirstConversation(getRemoteUserId())) {
          Analytics.logEventWithFlag(AnalyticsEvent.CHATROOM_FIRST_CONVERSATION, false);
          userPreferences.setFirstConversationTimestamp(getRemoteUserId(), clock.currentTimeMillis());
        }

        if (!previouslyConnected) {
          userPreferences.incrementLiveChatCount();
          previouslyConnected = true;
        }

        mAvatar.clearAnimation();
        mAvatar.setVisibility(View.GONE);

        setTopBarColor(android.R.color.transparent);

        mUserStatus.setVisibility(View.GONE);
        statusShown = false;

        // The user-name tip is hidden before the local-video tip is offered, because
        // showLocalVideoTip only checks the chat-input tip.
        mUserNameToolTip.hideImmediately();
        showLocalVideoTip();
        break;
      case PENDING_REQUEST:
      case CANT_BE_REACHED:
        mUserStatus.setText(connectionState.getStatusText(parentActivity));
        mUserStatus.setVisibility(View.VISIBLE);
        statusShown = false;

        setTopBarColor(R.drawable.disconnected_status);

        mAvatar.clearAnimation();
        mAvatar.setVisibility(View.GONE);
        break;
      case PROBLEM_CONNECTING:
        mUserStatus.setText(connectionState.getStatusText(parentActivity));
        mUserStatus.setVisibility(View.VISIBLE);
        statusShown = false;

        setTopBarColor(R.drawable.problem_connecting_status);

        mAvatar.clearAnimation();
        mAvatar.setVisibility(View.GONE);
        break;
      case DISCONNECTED:
        // DISCONNECTED and NO_INTERNET_CONNECTION also restart monitoring and remove the remote
        // user as a caller; LEFT_THE_ROOM only updates the views.
        showDisconnected(parentActivity, ConnectionState.DISCONNECTED);
        chatRoomManager.startMonitoring();
        presenceManager.removeCaller(getRemoteUserId());
        break;
      case LEFT_THE_ROOM:
        showDisconnected(parentActivity, ConnectionState.LEFT_THE_ROOM);
        break;
      case NO_INTERNET_CONNECTION:
        mUserStatus.setText(connectionState.getStatusText(parentActivity));
        mUserStatus.setVisibility(View.VISIBLE);
        statusShown = false;

        setTopBarColor(R.drawable.no_internet_status);

        mAvatar.setVisibility(View.GONE);
        chatRoomManager.startMonitoring();
        presenceManager.removeCaller(getRemoteUserId());
        break;
      case NONE:
        mUserStatus.setVisibility(View.GONE);
        mAvatar.setVisibility(View.GONE);
        statusShown = false;

        setTopBarColor(android.R.color.transparent);
        break;
      default:
        throw new RuntimeException("Unrecognized status: " + connectionState);
    }

    // Runs after every state. The last-read text wins only when startChatOnOpen is set, the
    // adapter exists and is empty, the call is idle, and the contact has a positive last-seen
    // time. Otherwise, a last-read text shown earlier is hidden.
    if (shouldShowUnreadStatus()) {
      Friend contact = chatRepository.getContact(getRemoteUserId());
      if (contact.getLastSeenTime() > 0L) {
        mUserStatus.setText(getString(R.string.last_read));
        mUserStatus.setVisibility(View.VISIBLE);
        statusShown = true;
      }
    } else if (statusShown) {
      mUserStatus.setVisibility(View.GONE);
      statusShown = false;
    }
  }

  /**
   * A null stats value clears the warning. For example, with an outgoing minimum of 10 fps, a sent
   * rate of 8 sets lowFrameRate even when the received rate is fine.
   */
  void updateLowFrameRate(PeerStats stats) {
    ConfigValues config = chatRoomManager.getConfig();
    lowFrameRate = stats != null &&
        (stats.frameRateSent < config.getRtcPoorFpsOutMinimum() ||
            stats.frameRateRecv < config.getRtcPoorFpsInMinimum());
    updateTypingVisibility();
  }

  /**
   * Builds a multi-line debug summary. When stats is non-null, status is dereferenced without a
   * check, so it must be non-null too.
   */
  void showDebugInfo(PeerStats stats, PeerState status) {
    StringBuilder debugInfo = new StringBuilder();
    if (stats != null) {
      final String videoCameraCapture = stats.localConnectionType != ConnectionType.DISCONNECTED ?
          String.format("%dx%d @ %d fps", stats.frameWidthSent, stats.frameHeightSent, stats.frameRateSent) :
          "-";
      debugInfo.append("Camera Video: ").append(videoCameraCapture);

      final String videoPeerCapture = stats.remoteConnectionType != ConnectionType.DISCONNECTED ?
          String.format("%dx%d @ %d fps", stats.frameWidthRecv, stats.frameHeightRecv, stats.frameRateRecv) :
          "-";
      debugInfo.append("\nPeer Video: ").append(videoPeerCapture);

      String remoteConnectionType = describeConnectionType(stats.remoteConnectionType);
      String localConnectionType = describeConnectionType(stats.localConnectionType);
      // The link is shown once when both directions match; otherwise both are listed. For example,
      // remote DIRECT_UDP and local RELAYED_UDP give "p2p in/relayed out".
      final String peerLink = !remoteConnectionType.equalsIgnoreCase(localConnectionType) ?
          String.format("%s in/%s out", remoteConnectionType, localConnectionType) :
          remoteConnectionType;
      debugInfo.append("\nPeer Link: ").append(peerLink);

      String networkInfo = "-";
      if (stats.host != null) {
        String peerHost = stats.host;
        // Long hosts are cut to 15 characters plus an ellipsis. For example, a 20-character host
        // keeps its first 15 characters.
        if (peerHost.length() > 15) {
          peerHost = peerHost.substring(0, 15) + "\u2026";
        }
        networkInfo = peerHost + ":" + stats.port;
      }
      debugInfo.append("\nPeer IP: ").append(networkInfo);

      String peerOs = "-";
      if (stats.remoteInfo != null) {
        // OS families other than iOS and Android keep "-", and any version is still appended after
        // it.
        switch (stats.remoteInfo.getOsFamily()) {
          case IOS:
            peerOs = "iOS";
            break;
          case ANDROID:
            peerOs = "Android";
            break;
        }
        if (stats.remoteInfo.getOsVersion() != null) {
          peerOs += " " + stats.remoteInfo.getOsVersion();
        }
      }
      debugInfo.append("\nPeer OS: ").append(peerOs);

      String peerDevice = stats.remoteInfo == null || stats.remoteInfo.getDevice() == null ?
          "-" :
          stats.remoteInfo.getDevice();
      debugInfo.append("\nPeer Device: ").append(peerDevice);

      String peerVersion = stats.remoteInfo == null || stats.remoteInfo.getAppVersion() == null ?
          "-" :
          stats.remoteInfo.getAppVersion();
      debugInfo.append("\nPeer Version: ").append(peerVersion);
      debugInfo.append("\nPeer Network: ").append(describePeerNetwork(stats.remoteInfo));
      debugInfo.append("\nNetwork: ").append(describePeerNetwork(stats.localInfo));

      // The state line packs enum ordinals and counts, for example
      // "signal0,ice2,room1,stream1,conn1". The stream value is streamsAdded minus streamsRemoved.
      debugInfo.append("\nState: ")
          .append("signal").append(status.signalingState.ordinal())
          .append(",ice").append(status.iceConnectionState.ordinal())
          .append(",room").append(status.inRoom ? 1 : 0)
          .append(",stream").append(status.streamsAdded - status.streamsRemoved)
          .append(",conn").append(status.connectionCount);
    } else {
      debugInfo.append("Disconnected");
    }

    mDebugView.setText(debugInfo.toString());
  }

  /**
   * fc_time is added only after updateVideoStatus has recorded the first conversation for this
   * user.
   */
  private void addConnectionTime(EventBuilder builder) {
    if (userPreferences.hasFirstConversation(getRemoteUserId())) {
      builder.put("fc_time", userPreferences.getFirstConversationTimestamp(getRemoteUserId()));
    }
  }

  /**
   * Flips the camera when not connected or when the touch hits the local video,
   * at most once every 200 ms.
   *
   * @param event The motion event to test
   * @return true if the camera was flipped
   */
  boolean handleCameraFlipTap(MotionEvent event) {
    boolean processed = false;
    if (mLocalVideoTip.isShown()) {
      mLocalVideoTip.hide();
    }
    long now = clock.currentTimeMillis();
    boolean onLocalVideo =
        callStateMachine.getState() != ConnectionState.CONNECTED || chatRoomManager.isInsideVideoBounds(event.getX(),
            event.getY());
    boolean noThrottle = lastFlipTime == 0 || now - lastFlipTime > 200;
    if (onLocalVideo && noThrottle) {
      EventBuilder event1 = Analytics.newEventBuilder();
      if (userPreferences.hasFirstConversation(getRemoteUserId())) {
        event1.put("fc_time", userPreferences.getFirstConversationTimestamp(getRemoteUserId()));
      }
      event1.log(AnalyticsEvent.CHATROOM_CAMERAFLIP_TAP, true);
      Logger.debugLines(TAG, "Flipping camera");
      chatRoomManager.checkReady();
      lastFlipTime = now;
      processed = true;
    }

    return processed;
  }

  /**
   * Null-safe: a message whose username is null is never treated as coming from the remote user.
   */
  boolean isFromRemoteUser(final FriendSummary message) {
    return message.getUsername() != null && message.getUsername().equals(getRemoteUserId());
  }

  final boolean isToRemoteUser(final FriendSummary message) {
    return message.getNickname() != null && message.getNickname().equals(getRemoteUserId());
  }

  /**
   * Compares against the room's user id, so the envelope's user id must be non-null.
   */
  boolean isLocalEnvelope(final Chat.PBChatEnvelope envelope) {
    return envelope.getUserID().equals(chatRoomManager.getRoomUserId());
  }

  final String getRemoteUserId() {
    return getRemoteUser().getId();
  }

  final String getLocalUserId() {
    return localUserId;
  }

  /**
   * The room id is derived from the remote user id through DbCache.identity, so each contact maps
   * to one room.
   */
  final String getRoomId() {
    return DbCache.identity(getRemoteUserId());
  }

  private Friend getRemoteUser() {
    return remoteUser;
  }

  /**
   * At most one of the two views can be visible, and both are hidden unless the call is connected.
   */
  final void updateTypingVisibility() {
    final boolean connected = callStateMachine.getState() == ConnectionState.CONNECTED;
    mIsTypingView.setVisibility(connected && suppressTips ? View.VISIBLE : View.GONE);
    mPoorFrameRateView.setVisibility(connected && !suppressTips && lowFrameRate ? View.VISIBLE : View.GONE);
  }

  /**
   * Shared by DISCONNECTED and LEFT_THE_ROOM. Besides setting the status, it hides the typing view
   * and immediately removes any tip that is showing.
   */
  private void showDisconnected(Activity parentActivity, final ConnectionState connectionState) {
    mUserStatus.setText(connectionState.getStatusText(parentActivity));
    mUserStatus.setVisibility(View.VISIBLE);

    setTopBarColor(R.drawable.disconnected_status);

    mAvatar.clearAnimation();
    mAvatar.setVisibility(View.GONE);
    mIsTypingView.setVisibility(View.GONE);

    if (mChatInputTip.isShown()) {
      mChatInputTip.hideImmediately();
    }

    if (mLocalVideoTip.isShown()) {
      mLocalVideoTip.hideImmediately();
    }

    if (mUserNameToolTip.isShown()) {
      mUserNameToolTip.hideImmediately();
    }
  }

  /**
   * Acts only once the local stream has started, per mVideoView's tag. INVITED maps to a pending
   * request and NONE to can't-be-reached; any other invite state leaves the status alone.
   */
  final void updatePendingStatus() {
    if ((Boolean) mVideoView.getTag()) {
      if (inviteState == FriendStatus.INVITED) {
        updateVideoStatus(getActivity(), ConnectionState.PENDING_REQUEST);
      } else if (inviteState == FriendStatus.NONE) {
        updateVideoStatus(getActivity(), ConnectionState.CANT_BE_REACHED);
      }
    }
  }

  /**
   * Messages are reversed before being handed to the adapter, and the recycler lays out in
   * reverse, so index 0 holds the newest message and is the one given to the animator. A read
   * receipt is sent and the cache marked only when some message came from the remote user. The
   * video status is refreshed afterwards, because the unread check depends on the item count.
   */
  private void loadMessages() {
    List<FriendSummary> summaries = chatRepository.getMessages(getRoomId());
    Collections.reverse(summaries);
    List<FriendSummary> messageData = summaries;
    messageAdapter.setMessages(messageData);
    messageAdapter.notifyDataSetChanged();

    if (messageAdapter.getItemCount() > 0) {
      messageItemAnimator.setMessage(messageAdapter.getMessage(0));
      int lastMessageRank = findLastMessageIndex();
      if (lastMessageRank != -1) {
        chatRoomManager.sendReceipt(getLocalUserId(), getRemoteUserId(), clock.currentTimeSeconds(), lastMessageRank);
        chatRepository.markReadUpTo(getRoomId(), getLocalUserId(), getRemoteUserId(), lastMessageRank, true);
      }
    }

    updateVideoStatus(getActivity(), callStateMachine.getState());
  }

  /**
   * The tip appears 1.5 seconds later, through a new main-looper handler, and only until the
   * chat-screen tips are recorded as shown.
   */
  private void scheduleChatInputTip() {
    if (!userPreferences.isChatScreenToolTipsShown()) {
      new Handler(Looper.getMainLooper()).postDelayed(new ChatInputTipUpdater(this), 1500L);
      mChatInputTip.setDismissListener(new ChatInputEnabledListener(this));
    }
  }

  /**
   * Shown only while connected, while the chat-input tip is hidden, and until the flip tip is
   * recorded as shown.
   */
  final void showLocalVideoTip() {
    if (!userPreferences.isFlipVideoTipShown() &&
        !mChatInputTip.isShown() &&
        callStateMachine.getState() == ConnectionState.CONNECTED) {
      mLocalVideoTip.setTipPosition(ToolTipPosition.RIGHT_TOP);
      String tipText = getString(R.string.chat_local_video_tooltip) + "  \uD83D\uDC46";
      mLocalVideoTip.setText(tipText);
      mLocalVideoTip.show();
      mLocalVideoTip.setDismissListener(new ChatInputStateListener(this));
    }
  }

  /**
   * Skipped while either of the other tips is visible, so sending a message never stacks tips on
   * top of each other.
   */
  private void showUserNameTip() {
    if (!userPreferences.isUserNameTipShown() && !mChatInputTip.isShown() && !mLocalVideoTip.isShown()) {
      mUserNameToolTip.setTipPosition(ToolTipPosition.TOP_CENTER);
      mUserNameToolTip.setText(getString(R.string.username_tooltip_text));
      mUserNameToolTip.show();
      mUserNameToolTip.setDismissListener(new ChatInputTypingListener(this));
    }
  }

  /**
   * Returns the highest rank among messages from the remote user, or -1 when there are none. For
   * example, ranks 3, 7 and 5 give 7.
   */
  private int findLastMessageIndex() {
    int messageIndex = -1;
    List<FriendSummary> messages = chatRepository.getMessages(getRemoteUserId());
    for (FriendSummary message : messages) {
      if (isFromRemoteUser(message)) {
        messageIndex = Math.max(messageIndex, message.getRank());
      }
    }

    return messageIndex;
  }

  /**
   * Tips are removed and the keyboard hidden before the activity handles back, so none of them
   * linger during the transition.
   */
  private void onBackClicked() {
    Logger.info(TAG, "Back click icon pressed");
    setTipsVisible(true);
    mChatInput.hideKeyboard();
    Activity parentActivity = getActivity();
    parentActivity.onBackPressed();
  }

  /**
   * timeinrm is the time since the last onResume, in milliseconds.
   */
  private void logChatClose() {
    final EventBuilder eventBuilder = Analytics.newEventBuilder()
        .put("sent_ct", sentCount)
        .put("rec_ct", receivedCount)
        .put("timeinrm", clock.currentTimeMillis() - chatStartTime);
    addConnectionTime(eventBuilder);
    eventBuilder.log(AnalyticsEvent.CHATROOM_CLOSE_TAP, true);
  }

  /**
   * Returns false before onViewCreated creates the adapter, because it checks for null.
   */
  private boolean shouldShowUnreadStatus() {
    return startChatOnOpen &&
        messageAdapter != null &&
        messageAdapter.getItemCount() == 0 &&
        isCallStateIdle();
  }

  /**
   * LOCAL_STREAM_STARTED counts as idle, alongside NONE.
   */
  private boolean isCallStateIdle() {
    final ConnectionState callState = callStateMachine.getState();
    return callState == ConnectionState.NONE || callState == ConnectionState.LOCAL_STREAM_STARTED;
  }

  /**
   * Both branches hide all three tips: true hides them at once with hideImmediately, false calls
   * hide instead.
   */
  public void setTipsVisible(boolean isVisible) {
    if (isVisible) {
      mChatInputTip.hideImmediately();
      mLocalVideoTip.hideImmediately();
      mUserNameToolTip.hideImmediately();
    } else {
      mChatInputTip.hide();
      mLocalVideoTip.hide();
      mUserNameToolTip.hide();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    boolean disableSend = TextUtils.isEmpty(s.toString().trim());

    mCharacterCount.setText(Integer.toString(s.length()));
    if (disableSend) {
      mSendButton.setEnabled(false);
      mSendButton.setTextColor(sendDisabledColor);
    } else if (s.length() > 140) {
      mCharacterCount.setTextColor(Color.RED);
      mSendButton.setEnabled(false);
      mSendButton.setTextColor(sendDisabledColor);
    } else {
      mCharacterCount.setTextColor(Color.WHITE);
      mSendButton.setEnabled(true);
      mSendButton.setTextColor(sendEnabledColor);
    }
    // The counter is visible only while the input wraps past one line.
    mCharacterCount.setVisibility(mChatInput.getLineCount() > 1 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null) {
      previouslyConnected = savedInstanceState.getBoolean(STATE_PREVIOUSLY_CONNECTED);
    }
  }

  @OnClick(R.id.ivBackBtn)
  public void onBackImageViewClick() {
    onBackClicked();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Start the injection process
    MainApplication.getAppComponent(getActivity()).inject(this);

    Bundle args = getArguments();
    String remoteUserId = args.getString(USER_ID);
    messageCount = clock.currentTimeSeconds();
    localUserId = userPreferences.getId();

    if (localUserId == null) {
      throw new IllegalStateException("Could not get local user id");
    }

    if (remoteUserId == null) {
      throw new IllegalStateException("Requires a remote user id in the intent");
    }

    remoteUser = chatRepository.getContact(remoteUserId);
    if (remoteUser == null) {
      throw new IllegalStateException("Remote user not found: " + remoteUserId);
    }

    startChatOnOpen = args.getBoolean(START_CHAT, true);

    if (!networkMonitor.isConnected()) {
      callStateMachine.setState(ConnectionState.NO_INTERNET_CONNECTION);
    } else if (!chatRoomManager.hasPendingMessages()) {
      if (presenceManager.isCalling(getRemoteUserId())) {
        callStateMachine.setState(ConnectionState.STARTING_VIDEO);
      } else {
        callStateMachine.setState(ConnectionState.NONE);
      }
    }

    if (!startChatOnOpen) {
      chatRepository.setLastReadTs(getRemoteUserId(), 0L);
    }

    // Register a handler for envelopes of this room
    subscriptionIds.add(
        envelopeRouter.registerPresenceHandler(new ChatEnvelopeListener(this)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_chat, group, false);
    ButterKnife.inject(this, view);

    mVideoView.setTag(false);
    subscriptions.add(RxSchedulers.applyIoSchedulers(callStateMachine.getStateObservable())
        .subscribe(new StatusChangeAction(this)));

    GestureDetector videoGestureDetector =
        new GestureDetector(getActivity(), new ChatTapGestureListener(this));
    mVideoView.setOnTouchListener(new ChatGestureTouchListener(this, videoGestureDetector));

    // The surface is handed over with the application context rather than the activity.
    chatRoomManager.setSurfaceView(getActivity().getApplicationContext(), mVideoView);
    videoBackgroundColor = getResources().getColor(R.color.video_view_background_color);

    // Set the user icon fields for the view
    avatarOptions = new ViewHolder();

    Friend remoteUser = getRemoteUser();
    mUserNameView.setText(remoteUser.getDisplayName());

    mUserIcon.setImageResource(R.drawable.placeholder_notification);
    avatarOptions.email = remoteUser.getUsername();
    avatarOptions.size = ImageSize.SMALL;
    avatarOptions.avatarView = mUserIcon;
    avatarOptions.location = getRemoteUserId();
    avatarOptions.badgeView = mUserOverlay;

    subscriptions.add(RxSchedulers.applyComputationSchedulers(userService.getUser(getRemoteUserId()))
        .subscribe(new CallerUpdateCallback(this, getActivity())));

    sendEnabledColor = getResources().getColor(R.color.send_enabled_text_color);
    sendDisabledColor = getResources().getColor(R.color.send_disabled_text_color);

    // Cache changes are delivered on the main thread and filtered by AvatarOwnerFilter before
    // AvatarLoadedAction runs. This subscription is released in onDestroyView.
    viewSubscription = chatRepository.observeChanges()
        .observeOn(AndroidSchedulers.mainThread())
        .filter(new AvatarOwnerFilter(this))
        .subscribe(new AvatarLoadedAction(this));

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This subscription and those made in onCreateView are tied to the view.
    viewSubscription.unsubscribe();
    for (Subscription subscription : subscriptions) {
      subscription.unsubscribe();
    }
    subscriptions.clear();

    // Mark messages as read
    chatRepository.markRead(getRoomId(), getRemoteUserId(), getLocalUserId());
    chatRepository.markRead(getRoomId(), getLocalUserId(), getRemoteUserId());

    // Check to see if the view is being destroyed or just rearranged.
    if (isRemoving()) {
      logChatClose();
    }
  }

  /**
   * Remove the subscriptions and handlers associated with this fragment.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    for (Subscription subscription : subscriptions) {
      subscription.unsubscribe();
    }
    subscriptions.clear();
    for (String subscriptionId : subscriptionIds) {
      // Detach from the message registry
      envelopeRouter.unregisterHandler(subscriptionId);
    }
    subscriptionIds.clear();
  }

  @Override
  public void onPause() {
    super.onPause();

    GcmIntentService.cancelNotification(getActivity(), getRemoteUserId());

    // Leave the chat room
    chatRoomManager.leaveRoom(getLocalUserId(), getRemoteUserId());

    //Disable video
    chatRoomManager.setVideoViewVisible(false);

    presenceSender.resetSession(getRemoteUserId(), getActivity());

    mChatInput.removeTouchListener();

    typingNotified = false;

    // Cancel any pending load messages
    if (resumeSubscription != null) {
      resumeSubscription.unsubscribe();
      resumeSubscription = null;
    }

    if (delayedTask != null) {
      delayedTask.cancel(false);
      delayedTask = null;
    }

    // The last resumed fragment to pause ends the stats session; a fragment never counted leaves
    // the counter untouched.
    if (countedAsResumed) {
      countedAsResumed = false;
      resumedFragmentCount--;
      if (resumedFragmentCount == 0) {
        WebRtcStatsReporter.endSession(userPreferences, context);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (getActivity().isFinishing()) {
      return;
    }

    GcmIntentService.cancelNotification(getActivity(), getRemoteUserId());
    ((MainApplication) getActivity().getApplication()).dismissNotifications();

    EventBuilder eventResume = Analytics.newEventBuilder();
    addConnectionTime(eventResume);
    eventResume.log(AnalyticsEvent.CHATROOM_VIEW, false);
    chatStartTime = clock.currentTimeMillis();

    // Enter the chat room.
    chatRoomManager.enterRoom(getRemoteUserId());

    //Enable video
    chatRoomManager.setVideoViewVisible(true);

    presenceSender.start(getLocalUserId(), getRemoteUserId());

    mChatInput.setTouchListener();
    mChatInput.showKeyboard();

    // resumeSubscription is cancelled in onPause, so cache updates reach MessageLoadedAction only
    // while the fragment is resumed.
    resumeSubscription = RxSchedulers.applyIoSchedulers(chatRepository.observeMessages())
        .subscribe(new MessageLoadedAction(this));

    loadMessages();

    if (resumedFragmentCount > 0) {
      WebRtcStatsReporter.endSession(userPreferences, context);
    }
    resumedFragmentCount++;
    countedAsResumed = true;
    WebRtcStatsReporter.reportSessionStart();
    WebRtcStatsReporter.reportPeerInfo(Webrtc.PBWebRTCPeerInfo.newBuilder()
        .setUserId(remoteUser.getId())
        .setUserName(remoteUser.getUsername())
        .build());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(STATE_PREVIOUSLY_CONNECTED, previouslyConnected);
  }

  @OnClick(R.id.button_send)
  public void onSend() {
    final String message = mChatInput.getText().toString().trim();
    final int secondsDiff = clock.currentTimeSeconds();
    final long timeMillis = clock.currentTimeMillis();

    final EventBuilder messageSent = Analytics.newEventBuilder().put("length", message.length());
    Boolean isFrontCamera = chatRoomManager.isMuted();
    if (isFrontCamera != null) {
      messageSent.put("cam_pos", isFrontCamera ? "front" : "back");
    }
    addConnectionTime(messageSent);
    messageSent.log(AnalyticsEvent.CHATROOM_MESSAGE_SENT, true);
    presenceSender.sendIdle(getLocalUserId(), getRemoteUserId());

    //Put the message into the cache
    chatRepository.addMessage(getRoomId(), message, getRemoteUserId(), secondsDiff, getLocalUserId(), timeMillis,
        messageCount, false);

    //Send the message over the channel
    chatRoomManager.sendText(getLocalUserId(), getRemoteUserId(), secondsDiff, message, messageCount);
    messageCount++;
    sentCount++;
    mChatInput.setText(null);
    mChatInputTip.hide();
    showUserNameTip();
    typingNotified = false;
    updateVideoStatus(getActivity(), callStateMachine.getState());
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (mChatInputTip.isShown()) {
      mChatInputTip.hideImmediately();
    }

    if (!typingNotified && !StringUtils.isNullOrBlank(s.toString())) {
      presenceSender.sendTyping(getLocalUserId(), getRemoteUserId());
      typingNotified = true;
    } else if (typingNotified && StringUtils.isNullOrBlank(s.toString())) {
      presenceSender.sendIdle(getLocalUserId(), getRemoteUserId());
      typingNotified = false;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    messageAdapter = new ChatMessageAdapter(getActivity(), mChatInput);

    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
    mRecyclerView.setLayoutManager(mLayoutManager);

    mRecyclerView.setAdapter(messageAdapter);

    messageItemAnimator = new ChatItemAnimator();
    mRecyclerView.setItemAnimator(messageItemAnimator);

    loadMessages();

    mChatInput.setHint(" " + mChatInput.getHint());

    mChatInput.addTextChangedListener(this);
    mChatInput.setKeyboardListener(new KeyboardVisibilityListener(this, mLayoutManager));

    mPoorFrameRateView.setText(getString(R.string.poor_frame_rate, "\uD83D\uDE48"));

    gestureDetector = new GestureDetector(getActivity(), new ChatGestureListener(this));
    mRecyclerView.setOnTouchListener(new ChatInputTouchListener(this));

    scheduleChatInputTip();
    DebugViewClickListener debugViewClickListener = new DebugViewClickListener(this);
    mUserNameLayout.setOnClickListener(debugViewClickListener);
    mUserNameView.setOnClickListener(debugViewClickListener);
    mIsTypingView.setOnClickListener(debugViewClickListener);
  }
}
