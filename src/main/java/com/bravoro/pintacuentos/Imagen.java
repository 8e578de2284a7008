/*
 * Runs the colouring screen. It builds a DrawView sized from the display for the drawing number
 * passed in the "imagen" extra, then wires the palette, eraser, stroke-width bar, undo, clear,
 * save and share buttons to it. The activity keeps the last picked colour in color_seleccionado.
 * It tells which tool is active by checking whether the eraser icon's drawable is gomaon, and the
 * SeekBar listener reads both to rebuild the paint after a width change. Sharing saves a copy
 * under RUTA_FOTOS and sends it with ACTION_SEND; onActivityResult deletes that copy when the
 * share returns. Back and the home button empty the view and reopen Principal.
 */
package com.bravoro.pintacuentos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;

/**
 * Each palette colour has an ImageView field and a matching colour int; the ints are resolved once
 * in onCreate and read by the click listeners.
 */
public class Imagen extends Activity {
    private ImageView azul_oscuro,verde_claro,verde_oscuro;
    private ImageView magico,negro,gris,blanco,carne,marron,amarillo,naranja,rojo,rosa,morado,azul_claro,azul;
    private DrawView view;
    private Activity esta;
    private Context context;
    /**
     * Folder for saved pictures: the external storage root plus the app's label. It is built in
     * onCreate, so it is null before then; the share button and estaEnRutaFotos both depend on it.
     */
    private String RUTA_FOTOS;
    /**Imagen temporal compartida, que onActivityResult borra*/
    private String archivoCompartido;

    /**
     * Last colour picked from the palette. The eraser never changes it, so when the eraser icon is
     * off the SeekBar listener rebuilds the paint with this colour.
     */
    private int color_seleccionado = 0;
    private int color_negro;
    private int color_gris ;
    private int color_blanco;
    private int color_carne;
    private int color_marron;
    private int color_amarillo;
    private int color_naranja;
    private int color_rojo;
    private int color_rosa;
    private int color_morado;
    private int color_azul_claro;
    private int color_azul;
    private int color_azul_oscuro;
    private int color_verde_claro;
    private int color_verde_oscuro;
    private int color_magico;

    private String APP_NAME;
    private String PACKAGE_NAME;
    private float strokeSize = 8;
    SeekBar seekbar ;
    private ImageView goma;
    /**
     * Both drawables are loaded once in onCreate. The eraser state test compares references with
     * ==, which works only while goma shows one of these two exact objects.
     */
    public Drawable gomaon, gomaoff;
    private Common c;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, so this call has to stay ahead
        // of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagen_layout);
        c = new Common();
        c.cargarBannerOp(this);
        context = this;
        esta = this;
        // The application label is reused as the folder name, the share subject and part of the
        // share text.
        APP_NAME = context.getString(context.getApplicationInfo().labelRes);
        PACKAGE_NAME = context.getPackageName();
        RUTA_FOTOS = Environment.getExternalStorageDirectory().getPath() + "/" +APP_NAME;
        c = new Common();
        color_negro = context.getResources().getColor(R.color.negro);
        color_gris = context.getResources().getColor(R.color.gris);
        color_blanco= context.getResources().getColor(R.color.blanco);
        color_carne= context.getResources().getColor(R.color.carne);
        color_marron = context.getResources().getColor(R.color.marron);
        color_amarillo = context.getResources().getColor(R.color.amarillo);
        color_naranja = context.getResources().getColor(R.color.naranja);
        color_rojo = context.getResources().getColor(R.color.rojo);
        color_rosa = context.getResources().getColor(R.color.rosa);
        color_morado = context.getResources().getColor(R.color.morado);
        color_azul_claro = context.getResources().getColor(R.color.azul_claro);
        color_azul = context.getResources().getColor(R.color.azul);
        color_azul_oscuro= context.getResources().getColor(R.color.azul_oscuro);
        color_verde_claro = context.getResources().getColor(R.color.verde_claro);
        color_verde_oscuro= context.getResources().getColor(R.color.verde_oscuro);
        color_magico= context.getResources().getColor(R.color.magico);
        // Black is the starting colour, so the SeekBar restores black until another colour is
        // picked.
        color_seleccionado=color_negro;
        LinearLayout contenido = (LinearLayout)findViewById(R.id.contenido);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Canvas width is the screen width minus 40 px, and height is 60% of the screen height
        // truncated to int. For a 1080x1920 display this gives 1040 by 1152.
        int screenWidth = displaymetrics.widthPixels  -40;


