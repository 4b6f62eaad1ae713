/*
 * Checks that the app's own resources load under Robolectric, and how FriendBuilder resolves the
 * display name, the last activity time and state equality.
 */
package com.yahoo.arrow.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yahoo.arrow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    @Test
    public void hostLoadsTheAppResources() {
        assertEquals("Arrow", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void builtFriendShowsNicknameAndLatestActivity() {
        Friend bob = new FriendBuilder("bob", "id1").setNickname("Bobby").setLastMessageTime(50).build();
        assertEquals("Bobby", bob.getDisplayName());
        // Only a last message time is set, so it becomes the last activity time.
        assertEquals(50, bob.getLastActivityTime());
        // Building from bob copies its fields; a nickname that is only a space makes the display
        // name fall back to the username.
        Friend blank = new FriendBuilder(bob).setNickname(" ").build();
        assertEquals("bob", blank.getDisplayName());
        // isSameState compares the nickname, so the copy with a blank nickname differs, while an
        // unchanged copy matches.
        assertFalse(bob.isSameState(blank));
        assertTrue(bob.isSameState(new FriendBuilder(bob).build()));
    }
}
