/*
 * onCreate sets the container layout before adding the fragment, because the transaction needs
 * R.id.container to exist.
 */
package com.yahoo.arrow.myfriends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.arrow.AuthorizedActivity;
import com.yahoo.arrow.R;

/**
 * Hosts FriendsFragment in the shared fragment container layout. Use createIntent to launch it.
 */
public class FriendsActivity extends AuthorizedActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, FriendsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // FriendsFragment itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager()
                .beginTransaction()
                .add(R.id.container, new FriendsFragment())
                .commit();
        }
    }
}
