/*
 * Keeps an in-memory mirror of the contacts database (contacts by id and by username, message
 * lists by contact id) and publishes each change through Rx subjects. The constructor starts
 * loadAll on the injected executor. Every getter of the maps blocks on a completion subject until
 * contacts (or, for messages, messages) have loaded, so callers on other threads wait instead of
 * seeing a partial cache. Mutating methods write to the ContactsDatabase first, then update the
 * maps, then emit Change events followed by one contactsChanged signal, which observeContacts uses
 * to batch them. Public methods synchronize on the instance, so reads and mutations through them
 * do not interleave.
 */
package com.yahoo.arrow.cache;

import com.yahoo.arrow.Logger;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendBuilder;
import com.yahoo.arrow.friend.FriendSummary;
import com.yahoo.arrow.friend.FriendSummaryBuilder;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.util.ToStringHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;
import rx.subjects.Subject;

@Singleton
public class DbCache implements CacheUpdater {
    /**
     * Package-visible so DbCacheInitializer logs under the same tag.
     */
    static final String TAG = DbCache.class.getSimpleName();
    /**
     * Package-visible so DbCacheInitializer can report load failures; getContact and
     * getContactByUsername also report misses here.
     */
    final CrashReporter analytics;

    private final ContactsDatabase store;
    /**
     * Keyed by contact id; putContact and removeContact keep it in step with contactsByUsername.
     */
    private final Map<String, Friend> contactsById = new ConcurrentHashMap<>();
    private final Map<String, Friend> contactsByUsername = new ConcurrentHashMap<>();
    /**
     * Message lists keyed by contact id, since addMessage and the read methods look them up by
     * contactId. The lists are CopyOnWriteArrayList, so getMessages can copy one while another
     * thread replaces elements.
     */
    private final Map<String, List<FriendSummary>> messagesByRoom = new ConcurrentHashMap<>();

    /**
     * Per-contact add, update and removal events; as a PublishSubject it only delivers events
     * emitted after a subscriber joins.
     */
    private final Subject<Change<Friend>, Change<Friend>> changes = PublishSubject.create();
    /**
     * Fired once after each operation's Change events; observeContacts uses it as the batch
     * boundary.
     */
    private final Subject<Void, Void> contactsChanged = PublishSubject.create();

    /**
     * Emits the contact id of a room whose cached messages changed, or null after clear2.
     */
    private final Subject<String, String> activeRoom = PublishSubject.create();
    /**
     * Emits each message added by addMessage.
     */
    private final Subject<FriendSummary, FriendSummary> messageChanges = PublishSubject.create();

    /**
     * loadAll completes these once contacts, and later messages, are in place. The map getters
     * wait for them before returning a map.
     */
    private final Subject<Void, Void> contactsLoaded = ReplaySubject.create(0);
    private final Subject<Void, Void> messagesLoaded = ReplaySubject.create(0);

    private final Executor executor;

    @Inject
    public DbCache(ContactsDatabase store, CrashReporter analytics, @Named("DbCache") Executor executor) {
        this.store = store;
        this.analytics = analytics;
        this.executor = executor;

        // Loading starts here, so the instance is usable at once, but any map access blocks until
        // loadAll signals.
        executor.execute(new DbCacheInitializer(this));
    }

    /**
     * keyOf, identity and normalize each return their input unchanged, so a key is the raw contact
     * id.
     */
    public static String keyOf(Friend contact) {
        return identity(contact.getId());
    }

    public static String identity(String id) {
        return id;
    }

    /**
     * Shared tail of the single-field setters: it stores the rebuilt contact under its id and
     * username, then emits one Change and one contactsChanged, so observeContacts delivers a
     * one-element batch. Every caller rebuilds only fields other than the username, so overwriting
     * both entries fully replaces the old contact.
     */
    private void replaceContact(Friend oldContact, Friend newContact) {
        putContact(newContact);
        changes.onNext(new Change<>(oldContact, newContact));
        contactsChanged.onNext((Void) null);
    }

    public static String normalize(String str) {
        return str;
    }

    /**
     * Both indexes are written under the lock so synchronized readers see a contact in both or in
     * neither.
     */
    private synchronized void putContact(Friend contact) {
        getContactsById().put(contact.getId(), contact);
        getContactsByUsername().put(contact.getUsername(), contact);
    }

    private synchronized void removeContact(Friend contact) {
        getContactsById().remove(contact.getId());
        getContactsByUsername().remove(contact.getUsername());
    }



