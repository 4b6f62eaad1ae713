package com.yahoo.arrow.network.api;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.yahoo.arrow.friend.FriendStatus;
import com.yahoo.arrow.friendui.StringUtils;

/**
 * Helper functions for parsing JSON responses from the Arrow service.
 */
public class JsonResponses {

    /**
     * Get the response code.
     */
    public static long getResponseCode(JsonObject root) {
        // Throws if meta or meta.code is missing; there is no default code.
        return root.get("meta").getAsJsonObject().get("code").getAsLong();
    }

    /**
     * Creates a JSON object from an array of numbers (present in the phone contacts list).
     * The data set is represented by a Cursor object which is returned from the query against the
     * ContactsProvider.
     * @param numbers all of the phone numbers we are testing
     * @return a JSON object to be sent with the match contacts API call
     */
    public static JsonObject buildPhoneNumbers(Cursor numbers) {
        // Build the phone numbers array to be sent along with the request
        JsonArray phoneNumbersJsonArr = new JsonArray();
        // A null or empty cursor still yields {"phoneNumbers": []}.
        if (numbers != null && numbers.moveToFirst()) {
            // Get the phone number column index
            int columnIndex = numbers.getColumnIndexOrThrow(Phone.NUMBER);
            // do-while is correct here because moveToFirst already confirmed at least one row.
            do {
                // Extract the phone number from the column & add it to the JSON array.
                String phoneNumber = numbers.getString(columnIndex);
                // Blank numbers are left out; duplicates are kept as they are.
                if (!StringUtils.isNullOrBlank(phoneNumber)) {
                    phoneNumbersJsonArr.add(new JsonPrimitive(phoneNumber));
                }
                numbers.moveToNext();
            } while (!numbers.isAfterLast());
        }

        // Example: rows "12" and "34" give {"phoneNumbers":["12","34"]}. The cursor is left past
        // its last row and stays open; the caller owns closing it.
        JsonObject matchContactsObj = new JsonObject();

        // Build the object which contains the array of phone numbers
        matchContactsObj.add("phoneNumbers", phoneNumbersJsonArr);

        return matchContactsObj;
    }

    /*
     * Gets a nested JSON object from the "data" object.
     */
    public static JsonObject getObject(JsonObject root, String key) {
        // The key must exist under data. An absent key throws, and an explicit JSON null gives
        // null.
        JsonElement dataElement = getDataElement(root, key);
        return dataElement.isJsonNull() ? null : dataElement.getAsJsonObject();
    }

    public static JsonArray getArray(JsonObject root, String key) {
        JsonElement dataElement = getDataElement(root, key);
        // JSON null maps to the shared EMPTY_ARRAY, so callers can loop without a null check.
        return dataElement.isJsonNull() ? EMPTY_ARRAY : dataElement.getAsJsonArray();
    }

    /*
     * Checks whether the response code is 200
     */
    public static boolean isSuccess(JsonObject root) {
        // Only exactly 200 counts; any other code, including other 2xx codes, is a failure.
        return getResponseCode(root) == 200;
    }

    private static JsonElement getDataElement(JsonObject root, String key) {
        return root.get("data").getAsJsonObject().get(key);
    }

    public static String getErrorMessage(JsonObject root) {
        // On failure, meta.error.type must be present. For example, type "badRequest" gives "Error
        // type: badRequest". Success gives null.
        String error = !isSuccess(root) ? root.get("meta").getAsJsonObject().get("error").getAsJsonObject().get("type").getAsString() : null;
        String errorMessage = (error == null) ? null : "Error type: " + error;
        return errorMessage;
    }

    /**
     * One instance is shared by every getArray caller, so it must not be modified.
     */
    private static final JsonArray EMPTY_ARRAY = new JsonArray();
    
    public static FriendStatus getInverseRelationship(JsonObject root){
        return FriendStatus.parse(getOptionalString(root, "inverseRelationship"));
    }
    
    private static String getOptionalString(JsonObject root, String key) {
        JsonElement dataElement = getDataElement(root, key);
        // getAsString rejects values such as JSON objects; those are treated as absent and return
        // null.
        try{
            return (dataElement == null || dataElement.isJsonNull()) ? null : dataElement.getAsString();
        }catch(UnsupportedOperationException uoe) {
            return null;
        }
    }
}
