/*
 * Stand-in for the IntelecAds ad service, which no package registry serves. It shows no ads: each
 * call only logs its name and tag under the log tag "IntelecAds".
 */
package com.intelec.ads;

import android.app.Activity;
import android.util.Log;

public class IntelecAds {

	private static final String TAG = "IntelecAds";

	public static void inicializar(Activity a, String banner, String interstitial) {
		Log.i(TAG, "inicializar " + banner + " " + interstitial);
	}

	public static void cargarInterstitial(Activity a) {
		Log.i(TAG, "cargarInterstitial");
	}

	public static void cargarBanner(Activity a, String tag) {
		Log.i(TAG, "cargarBanner " + tag);
	}

	public static void mostrarInterstitial(Activity a, String tag) {
		Log.i(TAG, "mostrarInterstitial " + tag);
	}

	public static void cargarAppDia(Activity a, String tag) {
		Log.i(TAG, "cargarAppDia " + tag);
	}

	public static void cargarAppWall(Activity a, String tag) {
		Log.i(TAG, "cargarAppWall " + tag);
	}
}
