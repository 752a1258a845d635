package com.obvomex.ObvoMex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obvomex.ObvoMex.utils.logs.AndroidLogger;

import java.io.InputStream;
import java.net.URL;

public class ImageHelper {

    /**
     * Loads the image at the URL off the main thread and shows it in the view; a failed load
     * leaves the view as it was.
     */
    public static void displayDefaultImage(final String url, final ImageView imageView) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    AndroidLogger.logException(e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
