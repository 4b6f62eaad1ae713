/*
 * Inflates every layout resource that R.layout declares under the app theme and checks the ids and
 * view classes listed for it in VIEWS. Each VIEWS line is split into a layout name and
 * comma-separated "id Type" pairs. The layout is inflated into a throwaway FrameLayout, each id is
 * looked up there, and the view found must be an instance of the named class. Every layout name
 * read from VIEWS, skipped or not, goes into checked, and each R.layout field is then required to
 * be in that set. A layout with no VIEWS line therefore fails the test.
 */
package com.yahoo.arrow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout inflates, and holds each view that its code looks up or binds, of the type that
 * the code casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Layouts naming a view class that cannot be built yet; drop each as its class comes in. */
    private static final Set<String> WAITING_FOR_CLASSES = new HashSet<>(Arrays.asList(
            // other version, left out of the build with ManageAccountsActivity
            "manage_accounts_viewpager", "manage_accounts_activity"));

    /** layout: id Type, ... as the code finds them ("text1" is android.R.id.text1). */
    private static final String[] VIEWS = {
        "activity_homegrid_container: llParent ViewGroup, container FrameLayout, verticalviewpager com.yahoo.arrow.VerticalViewPager",
        "activity_onboarding_container: container FrameLayout, onboardingContainer View, pager android.support.v4.view.ViewPager,"
            + " tvContinue TextView, dot1 ImageView, dot2 ImageView, dot3 ImageView",
        "fragment_video_main: animationView LinearLayout, ivSupport View",
        "fragment_second_onboarding: onboardingToolTip2 com.yahoo.arrow.ToolTip, ivSupport View",
        "fragment_third_onboarding: onboardingToolTip2 com.yahoo.arrow.ToolTip, ivSupport View",
        "fragment_authorization: username EditText, userIcon ImageView, ivOverlay ImageView, ivCameraIcon ImageView,"
            + " login_progress View, tvAddPhoto TextView, username_register_form View, ivSupport View, register Button",
        "activity_registration: username EditText, userIcon ImageView, ivOverlay ImageView, ivCameraIcon ImageView,"
            + " login_progress View, tvAddPhoto TextView, username_register_form View, ivSupport View, register Button",
        "activity_authorization: progress View",
        "activity_zero_tap: zeroTapName TextView, zeroTapEmail TextView, zeroTapContinue View, zeroTapOtherAccount View",
        "phone_add_webview: accountMiddleContainer FrameLayout, webview android.webkit.WebView",
        "activity_web_view: web_view_content android.webkit.WebView",
        "activity_fragment_container: container FrameLayout",
        "fragment_developer: developer TextView",
        "alert_view: ",
        "dialog_in_app_notification: overlay ImageView, image ImageView, text1 TextView",
        "chat_list_item: text1 TextView",
        "tool_tip_up_center: toolTipText TextView",
        "tool_tip_up: toolTipText TextView",
        "tool_tip_down: toolTipText TextView",
        "tool_tip_right_bottom: toolTipText TextView",
        "layout_search_view: tvSearchView com.yahoo.arrow.ArrowEditText, llSearchBar RelativeLayout,"
            + " btnSearchFriends ImageView, btnSearchClose ImageView",
        "fragment_start_a_chat: pendingFriendsLayout RelativeLayout, pendingFriendsCount TextView, homeGridParentView RelativeLayout,"
            + " searchView com.yahoo.arrow.ArrowSearchView, fadeView ImageView,"
            + " homeGridFriendRecycler android.support.v7.widget.RecyclerView, tvEmpty TextView, ivPendingFriend View",
        "live_chat_view: ivUserIcon ImageView, ivUserOverlay ImageView, tvMainName TextView, tvMainName2 TextView, tvSubName TextView",
        "home_grid_icon_view: ivUserIcon ImageView, ivUserOverlay ImageView, tvMainName TextView, tvMainName2 TextView,"
            + " tvSubName TextView, ivChatBubble TextView",
        "home_grid_footer_view: tvAddFriends TextView, image ImageView, plus ImageView, progressBar ProgressBar",
        "fragment_chat: button_send Button, chat_input com.yahoo.arrow.ChatEditText, character_count TextView, typing TextView,"
            + " poorFrameRate TextView, tvUserName TextView, debugView TextView, rlUserName RelativeLayout,"
            + " ivUserIcon ImageView, ivUserOverlay ImageView, rlUserIcon RelativeLayout, tvUserNameStatus TextView,"
            + " chatInputToolTip com.yahoo.arrow.ToolTip, localVideoToolTip com.yahoo.arrow.ToolTip,"
            + " userNameToolTip com.yahoo.arrow.ToolTip, topbar View, chatRecycler android.support.v7.widget.RecyclerView,"
            + " cameraView android.opengl.GLSurfaceView, ivBackBtn View",
        "fragment_settings: ivUserIcon ImageView, ivOverlay ImageView, ivSwipeArrow ImageView, tvAddFriends TextView,"
            + " tvMyFriends TextView, tvPendingFriends TextView, tvBadgeCount TextView, inner_container RelativeLayout,"
            + " ivCameraIcon ImageView, ivSupport View, llSwipeArrow View, tvUserName TextView",
        "fragment_dialog_edit_nickname: nickname EditText",
        "activity_add_friends: tabbar View, search TextView, placeholder ImageView, close_button View, container FrameLayout",
        "fragment_search: search_view EditText, add_friend_button com.yahoo.arrow.SearchFragment$AddFriendsButton,"
            + " nickname EditText, your_id TextView, avatar ImageView, ivOverlay ImageView, nfc TextView, progress_bar ProgressBar",
        "fragment_address_book_container: addressbook_container FrameLayout",
        "fragment_find_friends_on_arrow: skip_button Button, find_friends View",
        "fragment_address_book: emptyText TextView, emptySpinner ProgressBar, fadeView ImageView,"
            + " address_book_title_bar RelativeLayout, searchView com.yahoo.arrow.ArrowSearchView,"
            + " address_book_close_button View, list ListView",
        "fragment_my_friends: title_bar RelativeLayout, searchView com.yahoo.arrow.ArrowSearchView, fadeView ImageView,"
            + " close_button View, list ListView",
        "fragment_pending_friends: title TextView, tvNoFriends TextView, pending_request_progress ProgressBar,"
            + " close_button View, list ListView",
        "my_friends_list_item: avatar ImageView, ivOverlay ImageView, nickname TextView, username TextView",
        "section_header: nameLetter TextView",
        "contact_list_item_title: title TextView",
        "contact_list_item: contact_name TextView, username TextView, avatar ImageView, avatar_overlay ImageView,"
            + " add_button ImageButton, progress_bar ProgressBar, added TextView",
        "contact_phone_list_item: content_container View, title TextView, add_button ImageButton, section_header TextView, divider View",
        "account_sso_view: account_sign_in_screen View, select_ids_listview ListView, edit_account_button View,"
            + " remove_account_button View, edit_mode_exit View, add_account View, accountMiddleContainer FrameLayout",
        "account_splash_view: ",
        "account_menu_dropdown: dropdown_remove View",
        "account_sso_confirm_dlg: sso_confirm_dlg_image ImageView, sso_confirm_dlg_uid TextView, sso_confirm_dlg_message TextView",
        "account_sso_user_card: sso_name TextView, sso_email TextView, imageProfile ImageView, checkbox CompoundButton",
        "account_sso_user_card_active: sso_name TextView, sso_email TextView, imageProfile ImageView, checkbox CompoundButton",
        "account_service: account_btn_done Button, account_services_list LinearLayout",
        "account_service_item: account_service_item_name TextView, account_service_item_description TextView,"
            + " account_service_item_checkbox CheckBox",
        "manage_accounts_viewpager: account_pager_details android.support.v4.view.ViewPager,"
            + " account_pager_avatar com.yahoo.mobile.client.share.activity.ui.AvatarViewPager",
        "manage_accounts_activity: account_pager com.yahoo.mobile.client.share.activity.ui.ManageAccountsViewPager,"
            + " account_add_account Button",
        "activity_announcement: ",
    };

    /**
     * Turns a type name from VIEWS into a Class. A dotted name is taken as fully qualified,
     * including nested classes written with $ such as SearchFragment$AddFriendsButton.
     */
    private static Class<?> viewClass(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        // A short name is tried in android.widget first, then in android.view. So "TextView"
        // resolves to android.widget.TextView, while "View" and "ViewGroup" fall through to
        // android.view. A name found in neither package throws ClassNotFoundException from the
        // second lookup, which fails the test.
        try {
            return Class.forName("android.widget." + name);
        } catch (ClassNotFoundException e) {
            return Class.forName("android.view." + name);
        }
    }

    @Test
    public void everyLayoutInflatesWithTheViewsItsCodeFinds() throws Exception {
        // Layouts and ids are found by name through getIdentifier rather than through R constants,
        // so each VIEWS line can name them as plain strings.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Inflating through a ContextThemeWrapper gives every layout the AppTheme style, so
        // attributes that refer to the theme resolve the way they would in the app.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Holds every layout name read from VIEWS, including those skipped below, for the
        // completeness check after the loop.
        Set<String> checked = new HashSet<>();
        for (String line : VIEWS) {
            // The layout name is everything before the first colon; for example, "alert_view: "
            // gives "alert_view".
            String layout = line.substring(0, line.indexOf(':'));
            checked.add(layout);
            // A skipped layout stays in checked, so it still counts as listed and is not reported
            // as missing.
            if (WAITING_FOR_CLASSES.contains(layout)) {
                continue;
            }
            // A fresh parent for each layout, so findViewById sees only the views of the layout
            // just inflated.
            FrameLayout parent = new FrameLayout(inflater.getContext());
            // Layouts with a <merge> root can only be inflated into a parent.
            inflater.inflate(res.getIdentifier(layout, "layout", "com.yahoo.arrow"), parent, true);
            // The text after the first colon is trimmed and split on commas with optional
            // whitespace. An empty list such as "alert_view: " trims to "", and splitting "" gives
            // one empty string, which the check below skips.
            for (String view : line.substring(line.indexOf(':') + 1).trim().split(",\\s*")) {
                if (view.isEmpty()) {
                    continue;
                }
                // Each pair holds one id and one type separated by a single space; for example,
                // "container FrameLayout" gives id "container" and type "FrameLayout".
                String[] idAndType = view.split(" ");
                // Only the ids "text1" and "list" are looked up in the android package. Every
                // other id is looked up in the app's package.
                String pkg = idAndType[0].equals("text1") || idAndType[0].equals("list") ? "android" : "com.yahoo.arrow";
                View found = parent.findViewById(res.getIdentifier(idAndType[0], "id", pkg));
                // The message names both the layout and the missing id, so a failure points
                // straight to the VIEWS entry.
                assertNotNull(layout + " lacks " + idAndType[0], found);
                // isInstance accepts subclasses. A listed "View" passes for any view, while a
                // narrower type demands that class or one extending it. The message reports the
                // class actually inflated.
                assertTrue(layout + ": " + idAndType[0] + " is " + found.getClass().getName(),
                        viewClass(idAndType[1]).isInstance(found));
            }
        }
        // Reflection over R.layout's fields yields every layout name the class declares. The loop
        // fails at the first name with no VIEWS line.
        for (Field field : R.layout.class.getFields()) {
            if (!checked.contains(field.getName())) {
                fail("no views listed for layout " + field.getName());
            }
        }
    }
}
