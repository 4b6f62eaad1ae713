/*
 * Drives the add-friend search screen, where the user types a username and ContactSearcher
 * supplies observable streams for text changes and lookup results. Public methods such as
 * showLoading, showResult, showNotFound and onFriendLookup update the spinner, avatar and
 * add-friend button. Dependencies are injected in onCreate and views are bound in onCreateView.
 * onViewCreated then sets up the streams, click and editor handling, and the avatar ViewHolder
 * that loadAvatar depends on. The results subscription is released in onDestroyView.
 */
package com.yahoo.arrow;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import rx.android.view.ViewObservable;

import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.image.ViewHolder;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.search.UsernameValidator;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.StringUtils;

import javax.inject.Inject;

public class SearchFragment extends Fragment {
    static final String TAG = SearchFragment.class.getSimpleName();

    // injected dependencies
    @Inject
    UserService networkService;
    @Inject
    AvatarLoader avatarLoader;
    @Inject
    RxScheduler rxScheduler;
    @Inject
    DbCache dbCache;
    @Inject
    AppPreferences userSession;
    @Inject
    ContactSearcher searchService;
    @Inject
    NfcHelper nfcHelper;
    @Inject
    CrashReporter errorReporter;
    @Inject
    FriendDialogs friendDialogs;

    @InjectView(R.id.search_view)
    EditText mInput;
    @InjectView(R.id.add_friend_button)
    SearchFragment$AddFriendsButton mAddFriendButton;
    @InjectView(R.id.nickname)
    EditText mNicknameText;
    @InjectView(R.id.your_id)
    TextView mYourIdText;
    @InjectView(R.id.avatar)
    ImageView mAvatar;
    @InjectView(R.id.ivOverlay)
    ImageView mOverlay;
    Friend searchResult = null;
    @InjectView(R.id.nfc)
    TextView mNfcText;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    private InputMethodManager inputMethodManager;
    private ViewHolder avatarRequest;
    private rx.Subscription resultsSubscription;

    /**
     * The name, when given, is stored under "otherName" and later copied into the search field by
     * onViewCreated; a null name leaves the key absent. An empty Bundle is set in every case, so
     * getArguments() is not null for fragments made here.
     */
    public static SearchFragment newInstance(String otherName) {
        SearchFragment myFragment = new SearchFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        if (otherName != null) {
            args.putString("otherName", otherName);
        }
        return myFragment;
    }

    /**
     * The second argument becomes avatarRequest.name, the value handed to the loader, while the
     * first is stored in avatarRequest.email. showResult passes the large picture there, and
     * onFriendLookup passes the cached avatar URL. avatarRequest is created in onViewCreated and
     * must exist before any call.
     */
    private void loadAvatar(String username, String email) {
        avatarRequest.email = username;
        avatarRequest.name = email;
        avatarRequest.size = ImageSize.LARGE;
        avatarLoader.loadAvatar(avatarRequest.name,
                avatarRequest.badgeView,
                avatarRequest.avatarView,
                avatarRequest.size,
                R.drawable.find_friends_placeholder,
                avatarRequest.selected);
    }

    /**
     * Hides the spinner, then sets the button through resetState and the requested state. true
     * enables the button; false leaves it disabled.
     */
    private void setFoundState(boolean found) {
        mProgressBar.setVisibility(View.GONE);
        mAddFriendButton.resetState();
        mAddFriendButton.setAddFriendState(
                found ? SearchResult.FOUND : SearchResult.NOT_FOUND);
    }

    /**
     * Does nothing while the fragment is not added, because getPlaceholderDrawable then returns
     * null instead of touching getResources.
     */
    final void applyPlaceholder() {
        if (getPlaceholderDrawable() != null) {
            mAvatar.setImageDrawable(getPlaceholderDrawable());
        }
    }

    private Drawable getPlaceholderDrawable() {
        return isAdded() ? getResources().getDrawable(R.drawable.find_friends_placeholder) : null;
    }

    /**
     * Logs the not-found event, then shows the disabled button and the placeholder avatar.
     */
    public void showNotFound() {
        Analytics.logEventWithFlag(AnalyticsEvent.ADDFRIENDS_FRIEND_NOTFOUND, false);
        setFoundState(false);
        applyPlaceholder();
    }

    public void showResult(Friend res) {
        setFoundState(true);
        // searchResult stays null until the first successful result.
        searchResult = res;
        loadAvatar(res.getUsername(), res.getLargePic());
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * sent true means the user is already added: the avatar is loaded from the URL cached in
     * dbCache, and the button shows ALREADY_ADDED. false only sets NOT_FOUND and leaves the
     * spinner and avatar as they are.
     */
    public void onFriendLookup(String username, boolean sent) {
        if (sent) {
            mProgressBar.setVisibility(View.GONE);
            applyPlaceholder();
            loadAvatar(username, dbCache.getAvatarUrl(username));
        }
        mAddFriendButton.setAddFriendState(sent ? SearchResult.ALREADY_ADDED : SearchResult.NOT_FOUND);
    }

    public void setInputText(String input) {
        mInput.setText(input);
    }

    /**
     * Shows the placeholder avatar and makes the spinner visible; setFoundState or onFriendLookup
     * hides it again.
     */
    public void showLoading(String query) {
        applyPlaceholder();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @Inject fields, which must happen before onCreateView reads userSession.
        MainApplication.getAppComponent(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // Binds the @InjectView fields; mYourIdText and mAddFriendButton below are null until this
        // runs.
        ButterKnife.inject(this, view);

        mYourIdText.setText(getString(R.string.id_search_your_id_string,
                getString(R.string.application_name), userSession.getUsername()));
        // Starts the button in the disabled not-found look.
        mAddFriendButton.resetState();

        // Kept for onPause and onResume, which both run after onCreateView.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        inputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        mInput.requestFocus();
        // The field takes focus first, then the keyboard is requested as an implicit request.
        inputMethodManager.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroyView() {
        // The fragment and its searcher outlive the view; a new view subscribes again.
        resultsSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The login filter is set before the prefilled name below, so that text passes through the
        // filter too.
        mInput.setFilters(new InputFilter[]{UsernameValidator.createLoginFilter()});

        // Text typed into mInput feeds the search stream, which is delivered on the main thread to
        // SearchTextChangeSubscriber.
        searchService.searchOnTextChange(mInput, false)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SearchTextChangeSubscriber(this));

        // Lookup results are handled on the main thread by FriendAddedSubscriber. The subscription
        // is kept so onDestroyView can release it.
        resultsSubscription = searchService.getResults()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FriendAddedSubscriber(this, "Error adding friend.", errorReporter));

        ViewObservable.clicks(mAddFriendButton)
                .subscribe(new SearchFragmentCallback(this));
        mInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        // A blank or missing name leaves the field empty.
        String otherName = getArguments().getString("otherName");
        if (!StringUtils.isNullOrBlank(otherName)) {
            mInput.setText(otherName);
        }
        mNicknameText.setVisibility(View.GONE);

        // Holds the avatar and overlay views that loadAvatar fills; size LARGE and selected true
        // are fixed here.
        avatarRequest = new ViewHolder();
        avatarRequest.badgeView = mOverlay;
        avatarRequest.avatarView = mAvatar;
        avatarRequest.selected = true;
        avatarRequest.size = ImageSize.LARGE;
    }
}
