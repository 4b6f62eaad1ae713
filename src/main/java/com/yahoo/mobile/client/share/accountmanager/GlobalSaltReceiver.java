/*
 * Handles the reply to the ordered broadcast sent by requestGlobalSalt. When the request carried
 * no salt, a salt found in the result extras is saved under v2_salt for init to read. If none came
 * back, a salt is made from a SecureRandom int hashed with SHA-256 and Y64-encoded; device info is
 * built with it, and it is broadcast again so other receivers can read it.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.security.SecureRandom;
import java.util.Random;

import com.yahoo.mobile.client.share.util.CommonUtils;

class GlobalSaltReceiver extends BroadcastReceiver {
	final AccountNetwork owner;
	final String salt;

	GlobalSaltReceiver(AccountNetwork paramAccountNetwork, String paramString) {
		this.owner = paramAccountNetwork;
		this.salt = paramString;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// A receiver created with a salt belongs to a broadcast that shared a salt rather than
		// asked for one, so it ignores the reply.
		if (!CommonUtils.isEmpty(this.salt)) {
			return;
		}

		// With true, an empty bundle is created when no extras were set, so getString never runs
		// on null.
		Bundle resultBundle = getResultExtras(true);

		String str = resultBundle.getString("global_salt");
		if (CommonUtils.isEmpty(str)) {
			// Increase randomness for first-time app install when global salt
			// could not be obtained.
			Random random = new SecureRandom();
			int num = random.nextInt();
			String globalSaltDigest = DeviceInfoBuilder
					.encodeY64(DeviceInfoBuilder.sha256Digest(Integer
							.toString(num)));
			this.owner.loadDeviceInfo(globalSaltDigest);
			this.owner.requestGlobalSalt(globalSaltDigest);
		} else {
			SharedPreferences.Editor localEditor = this.owner.context
					.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE)
					.edit();
			localEditor.putString("v2_salt", str);
			localEditor.commit();
		}
	}
}