        int screenHeight=(int) (displaymetrics.heightPixels*0.6f) ;
        gomaon = getResources().getDrawable(R.drawable.goma_on);
        gomaoff = getResources().getDrawable(R.drawable.goma_off);
        // Drawing number sent by Principal as page index + 1; 1 is used when the extra is missing.
        int parametro=getIntent().getIntExtra("imagen", 1);

        // Both resources are found by name from that number, e.g. 3 gives trazo3 and color3.
        // getIdentifier returns 0 for a name with no resource, and that 0 is passed to DrawView
        // unchanged.
        int drawable = context.getResources().getIdentifier("trazo"+parametro, "drawable", context.getPackageName());
        int color = context.getResources().getIdentifier("color"+parametro, "drawable", context.getPackageName());
        view = new DrawView(this,screenWidth,screenHeight,drawable,color);
        contenido.addView(view);
        ImageView guardar = (ImageView)findViewById(R.id.guardar);
        guardar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                view.guardar(100,true);
                c.cargarInterstitialOp(esta);

            }
        });
        ImageView home = (ImageView)findViewById(R.id.home);

        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Home goes through onBackPressed, so it also empties the view and starts
                // Principal.
                onBackPressed();
            }
        });

        seekbar = (SeekBar)findViewById(R.id.grosor);

        // The SeekBar handles each event first, so ACTION_MOVE and ACTION_UP apply the progress
        // that the event has just set. The event is then consumed here.
        seekbar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                seekbar.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                    int percent = seekbar.getProgress();

                    // Progress 0 gives width 1, so the stroke is never zero; progress 20 gives 21.
                    float strokeSize = percent + 1 ;
                    view.setStrokeSize(strokeSize);
                    // While the eraser icon is on, the eraser's white is kept.
                    view.nuevoPaint(goma.getDrawable() == gomaon ? color_blanco : color_seleccionado);
                }

                return true;
            }
        });
        // Applies the bar's starting progress once, because the touch listener runs only after
        // user input.
        int percent = seekbar.getProgress();
        float strokeSize = percent + 1 ;
        view.setStrokeSize(strokeSize);

        // goma is assigned after the SeekBar listener that reads it. This works because that
        // listener runs later, on touch, and never inside onCreate.
        goma = (ImageView)findViewById(R.id.goma);
        goma.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The eraser only swaps the icon, which is the flag the SeekBar listener tests,
                // and paints white; color_seleccionado keeps the last colour. Picking any palette
                // colour sets the icon back to gomaoff.
                goma.setImageDrawable(gomaon);
                view.nuevoPaint(color_blanco);

            }
        });

        ImageView compartir = (ImageView)findViewById(R.id.compartir);
        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The shared path is RUTA_FOTOS joined with the name guardar returns, which is
                // null when the save fails. archivoCompartido keeps it for onActivityResult.
                String file=RUTA_FOTOS+"/";
                String nImg= view.guardar(80,false);
                if (nImg == null) return;
                file=file+nImg;
                archivoCompartido = file;


                // The image goes out as a file: URI in EXTRA_STREAM, and the plain path is copied
                // into the "archivo" extra.
                Uri imagen = Uri.parse("file://"+file);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,APP_NAME );
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Compartido con la app "+APP_NAME+". Desc\u00e1rgala en: https://play.google.com/store/apps/details?id="+PACKAGE_NAME);
                sendIntent.putExtra(Intent.EXTRA_STREAM, imagen);
                sendIntent.putExtra("archivo", file);
                // Request code 0 is the value onActivityResult checks before deleting the shared
                // copy.
                esta.startActivityForResult(sendIntent, 0);

            }
        });
        ImageView deshacer = (ImageView)findViewById(R.id.deshacer);
        deshacer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                view.deshacer();
            }
        });

        ImageView papelera = (ImageView)findViewById(R.id.papelera);
        papelera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                view.borrar();
                c.cargarInterstitialOp(esta);
            }
        });


        // Every palette listener follows the same steps: store the colour, switch the eraser icon
        // off, show all pads through limpiarColores, apply the paint, then hide this colour's pad.
        // limpiarColores must run before the hide, or the chosen pad would be shown again.
        magico = (ImageView)findViewById(R.id.magico);
        magico.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                color_seleccionado=color_magico;
                goma.setImageDrawable(gomaoff);
                limpiarColores();
                view.nuevoPaint(color_magico);
                View pad = findViewById(R.id.magicpad);
                pad.setVisibility(View.GONE);

            }
        });

        negro = (ImageView)findViewById(R.id.negro);
        negro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                color_seleccionado=color_negro;
                goma.setImageDrawable(gomaoff);
                limpiarColores();
                view.nuevoPaint(color_negro);
                View pad = findViewById(R.id.negropad);
                pad.setVisibility(View.GONE);

            }
        });



        gris = (ImageView)findViewById(R.id.gris);
        gris.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                color_seleccionado=color_gris;
                goma.setImageDrawable(gomaoff);
                limpiarColores();
                view.nuevoPaint(color_gris);
                View pad = findViewById(R.id.grispad);
                pad.setVisibility(View.GONE);

            }
        });
        blanco = (ImageView)findViewById(R.id.blanco);
        blanco.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                color_seleccionado=color_blanco;
                goma.setImageDrawable(gomaoff);
                limpiarColores();
                view.nuevoPaint(color_blanco);
                View pad = findViewById(R.id.blancopad);
                pad.setVisibility(View.GONE);
            }
        });

        carne = (ImageView)findViewById(R.id.carne);
        carne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // From here on the icon is switched before the colour is stored. The two steps do
                // not depend on each other, so this order gives the same result as the listeners
                // above.
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_carne;
                limpiarColores();
                view.nuevoPaint(color_carne);
                View pad = findViewById(R.id.carnepad);
                pad.setVisibility(View.GONE);
            }
        });
        marron = (ImageView)findViewById(R.id.marron);
        marron.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_marron;
                limpiarColores();
                view.nuevoPaint(color_marron);
                View pad = findViewById(R.id.marronpad);
                pad.setVisibility(View.GONE);
            }
        });

        amarillo = (ImageView)findViewById(R.id.amarillo);
        amarillo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_amarillo;
                limpiarColores();
                view.nuevoPaint(color_amarillo);
                View pad = findViewById(R.id.amarillopad);
                pad.setVisibility(View.GONE);
            }
        });

        naranja = (ImageView)findViewById(R.id.naranja);
        naranja.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_naranja;
                limpiarColores();
                view.nuevoPaint(color_naranja);
                View pad = findViewById(R.id.naranjapad);
                pad.setVisibility(View.GONE);
            }
        });

        rojo = (ImageView)findViewById(R.id.rojo);
        rojo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_rojo;
                limpiarColores();
                view.nuevoPaint(color_rojo);
                View pad = findViewById(R.id.rojopad);
                pad.setVisibility(View.GONE);
            }
        });

        rosa = (ImageView)findViewById(R.id.rosa);
        rosa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_rosa;
                limpiarColores();
                view.nuevoPaint(color_rosa);
                View pad = findViewById(R.id.rosapad);
                pad.setVisibility(View.GONE);
            }
        });
        morado = (ImageView)findViewById(R.id.morado);
        morado.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_morado;
                limpiarColores();
                view.nuevoPaint(color_morado);
                View pad = findViewById(R.id.moradopad);
                pad.setVisibility(View.GONE);
            }
        });

        azul_claro = (ImageView)findViewById(R.id.azul_claro);
        azul_claro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_azul_claro;
                limpiarColores();
                view.nuevoPaint(color_azul_claro);
                // Some pad ids are shortened (azul_clarpad, azul_oscpad, verde_clarpad,
                // verde_oscpad); the same ids must be used in limpiarColores.
                View pad = findViewById(R.id.azul_clarpad);
                pad.setVisibility(View.GONE);

            }
        });

        azul = (ImageView)findViewById(R.id.azul);
        azul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_azul;
                limpiarColores();
                view.nuevoPaint(color_azul);
                View pad = findViewById(R.id.azulpad);
                pad.setVisibility(View.GONE);
            }
        });
        azul_oscuro = (ImageView)findViewById(R.id.azul_oscuro);
        azul_oscuro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_azul_oscuro;
                limpiarColores();
                view.nuevoPaint(color_azul_oscuro);
                View pad = findViewById(R.id.azul_oscpad);
                pad.setVisibility(View.GONE);

            }
        });

        verde_claro = (ImageView)findViewById(R.id.verde_claro);
        verde_claro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_verde_claro;
                limpiarColores();
                view.nuevoPaint(color_verde_claro);
                View pad = findViewById(R.id.verde_clarpad);
                pad.setVisibility(View.GONE);
            }
        });

        verde_oscuro = (ImageView)findViewById(R.id.verde_oscuro);
        verde_oscuro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goma.setImageDrawable(gomaoff);
                color_seleccionado=color_verde_oscuro;
                limpiarColores();
                view.nuevoPaint(color_verde_oscuro);
                View pad = findViewById(R.id.verde_oscpad);
                pad.setVisibility(View.GONE);
            }
        });

    }
	/**
	 * Makes all sixteen pads visible again. A new palette colour needs its pad added both here and
	 * in onCreate, or that pad stays hidden after another colour is picked.
	 */
	private void limpiarColores(){
        View pad =  findViewById(R.id.negropad);
        pad.setVisibility(View.VISIBLE);
        View pad1 = findViewById(R.id.magicpad);
        pad1.setVisibility(View.VISIBLE);
        View pad2 =  findViewById(R.id.grispad);
        pad2.setVisibility(View.VISIBLE);
        View pad3 =  findViewById(R.id.blancopad);
        pad3.setVisibility(View.VISIBLE);
        View pad4 =  findViewById(R.id.carnepad);
        pad4.setVisibility(View.VISIBLE);
        View pad5 = findViewById(R.id.marronpad);
        pad5.setVisibility(View.VISIBLE);
        View pad6 = findViewById(R.id.amarillopad);
        pad6.setVisibility(View.VISIBLE);
        View pad7 =  findViewById(R.id.naranjapad);
        pad7.setVisibility(View.VISIBLE);
        View pad8 =  findViewById(R.id.rojopad);
        pad8.setVisibility(View.VISIBLE);
        View pad9 = findViewById(R.id.rosapad);
        pad9.setVisibility(View.VISIBLE);
        View pad10 = findViewById(R.id.moradopad);
        pad10.setVisibility(View.VISIBLE);
        View pad11 =  findViewById(R.id.azul_clarpad);
        pad11.setVisibility(View.VISIBLE);
        View pad12 = findViewById(R.id.azulpad);
        pad12.setVisibility(View.VISIBLE);
        View pad13 = findViewById(R.id.azul_oscpad);
        pad13.setVisibility(View.VISIBLE);
        View pad14 = findViewById(R.id.verde_clarpad);
        pad14.setVisibility(View.VISIBLE);
        View pad15 = findViewById(R.id.verde_oscpad);
        pad15.setVisibility(View.VISIBLE);	
    }
	@Override
    protected void onPause() {
         super.onPause();
    }
     
    @Override
    protected void onResume() {
        
        super.onResume();
    }
    /**
     * Looks up the platform dimension status_bar_height by name in the android package. When no
     * such resource exists the id is 0 and the method returns 0; otherwise getDimensionPixelOffset
     * truncates the value to whole pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }
	
	@Override
	public void onBackPressed() {
		
		// vaciarBMP runs before finish and the gc request. A new Principal is then started because
		// Principal finishes itself when it opens a drawing, so no earlier instance is waiting
		// underneath.
		view.vaciarBMP();
		finish();
		System.gc();
		Intent intent=new Intent(this,Principal.class);
		startActivity(intent);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Deletes the temporary image saved for sharing
		// Share targets seldom return RESULT_OK or "archivo", so the path kept at share time is used.
		if (requestCode == 0) {
            // archivoCompartido stays null until a share has saved a file. It is not reset after
            // deletion, so a later result with code 0 points at the same path again.
            if (archivoCompartido != null) {
                File file = new File(archivoCompartido); 
                // Only a file whose canonical path lies under RUTA_FOTOS is deleted; the boolean
                // returned by delete is ignored.
                if (estaEnRutaFotos(file)) {
                    file.delete();
                }
            }
        }
	}

	private boolean estaEnRutaFotos(File file) {
		try {
			// Canonical paths resolve ".", ".." and symbolic links before the compare. The
			// trailing separator makes the test match whole folder names: with base
			// /sdcard/Fotos/, /sdcard/Fotos/a.jpg passes but /sdcard/FotosX/a.jpg does not.
			String base = new File(RUTA_FOTOS).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// If either path cannot be resolved, the file counts as outside the folder and nothing
			// is deleted.
			return false;
		}
	}
}
