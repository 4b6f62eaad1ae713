/*
 * Stores a JSON configuration in one private file in the app's internal storage, named after the
 * package with ".experiments" appended. setContext must be called before any other method, since
 * the file name and streams come from the static context. Reads, writes and the existence check
 * are synchronized on the class so they cannot interleave, and I/O errors are logged rather than
 * thrown.
 */
package com.yahoo.config.storage;

import android.content.Context;

import com.yahoo.mobile.client.share.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class ConfigFileStore {

    private static Context appContext;

    private static String getFileName() {
        return appContext.getPackageName() + ".experiments";
    }

    public static synchronized boolean exists() {
        File lFile = appContext.getFileStreamPath(getFileName());
        return lFile.exists();
    }

    public static synchronized void writeConfig(final JSONObject pJSONObject) {
        if (pJSONObject == null) {
            return;
        }

        FileOutputStream lFOS = null;
        try {
            // MODE_PRIVATE without append replaces any earlier contents.
            lFOS = appContext.openFileOutput(getFileName(), Context.MODE_PRIVATE);
            lFOS.write(pJSONObject.toString().getBytes());
        } catch (IOException e) {
            Logger.logException("YCONFIG", "Error in writing data to file", e);
        } finally {
            if (lFOS != null) {
                try {
                    lFOS.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Returns null when the file is missing or reading fails.
     */
    public static synchronized String readConfig() {
        String lAllData = null;
        FileInputStream lFIS = null;
        try {
            lFIS = appContext.openFileInput(getFileName());
            InputStreamReader isr = new InputStreamReader ( lFIS ) ;
            BufferedReader buffreader = new BufferedReader ( isr ) ;

            String line ;
            StringBuilder builder = new StringBuilder();
            // readLine drops line breaks, so the lines are joined with no separator.
            while (( line = buffreader.readLine( ) ) != null ) {
                builder.append(line);
            }
            lAllData = builder.toString();

        } catch (FileNotFoundException e) {
            Logger.logMessage("YCONFIG", "File not found!");
        } catch (IOException e) {
            Logger.logException("YCONFIG", "Error in reading file!", e);
        } finally {
            if ( lFIS != null ) {
                try {
                    lFIS.close();
                } catch (IOException e) {

                }
            }
        }

        return lAllData;
    }

    /**
     * Not synchronized; set it once before any other call, since each of them reads this field.
     */
    public static void setContext(final Context pContext) {
        appContext = pContext;
    }
}
