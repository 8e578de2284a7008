package com.bravoro.pintacuentos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app: the manifest's launcher, SplashScreen, goes through its lifecycle under
 * Robolectric and its window is written to target/splash.png. It asserts nothing; surefire's
 * default patterns leave it out of the suite (mvn test -Dtest=Arranque runs it).
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		View ventana = splash.getWindow().getDecorView();
		Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
		ventana.draw(new Canvas(imagen));
		try (FileOutputStream salida = new FileOutputStream("target/splash.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
	}
}
