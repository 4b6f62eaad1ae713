/*
 * Attaches DeveloperSettingsFragment to a bare activity, edits its api_host, api_port and api_ssl
 * preferences, and checks that AppPreferences on the same context returns the edits. A port that
 * is not a number leaves the previous port in place.
 */
package com.yahoo.arrow.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

import com.yahoo.arrow.Clock;
import com.yahoo.arrow.friendui.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The developer settings screen points the app at another API server. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsTest {
    @Test
    public void editedHostPortAndSslAreWhatAppPreferencesReturns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeveloperSettingsFragment fragment = new DeveloperSettingsFragment();
        // commitNow attaches the fragment synchronously, so its preferences can be found on the
        // next lines.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A separate AppPreferences reads the stored values that the fragment's preferences write.
        AppPreferences prefs = new AppPreferences(activity, new Clock());

        ((EditTextPreference) fragment.findPreference("api_host")).setText("127.0.0.1");
        EditTextPreference port = (EditTextPreference) fragment.findPreference("api_port");
        port.setText("8080");
        ((CheckBoxPreference) fragment.findPreference("api_ssl")).setChecked(false);

        assertEquals("127.0.0.1", prefs.getApiHost());
        // The port text "8080" is read back as an Integer.
        assertEquals(Integer.valueOf(8080), prefs.getApiPort());
        assertFalse(prefs.isApiSsl());
        // A port that is not a number is not stored.
        port.setText("80a");
        // "80a" does not parse as a number, so 8080 stays.
        assertEquals(Integer.valueOf(8080), prefs.getApiPort());
    }
}
