/*
 * Checks the start screen and the Common helper that it uses. The ad service logs each call as its
 * name followed by a tag under the log tag "IntelecAds", and llamadas counts those log lines by
 * prefix. ImagenTest and PrincipalTest reuse that counter. The tests cover launch setup, the two
 * buttons, the language default and the once-per-minute interstitial limit.
 */
package com.bravoro.pintacuentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	/** How many calls to the ad service start with the given words. */
	static int llamadas(String llamada) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IntelecAds")) {
			// The prefix match counts a call whatever tag follows its name.
			if (item.msg.startsWith(llamada)) n++;
		}
		return n;
	}

	@Test
	public void arrancarPreparaLosAnuncios() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// After launch, the default preferences must hold "first3" as true.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("first3", false));
		assertEquals(1, llamadas("inicializar"));
		assertEquals(1, llamadas("cargarInterstitial"));
		assertEquals(1, llamadas("cargarAppDia " + Common.tagAppDia));
	}

	@Test
	public void jugarAbreElCarrusel() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		splash.findViewById(R.id.jugar).performClick();
		assertEquals(Principal.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void masAppsMuestraElMuroDeApps() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		splash.findViewById(R.id.mas_apps).performClick();
		assertEquals(1, llamadas("cargarAppWall " + Common.tagAppWall));
	}

	@Test
	public void elIdiomaEsInglesHastaQueSeElige() {
		Context contexto = RuntimeEnvironment.getApplication();
		// With no language chosen, "en" is returned; after setIdioma, the stored value is read
		// back.
		assertEquals("en", Common.getIdioma(contexto));
		Common.setIdioma(contexto, "es");
		assertEquals("es", Common.getIdioma(contexto));
	}

	@Test
	public void comoMuchoUnInterstitialPorMinuto() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// The static timestamp is zeroed so the first call is free to show an interstitial, and
		// the second call, made at once, must be blocked.
		Common.ultimoInterstitial = 0;
		new Common().cargarInterstitialOp(splash);
		new Common().cargarInterstitialOp(splash);
		assertEquals(1, llamadas("mostrarInterstitial"));
		// Moving the timestamp back 60000 ms makes the last show a minute old, so the third call
		// must show again, giving a count of 2.
		Common.ultimoInterstitial -= 60000;
		new Common().cargarInterstitialOp(splash);
		assertEquals(2, llamadas("mostrarInterstitial"));
	}
}
