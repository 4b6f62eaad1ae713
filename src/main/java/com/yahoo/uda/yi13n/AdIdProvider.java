/*
 * Fetches the Google Play advertising id and caches it, together with the limit-ad-tracking flag,
 * in static fields shared by every caller. fetchAdId chooses its path by thread. On the main
 * looper it hands an AdIdFetchTask to a single background thread. On any other thread it calls
 * fetchAdIdBlocking directly and passes the result to the listener. fetchAdIdBlocking works under
 * the shared lock: if no Info is cached yet it first checks Play services through initAdClient,
 * otherwise it queries connectAdClient again. getAdId and isLimitAdTrackingEnabled only read the
 * cached values and never start a fetch.
 */
package com.yahoo.uda.yi13n;

import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class AdIdProvider {
	
	/**
	 * Last Info returned by the advertising client, null until a query succeeds. It is volatile so
	 * readers outside the lock see the latest reference.
	 */
	private static volatile AdvertisingIdClient.Info adInfo = null;
	/**
	 * Starts empty. connectAdClient copies the Info's id as it comes, which may be null, and that
	 * is why getAdId checks for null.
	 */
	private static String adId = "";
	private static boolean limitAdTracking = false;
	/**
	 * Guards the advertising-client query and the updates to adInfo, adId and limitAdTracking, so
	 * the three change together.
	 */
	private static Object lock = new Object();
	/**
	 * A single worker thread, so fetches started from the main thread run one after another rather
	 * than in parallel.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("YI13NAdIdRetrivalThread-"));
	
	/**
	 * getAdvertisingIdInfo blocks and may not run on the main thread, so main-thread callers get
	 * their answer later from the worker thread.
	 */
	public static void fetchAdId(final AdvertiserIdListener aaios) {
		if (Looper.myLooper() == Looper.getMainLooper()) {			
			try{
				executor.execute(new AdIdFetchTask(aaios));
			}catch (RejectedExecutionException e) {
				if (aaios != null) {
					aaios.onAdIdReceived(adId);
				}
				if(Yi13nTracker.getInstance().isConsoleLogging()) {
					TrackerLog.log("Google Play: RejectedExecutionException " + e.getMessage());
				}
			} 		
		}else{
			// Off the main thread with no listener nothing is fetched, because the result would
			// have no receiver.
			if (aaios != null) {
				String id = fetchAdIdBlocking();
				aaios.onAdIdReceived(id);
			}
		}
	}
	
	/**
	 * Returns true only for ConnectionResult.SUCCESS. Every other result code, and any exception,
	 * gives false, with a log line when console logging is on.
	 */
	protected static boolean isPlayServicesAvailable() {
		Yi13nTracker settings = Yi13nTracker.getInstance();
		boolean isConsoleLogging = settings.isConsoleLogging();
		try{			
			// verify that Google Play services is available
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(settings.context);
	
			// If Google Play services is available
			if (ConnectionResult.SUCCESS == resultCode) {
				if(isConsoleLogging) {
					TrackerLog.log("Google Play: Google Play service is available");
				}
				return true;
			}else{
				if (1 == resultCode) { // SERVICE_MISSING
					if(isConsoleLogging) {
						TrackerLog.log("Google Play Error: Google Play service is missing");
					}
				} else if (2 == resultCode) { // SERVICE_VERSION_UPDATE_REQUIRED
					if(isConsoleLogging) {
						TrackerLog.log("Google Play Error: Google Play service needs to be updated");
					}
				} else if (3 == resultCode) { // SERVICE_DISABLED
					if(isConsoleLogging) {
						TrackerLog.log("Google Play Error: Google Play service is disabled");
					}
				} else if (9 == resultCode) { // SERVICE_INVALID
					if(isConsoleLogging) {
						TrackerLog.log("Google Play Error: Google Play service is invalid");
					}
				} else if (7 == resultCode) { // NETWORK_ERROR
					if(isConsoleLogging) {
						TrackerLog.log("Google Play Error: Google Play service encounters network error");
					}
				} else if (8 == resultCode) { // INTERNAL_ERROR
					if(isConsoleLogging) {
						TrackerLog.log("Google Play Error: Google Play service encounters internal error");
					}
				} else {
					if(isConsoleLogging) {
						TrackerLog.log("Google Play Error: Google Play service encounters unknown error");
					}
				}
				
				return false;
			}
		} catch (Exception e){
			if (isConsoleLogging) {
				TrackerLog.log("Google Play Error: servicesConnected causes Exception " + e.getMessage());
			}
			return false;
		}
	}
	
	/**
	 * A query that throws leaves adInfo, adId and limitAdTracking as they were, and each exception
	 * type is only logged. A query that returns null clears adInfo but keeps the old id and flag.
	 */
	protected static void connectAdClient() {
		Yi13nTracker settings = Yi13nTracker.getInstance();
		try {
            synchronized(lock) {
            	adInfo = AdvertisingIdClient.getAdvertisingIdInfo(settings.context);
            	if(adInfo != null) {
            		adId = adInfo.getId();
            		limitAdTracking = adInfo.isLimitAdTrackingEnabled();
            	}
    		}
            
            if(settings.isConsoleLogging()) {
    			TrackerLog.log("Google Play: successfully connected to Google Play");
    		}
            
		} catch (SecurityException se){
			if(settings.isConsoleLogging()) {
				TrackerLog.log("Google Play: SecurityException " + se.getMessage());
			}
		} catch ( IllegalStateException ise){
			if(settings.isConsoleLogging()) {
				TrackerLog.log("Google Play: IllegalStateException " + ise.getMessage());
			}
        } catch ( IOException ioe) {
        	if(settings.isConsoleLogging()) {
				TrackerLog.log("Google Play: IOException " + ioe.getMessage());
			}
        } catch ( GooglePlayServicesNotAvailableException gnae) {
        	if(settings.isConsoleLogging()) {
				TrackerLog.log("Google Play: GPServicesNotAvailableException " + gnae.getMessage());
			}
        } catch ( GooglePlayServicesRepairableException grae) {
        	if(settings.isConsoleLogging()) {
				TrackerLog.log("Google Play: GPServicesRepairableException " + grae.getMessage());
			}
        } catch ( Exception e ){
        	if(settings.isConsoleLogging()) {
				TrackerLog.log("Google Play: UnknownException " + e.getMessage());
			}
        }
	}
	
	/**
	 * Never returns null: a null or an empty cached id both come back as "".
	 */
	public static String getAdId() {		
		if ((adId != null) && (adId.length() > 0)) {
			return adId;
		}else{
			return "";
		}
	}

	public static boolean isLimitAdTrackingEnabled() {
		return limitAdTracking;
	}
	
	/**
	 * Zero is ConnectionResult.SUCCESS, so this connects under the same condition as
	 * isPlayServicesAvailable but logs only a generic failure.
	 */
	private static void initAdClient(){
		Yi13nTracker settings = Yi13nTracker.getInstance();
		try {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(settings.context) == 0) {
                connectAdClient();
            } else {
            	if(settings.isConsoleLogging()) {
        			TrackerLog.log("Google Play: failed to connect to Google Play");
        		}
            }
        } catch (Exception ex) {
        	if(settings.isConsoleLogging()) {
    			TrackerLog.log("Google Play: initGPAdClient causes Exception " + ex.getMessage());
    		}
        }
	}
	
	// Returns the last known ad id, or "" if none was ever fetched
	static String fetchAdIdBlocking() {	
		String retString = "";
		
		synchronized(lock){
			// With no Info yet, Play services is checked before the first query. Once an Info
			// exists, the check is skipped and the client is queried again, which picks up a
			// changed id or limit flag.
			if (adInfo == null) {
	            initAdClient();				
			}else{
				connectAdClient();
			}
	
			if (adInfo != null) {
				String aid = adInfo.getId();
				if(aid == null) {
					aid = "";
				}
				retString = aid;
			}
			
			// Only a non-empty id is written here. If connectAdClient threw, adInfo keeps its
			// earlier value, so the id from the last successful query is returned.
			if ((retString != null) && (retString.length() > 0)) {
				adId = retString;
			}
		}
		
		return adId;
	}
}
