/*
 * Shows the gallery of drawings as a ViewPager of thumbnails. A negative page margin makes
 * neighbouring pages overlap, and ZoomOutPageTransformer animates the paging. Tapping a thumbnail
 * opens Imagen with that drawing's number and finishes this activity; back goes to SplashScreen.
 */
package com.bravoro.pintacuentos;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

public class Principal extends Activity {

	private String RUTA_FOTOS = Environment.getExternalStorageDirectory().getPath() + "/cuentos";
	/**
	 * Sets the page count. Thumbnails are found by name, so any page past the last existing
	 * miniatura drawable would get resource id 0.
	 */
	private int num_imagenes = 18;
	private int pagina;
	private String tipo = "miniatura";
	private String tipoImage = "fondo";
	private Common c;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_slide);
		c = new Common();
		c.cargarBannerOp(this);
		c.cargarInterstitialOp(this);
		Common.analytics(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        
		// Pagina de imagenes
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		
	
		// Passing true makes ViewPager draw the pages in reverse order while the transformer runs.
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		int marg;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display =this. getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			// Margin is minus a quarter of the screen width, e.g. -270 px on a 1080 px screen.
			// Both branches compute the same value.
			marg= -(width/4);
			
		} else {
			Display display = getWindowManager().getDefaultDisplay(); 
			int width = display.getWidth();
			 marg= -(width/4);
			
		}
		viewPager.setPageMargin(marg);
		// With clipping off, neighbouring pages can draw into the 10 px side padding.
		viewPager.setClipToPadding(false);
		viewPager.setPadding(10, 0, 10 , 0);
		
		ImageAdapter adapter = new ImageAdapter(this);
		
		
		viewPager.setAdapter(adapter);
	
	}
	
	
	@Override
	public void onBackPressed() {
		Intent inte = new Intent(Principal.this, SplashScreen.class);
		finish();
		startActivity(inte);
	}

	/**
	 * One page for each of the num_imagenes drawings, showing the drawable tipo + (page + 1). A tap
	 * opens that drawing in Imagen.
	 */
	private class ImageAdapter extends PagerAdapter {

		private Context context;

		ImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return num_imagenes;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so comparing identity
			// is enough here.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imagen = new ImageView(context);
			imagen.setImageResource(context.getResources().getIdentifier(tipo + (position + 1), "drawable", context.getPackageName()));
			imagen.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, Imagen.class);
					// Sends the 1-based number that Imagen turns into trazoN and colorN. This
					// activity then finishes, which is why Imagen starts a fresh Principal on
					// back.
					intent.putExtra("imagen", position + 1);
					startActivity(intent);
					finish();
				}
			});
			container.addView(imagen);
			return imagen;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
