/*
 * Stand-in for the support library's android.support.v13.app.FragmentCompat, which no registry
 * serves: the two calls the app makes, handed on to the framework Fragment (API 15 and up).
 */
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {
    public static void setMenuVisibility(Fragment fragment, boolean menuVisible) {
        fragment.setMenuVisibility(menuVisible);
    }

    public static void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        fragment.setUserVisibleHint(isVisibleToUser);
    }
}
