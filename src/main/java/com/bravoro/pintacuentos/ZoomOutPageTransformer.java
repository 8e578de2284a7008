package com.bravoro.pintacuentos;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades a page as it moves away from the centre of the carousel. A page further than
 * one page away is not shown.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	private static final float ESCALA_MINIMA = 0.85f;
	private static final float ALFA_MINIMO = 0.5f;

	public void transformPage(View page, float position) {
		float distancia = Math.abs(position);
		if (distancia > 1) {
			page.setAlpha(0);
			return;
		}
		float escala = 1 - distancia * (1 - ESCALA_MINIMA);
		page.setScaleX(escala);
		page.setScaleY(escala);
		page.setAlpha(1 - distancia * (1 - ALFA_MINIMO));
	}
}
