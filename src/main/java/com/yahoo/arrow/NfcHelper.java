/*
 * Handles NFC text exchange: it pushes the user's username from an activity as an NDEF text
 * record, and reads text back out of a discovered tag. createTextRecord and readTextRecord share
 * one payload layout: a status byte, a language code, then the text. getNfcState gates pushing.
 * Nothing is pushed unless the device has an adapter that is enabled, the NFC system feature and
 * API level 17 or higher.
 */
package com.yahoo.arrow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;

import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.StringUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NfcHelper {
    private static final String TAG = NfcHelper.class.getSimpleName();
    @Inject AppPreferences userManager;

    @Inject
    public NfcHelper() {}

    /**
     * Builds one status byte holding the language length, then the ASCII language code, then the
     * UTF-8 text. For example, language "en" and payload "hi" give five bytes: 2, 'e', 'n', 'h',
     * 'i'. A null or empty language falls back to the default locale's language.
     */
    public static NdefRecord createTextRecord(String language, String payload) {
        if (payload == null)
            throw new NullPointerException("text is null");

        byte[] textBytes = payload.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] languageBytes;
        if (language != null && !language.isEmpty()) {
            languageBytes = language.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        } else {
            languageBytes = Locale.getDefault().getLanguage().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        }
        // Only the low six bits of the status byte hold the length, so a code of 64 or more bytes
        // cannot be encoded.
        if (languageBytes.length >= 64) {
            throw new IllegalArgumentException("language code is too long, must be <64 bytes.");
        }

        ByteBuffer buffer =
                ByteBuffer.allocate(1 + languageBytes.length + textBytes.length);

        // Bit 7 stays clear, which readTextRecord reads as UTF-8.
        byte languageLength =
                (byte) (languageBytes.length & 0xFF);

        // STATUS_BYTE
        buffer.put(languageLength);

        // LANGUAGE_CODE
        buffer.put(languageBytes);

        // TEXT
        buffer.put(textBytes);

        return new NdefRecord(
                NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_TEXT,
                null,
                buffer.array());
    }

    private String readTextRecord(NdefRecord record) throws java.io.UnsupportedEncodingException {
        byte[] payload = record.getPayload();
        // Mask 0200 tests bit 7 for the encoding and 0077 keeps the six length bits. For the
        // payload 2, 'e', 'n', 'h', 'i' this decodes 2 bytes of UTF-8 from offset 3, giving "hi".
        // The payload needs at least one byte.
        String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
        int languageCodeLength = payload[0] & 0077;
        return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
    }

    public void pushDefaultMessage(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        // Nothing is pushed when NFC is absent or disabled, or when the username is null or blank.
        if (getNfcState(activity) == NfcState.ENABLED) {
            String message = userManager.getUsername();
            if (!StringUtils.isNullOrBlank(message)) {
                NdefRecord record = createTextRecord(null, message);
                try {
                    // The record is serialized and parsed back into a message; a FormatException
                    // is logged and the push message is not set.
                    NdefMessage msg = new NdefMessage(record.toByteArray());
                    Logger.debugLines(TAG, new String[]{"Set default NFC push message to " + message});
                    adapter.setNdefPushMessage(msg, activity);
                } catch (FormatException e) {
                    Logger.error(TAG, "Couldn't create NdefMessage: " + e.getMessage(), e);
                }
            }
        }
    }

    public boolean isNfcIntent(Intent i) {
        return NfcAdapter.ACTION_NDEF_DISCOVERED.equals(i.getAction()) ||
                NfcAdapter.ACTION_TECH_DISCOVERED.equals(i.getAction());
    }

    public NfcState getNfcState(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null || !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return NfcState.ABSENT;
        }

        return (adapter.isEnabled() ? NfcState.ENABLED : NfcState.DISABLED);
    }

    public String readMessageFromIntent(Intent intent) {
        // Expects a tag that supports NDEF and has a cached message. Otherwise this returns null.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        String received = null;
        Ndef ndef = Ndef.get(tag);
        if (ndef == null)
            return null;
        NdefMessage message = ndef.getCachedNdefMessage();
        if (message == null)
            return null;
        // Every well-known text record is decoded and the last one wins; a record with an
        // unsupported encoding is logged and keeps the earlier result.
        for (NdefRecord record : message.getRecords()) {
            if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))
                try {
                    received = readTextRecord(record);
                } catch (UnsupportedEncodingException e) {
                    Logger.error(TAG, "Unsupported Encoding", e);
                }
        }
        return received;
    }

}
