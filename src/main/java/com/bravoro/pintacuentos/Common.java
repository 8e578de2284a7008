/*
 * Keeps the chosen language in a private preference file and wraps the ad library and analytics
 * setup. The ad-loading methods store the calling activity in the shared static field. They
 * initialize the ad library with the two unit ids only while the static flag is false, so
 * instances share that state. inicializar always initializes and preloads an interstitial.
 * analytics must run before the static tracker is used.
 */
package com.bravoro.pintacuentos;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.intelec.ads.IntelecAds;

public class Common {

	/**
	 * Time in milliseconds of the last interstitial allowed through; starting at 0 means the first
	 * call always passes the one-minute gap.
	 */
	static long ultimoInterstitial = 0;
	LinearLayout bannerWrapper; 
			    
	public static boolean inicializado = false; /// si ya se ha iniciado el contexto de publi
	String bannerAdmob="ADMOB_BANNER_UNIT_ID";	
	String interstitialAdmob="ADMOB_INTERSTITIAL_UNIT_ID";
	
	public static Activity contextoThread ;
	
	public static String  getIdioma(Context c)
	{
		SharedPreferences preferences;
		preferences =c.getSharedPreferences("nombre", Context.MODE_PRIVATE);	
		// Falls back to "en" when no language has been stored yet.
		String  idioma = preferences.getString("lang", "en");
		return idioma;
	}
	
	
	public static void setIdioma(Context c, String idioma)
	{
		SharedPreferences preferences;
		preferences = c.getSharedPreferences("nombre", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putString("lang", idioma);
		// commit writes synchronously, so a later getIdioma on this file sees the new value.
		ed.commit();	
	}
	
	//IDs para publicar 
	public static final String tagNuestroBanner="INTELEC_BANNER_TAG"; 
	public static final String tagNuestroInterstitial="INTELEC_INTERSTITIAL_TAG";	
	public static final String tagAppDia="INTELEC_APP_DAY_TAG";
	public static final String tagAppWall="INTELEC_APP_WALL_TAG";
		
	static String codigoGA = "GA_TRACKING_ID";
	public static Tracker tracker; 
	public static GoogleAnalytics analytics; 

	
	
	public void inicializar(Activity a)
	{
		IntelecAds.inicializar(a, bannerAdmob, interstitialAdmob);
		
		SharedPreferences prefs = PreferenceManager
		  .getDefaultSharedPreferences(a);
		  // The "first3" flag is false only on the first run, so contextoThread is set just once
		  // per install, after which the flag is stored as true.
		  boolean primerAcceso = prefs.getBoolean("first3",false);
		  if  (primerAcceso==false)  {
		   contextoThread=a;
		    SharedPreferences.Editor ed = prefs.edit();
		    ed.putBoolean("first3",true);
		    ed.commit();		
		    
		  }
		
		// Preloads an interstitial so a later cargarInterstitialOp can show it.
		IntelecAds.cargarInterstitial(a);
		
		inicializado = true;

	}

	public void cargarAppDay(Activity ctx) {

		activity = ctx;
		//Comprobar si se ha iniciado intelecAds
		if (inicializado==false)
			IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
		inicializado = true;
		IntelecAds.cargarAppDia(ctx, tagAppDia); 
		
	}
	
	public static Activity activity;
	
	public  void cargarBannerOp(Activity ctx) {
		activity = ctx;
		
		if (inicializado==false) {
			IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
			inicializado = true;
		}
		IntelecAds.cargarBanner(ctx, tagNuestroBanner);
		
	}
	 
	 public  void cargarInterstitialOp(Activity ctx) {
		 
		 activity = ctx;
		 
			// Como mucho un interstitial por minuto
			if(System.currentTimeMillis()- ultimoInterstitial >= 60000)
			{
				// The timestamp is updated before showing, so even an unsuccessful show blocks the
				// next one. A call at 30000 ms after one at 0 gives 30000 < 60000 and is skipped.
				ultimoInterstitial =System.currentTimeMillis();
				if (inicializado ==false)
				{
				IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
				
				inicializado = true;
				}
				
				IntelecAds.mostrarInterstitial(ctx, tagNuestroInterstitial);
			
			}
	}

	public void cargarMoraApps(Activity ctx) {

		activity = ctx;
		//Comprobar si se ha iniciado intelecAds
		if (inicializado==false)
			IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
		inicializado = true;
		
		IntelecAds.cargarAppWall(ctx, tagAppWall); 
	}
	
	public static void analytics(Activity activity)
	{
		// Obtain the shared GoogleAnalytics instance.
		analytics = GoogleAnalytics.getInstance(activity);
		// The period is in seconds, so hits are batched and sent every 30 minutes.
		analytics.setLocalDispatchPeriod(1800);

		tracker = analytics.newTracker(codigoGA);
		
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}
	
}
