/*
 * Drives the Imagen drawing screen, opened on drawing 3, through fake finger strokes and button
 * taps. Each check then renders the canvas into a bitmap and reads single pixels. The tests cover
 * colour swatches, the magic texture, the eraser, the thickness bar, undo, the bin with its
 * interstitial, saving a JPEG into a folder named after the app, sharing and later deleting that
 * file, refusing deletions outside the folder, and going home. Ad calls are counted through
 * SplashScreenTest.llamadas.
 */
package com.bravoro.pintacuentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagenTest {

	private Imagen imagen;
	private DrawView lienzo;

	@Before
	public void abrirElDibujo3() {
		// Every test starts from a fresh activity with extra "imagen" = 3, so strokes from one
		// test never show up in another.
		imagen = Robolectric.buildActivity(Imagen.class, new Intent().putExtra("imagen", 3)).setup().get();
		// The canvas is taken as the first child of R.id.contenido, so these tests depend on the
		// DrawView staying in that slot.
		lienzo = (DrawView) ((ViewGroup) imagen.findViewById(R.id.contenido)).getChildAt(0);
	}

	/** A finger stroke across the canvas at height y. */
	private void trazo(float y) {
		// The stroke runs at a fixed y from x=10 to width-10, so pixel (30, y) lies on it for any
		// canvas wider than 40 px.
		lienzo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		lienzo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, lienzo.getWidth() - 10, y, 0));
		lienzo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, lienzo.getWidth() - 10, y, 0));
	}

	/** The canvas as the screen would show it. */
	private Bitmap pantalla() {
		Bitmap pantalla = Bitmap.createBitmap(lienzo.getWidth(), lienzo.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the view itself captures the white background as well as the strokes, and each
		// call takes a new snapshot of the current state.
		lienzo.draw(new Canvas(pantalla));
		return pantalla;
	}

	private void tocar(int id) {
		imagen.findViewById(id).performClick();
	}

	private int color(int id) {
		return imagen.getResources().getColor(id);
	}

	private File carpeta() {
		return new File(Environment.getExternalStorageDirectory(), imagen.getString(R.string.app_name));
	}

	@Test
	public void elDedoPintaConElColorElegido() {
		tocar(R.id.rojo);
		trazo(20);
		assertEquals(color(R.color.rojo), pantalla().getPixel(30, 20));
		// A point 20 px below a stroke at y=20 has to stay white, so the default thickness must
		// stay under 40 px.
		assertEquals(Color.WHITE, pantalla().getPixel(30, 40));
	}

	@Test
	public void cadaMuestraEligeSuColorYEscondeSuAlmohadilla() {
		// Each row holds the swatch, its pad and the colour resource that the swatch should
		// select.
		int[][] muestras = {{R.id.magico, R.id.magicpad, R.color.magico}, {R.id.negro, R.id.negropad, R.color.negro},
				{R.id.gris, R.id.grispad, R.color.gris}, {R.id.blanco, R.id.blancopad, R.color.blanco},
				{R.id.carne, R.id.carnepad, R.color.carne}, {R.id.marron, R.id.marronpad, R.color.marron},
				{R.id.amarillo, R.id.amarillopad, R.color.amarillo}, {R.id.naranja, R.id.naranjapad, R.color.naranja},
				{R.id.rojo, R.id.rojopad, R.color.rojo}, {R.id.rosa, R.id.rosapad, R.color.rosa},
				{R.id.morado, R.id.moradopad, R.color.morado}, {R.id.azul_claro, R.id.azul_clarpad, R.color.azul_claro},
				{R.id.azul, R.id.azulpad, R.color.azul}, {R.id.azul_oscuro, R.id.azul_oscpad, R.color.azul_oscuro},
				{R.id.verde_claro, R.id.verde_clarpad, R.color.verde_claro}, {R.id.verde_oscuro, R.id.verde_oscpad, R.color.verde_oscuro}};
		for (int[] muestra : muestras) {
			tocar(muestra[0]);
			assertEquals(color(muestra[2]), lienzo.getColorActual());
			for (int[] otra : muestras) {
				// The rows are compared by reference, so only the tapped row's pad must be GONE
				// and the other 15 must stay VISIBLE.
				assertEquals(otra == muestra ? View.GONE : View.VISIBLE, imagen.findViewById(otra[1]).getVisibility());
			}
		}
	}

	@Test
	public void elColorMagicoPintaLaTextura() {
		tocar(R.id.magico);
		trazo(20);
		// The screen pixel at (30, 20) must equal the texture's pixel at (0, 0).
		int textura = BitmapFactory.decodeResource(imagen.getResources(), R.drawable.color3).getPixel(0, 0);
		assertEquals(textura, pantalla().getPixel(30, 20));
	}

	@Test
	public void laGomaPintaDeBlancoHastaQueSeEligeUnColor() {
		ImageView goma = (ImageView) imagen.findViewById(R.id.goma);
		tocar(R.id.rojo);
		trazo(20);
		tocar(R.id.goma);
		// Imagen's gomaon and gomaoff drawables must be the very instances placed in the eraser
		// button.
		assertSame(imagen.gomaon, goma.getDrawable());
		trazo(20);
		assertEquals(Color.WHITE, pantalla().getPixel(30, 20));
		// Picking any colour must switch the eraser off and swap its icon back.
		tocar(R.id.azul);
		assertSame(imagen.gomaoff, goma.getDrawable());
	}

	@Test
	public void laBarraCambiaElGrosor() {
		SeekBar grosor = (SeekBar) imagen.findViewById(R.id.grosor);
		grosor.setProgress(19);
		// A move event follows setProgress so the bar's touch handling also runs. At progress 19
		// the stroke at y=20 must still be black 7 px below its centre line, at y=27.
		grosor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		trazo(20);
		assertEquals(Color.BLACK, pantalla().getPixel(30, 27));
	}

	@Test
	public void deshacerQuitaLosCambiosDeColorYElUltimoTrazo() {
		// This first undo has nothing to undo yet and must not fail. The black stroke at 20 is
		// drawn next and must survive both later undos.
		tocar(R.id.deshacer);
		trazo(20);
		tocar(R.id.rojo);
		trazo(40);
		tocar(R.id.azul);
		// Red was chosen, a stroke was drawn at 40, then blue was chosen; this single undo must
		// already clear that red stroke.
		tocar(R.id.deshacer);
		assertEquals(Color.WHITE, pantalla().getPixel(30, 40));
		trazo(60);
		tocar(R.id.deshacer);
		Bitmap pantalla = pantalla();
		assertEquals(Color.WHITE, pantalla.getPixel(30, 60));
		assertEquals(Color.BLACK, pantalla.getPixel(30, 20));
	}

	@Test
	public void laPapeleraBorraElDibujo() {
		// The interstitial limit keeps a static timestamp shared across tests, so it is zeroed
		// here to let the interstitial show.
		Common.ultimoInterstitial = 0;
		trazo(20);
		tocar(R.id.papelera);
		assertEquals(Color.WHITE, pantalla().getPixel(30, 20));
		tocar(R.id.papelera);
		// Two taps on the bin must show only one interstitial.
		assertEquals(1, SplashScreenTest.llamadas("mostrarInterstitial"));
	}

	@Test
	public void guardarEscribeElJpegBajoElContorno() throws Exception {
		// The top of the outline's ring, 15% down the drawing, which is 60% of the screen high.
		int[] contorno = {lienzo.getWidth() / 2, imagen.getResources().getDisplayMetrics().heightPixels * 6 / 10 * 15 / 100};
		tocar(R.id.rojo);
		trazo(contorno[1]);
		tocar(R.id.guardar);
		File[] fotos = carpeta().listFiles();
		// Saving must leave exactly one file in the folder.
		assertEquals(1, fotos.length);
		Bitmap foto = BitmapFactory.decodeStream(new FileInputStream(fotos[0]));
		// JPEG is lossy, so loose bounds are used. At x=30 the red paint shows, while at the
		// centre the outline ring is drawn over the paint and red drops below 40.
		assertTrue(Color.red(foto.getPixel(30, contorno[1])) > 200 && Color.green(foto.getPixel(30, contorno[1])) < 40);
		assertTrue(Color.red(foto.getPixel(contorno[0], contorno[1])) < 40);
		assertEquals(imagen.getString(R.string.ok_sd), ShadowToast.getTextOfLatestToast());
		// The saved file must also be registered in the media store under the same path.
		assertEquals(fotos[0].getPath(), shadowOf(imagen.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
	}

	@Test
	public void guardarAvisaCuandoNoPuedeEscribir() throws Exception {
		// A plain file sitting where the folder should be makes saving fail, and the error toast
		// must then appear.
		assertTrue(carpeta().createNewFile());
		tocar(R.id.guardar);
		assertEquals(imagen.getString(R.string.error_sd), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void compartirEnviaElJpegYLoBorraAlVolver() {
		tocar(R.id.compartir);
		Intent envio = shadowOf(imagen).getNextStartedActivityForResult().intent;
		String archivo = envio.getStringExtra("archivo");
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals(imagen.getString(R.string.app_name), envio.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith(imagen.getPackageName()));
		// The stream extra must be a file URI built from the same path as the "archivo" extra.
		assertEquals(Uri.parse("file://" + archivo), envio.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(archivo).exists());
		// Returning from the share with that path in the result must delete the JPEG.
		shadowOf(imagen).receiveResult(envio, Activity.RESULT_OK, new Intent().putExtra("archivo", archivo));
		assertFalse(new File(archivo).exists());
	}

	@Test
	public void elResultadoNoBorraFueraDeLaCarpeta() throws Exception {
		File fuera = new File(carpeta().getParentFile(), "fuera.jpg");
		File hermana = new File(carpeta().getPath() + "2", "a.jpg");
		assertTrue(hermana.getParentFile().mkdirs() && fuera.createNewFile() && hermana.createNewFile());
		carpeta().mkdirs();
		// Both of these paths would pass a plain string-prefix check on the folder path, one
		// through "/../" and one through a sibling folder named with a trailing "2". Neither file
		// may be deleted.
		imagen.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("archivo", carpeta() + "/../fuera.jpg"));
		imagen.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("archivo", hermana.getPath()));
		assertTrue(fuera.exists() && hermana.exists());
	}

	@Test
	public void inicioVuelveAlCarrusel() {
		tocar(R.id.home);
		// Home must reopen the carousel and finish the drawing screen.
		assertEquals(Principal.class.getName(), shadowOf(imagen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(imagen.isFinishing());
	}
}
