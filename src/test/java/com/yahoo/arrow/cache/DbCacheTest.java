/*
 * Exercises DbCache over ContactsDatabase in Arrow.db, with database writes queued on a
 * single-thread executor. open() makes a new executor and cache; flush() shuts that executor down
 * and waits for it to finish, so a following open() reads the written rows from disk. The tests
 * cover saving and reloading with change and message streams and unread counts, a username change,
 * a failing initial load, and opening files left at schema versions 20 and 15.
 */
package com.yahoo.arrow.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// A plain Application: the app's own start opens Arrow.db on its background threads, which
// would race with the schemas that these tests write.
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class DbCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CrashReporter reporter = new CrashReporter(null);
    private ExecutorService writes;

    /**
     * Each call replaces writes, so flush() must run before the next open() or that cache's
     * pending writes are no longer awaited.
     */
    private DbCache open() {
        writes = Executors.newSingleThreadExecutor();
        return new DbCache(new ContactsDatabase(context, writes, reporter), reporter, Runnable::run);
    }

    private void flush() throws Exception {
        writes.shutdown();
        // Fails the test if queued writes take more than 10 seconds to drain.
        assertTrue(writes.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    public void savesReloadsEmitsAndCountsUnread() throws Exception {
        DbCache cache = open();
        List<Change<Friend>> changes = new ArrayList<>();
        List<FriendSummary> messages = new ArrayList<>();
        // The assertions below run right after each call without waiting, so these subscribers are
        // fed on the calling thread.
        cache.observeChanges().subscribe(changes::add);
        cache.observeMessages().subscribe(messages::add);

        cache.saveContact("u1", "alice", "Alice", "thumb", "pic", 10, 20);
        cache.addMessage("u1", "hi", "r1", 5, "u1", 100, 1, false);
        cache.addMessage("u1", "there", "r1", 6, "u1", 200, 2, false);
        // Three changes: one from saving the contact and one from each message, which also updates
        // the contact.
        assertEquals(3, changes.size());
        assertEquals("Alice", changes.get(0).after.getNickname());
        assertEquals(2, messages.size());
        // 200 is the time argument of the later message, so the contact keeps the newest time.
        assertEquals(200L, cache.getContact("u1").getLastMessageTime());
        assertEquals(2, cache.countUnread("r1", "u1"));
        // The two messages carry 1 and 2 in the argument that this call compares against. Marking
        // read up to 1 covers only the first, so the unread count goes from 2 to 1.
        cache.markReadUpTo("u1", "r1", "u1", 1, true);
        assertEquals(1, cache.countUnread("r1", "u1"));
        flush();

        // A new cache and executor on the same file show what the earlier writes stored.
        cache = open();
        Friend alice = cache.getContact("u1");
        assertEquals("alice", alice.getUsername());
        assertEquals("pic", cache.getAvatarUrl("alice"));
        assertEquals(200L, alice.getLastMessageTime());
        assertEquals(2, cache.getMessages("u1").size());
        assertEquals(1, cache.countUnread("r1", "u1"));
        // Marks the message numbered 2, the last unread one, so the count drops to 0.
        cache.setMessageRead("u1", "r1", "u1", 2, true);
        assertEquals(0, cache.countUnread("r1", "u1"));
        // After markRead the messages for u1 are no longer returned, and the final reopen shows
        // that this was persisted.
        cache.markRead("u1", "r1", "u1");
        assertTrue(cache.getMessages("u1").isEmpty());
        flush();

        assertTrue(open().getMessages("u1").isEmpty());
    }

    @Test
    public void aChangedUsernameReplacesTheOldOne() throws Exception {
        DbCache cache = open();
        cache.saveContact("u1", "alice", "Alice", null, "pic", 10, 20);
        // The flag set between the two saves must survive the second save.
        cache.setFlagged("u1", true, 30);
        cache.saveContact("u1", "alicia", "Alice", null, "pic", 10, 20);
        assertEquals("alicia", cache.getContact("u1").getUsername());
        assertTrue(cache.getContact("u1").isFlagged());
        assertTrue(cache.hasUsername("alicia"));
        // The old username no longer matches once the contact has been saved with a new one.
        assertFalse(cache.hasUsername("alice"));
        flush();
        assertEquals("alicia", open().getContact("u1").getUsername());
    }

    /**
     * The timeout turns a cache that hangs after a failed load into a failure instead of a stuck
     * build.
     */
    @Test(timeout = 10000)
    public void failedLoadLeavesAUsableEmptyCache() {
        writes = Executors.newSingleThreadExecutor();
        // Only getContacts throws; the rest of the database behaves normally.
        ContactsDatabase broken = new ContactsDatabase(context, writes, reporter) {
            @Override
            public List<Friend> getContacts() throws Exception {
                throw new IllegalStateException("unreadable");
            }
        };
        DbCache cache = new DbCache(broken, reporter, Runnable::run);
        assertTrue(cache.getContacts().isEmpty());
        assertTrue(cache.getMessages("u1").isEmpty());
    }

    @Test
    public void upgradeFromOlderSchemasKeepsBothTables() throws Exception {
        // Writes the older tables directly, bypassing ContactsDatabase, with one contact and one
        // message in room r1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Arrow.db"), null);
        old.execSQL("CREATE TABLE contacts (_id TEXT PRIMARY KEY, username TEXT NOT NULL, nickname TEXT,"
                + " smallProfilePic TEXT, largeProfilePic TEXT, is_calling BOOLEAN DEFAULT FALSE,"
                + " last_message_ts INTEGER DEFAULT 0, last_call_ts INTEGER DEFAULT 0, user_added_ts INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, date_created INTEGER,"
                + " delivery_state INTEGER, sender_id TEXT NOT NULL, sort_time INTEGER, room TEXT NOT NULL,"
                + " animation_level INTEGER DEFAULT 0, line_count INTEGER DEFAULT 1, body TEXT, message_id INTEGER DEFAULT 0)");
        old.execSQL("INSERT INTO contacts (_id, username, nickname) VALUES ('u1', 'alice', 'Alice')");
        old.execSQL("INSERT INTO message (sender_id, room, body, sort_time, message_id) VALUES ('u1', 'r1', 'hi', 1, 3)");
        // ContactsDatabase sees stored version 20 when it opens the file and upgrades from there.
        old.setVersion(20);
        old.close();

        DbCache cache = open();
        assertEquals("Alice", cache.getContact("u1").getNickname());
        // The old row's body "hi" is what getId returns for the migrated message.
        assertEquals("hi", cache.getMessages("u1").get(0).getId());
        // The migrated message counts as unread.
        assertEquals(1, cache.countUnread("r1", "u1"));
        flush();

        // A second file state: no message table, stored at version 15.
        old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Arrow.db"), null);
        old.execSQL("DROP TABLE message");
        old.setVersion(15);
        old.close();
        cache = open();
        // After opening a version-15 file, the contact saved earlier is gone.
        assertFalse(cache.hasContact("u1"));
        cache.saveContact("u2", "bob", null, null, null, 0, 0);
        cache.addMessage("u2", "yo", "r2", 1, "u2", 1, 1, false);
        flush();
        // A message written after that open survives reopening, so the upgrade left a working
        // message table as well as contacts.
        assertEquals(1, open().getMessages("u2").size());
    }
}
