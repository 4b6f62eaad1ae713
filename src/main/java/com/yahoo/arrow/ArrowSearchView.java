package com.yahoo.arrow;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.friendui.StringUtils;

/**
 * Search bar that swaps a friends button for a close button and fades a separate shade view. While
 * `locked` is true, open/close and fade requests are ignored.
 */
public class ArrowSearchView extends LinearLayout {

    @InjectView(R.id.tvSearchView) ArrowEditText mSearchView;
    @InjectView(R.id.llSearchBar) RelativeLayout mSearchBar;

    @InjectView(R.id.btnSearchFriends) ImageView mBtnSearchFriends;
    @InjectView(R.id.btnSearchClose) ImageView mBtnSearchClose;

    private Animation closeInAnimation;
    private Animation closeOutAnimation;
    private Animation friendsInAnimation;
    private Animation friendsOutAnimation;

    private Context context = null;

    private boolean open = false;
    private SearchVisibilityListener fadeChangeListener;
    SearchAnimationListener searchInAnimationListener;
    SearchAnimationListener searchOutAnimationListener;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    View fadeView;
    private boolean locked;
    SearchAnimationListener closeInAnimationListener;
    SearchAnimationListener closeOutAnimationListener;

    public ArrowSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        locked = false;
        initView(context);
    }

    public ArrowSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        locked = false;
        initView(context);
    }

    public ArrowSearchView(Context context) {
        super(context);
        locked = false;
        initView(context);
    }

    /**
     * Initialize the view and all sub-views
     */
    private void initView(Context context) {
        // Defaults
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.context = context;

        // Inflate layout
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // No parent is passed, so the inflated root's XML layout params are dropped and addView
        // gives it default ones.
        View view = inflater.inflate(R.layout.layout_search_view, null, false);
        addView(view);

        // Inject the views
        ButterKnife.inject(this, view);

        // Prepare animations
        createAnimations();

        // Listeners
        bindListeners();
        // bindListeners uses mSearchView, so it must run after injection has filled that field.
        requestLayout();
    }

    /**
     * Disables or enables all buttons
     *
     * @param setEnabled state to set
     */
    final void setButtonsEnabled(boolean setEnabled) {
        // This is the only place `locked` changes after construction. Disabling the buttons blocks
        // setSearchOpen and updateFade until this is called with true.
        locked = !setEnabled;
        mBtnSearchClose.setEnabled(setEnabled);
        mBtnSearchFriends.setEnabled(setEnabled);
    }

    /**
     * Fades the view's visibility in
     */
    private void fadeIn(boolean notify) {
        // Fade in the shade view
        if (fadeView != null) {
            // fadeIn and onStart notification only happen when a shade view is set; with a null
            // fadeView this does nothing.
            fadeView.setAnimation(fadeInAnimation);
            fadeView.startAnimation(fadeInAnimation);
            if (fadeChangeListener != null && notify) {
                fadeChangeListener.onStart();
            }
        }
    }

    /**
     * Fades out only a visible shade, but still sends onEnd when notify is true and fadeView is
     * set.
     */
    private void fadeOut(boolean notify) {
        // Fade out the shade view
        if (fadeView != null) {
            if (fadeView.getVisibility() == View.VISIBLE) {
                fadeView.setAnimation(fadeOutAnimation);
                fadeView.startAnimation(fadeOutAnimation);
            }
            if (fadeChangeListener != null && notify) {
                fadeChangeListener.onEnd();
            }
        }
    }

    /**
     * Set the view listeners
     */
    private void bindListeners() {
        // Set touch listener to catch taps
        mSearchView.setOnTouchListener(new SearchTouchListener(this));

        // Set listener to catch back presses
        mSearchView.setOnBackPressedListener(new SearchBackHandler(this));
    }

    /**
     * Create the animations
     */
    private void createAnimations() {
        // Fade in
        fadeInAnimation = new AlphaAnimation(0, 1);
        // 300 ms from alpha 0 to 1; fill-after keeps the final alpha once the animation ends.
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setRepeatCount(0);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setAnimationListener(new SearchShowAnimationListener(this));

        // Fade out
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setRepeatCount(0);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new SearchHideAnimationListener(this));

        // Prepare close animation
        closeInAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_to_full);
        // closeIn and friendsIn load the same resource as separate instances because an Animation
        // holds only one listener, and each button needs its own.
        closeInAnimation.setAnimationListener(new SearchOpenAnimationListener(this));
        closeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_to_nothing);
        closeOutAnimation.setAnimationListener(new SearchCloseAnimationListener(this));

        // Prepare friends button animation
        friendsInAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_to_full);
        friendsInAnimation.setAnimationListener(new ArrowSearchShowListener(this));
        friendsOutAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_to_nothing);
        friendsOutAnimation.setAnimationListener(new ArrowSearchHideListener(this));
    }

    /**
     * Shows or hides the shade view
     *
     * @param queryText query to determine visibility
     */
    public void updateFade(String queryText) {
        // While locked, the shade keeps its current visibility.
        if (!locked) {
            // Precondition: setFadeView was given a non-null view. The shade shows only while
            // search is open and the query is null or blank, e.g. "" or "  "; typing "a" hides it.
            if (StringUtils.isNullOrBlank(queryText) && isOpen()) {
                fadeView.setVisibility(View.VISIBLE);
            } else {
                fadeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the keyboard
     */
    public void setInputActive(boolean activate) {
        mSearchView.setKeyboardVisible(activate);
    }

    /**
     * Handles a search request
     *
     * @param newOpen  new open state
     * @param animated whether to animate the change
     */
    public void setSearchOpen(boolean newOpen, boolean animated) {
        // Don't do anything if already locked or same state
        if (open != newOpen && !locked) {
            // Set the state
            open = newOpen;

            // Disable all buttons
            setButtonsEnabled(false);

            // Open the area
            if (newOpen) {
                // Start animation
                Analytics.logEvent(AnalyticsEvent.FRIENDLIST_SEARCH_TAP);
                // Buttons stay disabled after either branch; only setButtonsEnabled(true)
                // re-enables them.
                if (animated) {
                    mBtnSearchClose.startAnimation(closeInAnimation);
                    mBtnSearchFriends.startAnimation(friendsOutAnimation);
                } else {
                    // Without animation the buttons swap visibility immediately, and no animation
                    // listener runs.
                    mBtnSearchFriends.setVisibility(GONE);
                    mBtnSearchClose.setVisibility(VISIBLE);
                }

                // Fade up shade view
                fadeIn(true);

                // Input active state
                setInputActive(true);
            } else {
                // Reset view to default
                // Start animation
                if (animated) {
                    // The open branch is reversed here; the analytics event is logged only when
                    // opening.
                    mBtnSearchClose.startAnimation(closeOutAnimation);
                    mBtnSearchFriends.startAnimation(friendsInAnimation);
                } else {
                    mBtnSearchClose.setVisibility(GONE);
                    mBtnSearchFriends.setVisibility(VISIBLE);
                }

                // Fade out shade view
                fadeOut(true);

                // Reset search input
                mSearchView.setText("");

                // Give focus back to search bar
                mSearchBar.requestFocus();

                // Input down
                setInputActive(false);
            }
        }
    }

    /**
     * Checks whether the search bar is open or not
     *
     * @return whether the search bar is open or not
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * Hides the keyboard and gives focus to the search input
     */
    public void closeSearch() {
        // Leaves the open state, the buttons and the shade unchanged; closeSearchAnimated performs
        // the full close.
        setInputActive(false);
        mSearchView.requestFocus();
    }

    /**
     * Explicitly close the search view without any other checking computation
     */
    public void closeSearchAnimated() {
        setSearchOpen(false, true);
    }

    // Releases the listeners
    public void releaseListeners() {
        // The animation listeners hold this view, so clearing them keeps the animations from
        // calling back into it. Afterward animations still run, but nothing is notified.
        fadeInAnimation.setAnimationListener(null);
        fadeOutAnimation.setAnimationListener(null);

        closeInAnimation.setAnimationListener(null);
        closeOutAnimation.setAnimationListener(null);
        friendsInAnimation.setAnimationListener(null);
        friendsOutAnimation.setAnimationListener(null);
        closeInAnimationListener = null;
        closeOutAnimationListener = null;
        searchInAnimationListener = null;
        searchOutAnimationListener = null;
        fadeChangeListener = null;
    }

    /**
     * Gets the view of the search input
     *
     * @return TextView of search text
     */
    public TextView getSearchInputView() {
        return mSearchView;
    }

    /**
     * Make the search edittext editable
     */
    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.btnSearchFriends)
    public void onSearchButtonCLick() {
        setSearchOpen(true, true);
    }

    /**
     * Cancel out of the search view
     */
    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.btnSearchClose)
    public void onSearchClose() {
        closeSearchAnimated();
    }

    /**
     * Sets a close in animation listener
     * @param closeInAnimationListener listener
     */
    public void setCloseInAnimationListener(SearchAnimationListener closeInAnimationListener) {
        this.closeInAnimationListener = closeInAnimationListener;
    }

    /**
     * Sets a close out animation listener
     * @param closeOutAnimationListener listener
     */
    public void setCloseOutAnimationListener(SearchAnimationListener closeOutAnimationListener) {
        this.closeOutAnimationListener = closeOutAnimationListener;
    }

    /**
     * Assigns the shade view (view responsible for fading over the real content) to the search view
     * including click behavior
     *
     * @param fadeView shade view
     */
    public void setFadeView(View fadeView) {
        // Passing null clears the field, but a previously set view keeps its click listener.
        this.fadeView = fadeView;
        if (this.fadeView != null) {
            this.fadeView.setOnClickListener(new ArrowSearchClickListener(this));
        }
    }

    public void setOnFadeChangeListener(SearchVisibilityListener listener) {
        fadeChangeListener = listener;
    }

    /**
     * Sets a search animation listener for animating in
     * @param searchInAnimationListener listener
     */
    public void setSearchInAnimationListener(SearchAnimationListener searchInAnimationListener) {
        this.searchInAnimationListener = searchInAnimationListener;
    }

    /**
     * Sets a search animation listener for animating out
     * @param searchOutAnimationListener listener
     */
    public void setSearchOutAnimationListener(SearchAnimationListener searchOutAnimationListener) {
        this.searchOutAnimationListener = searchOutAnimationListener;
    }

    /**
     * Sets the search text
     * @param name name to set
     */
    public void setSearchText(String name) {
        mSearchView.setText(name);
    }

    /**
     * Sets the text watcher to the search view
     * @param textWatcher watcher to assign
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        // Adds rather than replaces, so each call registers one more watcher.
        mSearchView.addTextChangedListener(textWatcher);
    }
}