    /**
     * Takes no lock on purpose: a synchronized method may be holding the monitor while blocked in
     * a getter, waiting for the signals this method sends.
     */
    final void loadAll() throws Exception {
        // Runs on the DbCache executor.
        List<String> roomList = new ArrayList<>();
        try {
            loadContacts(roomList);
            // Signalled before any message is read, so contact lookups are not held up by the
            // per-room message queries.
            contactsLoaded.onCompleted();
            // Every room id came from loadContacts, which created its list first, so get does not
            // return null here.
            for (String room : roomList) {
                List<FriendSummary> roomMessages = store.getMessages(room);
                messagesByRoom.get(room).addAll(roomMessages);
            }
        } finally {
            // A failed load still ends the waits, so the cache serves whatever had loaded
            // (DbCacheInitializer reports the failure).
            contactsLoaded.onCompleted();
            messagesLoaded.onCompleted();
        }

        // The messages count is the number of rooms in messagesByRoom, not the number of messages.
        Logger.debugLines(TAG, ToStringHelpers.toStringHelper("Initialized DbCache")
                .add("contacts", contactsById.size())
                .add("messages", messagesByRoom.size())
                .toString());
    }

    /**
     * Each contact gets an empty message list and its id is queued in roomList, so loadAll then
     * fetches messages for every loaded contact.
     */
    private void loadContacts(List<String> roomList) throws Exception {
        for (Friend contact : store.getContacts()) {
            // This writes the fields directly rather than through the getters, because the getters
            // wait for contactsLoaded, and that has not been signalled yet.
            contactsById.put(contact.getId(), contact);
            contactsByUsername.put(contact.getUsername(), contact);
            messagesByRoom.put(contact.getId(), new CopyOnWriteArrayList<FriendSummary>());
            roomList.add(contact.getId());
        }
    }

    /**
     * lastOrDefault waits for the subject to terminate and yields null, since nothing is emitted.
     * Once completed, the ReplaySubject replays completion to each new wait, so later calls return
     * at once.
     */
    private synchronized Map<String, Friend> getContactsById() {
        contactsLoaded.toBlocking().lastOrDefault(null);
        return contactsById;
    }

    private synchronized Map<String, Friend> getContactsByUsername() {
        contactsLoaded.toBlocking().lastOrDefault(null);
        return contactsByUsername;
    }

    private synchronized Map<String, List<FriendSummary>> getMessagesByRoom() {
        // Waits on messagesLoaded, which completes only after every room's messages are read or
        // the load fails.
        messagesLoaded.toBlocking().lastOrDefault(null);
        return messagesByRoom;
    }

    /**
     * Clears only the two contact indexes; message lists stay unless the caller also clears them,
     * as clear2 does.
     */
    private synchronized void clearMaps() {
        getContactsById().clear();
        getContactsByUsername().clear();
    }

    /**
     * Goes through getContact, so a missing id is logged and reported, and nothing is removed.
     */
    private synchronized void removeContactById(String contactId) {
        Friend contact = getContact(contactId);
        if (contact != null) {
            removeContact(contact);
        }
    }

    /**
     * Wipes the database and all cached data. The contact list is copied before clearing so each
     * former contact can be announced as a removal (Change with after null). Sending null on
     * activeRoom says no room is current.
     */
    public synchronized void clear2() {
        store.clearAllData();

        List<Friend> contacts = getContacts();
        clearMaps();
        getMessagesByRoom().clear();
        activeRoom.onNext((String) null);
        for (Friend contact : contacts) {
            changes.onNext(new Change<>(contact, null));
        }
        contactsChanged.onNext((Void) null);
    }

    /**
     * An unknown id returns after getContact's report, leaving the database and observers
     * untouched. The store is written before the cached contact is rebuilt with the new last-seen
     * time.
     */
    public synchronized void setLastReadTs(String userId, long lastReadTs) {
        Friend oldContact = getContact(userId);
        if (oldContact == null) {
            return;
        }

        store.setLastReadTs(userId, lastReadTs);

        Friend newContact = new FriendBuilder(oldContact).setLastSeenTime(lastReadTs).build();
        replaceContact(oldContact, newContact);
    }

    @Override
    public synchronized void setStatus(String userId, String status) {
        Friend oldContact = getContact(userId);
        if (oldContact == null) {
            return;
        }

        store.setStatus(userId, status);

        // The status string is kept in the contact's nickname field, which getName and
        // getDisplayName return.
        Friend newContact = new FriendBuilder(oldContact).setNickname(status).build();
        replaceContact(oldContact, newContact);
    }

