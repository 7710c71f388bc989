/*
 * Fetches the picture from the server path food/image on AsyncTask's background thread, with the
 * number as the query, and decodes it to a Bitmap. onPostExecute sets the Bitmap on the ImageView
 * on the main thread. Any failure yields null and leaves the image as it was.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mirelor.common.net.ApiBase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a food's picture (by its number) from the server into the food dialog's image.
 */
public class FoodImageTask extends AsyncTask<Integer, Void, Bitmap> {
    private final Context context;
    private final ImageView imageView;

    public FoodImageTask(FoodExchange activity, Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(Integer... numbers) {
        HttpURLConnection connection = null;
        try {
            // Only the first number passed to execute is used.
            connection = (HttpURLConnection) new URL(ApiBase.HOST_URL + "food/image?number=" + numbers[0]).openConnection();
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            // connection stays null if building the URL or opening it failed, so the disconnect is
            // guarded.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
