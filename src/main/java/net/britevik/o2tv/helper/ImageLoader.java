/*
 * Fetches an image URL on an AsyncTask background thread and decodes it to a bitmap. The result is
 * then set on the given view on the UI thread. The context passed in is not kept. On failure the
 * error is logged and the view gets a null bitmap.
 */
package net.britevik.o2tv.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

	public ImageLoader(Context context) {
	}

	// Loads the image off the UI thread, then sets it on the view
	public void DisplayImage(final String url, final ImageView imageView) {
		new AsyncTask<String, String, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... args) {
				try {
					InputStream is = new URL(url).openStream();
					// decodeStream returns null for data it can't decode; that null passes through
					// to the view like a failed download.
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					return bitmap;
				} catch (IOException e) {
					Log.e("ImageLoader", "Error for " + url + ": " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A null bitmap clears the view's image, so a failed load leaves the view empty
				// rather than showing an older picture.
				imageView.setImageBitmap(bitmap);
			}
		}.execute();
	}
}
