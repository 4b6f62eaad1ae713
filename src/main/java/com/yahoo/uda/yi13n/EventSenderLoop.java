/*
 * Runs the sender's drain loop, waiting up to the flush interval for each event and processing it.
 * When the network is up and the event is flagged or the last flush is older than the interval, it
 * flushes the tracker early. A timeout or a true shouldFlush flushes the sender, preceded by a
 * tracker flush when connected. The loop ends when running turns false, and polling is then
 * cleared.
 */
package com.yahoo.uda.yi13n;

class EventSenderLoop implements Runnable {
	
	final EventSender sender;	
	Yi13nTracker settings;	
	long flushIntervalSeconds;
	
	/**
	 * Send events to the server in a separate thread.
	 */
	EventSenderLoop(EventSender queue) {
		sender = queue;		
		settings = Yi13nTracker.getInstance();
		// Read once, so a later change to the tracker's interval does not affect a loop that is
		// already running.
		flushIntervalSeconds = settings.getFlushInterval();
	}

	@Override
	public void run() {
		TelemetryEvent t = null;
		while (sender.running) {
			sender.polling = true;
			try{
				// The interval is in seconds and the poll timeout in milliseconds, so 30 s waits
				// up to 30000 ms. A null result means the wait timed out.
				t = sender.eventQueue.poll(flushIntervalSeconds * 1000, sender.timeUnit);
			}catch (Exception e) {
				e.printStackTrace();
				t = null;
			}
			if (t != null) {
				// DUMMY events skip both processing and the flush checks below, so they only wake
				// the loop.
				if (t.type == EventType.DUMMY) {
					continue;
				}
				sender.process(t);
				
				if (t != null && settings.isNetworkConnected() &&
					(t.flagged || sender.isStale(flushIntervalSeconds))){
					if (settings.isConsoleLogging()) {
						TrackerLog.log("YI13N: flush first event post-install.");
					}
		    		settings.flush();
				}
			}
			
				if ((t == null || sender.shouldFlush())) {
					
					if (settings.isNetworkConnected()) {
						settings.flush();
						sender.flush();
					}else{
						sender.flush();
					}
				}
		}
		sender.polling = false;
	}	
}
