/*
 * Wraps the app's default SharedPreferences in typed getters and setters for the login session,
 * TURN server settings, onboarding tip flags, counters, thumbnails and API endpoint settings. Each
 * method looks up the default preferences from the stored Context. Writes go through apply(),
 * which updates the in-memory copy at once and saves to disk in the background, so later reads in
 * the process see the new value. Two static Rx subjects are shared by every instance: one replays
 * the latest logged-in state and is fed by the constructor, setUser and clearSession, and one
 * pushes each new large thumbnail URL from setThumbnails.
 */
package com.yahoo.arrow.friendui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yahoo.arrow.R;
import com.yahoo.arrow.ServerConfig;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.network.TurnConfig;

import java.io.File;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

@Singleton
public class AppPreferences {
    private final Context context;
    private final Clock clock;

    /**
     * A PublishSubject gives subscribers only the values set after they subscribe; the current
     * stored value has to be read through getLargeThumbnail.
     */
    private final static PublishSubject<String> largeThumbnailSubject = PublishSubject.create();
    /**
     * Holds one value, so each new subscriber at once receives the most recent login state. Being
     * static, it is shared across every AppPreferences instance.
     */
    private final static ReplaySubject<Boolean> loggedInSubject = ReplaySubject.createWithSize(1);

    @Inject
    public AppPreferences(Context context, Clock clock) {
        this.context = context;
        this.clock = clock;
        // Every construction emits the stored state, even when it has not changed, so subscribers
        // can see repeated values if more than one instance is built.
        loggedInSubject.onNext(isLoggedIn());
    }

