package com.bravoro.pintacuentos;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * graphics, paintList and colores are parallel lists. Index i in each describes the same stroke,
 * and onDraw and deshacer depend on them staying the same length.
 */
public class DrawView extends View {

	private Paint brush = new Paint();
	private Path path = new Path();
	private float strokeSize = 8;

	/**Carpeta creada en la SD del dispositivo para guardar los dibujos*/
	private String APP_NAME;
	private String RUTA_FOTOS;
	
	/**Contexto*/
	private Context ctx;
	
	/**Lista de Graphics y Paints y colores*/
	private ArrayList<Path> graphics = new ArrayList<Path>();
	private ArrayList<Paint> paintList = new ArrayList<Paint>();
	private ArrayList<Integer> colores = new ArrayList<Integer>();
	
	private Bitmap bmp;
	private Bitmap bmp2;
	private BitmapShader bitmapShader;
	
	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public DrawView(Context context, int w, int h, int drawableDibujo, int drawablePowerpaint){
		super(context);
		
		ctx = context;
		APP_NAME = context.getString(context.getApplicationInfo().labelRes);
		RUTA_FOTOS = Environment.getExternalStorageDirectory().getPath() + "/" + APP_NAME;
		
		setDrawingCacheEnabled(true);
		Resources r = context.getResources();
		Bitmap mBitmap = BitmapFactory.decodeResource(r, drawableDibujo);
		// Scaled to exactly w by h, ignoring the aspect ratio and without filtering.
		bmp = Bitmap.createScaledBitmap(mBitmap, w, h, false);
	
		//El bitmap2 para el "powerpaint"
		Bitmap mBitmap2 = BitmapFactory.decodeResource(r, drawablePowerpaint);
		bmp2 = Bitmap.createScaledBitmap(mBitmap2, w, h, false);
		bitmapShader = new BitmapShader(bmp2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		brush.setAntiAlias(true);
		brush.setColor(Color.BLACK);
		brush.setStyle(Paint.Style.STROKE);

		brush.setStrokeJoin(Paint.Join.ROUND);
		brush.setStrokeWidth(strokeSize);
		
		nuevoPaint(Color.BLACK);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// An opaque white fill first gives the cached image a background when it is saved as JPEG.
		canvas.drawARGB(255, 255, 255, 255);
		// render the graphics with their corresponding paints onto the canvas.
		int iIndex = 0;
		for (Path currentPath : graphics) {
			Paint currentPaintObject = paintList.get(iIndex);
			canvas.drawPath(currentPath, currentPaintObject);
			iIndex++;
		}
		// Anyways, draw a new stroke object onto the screen!
		// Until the event happens, the path keeps record the current coordinate data.
		canvas.drawPath(path, brush); 
		
		// The drawing bitmap goes on top of the strokes, so strokes show only through its
		// transparent pixels.
		canvas.drawBitmap(bmp, 0, 0, null);

		// Setup the onDrawingCache
		setDrawingCacheEnabled(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		final float x = ev.getX();
		final float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			// Returning true on ACTION_DOWN makes the view receive the MOVE and UP events of the
			// gesture.
			return true;
		case MotionEvent.ACTION_UP:
			//Cada vez el usuario levanta el dedo, supone un nuevo objeto
			//Se agrega un nuevo path a la lista
			nuevoPaint(brush.getColor());
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			break;
		default:
			return false;
		}
		// Force a view to draw again
		postInvalidate();
		return false;
	}

	public int getColorActual()
	{
		// Throws IndexOutOfBoundsException when colores is empty, as it is right after borrar.
		return colores.get(colores.size()-1).intValue();
		
	}
	/**
	 * Pushes the current path with a newly built paint of the given color and the current
	 * strokeSize. A new empty path and this brush are then used for the next stroke. Only the
	 * exact color value tested below paints with bmp2 through the shader instead of a flat color.
	 */
	public void nuevoPaint(int color) 
	{
		// Este color pinta con la textura del segundo bitmap
		if (color==0xFF123456)
		{
			colores.add(color);
			graphics.add(path);
			path = new Path();
			
			brush = new Paint();
			brush.setDither(false);
			brush.setShader(bitmapShader);
			brush.setColor(color);

			brush.setStyle(Paint.Style.STROKE);
			brush.setStrokeJoin(Paint.Join.ROUND);
			brush.setStrokeCap(Paint.Cap.ROUND);
			brush.setStrokeWidth(strokeSize);

			paintList.add(brush);
		}
		else
		{
		
			colores.add(color);
			graphics.add(path);
			path = new Path();
			brush = new Paint();
			brush.setDither(false);
			brush.setColor(color);
	
			brush.setStyle(Paint.Style.STROKE);
			brush.setStrokeJoin(Paint.Join.ROUND);
			brush.setStrokeCap(Paint.Cap.ROUND);
			brush.setStrokeWidth(strokeSize);
			paintList.add(brush);
		}
	}

	public void deshacer() {
		
		try
		{
			// Empty paths, pushed by the constructor and by color changes, are dropped first so
			// that one undo also removes the last drawn stroke. Any exception, such as undoing
			// with empty lists, is swallowed.
			Path temp = graphics.get(graphics.size()-1);
			if (temp.isEmpty()) 
				while (graphics.get(graphics.size()-1).isEmpty())
				{
					graphics.remove(graphics.size()-1);
					paintList.remove(paintList.size()-1);
					colores.remove(colores.size()-1);
					postInvalidate();
				}
			
				graphics.remove(graphics.size()-1);
				paintList.remove(paintList.size()-1);
				colores.remove(colores.size()-1);
				postInvalidate();
		}
		catch (Exception ex)
		{
		}
	}

	public void borrar(){
		graphics.clear();
		paintList.clear();
		colores.clear();
		postInvalidate();
	}

	/**Guarda el dibujo en un JPEG dentro de la SD de la tablet y devuelve el nombre del archivo
	 * @param escala calidad JPEG
	 * @param mensajes mostrar el aviso de guardado; el de error se muestra siempre
	 * @return nombre del archivo, o null si no se pudo guardar
	 * */
	@SuppressLint("SimpleDateFormat")
	public  String guardar(int escala, boolean mensajes){
		String nombreFoto = "";

		try{

			// The name comes from the current time to the second, so two saves in the same second
			// write the same file.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = formatter.format(new Date());

			nombreFoto = date + ".jpg";

			// Create a Folder to save ur drawings
			File folder = new File(RUTA_FOTOS);			
			if (!folder.exists()) {
				folder.mkdir();
			}

			// escala is the JPEG quality passed to Bitmap.compress, from 0 to 100.
			FileOutputStream salida = new FileOutputStream(new File(RUTA_FOTOS, nombreFoto));
			try {
				getDrawingCache().compress(Bitmap.CompressFormat.JPEG, escala, salida);
			} finally {
				salida.close();
			}
			// This drops the cache. onDraw enables it again on the redraw that postInvalidate
			// triggers.
			setDrawingCacheEnabled(false);

			postInvalidate();
			 addImageToGallery(RUTA_FOTOS+ "/"+nombreFoto , ctx);
			if(mensajes) Toast.makeText(ctx,  R.string.ok_sd ,Toast.LENGTH_SHORT ).show();
		}
		catch(Exception e){
			nombreFoto = null;
			Toast.makeText(ctx,  R.string.error_sd ,Toast.LENGTH_SHORT ).show();
		}
		return nombreFoto;
	}
	
	public void setStrokeSize(float tam){
		strokeSize = tam;
	}

	
	/**
	 * Call only once the view will not draw again, because drawing a recycled bitmap throws.
	 */
	public  void vaciarBMP(){
		bmp.recycle();
		bmp2.recycle();		
	}


	  public static void addImageToGallery(final String filePath, final Context context) {
		    ContentValues values = new ContentValues();

		    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		    values.put(MediaStore.MediaColumns.DATA, filePath);

		    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		    
		  }

}
