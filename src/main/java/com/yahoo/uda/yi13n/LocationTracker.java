/*
 * Singleton that finds the device's most recent location from three sources: the location
 * manager's network and passive providers, and a Play services LocationClient. It reports that
 * location with the wifi BSSID and signal strength. Construction starts initServices, which looks
 * up the system services and tries to connect the client when Play services is available; from the
 * main looper this runs on a background thread. isAvailable gates every read. It needs a manager
 * or client, a wifi manager, the connected flag, the required permissions and an enabled GPS or
 * network provider. buildLocationInfo keeps the newest fix by timestamp in lastLocation, so an
 * older later reading never replaces it.
 */
package com.yahoo.uda.yi13n;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class LocationTracker implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
	private static LocationTracker instance = null;		
	private LocationManager locationManager = null;
	private WifiManager wifiManager = null;
	private Location lastLocation = null;
	public boolean connected = false;
	public LocationClient locationClient = null;
	/**
	 * Single worker thread, so initialisation started from the main thread runs off it.
	 */
	private ExecutorService initExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("YI13NLocationInitThread-"));
	
	/**
	 * Returns whichever non-null location has the later getTime(), or null when both are null. On
	 * equal times beta wins, so times 5 and 5 give beta.
	 */
	private Location newerLocation(Location alpha, Location beta) {
		Location retLoc = null;
		if ((alpha == null) && (beta != null)) {
			retLoc = beta;
		}else if ((alpha != null) && (beta == null)) {
			retLoc = alpha;
		}else if ((alpha == null) && (beta == null)) {
			retLoc = retLoc;
		}else if ((alpha != null) && (beta != null)) {				
			if (alpha.getTime() > beta.getTime()) {
				retLoc = alpha;
			}else{
				retLoc = beta;
			}
		}
		
		return retLoc;
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance. When it is called on the
	 * main thread, the instance can be returned before its services are set up.
	 */
	public synchronized static LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();					
		}
		return instance;
	}
	
	private LocationTracker(){
		initLocation();
	}
	
	private void initLocation() {		
		// From the main thread the setup is only queued, so isAvailable can be false until the
		// worker has run initServices. A rejected task leaves the managers null and is only
		// logged.
		if (Looper.myLooper() == Looper.getMainLooper()) {	
			try {
				initExecutor.execute(new LocationInitRunnable(this));
			} catch (RejectedExecutionException ree) {
				if(Yi13nTracker.getInstance().isConsoleLogging()) {
			    	TrackerLog.log("Location Tracker initialization failed due to rejectedExecutionException: " + ree.getMessage());
			    }
			}
		}else{
			initServices();
		}
	}
	
	/**
	 * Each manager is looked up only while still null, so repeated calls keep the existing
	 * references. connectClient then returns early unless isAvailable already holds.
	 */
	final void initServices(){
		Yi13nTracker settings = Yi13nTracker.getInstance();
		if (locationManager == null){ // having both locationManager and locationClient null means we are not available
			locationManager = (LocationManager)settings.context.getSystemService(Context.LOCATION_SERVICE);
		}
		
		if (wifiManager == null) {
			wifiManager = (WifiManager) settings.context.getSystemService(Context.WIFI_SERVICE);
		}
		
		if (AdIdProvider.isPlayServicesAvailable()) {
			connectClient();
		}
	}
	
	private Location getNetworkLocation() {
		Location location = null;
		// Both the tracker-wide availability check and this provider's own permission check must
		// pass; otherwise the result is null.
		if (isAvailable() && isNetworkProviderReady()) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}
	
	private Location getPassiveLocation() {
		Location location = null;
		// The passive provider needs the fine-location permission; coarse alone is not enough
		// here.
		if (isAvailable() && isPassiveProviderReady()) {
			location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		}
		return location;
	}
	
	private Location getClientLocation()
	{
		Location location = null;
		// Client failures are logged and give null, so buildLocationInfo can still use the other
		// two sources.
		if (isAvailable() && isClientConnected()) {			
			try {
				location = locationClient.getLastLocation();
			} catch (IllegalStateException e) {
				if(Yi13nTracker.getInstance().isConsoleLogging()) {
			    	TrackerLog.log("LocationTracker : location retrieval failed due to illegal state exception : " + e.toString());
			    }
			} catch (Exception ee) {
				if(Yi13nTracker.getInstance().isConsoleLogging()) {
			    	TrackerLog.log("LocationTracker : location retrieval failed due to exception : " + ee.toString());
			    }
			}			
		}			
		
		return location;
	}
	
	/*Method to verify whether the app is allowed to access the location information by the user*/
	private boolean isLocationAvailable()
	{
		Yi13nTracker settings = Yi13nTracker.getInstance();
		boolean isGpsExists = false;
		boolean isNetworkExists = false;
		boolean isNeededPermissionGranted = false;

		// Each provider check is wrapped on its own, so an exception from one leaves only that
		// flag false.
		try { isGpsExists = locationManager.isProviderEnabled (LocationManager.GPS_PROVIDER); } 
		catch (RuntimeException exp) { /*do nothing*/ }
		

		try { isNetworkExists = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); }
		catch (RuntimeException exp) { /*do nothing*/ }
		
		try {
			int fine = settings.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			int coarse = settings.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
			int wifi = settings.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
			// Needs the wifi-state permission, fine or coarse location, and an enabled GPS or
			// network provider. For example, coarse plus wifi-state with only the network provider
			// enabled passes, while fine without wifi-state fails.
			isNeededPermissionGranted = ((wifi == PackageManager.PERMISSION_GRANTED) && ((fine == PackageManager.PERMISSION_GRANTED) || (coarse == PackageManager.PERMISSION_GRANTED)) && (isGpsExists || isNetworkExists)) ;
		}catch (RuntimeException exp) { /*do nothing*/ }
		
		return isNeededPermissionGranted;		
	}
		
	private boolean isNetworkProviderReady() {
		Yi13nTracker settings = Yi13nTracker.getInstance();
		boolean isNeededPermissionGranted = false;
		try{
			int fine = settings.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			int coarse = settings.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
			isNeededPermissionGranted = ((fine == PackageManager.PERMISSION_GRANTED) || (coarse == PackageManager.PERMISSION_GRANTED)) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException exp) { /*do nothing*/ }				
		return isNeededPermissionGranted;
	}
	
	private boolean isPassiveProviderReady() {
		Yi13nTracker settings = Yi13nTracker.getInstance();
		boolean isNeededPermissionGranted = false;
		try{
			int fine = settings.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);			
			isNeededPermissionGranted = ((fine == PackageManager.PERMISSION_GRANTED)) && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
		} catch (RuntimeException exp) { /*do nothing*/ }				
		return isNeededPermissionGranted;
	}
	
	private boolean isConnected() {
		return connected;
	}
	
	private boolean isClientConnected(){
		// Null-safe: before any client is created this is false.
		return (locationClient == null) ? false : locationClient.isConnected();
	}
	
	@Override
	public void onDisconnected() {
		if(Yi13nTracker.getInstance().isConsoleLogging()) {
	    	TrackerLog.log("LocationTracker : Location Client's connection dropped");
	    }
	}

	@Override
	public void onConnected(Bundle arg0) {				
		if (Yi13nTracker.getInstance().isConsoleLogging()) {
			TrackerLog.log("LocationTracker : Location Client's connection happened successfully");
		}
		try {
			lastLocation = locationClient.getLastLocation();
		} catch (IllegalStateException e) {
			if(Yi13nTracker.getInstance().isConsoleLogging()) {
				TrackerLog.log("LocationTracker : location retrieval failed due to illegal state exception : " + e.toString());
		    }	
		} catch (Exception ee) {
			if(Yi13nTracker.getInstance().isConsoleLogging()) {
				TrackerLog.log("LocationTracker : location retrieval failed due to exception : " +ee.toString());
		    }	
		}			
    }

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		if (Yi13nTracker.getInstance().isConsoleLogging()) {
			TrackerLog.log("LocationTracker : Location Client's connection failed");
		}			
	}

	
	/**
	 * attachLocation is called only when isAvailable holds; otherwise the event is left as it is.
	 */
	protected void deliverLocation(TelemetryEvent t) {
		if (isAvailable()) {
			t.attachLocation();
		}
	}
	
	protected synchronized void setConnected(boolean connected) {
		this.connected = connected;
	}
		
	/**
	 * The client is created once and reused, and each call asks it to connect again. This object
	 * receives the callbacks as both listeners. The refusal below is logged whatever the
	 * console-logging setting.
	 */
	protected void connectClient(){
		if (!isAvailable())
		{
			TrackerLog.log("Location Tracker : not allowed to initialize googlePlay service");
			return;
		}
		
		try	{
			if (locationClient == null) {
				locationClient = new LocationClient(Yi13nTracker.getInstance().context, this, this);				
			}
			locationClient.connect();
			
		}catch (Exception e) {
			if(Yi13nTracker.getInstance().isConsoleLogging()) {
				TrackerLog.log("LocationTracker : Exception happened when trying to initialize the GP Location client : " + e.toString());
		    }
		}
	}
	
	protected LocationInfo buildLocationInfo(){
		Location loc = null;
		if (isAvailable()) {
			Location nw = getNetworkLocation();
			Location gps = getPassiveLocation();
			Location client = getClientLocation();
			
			// Picks the newest of the three fixes, then compares it with lastLocation. For
			// example, network at t=200, passive at t=100 and no client fix give the network fix,
			// but a lastLocation at t=300 is kept and reported instead.
			loc = newerLocation(newerLocation(gps, client), nw);
			if (newerLocation(loc, lastLocation) != null) {
				lastLocation = newerLocation(loc, lastLocation);
				return new LocationInfo(lastLocation, wifiManager.getConnectionInfo().getBSSID(), wifiManager.getConnectionInfo().getRssi());
			}
		}
		
		// Null when tracking is unavailable, or when there is neither a new fix nor a remembered
		// one.
		return null;
	}
	
	/**
	 * Evaluated on every call, so permission or provider changes take effect at once. The
	 * permission checks run only after the cheaper field checks pass.
	 */
	public boolean isAvailable(){
		return ((locationManager != null) || (locationClient != null)) && 
		    (wifiManager != null) && 
		    isConnected() && 
			isLocationAvailable();		
	}
}
