package com.yahoo.mobile.client.android.snoopy.partner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yahoo.mobile.client.android.snoopy.LogLevel;
import com.yahoo.mobile.client.android.snoopy.debug.EventDebugLogger;

/**
 * Partner information of this install: the partner and campaign a partner build names in its
 * application meta-data ("partner", "partner_campaign"), and the store that installed the app.
 */
public class PartnerManager {

	private static PartnerManager instance;

	private final String partner;
	private final String partnerCampaign;
	private final String referrer;

	private PartnerManager(final Context context, final LogLevel logLevel)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		Bundle meta = info.metaData;
		partner = meta == null ? null : meta.getString("partner");
		partnerCampaign = meta == null ? null : meta.getString("partner_campaign");
		referrer = pm.getInstallerPackageName(context.getPackageName());
		if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
			EventDebugLogger.log("Partner: " + partner + ", campaign: " + partnerCampaign
					+ ", referrer: " + referrer);
		}
	}

	public static synchronized PartnerManager getInstance(final Context context,
			final LogLevel logLevel) throws PackageManager.NameNotFoundException {
		if (instance == null) {
			instance = new PartnerManager(context, logLevel);
		}
		return instance;
	}

	/**
	 * A partner build: the app names its partner.
	 */
	public boolean isPartnerApp() {
		return partner != null;
	}

	/**
	 * Installed through the partner's own store.
	 */
	public boolean isPartnerInstall() {
		return partner != null && partner.equals(referrer);
	}

	public String getPartner() {
		return partner;
	}

	public String getPartnerCampaign() {
		return partnerCampaign;
	}

	public String getReferrer() {
		return referrer;
	}
}