    public boolean isLoggedIn() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only checks that the three keys exist, not their values, so a stored empty cookie still
        // counts as logged in.
        return prefs.contains("cookie") &&
                prefs.contains("id") &&
                prefs.contains("username");
    }

    public String getUsername() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("username", null);
    }

    public String getCookie() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("cookie", null);
    }

    public String getIdAsString() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the raw map instead of calling getString, so an id stored under a non-String type
        // is still returned as text rather than throwing ClassCastException.
        Map<String,?> keys = prefs.getAll();
        Object id = keys.get("id");
        if (id != null) {
            return id.toString();
        } else {
            return null;
        }
    }

    public TurnConfig getTurnConfig() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String sturnUrl = prefs.getString("sturnUrl", null);
        // A non-blank STUN URL is the only test for whether a config exists; the other strings may
        // come back null and missing longs default to 0. For example, a stored "  " gives null.
        if (StringUtils.isNullOrBlank(sturnUrl)) { return null; }
        else {
            return new TurnConfig(
                    prefs.getLong("lastFetched", 0),
                    sturnUrl,
                    prefs.getString("turnUrl", null),
                    prefs.getString("turnUsername", null),
                    prefs.getString("turnCredential", null),
                    prefs.getLong("expires", 0)
            );
        }
    }

    public void setAppVersion(int appVersion) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putInt("appVersion", appVersion)
                .apply();
    }

    public void setFirstLaunchTimestamp(long timestamp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putLong("firstLaunchTimestamp", timestamp)
                .apply();
    }

    public void setFirstConversationTimestamp(final String id, final long timestamp) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each id gets its own key, so the timestamp is tracked per conversation partner or thread
        // id.
        prefs.edit()
                .putLong(firstConversationKey(id), timestamp)
                .apply();
    }

    public void setThumbnails(final String small, final String large) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putString("small", small)
                .putString("large", large)
                .apply();
        // Emits after the edit is applied, so a subscriber that reads getLargeThumbnail gets the
        // new value. It emits even when large is null.
        largeThumbnailSubject.onNext(large);
    }

    public void setTurnConfig(String sturnUrl, String turnUrl, String turnUsername, String turnCredential, long expires) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
            .putLong("lastFetched", clock.currentTimeMillis())
            .putString("sturnUrl", sturnUrl)
            .putString("turnUrl", turnUrl)
            .putString("turnUsername", turnUsername)
            .putString("turnCredential", turnCredential)
            .putLong("expires", expires)
            .apply();
    }

    public void setFindFriendsClicked(boolean clicked) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("findFriendsClicked", clicked)
                .apply();
    }

    public boolean isFirstLaunch() {
        // Long.MIN_VALUE is the "never set" default in getFirstLaunchTimestamp, so explicitly
        // storing that value also reads as a first launch.
        return Long.MIN_VALUE == getFirstLaunchTimestamp();
    }

    public boolean hasFirstConversation(final String id) {
        // Long.MAX_VALUE is the "absent" default in getFirstConversationTimestamp, so storing that
        // exact value also reads as no conversation.
        return Long.MAX_VALUE != getFirstConversationTimestamp(id);
    }

    public long getFirstConversationTimestamp(final String id) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(firstConversationKey(id), Long.MAX_VALUE);
    }

    public void setUser(String id, String username) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
            .putString("id", id)
            .putString("username", username)
            .apply();
        // Emits true whether or not a cookie is stored, while isLoggedIn also requires the cookie
        // key.
        loggedInSubject.onNext((Boolean.TRUE));
    }

    private String firstConversationKey(final String id) {
        // Example: id "42" gives "firstConversation_42". A null id gives "firstConversation_null"
        // through string concatenation.
        return "firstConversation_" + id;
    }

    public void setFlipVideoTipShown(boolean showed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("flipVideoTipShown", showed)
                .apply();
    }

    public boolean isFindFriendsClicked() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("findFriendsClicked", false);
    }

    public long getFirstLaunchTimestamp() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong("firstLaunchTimestamp", Long.MIN_VALUE);
    }

    public void setUserId(String userId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Written under "userId", a key separate from "id". isLoggedIn and clearSession do not
        // touch it.
        prefs.edit()
            .putString("userId", userId)
            .apply();
    }

    public void setViewedRatingDialog(boolean viewedRatingDialog) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("viewedRatingDialog", viewedRatingDialog)
                .apply();
    }

    public String getId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // getString throws ClassCastException if "id" was stored as another type; getIdAsString
        // handles that case.
        return prefs.getString("id", null);
    }

    public void setCookie(String cookie) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putString("cookie", cookie)
                .apply();
    }

    public void setUserNameTipShown(boolean showed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("userNameTipShown", showed)
                .apply();
    }

    public String getUserId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("userId", null);
    }

    public void setPhotoFilePath(String filePath) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putString("photoFilePath", filePath)
                .apply();
    }

    public void setChatScreenToolTipsShown(boolean showed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("chatScreenToolTipsShown", showed)
                .apply();
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putString("gcmRegistrationId", gcmRegistrationId)
                .apply();
    }

    public void setOnboardingMainTipShown(boolean showed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("onboardingMainTipShown", showed)
                .apply();
    }

    public boolean isFlipVideoTipShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("flipVideoTipShown", false);
    }

    public void setNewUser(boolean newUser) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("isNewUser", newUser)
                .apply();
    }

    public boolean isViewedRatingDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("viewedRatingDialog", false);
    }

    public void incrementLiveChatCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing count reads as 0, so the first call stores 1.
        int liveChatCount = prefs.getInt("liveChatCount", 0);
        prefs.edit()
                .putInt("liveChatCount", liveChatCount+1)
                .apply();
    }

    public void setHomeWelcomeShown(boolean showed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("homeWelcomeShown", showed)
                .apply();
    }

    public int getLiveChatCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("liveChatCount", 0);
    }

    public void setMascotHidden(boolean hidden) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("mascotHidden", hidden)
                .apply();
    }

    public boolean isUserNameTipShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("userNameTipShown", false);
    }

    public boolean isChatScreenToolTipsShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("chatScreenToolTipsShown", false);
    }

    public boolean isOnboardingMainTipShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("onboardingMainTipShown", false);
    }

    public boolean isNewUser() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so a fresh install, or a state after clearSession removes the key,
        // reads as a new user until setNewUser(false) is called.
        return prefs.getBoolean("isNewUser", true);
    }

    public boolean isHomeWelcomeShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("homeWelcomeShown", false);
    }

    public String getApiHost() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Key names for the three endpoint settings come from string resources. The defaults are
        // used until a value is stored under those keys: this host, ServerConfig.port and SSL on.
        return prefs.getString(context.getString(R.string.preference_key_api_host), "backend.example");
    }

    public Integer getApiPort() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(context.getString(R.string.preference_key_api_port), ServerConfig.port);
    }

    public Boolean isApiSsl() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(R.string.preference_key_api_ssl), true);
    }

    public String getPhotoFilePath() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("photoFilePath", null);
    }

    public void deletePhotoFile() {
        String filePath = getPhotoFilePath();
        // The file is deleted only when a non-blank path is stored and the file exists. The result
        // of delete() is ignored, and the key below is removed either way.
        if (! StringUtils.isNullOrBlank(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .remove("photoFilePath")
                .apply();
    }

    public String getLargeThumbnail() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("large", null);
    }

    public Observable<String> getLargeThumbnailSubject() {
        return largeThumbnailSubject;
    }

    public boolean isMascotHidden() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the other flags, this one defaults to true, so the mascot counts as hidden until
        // setMascotHidden(false) is stored.
        return prefs.getBoolean("mascotHidden", true);
    }

    public void clearSession() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Removes the session keys plus some per-user flags. homeWelcomeShown,
        // onboardingMainTipShown, viewedRatingDialog, mascotHidden, liveChatCount, the timestamps,
        // TURN config, userId, appVersion and photoFilePath are kept.
        prefs.edit()
                .remove("cookie")
                .remove("id")
                .remove("username")
                .remove("gcmRegistrationId")
                .remove("findFriendsClicked")
                .remove("small")
                .remove("large")
                .remove("chatScreenToolTipsShown")
                .remove("flipVideoTipShown")
                .remove("userNameTipShown")
                .remove("isNewUser")
                .apply();
        // Emitted after the removals, so a subscriber calling isLoggedIn sees false.
        loggedInSubject.onNext((Boolean.FALSE));
    }

    public Observable<Boolean> getLoggedInState() {
        return loggedInSubject;
    }

    public String getGcmRegistrationId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" rather than null when nothing is stored, unlike the other string getters
        // here.
        return prefs.getString("gcmRegistrationId", "");
    }

    public int getAppVersion() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Integer.MIN_VALUE marks "never stored", so any real version code compares greater than
        // it.
        return prefs.getInt("appVersion", Integer.MIN_VALUE);
    }
}
