/*
 * Builds device info for an AccountNetwork on a background thread and holds the owner's monitor
 * throughout, so getDeviceInfo waits for the build and then reads the new object.
 */
package com.yahoo.mobile.client.share.accountmanager;

class DeviceInfoTask implements Runnable {
	final AccountNetwork owner;
	final String salt;

	DeviceInfoTask(AccountNetwork paramAccountNetwork, String paramString) {
		this.owner = paramAccountNetwork;
		this.salt = paramString;
	}

	@Override
	public void run() {
		synchronized (this.owner) {
			DeviceInfoBuilder localDeviceInfoBuilder = new DeviceInfoBuilder();
			this.owner.deviceInfo = localDeviceInfoBuilder.buildDeviceInfo(
					this.owner.context, this.salt);
			return;
		}
	}
}
