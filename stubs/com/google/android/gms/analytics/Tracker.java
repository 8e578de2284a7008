/*
 * Stand-in for Google's analytics tracker (play-services-analytics is not served by any package
 * registry). It sends nothing: it keeps its tracking id and the switches it is given.
 */
package com.google.android.gms.analytics;

public class Tracker {

	private final String trackingId;
	private boolean exceptionReporting;
	private boolean advertisingIdCollection;
	private boolean autoActivityTracking;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableExceptionReporting(boolean enable) {
		exceptionReporting = enable;
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		advertisingIdCollection = enable;
	}

	public void enableAutoActivityTracking(boolean enable) {
		autoActivityTracking = enable;
	}
}
