/*
 * Passes a picked phone number to the address book fragment, reached through the handler's click
 * listener and adapter, by calling runOnMainThread.
 */
package com.yahoo.arrow;

class PhoneNumberListenerAdapter implements PhoneNumberSelectedListener {

    final PhoneQueryHandler handler;

    PhoneNumberListenerAdapter(PhoneQueryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPhoneNumberSelected(String phoneNumber) {
        handler.clickListener.adapter.fragment.runOnMainThread(phoneNumber);
    }
}
