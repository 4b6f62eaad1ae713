/*
 * Collects device identifiers and hashes them with a salt into the JSON object that requests send
 * as signals. buildDeviceInfo first stores the context, which every private getter reads. For the
 * MAC address, the model string and a combined device id, it appends the salt, takes SHA-256 and
 * Y64-encodes the digest. The display state is a fixed 13-byte array that is Y64-encoded without
 * hashing, and the four results go under mac, uniqmobid, model and devstate.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

import com.yahoo.mobile.client.share.account.response.JsonHelper;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.Y64Encoder;

class DeviceInfoBuilder {
	/**
	 * Set at the start of buildDeviceInfo; the private getters read it, so they only work after
	 * that assignment.
	 */
	private Context context;

	private String getMacAddress2() {
		WifiManager localWifiManager = (WifiManager) this.context
				.getSystemService("wifi");

		String macAddress = "";
		// Gives "" when the wifi service is unavailable.
		if (localWifiManager != null) {
			macAddress = localWifiManager.getConnectionInfo().getMacAddress();
		}
		return macAddress;
	}

	private String getModelInfo() {
		String str1 = Build.MANUFACTURER;
		String str2 = Build.MODEL;
		String str3 = Build.VERSION.RELEASE;
		// The manufacturer is not repeated when the model already starts with it: manufacturer
		// "Maker", model "Maker Z1" and release "4.4" give "Maker Z14.4", while model "Z1" gives
		// "MakerZ14.4".
		if ((str2 != null) && (str2.startsWith(str1))) {
			return str2 + str3;
		}
		return str1 + str2 + str3;
	}

	/**
	 * Returns "" after logging at error level when encoding throws IOException.
	 */
	static String encodeY64(byte[] paramArrayOfByte) {
		String str = "";
		try {
			str = Y64Encoder.encode(paramArrayOfByte, 64);
		} catch (IOException localIOException) {
			if (Logger.logLevel <= Log.ERROR) {
				Logger.error("AccountNetworkAPI",
						"Problems with generating y64-encoded string.");
			}
		}
		return str;
	}

	/**
	 * Returns null when SHA-256 or UTF-8 is unavailable; both cases are logged.
	 */
	static byte[] sha256Digest(String paramString) {
		byte[] arrayOfByte = null;
		try {
			MessageDigest localMessageDigest = MessageDigest
					.getInstance("SHA-256");
			localMessageDigest.update(paramString.getBytes("UTF-8"));
			arrayOfByte = localMessageDigest.digest();
			return arrayOfByte;
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
			if (Logger.logLevel <= Log.ERROR) {
				Logger.error("AccountNetworkAPI",
						"Problems with MessageDigest.getInstance");
			}
			return arrayOfByte;
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			if (Logger.logLevel <= Log.ERROR) {
				Logger.error(
						"AccountNetworkAPI", "Problems with rawData.getBytes");
			}

		}

		return arrayOfByte;
	}

	/**
	 * Joins the Android ID, the serial number and, when READ_PHONE_STATE is granted, the device
	 * ID; a null part becomes the text "null" through string concatenation.
	 */
	private String getUniqueId() {
		String androidId = Settings.Secure.getString(
				this.context.getContentResolver(), "android_id");

		String serialNumber = getSerialNumber();

		String imei = "";
		// 0 is PackageManager.PERMISSION_GRANTED.
		if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
			TelephonyManager localTelephonyManager = (TelephonyManager) this.context
					.getSystemService("phone");
			if (localTelephonyManager != null) {
				imei = localTelephonyManager.getDeviceId();
			}
		}
		return androidId + serialNumber + imei;
	}

	private String getSerialNumber() {
		String serialNumber = "";
		try {
			// Reads the ro.serialno system property through the hidden android.os.SystemProperties
			// class by reflection; the static method ignores the receiver passed to invoke, and
			// any failure is logged and leaves "".
			Class systemProperties = Class.forName("android.os.SystemProperties");
	        serialNumber=(String)systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.serialno");
		} catch (Exception e) {
			if (Logger.logLevel <= Log.ERROR) {
				Logger.error("AccountNetworkAPI", "Error building serial", e);
			}
		}

		return serialNumber;
	}

	private byte[] getDisplayState() {
		// Byte 0 is 1 and bytes 1 to 8 stay 0, while bytes 9-10 and 11-12 hold width and height as
		// big-endian 16-bit values; 1080 by 1920 gives 0x04 0x38 0x07 0x80. Sizes above 65535 lose
		// their high bits, and without a window manager the result is null.
		int i = 13;
		byte[] displayInfo = new byte[i];
		int currentIndex = 0;
		displayInfo[currentIndex] = 1;
		currentIndex++;

		WindowManager windowManager = (WindowManager) this.context
				.getSystemService("window");
		if (windowManager != null) {
			Display display =windowManager.getDefaultDisplay();

			int width = display.getWidth();
			int height = display.getHeight();
			currentIndex = 9;
			displayInfo[currentIndex] = (byte) (width >> 8);
			currentIndex++;

			displayInfo[currentIndex] = (byte) width;
			currentIndex++;

			displayInfo[currentIndex] = (byte) (height >> 8);
			currentIndex++;

			displayInfo[currentIndex] = (byte) height;
		} else {
			displayInfo = null;
		}

		return displayInfo;
	}

	public JSONObject buildDeviceInfo(Context context, String salt) {
		this.context = context;

		JSONObject finalResult = new JSONObject();

		String macInfo = getMacAddress2();
		// The salt is appended to each identifier before hashing, so the same device gives
		// different values under a different salt.
		String respMacInfo = macInfo + salt;

		byte[] bMacHash = sha256Digest(respMacInfo);

		String strMacHash = encodeY64(bMacHash);

		String device_model = "";
		String dmBuilt = getModelInfo();
		device_model = dmBuilt + salt;

		byte[] bResDM = sha256Digest(device_model);

		String strDmRes = encodeY64(bResDM);

		String deviceId = "";
		deviceId = getUniqueId();
		byte[] bDevIdRes = sha256Digest(deviceId + salt);
		String strDevIdRes = encodeY64(bDevIdRes);

		byte[] arrayOfByte2 = getDisplayState();
		// devstate is encoded but not hashed.
		String displayState = encodeY64(arrayOfByte2);

		JsonHelper.putValue(finalResult, "mac", strMacHash);
		JsonHelper.putValue(finalResult, "uniqmobid", strDevIdRes);
		JsonHelper.putValue(finalResult, "model", strDmRes);
		JsonHelper.putValue(finalResult, "devstate", displayState);

		return finalResult;
	}
}
