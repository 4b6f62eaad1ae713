package com.yahoo.arrow;

/**
 * Callback that receives the phone number a user picked.
 */
public interface PhoneNumberSelectedListener {
    void onPhoneNumberSelected(String phoneNumber);
}
