/*
 * Rx action that casts each item to String, stores it as the user model's name, and redraws the
 * avatar; a non-String item throws ClassCastException.
 */
package com.yahoo.arrow;

class SettingsNameChangeAction implements rx.functions.Action1 {
    final SettingsFragment fragment;

    SettingsNameChangeAction(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void applyName(String newName) {
        fragment.userModel.name = newName;
        fragment.refreshAvatar();
    }

    @Override
    public void call(Object o) {
        applyName((String) o);
    }
}
