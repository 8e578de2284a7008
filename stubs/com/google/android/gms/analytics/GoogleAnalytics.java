/*
 * Stand-in for Google's analytics service (play-services-analytics is not served by any package
 * registry). It sends nothing: it keeps the settings it is given and hands out trackers.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private int localDispatchPeriod;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
		localDispatchPeriod = seconds;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
