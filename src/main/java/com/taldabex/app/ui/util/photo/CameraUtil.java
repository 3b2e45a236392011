/*
 * Fetches an image over HTTP and decodes it into a bitmap, closing the stream and disconnecting on
 * every path.
 */
package com.taldabex.app.ui.util.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CameraUtil {

    /**
     * Downloads the image at url and decodes it. Blocks, so call it off the main thread.
     *
     * @return the bitmap, or null when the answer is not a decodable image
     */
    public static Bitmap getBitmap(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 10 s to connect and 15 s between reads; a timeout reaches the caller as an
        // IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setDoInput(true);
        try {
            // Any status other than 200 returns null without reading the body, and the outer
            // finally still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
