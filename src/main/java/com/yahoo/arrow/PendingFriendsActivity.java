/*
 * Builds the launch intent, and on a fresh create puts a new pending-friends fragment into the
 * container. On re-creation the fragment manager brings back the earlier fragment instead.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts PendingFriendsFragment in the shared fragment container layout. Use createIntent to
 * launch it.
 */
public class PendingFriendsActivity extends AuthorizedActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, PendingFriendsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // A non-null saved state means the fragment manager is restoring the earlier fragment, so
        // adding here as well would put a second copy in the container.
        if (savedInstanceState == null) {
            getFragmentManager()
                .beginTransaction()
                .add(R.id.container, new PendingFriendsFragment())
                .commit();
        }
    }
}