    public synchronized void updateProfilePics(String userId, String thumb, String pic) {
        Friend oldContact = getContact(userId);
        if (oldContact == null) {
            return;
        }

        store.updateProfilePics(userId, thumb, pic);

        // thumb becomes the small picture and pic the large one, in both the store and the cached
        // contact.
        Friend newContact = new FriendBuilder(oldContact).setSmallPic(thumb).setLargePic(pic).build();
        replaceContact(oldContact, newContact);
    }

    /**
     * Messages are cached under contactId, not room, and the list is created on first use.
     * Example: on an empty cache, addMessage("a", ..., sortTime 500, ...) creates a list holding
     * the new message, emits it on messageChanges, emits "a" on activeRoom, then sets contact a's
     * last message time to 500, which emits a contact Change. If contactId is not a contact, that
     * last step reports the missing id and stops.
     */
    public synchronized void addMessage(String contactId, String body, String room, int dateCreated,
                                        String senderId, long sortTime, int messageId, boolean read) {
        store.addMessage(contactId, body, room, dateCreated, senderId, sortTime, messageId, read);
        List<FriendSummary> messages = getMessagesByRoom().get(contactId);
        if (messages == null) {
            messages = new CopyOnWriteArrayList<>();
            getMessagesByRoom().put(contactId, messages);
        }
        FriendSummary message = new FriendSummary(body, (long) dateCreated, senderId, sortTime, room, messageId, read);
        messages.add(message);
        messageChanges.onNext(message);
        activeRoom.onNext(contactId);
        setLastMessageTs(normalize(contactId), sortTime);
    }

    /**
     * Rewrites only the first cached message whose rank equals messageId and whose username and
     * nickname equal senderId and room. Messages are replaced by a flagged copy, not mutated.
     * activeRoom fires whenever the contact has a list, even if nothing matched.
     */
    public synchronized void setMessageRead(String contactId, String room, String senderId,
                               int messageId, boolean isRead) {
        store.addMessageFlag(contactId, room, senderId, messageId, isRead);

        List<FriendSummary> roomMessages = getMessagesByRoom().get(contactId);
        if (roomMessages != null) {
            for (int i = 0; i < roomMessages.size(); i++) {
                FriendSummary message = roomMessages.get(i);
                if (message.getRank() == messageId &&
                        message.getUsername().equals(senderId) &&
                        message.getNickname().equals(room)) {
                    roomMessages.set(i, new FriendSummaryBuilder(message).setFlagged(isRead).build());
                    break;
                }
            }
            activeRoom.onNext(contactId);
        }
    }

    public synchronized void saveContact(String id, String username, String status, String thumb,
                                         String pic, long lastConvoTs, long lastAddToFriendsTs) {
        // hasContact is checked first so saving a new id is not logged and reported as missing.
        // For a new id the emitted Change is (null, newContact).
        Friend oldContact = hasContact(id) ? getContact(id) : null;
        store.insertContact(id, username, status, thumb, pic, lastConvoTs, lastAddToFriendsTs);
        // newContactBuilder starts from the stored contact, so fields not set here (flag, call and
        // message times) keep their values.
        Friend newContact = newContactBuilder(username, id)
                .setNickname(status)
                .setSmallPic(thumb)
                .setLargePic(pic)
                .setLastEventTime(lastConvoTs)
                .setServerTimestamp(lastAddToFriendsTs)
                .build();
        // The old username entry goes, as the username may have changed.
        if (oldContact != null) {
            removeContact(oldContact);
        }
        // Re-added after removal so the contact sits under its new username and its id.
        putContact(newContact);

        changes.onNext(new Change<>(oldContact, newContact));
        contactsChanged.onNext((Void) null);
    }

    /**
     * Stores the flag and the last call time together; isBlocked reads this flag.
     */
    public synchronized void setFlagged(String contactId, boolean isFlagged, long lastCallTs) {
        Friend oldContact = getContact(contactId);
        if (oldContact == null) {
            return;
        }

        store.setCalling(contactId, isFlagged, lastCallTs);

        Friend newContact = new FriendBuilder(oldContact).setFlagged(isFlagged).setLastCallTime(lastCallTs).build();
        replaceContact(oldContact, newContact);
    }

