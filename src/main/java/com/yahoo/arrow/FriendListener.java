package com.yahoo.arrow;

import java.io.Serializable;

/**
 * One phone number of a contact with its ContactsContract phone type, as listed by
 * PhoneNumberPickerDialog.
 */
public class FriendListener implements Serializable {
    private final String number;
    private final int type;

    public FriendListener(String number, int type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }
}
