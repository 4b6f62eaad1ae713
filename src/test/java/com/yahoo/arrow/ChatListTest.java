package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.arrow.friend.FriendSummary;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The chat list as ChatFragment sets it up: ChatMessageAdapter in a reversed RecyclerView with
 * ChatItemAnimator. Its own sandbox (a package of its own to instrument), as the signed-in state
 * the app follows is static.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.arrow.chatlist")
public class ChatListTest {
    private Activity activity;
    private RecyclerView list;
    private ChatMessageAdapter adapter;
    private ChatItemAnimator animator;

    @Before
    public void setUp() {
        // Frames come only as the test moves the clock, so an animation can be seen running.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The signed-in user's id, where AppPreferences keeps it (setUser would start the sign-in
        // flow's connection as well).
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("id", "me").commit();
        adapter = new ChatMessageAdapter(activity, new ChatEditText(activity));
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true));
        list.setAdapter(adapter);
        animator = new ChatItemAnimator();
        list.setItemAnimator(animator);
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        frames(1);
    }

    /** Runs frames 16 ms apart; animations start at the frame after their layout. */
    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static FriendSummary message(String body, String senderId, int id) {
        return new FriendSummary(body, (long) id, senderId, (long) id, "room", id, false);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView text(int position) {
        return (TextView) row(position).findViewById(android.R.id.text1);
    }

    @Test
    public void showsNewestMessageAtTheBottomInOwnAndFriendColours() {
        // Newest first, as ChatFragment.loadMessages hands them over.
        adapter.setMessages(Arrays.asList(message("third", "me", 3), message("second", "bob", 2), message("first", "me", 1)));
        adapter.notifyDataSetChanged();
        frames(1);

        assertEquals(3, list.getChildCount());
        assertEquals("third", text(0).getText().toString());
        assertEquals("second", text(1).getText().toString());
        assertEquals("first", text(2).getText().toString());
        assertTrue(row(0).getTop() > row(1).getTop());
        assertTrue(row(1).getTop() > row(2).getTop());
        assertEquals(activity.getResources().getColor(android.R.color.white), text(0).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.chat_yellow), text(1).getCurrentTextColor());
    }

    @Test
    public void addShowsAtOnceAndRemoveSlidesOut() {
        adapter.setMessages(Arrays.asList(message("hello", "bob", 1)));
        adapter.notifyDataSetChanged();
        frames(1);

        adapter.addMessage(message("hi", "me", 2));
        adapter.notifyItemInserted(0);
        frames(2);
        // The new message shows at once; the older one moves up from where it was.
        View older = row(1);
        assertEquals(1f, row(0).getAlpha(), 0f);
        assertEquals(0f, row(0).getTranslationY(), 0f);
        assertTrue(older.getTranslationY() > 0);
        assertTrue(animator.isRunning());
        frames(6);
        assertFalse(animator.isRunning());
        assertEquals(0f, older.getTranslationY(), 0f);

        adapter.setMessages(Arrays.asList(adapter.getMessage(0)));
        adapter.notifyItemRemoved(1);
        frames(4);
        // The removed message slides up and goes; its view is reset for reuse.
        assertTrue(older.getTranslationY() < 0);
        assertEquals(2, list.getChildCount());
        frames(6);
        assertFalse(animator.isRunning());
        assertEquals(1, list.getChildCount());
        assertEquals(0f, older.getTranslationY(), 0f);
    }
}