    /**
     * Rebuilds the indexes from the list and emits only real differences. Example: previous {a,
     * b}, new list {b2, c}, where b2 is not isSameState with b: emits Change(b, b2), Change(null,
     * c), Change(a, null), then one contactsChanged. If b2 has the same state as b, no Change is
     * sent for b.
     */
    public synchronized void replaceAll(List<Friend> contacts) {
        // Update the database.
        store.replaceContacts(contacts);

        // Update the in-memory cache.
        Map<String, Friend> previous = new ConcurrentHashMap<>(getContactsById());
        clearMaps();
        for (Friend contact : contacts) {
            putContact(contact);
        }

        // Notify observers of the actual changes.
        for (Friend newContact : getContacts()) {
            Friend oldContact = previous.get(newContact.getId());
            if (oldContact != null) {
                if (!oldContact.isSameState(newContact)) {
                    changes.onNext(new Change<>(oldContact, newContact));
                }
            } else {
                changes.onNext(new Change<>(null, newContact));
            }
        }
        // Contacts absent from the new list are reported as removals.
        for (Friend oldContact : previous.values()) {
            if (!hasContact(oldContact.getId())) {
                changes.onNext(new Change<>(oldContact, null));
            }
        }
        contactsChanged.onNext((Void) null);
    }

    public FriendBuilder newContactBuilder(String username, String userId) {
        // A contact stored under userId keeps its other fields and takes the given username.
        Friend stored = hasContact(userId) ? getContact(userId) : null;
        // hasContact is checked first so a new user id is not logged and reported as missing.
        return stored == null ? new FriendBuilder(username, userId)
                              : new FriendBuilder(stored).setUsername(username);
    }

    /** Gets a snapshot of the contact list. */
    public synchronized List<Friend> getContacts() {
        return searchContacts(null);
    }

    /**
     * roomId is looked up as a contact id, matching addMessage, which keys rooms by contact.
     */
    public synchronized void setLastMessageTs(String roomId, long lastMessageTs) {
        Friend oldContact = getContact(roomId);
        if (oldContact == null) {
            return;
        }

        store.setLastMessageTs(roomId, lastMessageTs);

        Friend newContact = new FriendBuilder(oldContact).setLastMessageTime(lastMessageTs).build();
        replaceContact(oldContact, newContact);
    }

    /**
     * The cache drops flagged messages from senderId in the contact's list; room is passed only to
     * the store.
     */
    public synchronized void markRead(String contactId, String room, String senderId) {
        store.setMessageText(contactId, room, senderId);

        // Drop the sender's read messages from the cached room.
        List<FriendSummary> readMessages = getMessagesByRoom().get(contactId);
        if (readMessages != null) {
            List<FriendSummary> toRemove = new ArrayList<>();
            for (FriendSummary message : readMessages) {
                if (message.isFlagged() && message.getUsername().equals(senderId)) {
                    toRemove.add(message);
                }
            }
            // Collected first and removed in one removeAll, so the copy-on-write list is copied
            // once; activeRoom fires only when something was removed.
            if (!toRemove.isEmpty()) {
                readMessages.removeAll(toRemove);
                activeRoom.onNext(contactId);
            }
        }
    }

    /**
     * Unlike setMessageRead, every matching message with rank up to and including messageId is
     * rewritten, not just the first. Example: ranks 3, 5 and 8 with messageId 5 rewrite the first
     * two.
     */
    public synchronized void markReadUpTo(String contactId, String room, String senderId,
                             int messageId, boolean isRead) {
        store.updateMessageFlag(contactId, room, senderId, messageId, isRead);

        // Notify the UI thread that a room needs to be redrawn.
        List<FriendSummary> readMessages = getMessagesByRoom().get(contactId);
        if (readMessages != null) {
            for (int i = 0; i < readMessages.size(); i++) {
                FriendSummary message = readMessages.get(i);
                if (message.getRank() <= messageId &&
                        message.getUsername().equals(senderId) &&
                        message.getNickname().equals(room)) {
                    FriendSummary value = new FriendSummaryBuilder(message).setFlagged(isRead).build();
                    readMessages.set(i, value);
                }
            }
            activeRoom.onNext(contactId);
        }
    }

    /**
     * Counts messages in the list cached under senderId that are not flagged and whose username is
     * senderId; returns 0 when no list exists.
     */
    public synchronized int countUnread(String room, String senderId) {
        // Counts unread messages from the given sender.
        int unread = 0;
        List<FriendSummary> messages = getMessagesByRoom().get(senderId);
        if (messages != null) {
            for (FriendSummary message : messages) {
                if (!message.isFlagged() && message.getUsername().equals(senderId)) {
                    unread++;
                }
            }
        }
        return unread;
    }

