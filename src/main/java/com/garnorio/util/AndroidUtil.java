/*
 * Static helpers for the screens: building an intent from a class name, turning a drawable into a
 * bitmap, short toasts, a message dialog that reports its dismissal, and image loading. loadImage
 * downloads on a new thread and posts the result to the main looper. It tags the view with the URL
 * first, so only the latest request for a view updates it.
 */
package com.garnorio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

/**
 * Android helpers shared by the screens.
 */
public class AndroidUtil {

	/** An intent for the screen of the given class name. */
	public static Intent getIntent(Context context, String className) {
		// setClassName uses the context's package, so className must be the fully qualified name
		// of a screen in this app.
		return new Intent().setClassName(context, className);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned, not a copy, so changing it changes the
		// drawable.
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// Any other drawable is drawn into a new ARGB bitmap of its intrinsic size; a drawable
		// that reports -1 for its size, such as a color drawable, makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static void Message(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** A message dialog; the callback runs when it is dismissed. */
	public static void DialogShowByCallback(Context context, String msg,
			final AndroidCallBack.BooleanCallback callback) {
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The callback gets true on every dismissal, whether it came from the
						// button or from anything else.
						callback.setBoolean(true);
					}
				}).show();
	}

	/** Loads the image at url off the main thread into view, unless view was given another url. */
	public static void loadImage(final ImageView view, final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		// The tag is set on the calling thread before the download starts, so a later call for the
		// same view replaces it and the earlier result is dropped.
		view.setTag(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each call opens a new thread and connection, and nothing is cached.
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					main.post(new Runnable() {
						@Override
						public void run() {
							// A null bitmap, from data that cannot be decoded, leaves the view as
							// it was.
							if (bitmap != null && url.equals(view.getTag()))
								view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// Failures are only printed, and the view keeps its current image.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
