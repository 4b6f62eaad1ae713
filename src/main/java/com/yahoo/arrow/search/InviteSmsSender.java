/*
 * Builds the SMS intent that invites a phone number to add the current user.
 */
package com.yahoo.arrow.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.R;
import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.friendui.AppPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InviteSmsSender {
	@Inject Context context;
	@Inject AppPreferences userProfile;
	@Inject ConfigLoader configLoader;

	@Inject InviteSmsSender() {};

	public Intent createInviteIntent(String phoneNumber, boolean fromSearch) {
        // Logged on every call, even if the intent is never started. The number is URI-encoded for
        // smsto, and the invite URL comes from the ConfigValues that is current at call time.
        Analytics.logEventWithFlag(fromSearch ? AnalyticsEvent.AB_SEARCH_SMS_TAP : AnalyticsEvent.AB_SMS_TAP, true);

        // Add my URL to the message body.
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(phoneNumber)))
		.putExtra("sms_body", context.getString(R.string.add_me_on_livetext, userProfile.getUsername(), configLoader.getConfig().getInviteUrl()));
	}
}
