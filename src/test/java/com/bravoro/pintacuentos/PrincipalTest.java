/*
 * Checks the Principal carousel and the transformer that shrinks its pages. One test builds the
 * activity and checks the pager margin, the banner load and the page count, then taps a page to
 * open its drawing. Another presses back, and a third calls ZoomOutPageTransformer directly with
 * fixed positions.
 */
package com.bravoro.pintacuentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

	@Test
	public void tocarUnaPaginaAbreSuDibujo() {
		Principal principal = Robolectric.setupActivity(Principal.class);
		ViewPager carrusel = (ViewPager) principal.findViewById(R.id.view_pager);
		// The margin is minus a quarter of the screen width, so neighbouring pages overlap; for
		// example, width 480 gives -120.
		assertEquals(-principal.getResources().getDisplayMetrics().widthPixels / 4, carrusel.getPageMargin());
		assertEquals(1, SplashScreenTest.llamadas("cargarBanner"));
		PagerAdapter paginas = carrusel.getAdapter();
		assertEquals(18, paginas.getCount());
		// Position 2 is zero-based, so it must show miniatura3 and open drawing number 3.
		ImageView pagina = (ImageView) paginas.instantiateItem(carrusel, 2);
		assertEquals(R.drawable.miniatura3, shadowOf(pagina.getDrawable()).getCreatedFromResId());
		pagina.performClick();
		Intent abierta = shadowOf(principal).getNextStartedActivity();
		assertEquals(Imagen.class.getName(), abierta.getComponent().getClassName());
		assertEquals(3, abierta.getIntExtra("imagen", 0));
		assertTrue(principal.isFinishing());
	}

	@Test
	public void atrasVuelveAlInicio() {
		Principal principal = Robolectric.setupActivity(Principal.class);
		// Back must start SplashScreen again rather than just closing.
		principal.onBackPressed();
		assertEquals(SplashScreen.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lasPaginasSeEncogenAlAlejarse() {
		View pagina = new View(RuntimeEnvironment.getApplication());
		ZoomOutPageTransformer transformador = new ZoomOutPageTransformer();
		transformador.transformPage(pagina, 0);
		assertEquals(1f, pagina.getScaleX(), 0f);
		assertEquals(1f, pagina.getAlpha(), 0f);
		// At -0.5 the scale is 1 - 0.5*0.15 = 0.925 and alpha is 1 - 0.5*0.5 = 0.75.
		transformador.transformPage(pagina, -0.5f);
		assertTrue(pagina.getScaleX() < 1 && pagina.getAlpha() < 1);
		// Beyond one page away, the page is hidden with alpha 0.
		transformador.transformPage(pagina, 1.5f);
		assertEquals(0f, pagina.getAlpha(), 0f);
	}
}
