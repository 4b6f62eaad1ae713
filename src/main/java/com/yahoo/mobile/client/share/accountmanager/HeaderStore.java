/*
 * Keeps extra request headers by name and turns them into the flat name/value array that postJson
 * expects. buildHeaders rewrites the Cookie entry on each call from the session manager's B, F
 * and, when asked, FS cookies, each followed by SEPARATOR, and then flattens the map. Entries with
 * an empty name or value are skipped, so an empty Cookie entry is not sent. Because the map is a
 * ConcurrentHashMap, pairs come out in no set order, and a null name or value is rejected with
 * NullPointerException.
 */
package com.yahoo.mobile.client.share.accountmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.util.CommonUtils;

class HeaderStore {
	Map<String, String> headers;
	final AccountNetwork owner;

	HeaderStore(AccountNetwork paramAccountNetwork) {
		this.owner = paramAccountNetwork;
		this.headers = new ConcurrentHashMap<String, String>();
	}

	final void setHeader(String paramString1, String paramString2) {
		if (this.headers.containsKey(paramString1)){
			this.headers.remove(paramString1);
		}
		this.headers.put(paramString1, paramString2);
	}

	String[] buildHeaders(boolean fs) {
		String str1 = AccountSessionManager.getInstance(this.owner.context)
				.getBCookie();
		String str2 = AccountSessionManager.getInstance(this.owner.context)
				.getFcCookie();
		String str3 = AccountSessionManager.getInstance(this.owner.context)
				.getFscCookie();

		StringBuilder localStringBuilder = new StringBuilder();
		if (!CommonUtils.isEmpty(str1)) {
			localStringBuilder.append(str1);
			localStringBuilder.append(AccountConstants.SEPARATOR);
		}
		if (!CommonUtils.isEmpty(str2)) {
			localStringBuilder.append(str2);
			localStringBuilder.append(AccountConstants.SEPARATOR);
		}

		if ((fs) && (!CommonUtils.isEmpty(str3))) {
			localStringBuilder.append(str3);
			localStringBuilder.append(AccountConstants.SEPARATOR);
		}
		setHeader("Cookie", localStringBuilder.toString());
		String[] arrayOfString = null;
		int j;
		if (!this.headers.isEmpty()) {
			// Pairs are written at j and j+1, so the array reads name, value, name, value.
			arrayOfString = new String[2 * this.headers.size()];
			j = 0;
			for (Map.Entry localEntry : this.headers.entrySet()) {
				String str4 = (String) localEntry.getKey();
				String str5 = (String) localEntry.getValue();
				if ((!CommonUtils.isEmpty(str4))
						&& (!CommonUtils.isEmpty(str5))) {
					int i = j + 1;
					arrayOfString[j] = str4;
					j = i + 1;
					arrayOfString[i] = str5;
				}
			}
		}
		return arrayOfString;
	}
}
