/*
 * Builds the title-less start screen and has a Common helper set up the ads and the app of the
 * day. It then wires two controls: play starts Principal and closes this screen, and the other
 * asks the helper for the app wall.
 */
package com.bravoro.pintacuentos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Launcher. It sets up the ads once and waits for the play control, which opens the carousel.
 */
public class SplashScreen extends Activity {

	private Common c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		c = new Common();
		c.inicializar(this);
		c.cargarAppDay(this);

		findViewById(R.id.jugar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SplashScreen.this, Principal.class));
				finish();
			}
		});

		findViewById(R.id.mas_apps).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				c.cargarMoraApps(SplashScreen.this);
			}
		});
	}
}