    /**
     * A miss is logged and sent to the crash reporter as an IllegalStateException before null is
     * returned. Callers that expect absence test hasContact first.
     */
    public synchronized Friend getContact(String userId) {
        Friend contact = getContactsById().get(userId);
        if (contact == null) {
            String err = "Couldn't find user id: " + userId;
            Logger.error(TAG, err);
            analytics.reportException(new IllegalStateException(err));
            return null;
        }
        return contact;
    }



    /**
     * Unlike clear2, only contacts are cleared in the store and the cache; cached messages and
     * activeRoom are left as they are.
     */
    public synchronized void clearCache() {
        store.clearContacts();

        List<Friend> contacts = getContacts();
        clearMaps();
        for (Friend contact : contacts) {
            changes.onNext(new Change<>(contact, null));
        }
        contactsChanged.onNext((Void) null);
    }

    public synchronized Observable<String> observeActiveRoom() {
        return activeRoom.asObservable();
    }



    public synchronized Friend getContactByUsername(String username) {
        Friend contact = getContactsByUsername().get(username);
        if (contact == null) {
            String err = "Couldn't find username: " + username;
            Logger.error(TAG, err);
            analytics.reportException(new IllegalStateException(err));
            return null;
        }
        return contact;
    }

    public synchronized Observable<Change<Friend>> observeChanges() {
        return changes.asObservable();
    }

    /** Returns the contacts whose display name or username contains the search string; all contacts if it is blank. */
    public synchronized List<Friend> searchContacts(String searchString) {
        // A new list each call, so callers may change it without touching the cache.
        List<Friend> matchedContacts = new ArrayList<>();

        if (StringUtils.isBlank(searchString)) {
            matchedContacts.addAll(getContactsById().values());
        } else {
            for (Friend contact : getContactsById().values()) {
                String nickname = contact.getDisplayName();
                String username = contact.getUsername();
                // Matches are case-insensitive and may be anywhere in the display name or the
                // username.
                if (StringUtils.containsIgnoreCase(nickname, searchString) ||
                        StringUtils.containsIgnoreCase(username, searchString)) {
                    matchedContacts.add(contact);
                }
            }
        }

        return matchedContacts;
    }

    /**
     * buffer collects Change events and emits them as one list on each contactsChanged signal.
     * Each mutator fires contactsChanged after its changes, so each list holds one operation's
     * changes; the replaceAll example gives one list of three. Only events after subscription are
     * seen.
     */
    public synchronized Observable<List<Change<Friend>>> observeContacts() {
        return changes.buffer(contactsChanged);
    }



    public synchronized void deleteContact(String contactId) {
        store.deleteContact(contactId);

        // Fetched before removal so the Change can carry the old contact; for an unknown id both
        // sides of the Change are null.
        Friend contact = getContact(contactId);
        removeContactById(contactId);
        changes.onNext(new Change<>(contact, null));
        contactsChanged.onNext((Void) null);
    }

    public synchronized Observable<FriendSummary> observeMessages() {
        return messageChanges.asObservable();
    }



    public synchronized boolean isBlocked(String userId) {
        Friend contact = getContact(userId);
        // Returns the contact's flag, the one setFlagged sets, and false for an unknown id.
        return contact == null ? false : contact.isFlagged();
    }



    public synchronized boolean hasContact(String contactId) {
        return getContactsById().containsKey(contactId);
    }

    public synchronized boolean hasUsername(String username) {
        return getContactsByUsername().containsKey(username);
    }

    public synchronized String getDisplayName(String username) {
        Friend contact = getContactByUsername(username);
        // Returns the nickname field, which setStatus and saveContact fill with the status string.
        return contact == null ? null : contact.getNickname();
    }

    public synchronized String getAvatarUrl(String username) {
        Friend contact = getContactByUsername(username);
        return contact == null ? null : contact.getLargePic();
    }

    public synchronized String getName(String userId) {
        Friend contact = getContact(userId);
        return contact == null ? null : contact.getNickname();
    }

    public synchronized List<FriendSummary> getMessages(String roomId) {
        List<FriendSummary> messages = getMessagesByRoom().get(roomId);
        // Returns a copy, so callers cannot change the cached list; an unknown room gives a new
        // empty list.
        return messages == null ? new ArrayList<FriendSummary>()
                                : new ArrayList<>(messages);
    }
}
