package com.yahoo.arrow;

class SettingsNameChangeAction implements c.c.b_2 {
    final SettingsFragment fragment;

    SettingsNameChangeAction(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void applyName(String newName) {
        fragment.userModel.displayName = newName;
        fragment.refreshAvatar();
    }

    @Override
    public void call(Object o) {
        // Non-String values throw ClassCastException; a null value passes the cast and becomes a
        // null name.
        applyName((String) o);
    }
}
