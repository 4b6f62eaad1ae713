/*
 * Turns the contacts response into contact objects built through DbCache, and replaces the cached
 * contacts only when the new set differs from the current one. Each entry of data.users needs a
 * user object with id and username. The nickname, timestamp and profile picture URLs are optional.
 */
package com.yahoo.arrow.network.api;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.network.ApiCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * retrofit callback to manage response for contacts
 *
 */
public class ContactsCallback extends ApiCallback {

    private static final String TAG = ContactsCallback.class.getSimpleName();
    
    @Inject
    DbCache contactStore;
    
    @Inject
    Clock clock;

    public ContactsCallback(Context context) {
        super(context);
        // Injects contactStore and clock before any response can be handled.
        MainApplication.getAppComponent(context).inject(this);
    }

    @Override
    public void onSuccess(JsonObject response) {
        // A JSON-null users value gives the shared empty array. The loop then runs zero times, and
        // the cache is compared with an empty set, so a non-empty cache is cleared through
        // replaceAll.
        JsonArray contacts = JsonResponses.getArray(response, "users");

        List nodeContacts = new ArrayList();
        for (int i = 0; i < contacts.size(); i++) {
            JsonObject contactJsonObj = contacts.get(i).getAsJsonObject();

            JsonObject userJsonObj = contactJsonObj.getAsJsonObject("user");
            String id = userJsonObj.get("id").getAsString();
            String username = userJsonObj.get("username").getAsString();
            String nickname = contactJsonObj.has("nickname") ? contactJsonObj.get("nickname").getAsString() : null;
            // A missing timestamp becomes 0. The conditional promotes both sides to long before
            // boxing to Long.
            Long timestamp = contactJsonObj.has("timestamp") ? contactJsonObj.get("timestamp").getAsLong() : 0;

            String smallProfilePicUrl = null;
            String largeProfilePicUrl = null;

            // When profilePic exists, both small and large must be present, or getAsString fails.
            if (userJsonObj.has("profilePic")) {
                // Parse the profile pictures
                smallProfilePicUrl = userJsonObj.getAsJsonObject("profilePic").get("small").getAsString();
                largeProfilePicUrl = userJsonObj.getAsJsonObject("profilePic").get("large").getAsString();

            }

            Object contact = contactStore.newContactBuilder(username, id)
                    .setNickname(nickname)
                    .setSmallPic(smallProfilePicUrl)
                    .setLargePic(largeProfilePicUrl)
                    .setServerTimestamp(timestamp)
                    .build();

            nodeContacts.add(contact);
        }
        
        /* update cache with the fresh data */
        Set noDupes = new HashSet(contactStore.getContacts());
        // Uses set equality, so order and duplicates are ignored. For example, a cache of [A, B,
        // B] and a response of [B, A] count as equal, and replaceAll is skipped. The result
        // depends on the contact type's equals and hashCode.
        if(!noDupes.equals(new HashSet(nodeContacts))) {
            contactStore.replaceAll(nodeContacts);
        }
        
    }
}
